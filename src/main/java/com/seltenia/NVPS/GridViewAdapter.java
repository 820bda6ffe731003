/*
 * A RecyclerView adapter over a list of ImageItems, held by reference. Each bind starts an
 * ImageLoad that fetches the item's url into the cell's ImageView.
 */
package com.seltenia.NVPS;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/** The gallery grid: one cell per picture, loaded from its url. */
public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> {
    private final Context context;
    /**
     * Not copied, so changes the owner makes to this list show at the next notify.
     */
    private final ArrayList<ImageItem> data;

    public GridViewAdapter(Context context, ArrayList<ImageItem> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base url is empty, so ImageItem.url must be a full address. A new background task
        // starts on every bind, including rebinds of recycled cells.
        new ImageLoad(Common.DIR_NAME, "", data.get(position).url, holder.image, context).execute("");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
