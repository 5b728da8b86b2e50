/*
 * Renders VideoSet entries as rows showing each set's title. A check mark appears only on the row
 * whose position equals the index given at construction. Rows reuse a VideoSetHolder from the view
 * tag, so the mark is set visible or invisible on every bind.
 */
package com.calrazo.tv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrazo.tv.LayoutRes;
import com.calrazo.tv.ViewIds;
import com.calrazo.tv.model.VideoSet;

public class VideoSetAdapter extends BaseListAdapter<VideoSet> {

    private Context context;
    /**
     * Fixed at construction; nothing in this class changes it afterwards.
     */
    private int selectedIndex = 0;

    public VideoSetAdapter(Context ctx, int index) {
        context = ctx;
        selectedIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoSetHolder holder = null;

        if (convertView == null) {
            holder = new VideoSetHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.videoSetItem, null);
            holder.titleView = (TextView) convertView.findViewById(ViewIds.videoSetTitle);
            holder.checkView = (ImageView) convertView.findViewById(ViewIds.videoSetCheck);

            convertView.setTag(holder);
        } else {
            holder = (VideoSetHolder) convertView.getTag();
        }

        // items must have been filled through setItems before the list draws, since it starts
        // null.
        VideoSet item = items.get(position);
        if (item != null) {
            holder.titleView.setText(item.getTitle());
        }
        if (selectedIndex == position) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
