/*
 * Renders a list of integer aspect-ratio codes as option rows, each with a text label and a check
 * mark. The mark appears only on the row whose position equals the index given at construction.
 * Rows are recycled through an AspectRatioHolder kept in the view's tag, so each bind resets both
 * the label and the mark.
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

public class AspectRatioAdapter extends BaseListAdapter<Integer> {

    private Context context;
    private int selectedIndex = 0;

    public AspectRatioAdapter(Context ctx, int index) {
        context = ctx;
        selectedIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AspectRatioHolder holder = null;

        if (convertView == null) {
            holder = new AspectRatioHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.optionItem, null);
            holder.ratioView = (TextView) convertView.findViewById(ViewIds.optionText);
            holder.selectedView = (ImageView) convertView.findViewById(ViewIds.optionSelected);

            convertView.setTag(holder);
        } else {
            holder = (AspectRatioHolder) convertView.getTag();
        }

        int item = items.get(position);
        String str = "原始比例";
        // Codes 1, 2 and 3 pick the full-screen, 4:3 and 16:9 labels; any other code, such as 0 or
        // 7, keeps the original-ratio label set just above.
        if (item == 1) {
            str = "全屏";
        } else if (item == 2) {
            str = "4:3";
        } else if (item == 3) {
            str = "16:9";
        }
        holder.ratioView.setText(str);

        if (selectedIndex == position) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
