/*
 * Shows the channel cursor as an endless, wrapping list. Whenever rows exist the reported count is
 * huge, and every position-based call maps the position back into the cursor by modulo before
 * delegating. Each row view caches its three text views in a holder that is created once in
 * newView and reused in bindView.
 */
package com.calrazo.tv.module.poll;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrazo.tv.R;

public class PollCursorAdapter extends ResourceCursorAdapter {

    public PollCursorAdapter(Context context) {
        super(context, R.layout.poll_channel_item, null, FLAG_REGISTER_CONTENT_OBSERVER);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        ViewHolder holder = new ViewHolder();
        holder.indexView = (TextView) view.findViewById(R.id.poll_item_index);
        holder.titleView = (TextView) view.findViewById(R.id.poll_item_title);
        holder.timeView = (TextView) view.findViewById(R.id.poll_item_time);

        view.setTag(holder);
        return view;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // An empty cursor still reports 0, so an empty list shows no rows instead of endless blank
        // ones.
        return (count > 0) ? Integer.MAX_VALUE : count;
    }


    @Override
    public Object getItem(int position) {
        return super.getItem(toWrappedPosition(position));
    }

    private int toWrappedPosition(int position) {
        final int cursorCount = super.getCount();
        if (cursorCount == 0) {
            return 0;
        }
        // Example: with 5 rows, position 12 maps to row 2 and position 5 maps back to row 0.
        return position % cursorCount;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(toWrappedPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(toWrappedPosition(position), convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(toWrappedPosition(position), convertView, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        int index = 0;
        try {
            // Column 2 holds the number as text; a missing or non-numeric value falls back to 0.
            index = Integer.parseInt(cursor.getString(2));
        } catch (Exception e) {
        }
        // Pads to three digits, so 7 is shown as 007.
        holder.indexView.setText(String.format("%03d", index));
        holder.titleView.setText(cursor.getString(3));
        holder.timeView.setText(cursor.getString(5));
    }

}
