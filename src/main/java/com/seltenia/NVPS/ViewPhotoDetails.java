/*
 * A full-screen pager over the ImageItem list passed as "data", opened at index "pos", which
 * defaults to 0. PhotoAdapter inflates one photo_page per position, sets its name, starts an
 * ImageLoad for its url and adds it to the pager. destroyItem removes it again.
 */
package com.seltenia.NVPS;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/** Pages through the "data" photos, from "pos", each full size with its name. */
public class ViewPhotoDetails extends Common {
    ArrayList<ImageItem> data;
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_photo_details);
        // A missing "data" extra leaves this null, and getCount would then throw.
        data = getIntent().getParcelableArrayListExtra("data");
        mViewPager = findViewById(R.id.pager);
        // The true argument is ViewPager's reverseDrawingOrder, so later pages are drawn beneath
        // earlier ones during the transform.
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        mViewPager.setAdapter(new PhotoAdapter());
        // Set after the adapter, so the position refers to pages that exist. A pos beyond the list
        // is clamped by ViewPager.
        mViewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }

    class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(ViewPhotoDetails.this).inflate(R.layout.photo_page, container, false);
            ((TextView) itemView.findViewById(R.id.tvName)).setText(data.get(position).name);
            // The base url is empty, so each ImageItem.url must be a full address. The image is
            // fetched anew each time a page is created, including after the pager has destroyed
            // it.
            new ImageLoad(DIR_NAME, "", data.get(position).url, itemView.findViewById(R.id.imageView),
                    ViewPhotoDetails.this).execute("");
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view, so it can be removed directly.
            container.removeView((View) object);
        }
    }
}
