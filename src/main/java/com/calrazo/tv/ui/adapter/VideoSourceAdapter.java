/*
 * Renders DetailVideoSource entries as rows with a site icon from SiteIconMapper, the source name,
 * its qname after a dash, and a check mark at the constructor's index. It uses the videoSourceItem
 * layout with a VideoSourceHolder kept in the view tag.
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
import com.calrazo.tv.model.DetailVideoSource;
import com.calrazo.tv.utils.SiteIconMapper;

public class VideoSourceAdapter extends BaseListAdapter<DetailVideoSource> {

    private Context context;
    private int selectedIndex = 0;

    public VideoSourceAdapter(Context ctx, int index) {
        context = ctx;
        selectedIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoSourceHolder holder = null;

        if (convertView == null) {
            holder = new VideoSourceHolder();
            // Differs from VideoSourceNameAdapter in its layout and in always showing the qname.
            convertView = LayoutInflater.from(context).inflate(LayoutRes.videoSourceItem, null);
            holder.siteIcon = (ImageView) convertView.findViewById(ViewIds.sourceSiteIcon);
            holder.nameView = (TextView) convertView.findViewById(ViewIds.sourceName);
            holder.qnameView = (TextView) convertView.findViewById(ViewIds.sourceQname);
            holder.selectedView = (ImageView) convertView.findViewById(ViewIds.sourceSelected);

            convertView.setTag(holder);
        } else {
            holder = (VideoSourceHolder) convertView.getTag();
        }

        DetailVideoSource item = items.get(position);
        if (item != null) {
            holder.siteIcon.setImageResource(SiteIconMapper.getSiteIconRes(item.getSite()));
            holder.nameView.setText(item.getName());
            // The qname is always prefixed with a dash, so name A with qname HD displays as A and
            // -HD in two views.
            holder.qnameView.setText("-" + item.getQname());
        }

        // Selection is by position, and it is reset in both branches because rows are recycled.
        if (selectedIndex == position) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
