/*
 * Renders DetailVideoSource entries with the shared sourceNameItem layout: a site icon from
 * SiteIconMapper, the name, an optional qname and a check mark at the constructor's index. The
 * qname is dropped when the name already contains a dash. Rows reuse a VideoSourceNameHolder from
 * the view tag.
 */
package com.calrazo.tv.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrazo.tv.LayoutRes;
import com.calrazo.tv.ViewIds;
import com.calrazo.tv.model.DetailVideoSource;
import com.calrazo.tv.utils.SiteIconMapper;

public class VideoSourceNameAdapter extends BaseListAdapter<DetailVideoSource> {

    private Context context;
    private int selectedIndex = 0;

    public VideoSourceNameAdapter(Context ctx, int index) {
        context = ctx;
        selectedIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoSourceNameHolder holder = null;

        if (convertView == null) {
            holder = new VideoSourceNameHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.sourceNameItem, null);
            holder.siteIcon = (ImageView) convertView.findViewById(ViewIds.sourceSiteIcon);
            holder.nameView = (TextView) convertView.findViewById(ViewIds.sourceName);
            holder.qnameView = (TextView) convertView.findViewById(ViewIds.sourceQname);
            holder.selectedView = (ImageView) convertView.findViewById(ViewIds.sourceSelected);

            convertView.setTag(holder);
        } else {
            holder = (VideoSourceNameHolder) convertView.getTag();
        }

        DetailVideoSource item = items.get(position);
        if (item != null) {
            holder.siteIcon.setImageResource(SiteIconMapper.getSiteIconRes(item.getSite()));
            holder.nameView.setText(item.getName());
            // TextUtils.isEmpty guards a null name before contains is called. Example: name A-HD
            // clears the qname view, while name A with qname HD shows -HD. Clearing to null is
            // needed so a recycled row loses its old qname.
            if(!TextUtils.isEmpty(item.getName()) && item.getName().contains("-")){
            	holder.qnameView.setText(null);
            }else{
            	holder.qnameView.setText("-" + item.getQname());
            }
            
        }

        // INVISIBLE rather than GONE keeps the mark's space in the row.
        if (selectedIndex == position) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
