/*
 * Renders LBSite entries as rows with a site icon, a name, and a check mark on the row at the
 * constructor's index. It uses the sourceNameItem layout and keeps a SiteHolder in the view tag.
 * The icon resource is chosen by SiteIconMapper from the item's site value.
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
import com.calrazo.tv.module.poll.model.LBSite;
import com.calrazo.tv.utils.SiteIconMapper;

public class SiteAdapter extends BaseListAdapter<LBSite> {

    private Context context;
    private int selectedIndex = 0;

    public SiteAdapter(Context ctx, int index) {
        context = ctx;
        selectedIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SiteHolder holder = null;

        if (convertView == null) {
            holder = new SiteHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.sourceNameItem, null);
            holder.siteIcon = (ImageView) convertView.findViewById(ViewIds.sourceSiteIcon);
            holder.nameView = (TextView) convertView.findViewById(ViewIds.sourceName);
            holder.qnameView = (TextView) convertView.findViewById(ViewIds.sourceQname);
            holder.selectedView = (ImageView) convertView.findViewById(ViewIds.sourceSelected);

            convertView.setTag(holder);
        } else {
            holder = (SiteHolder) convertView.getTag();
        }

        LBSite item = items.get(position);
        if (item != null) {
            holder.siteIcon.setImageResource(SiteIconMapper.getSiteIconRes(item.getSite()));
            holder.nameView.setText(item.getName());
            // The secondary name view is emptied on every bind, so a recycled row never keeps text
            // from an earlier use.
            holder.qnameView.setText("");
        }

        // Both visibility states are set because recycled rows carry over the last one; INVISIBLE
        // keeps the mark's space in the layout.
        if (selectedIndex == position) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
