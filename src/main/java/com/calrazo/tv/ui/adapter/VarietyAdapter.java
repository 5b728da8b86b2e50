/*
 * Binds VarietyListItem entries to grid cells with a cover image, a name, a description, and a
 * badge shown only on the first cell. Cells are inflated once and recycled through a VarietyHolder
 * kept in the view tag. Cover loading goes to ImageDisplayUtils with a placeholder drawable.
 */
package com.calrazo.tv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrazo.tv.DrawableRes;
import com.calrazo.tv.LayoutRes;
import com.calrazo.tv.ViewIds;
import com.calrazo.tv.model.VarietyListItem;
import com.calrazo.tv.utils.HashUtil;
import com.calrazo.tv.utils.ImageDisplayUtils;

public class VarietyAdapter extends
        BaseListAdapter<VarietyListItem> {
	/**
	 * When true, each bound cell hides its tag view; the field starts false.
	 */
	private boolean hideExtra;

    public VarietyAdapter(Context ctx, GridView gridView) {
        super();
        context = ctx;

    }

    private Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        VarietyHolder holder = null;

        if (convertView == null) {
            holder = new VarietyHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.varietyItem, null);
            
            holder.coverView = (ImageView) convertView.findViewById(ViewIds.varietyCover);
            holder.badgeView = (ImageView) convertView.findViewById(ViewIds.varietyBadge);
            holder.descView = (TextView) convertView.findViewById(ViewIds.varietyDesc);
            holder.nameView = (TextView) convertView.findViewById(ViewIds.varietyName);
            holder.layout = (LinearLayout) convertView.findViewById(ViewIds.varietyLayout);
            holder.tagView = (TextView) convertView.findViewById(ViewIds.varietyTag);
            
            convertView.setTag(holder);
            
            // Inflating with a null parent drops the layout root's layout parameters, so
            // wrap-content AbsListView parameters are set here for the grid.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        } else {
            holder = (VarietyHolder) convertView.getTag();
        }

        VarietyListItem item = items.get(position);
        if (item != null) {
        
            // The holder records HashUtil.md5Hex of the cover address for the cell's current item.
            holder.coverUrl = HashUtil.md5Hex(item.getCover());
            holder.descView.setText(item.getDesc());
            holder.nameView.setText(item.getName());
            ImageDisplayUtils.displayImageWithPlaceholder(item.getCover(), holder.coverView, DrawableRes.varietyCoverPlaceholder);
        }
        
        // Position 0 shows the badge and every other position hides it with GONE, which also
        // clears a badge left on a recycled cell.
        if (position == 0) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        
        if(hideExtra){
        	holder.tagView.setVisibility(View.GONE);
        }
        
        return convertView;
    }
}
