/*
 * Builds a month grid for a GridView-style adapter. refreshDays fills days with leading blanks and
 * the day numbers of the month that month holds. setItems stores the marked items. getView
 * rebuilds a yyyy-MM-dd key for each non-blank cell and colours the cell whose key equals an
 * item's first cell, showing that item's second cell. After changing month, call refreshDays
 * before the grid redraws.
 */
package com.seltenia.NVPS;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The days of one month in a week grid, each day that has an item (Date_ as yyyy-MM-dd) marked
 * with its Type_.
 */
public class CalendarAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not cloned, so a caller moving this Calendar changes which month
     * refreshDays and getView use.
     */
    private final Calendar month;
    private final ArrayList<String> days = new ArrayList<String>();
    private ArrayList<Model> items = new ArrayList<Model>();

    public CalendarAdapter(Context context, Calendar month) {
        this.context = context;
        this.month = month;
        refreshDays();
    }

    /** Lays out the month that month holds now: blank cells before its first weekday, then its days. */
    public void refreshDays() {
        days.clear();
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.SUNDAY is 1, so a month starting on a Wednesday (4) gets three blanks, for
        // Sunday to Tuesday.
        for (int i = Calendar.SUNDAY; i < first.get(Calendar.DAY_OF_WEEK); i++) {
            days.add("");
        }
        for (int d = 1; d <= first.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            days.add(String.valueOf(d));
        }
    }

    public void setItems(ArrayList<Model> items) {
        // A copy is kept, so later changes to the caller's list are not seen.
        this.items = new ArrayList<Model>(items);
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
        }
        TextView date = view.findViewById(R.id.date);
        TextView type = view.findViewById(R.id.type);
        String day = days.get(position);
        date.setText(day);
        // Views are recycled, so the text and colour are reset on every bind before any match sets
        // them again.
        type.setText("");
        view.setBackgroundColor(Color.TRANSPARENT);
        if (!day.isEmpty()) {
            // Example: day 5 of the sixth month formats as yyyy-06-05. The month is 0-based, hence
            // the +1.
            String key = String.format(Locale.US, "%04d-%02d-%02d", month.get(Calendar.YEAR),
                    month.get(Calendar.MONTH) + 1, Integer.parseInt(day));
            // The loop does not stop at the first match, so with several items on one day the last
            // one's type is shown.
            for (Model item : items) {
                if (key.equals(item.getCell1())) {
                    type.setText(item.getCell2());
                    view.setBackgroundColor(Color.rgb(187, 222, 251));
                }
            }
        }
        return view;
    }
}
