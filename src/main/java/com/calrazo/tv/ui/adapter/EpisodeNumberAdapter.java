/*
 * Renders integer episode numbers as option rows, each labelled with the number between the 第 and
 * 集 characters. A check mark appears on the row whose position equals the index fixed in the
 * constructor. Rows reuse an EpisodeNumberHolder from the view tag.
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

public class EpisodeNumberAdapter extends BaseListAdapter<Integer> {

    private Context context;
    /**
     * Compared with positions, not episode numbers; the class offers no setter, so a new selection
     * needs a new adapter.
     */
    private int selectedIndex = 0;

    public EpisodeNumberAdapter(Context ctx, int index) {
        context = ctx;
        selectedIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EpisodeNumberHolder holder = null;

        if (convertView == null) {
            holder = new EpisodeNumberHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.optionItem, null);
            holder.numberView = (TextView) convertView.findViewById(ViewIds.optionText);
            holder.selectedView = (ImageView) convertView.findViewById(ViewIds.optionSelected);

            convertView.setTag(holder);
        } else {
            holder = (EpisodeNumberHolder) convertView.getTag();
        }

        // The label uses the stored number, not the position: item 12 at position 0 reads as
        // episode 12.
        int item = items.get(position);
        holder.numberView.setText("第 " + item + " 集");

        if (selectedIndex == position) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
