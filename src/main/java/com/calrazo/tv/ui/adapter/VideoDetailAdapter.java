/*
 * Binds VideoDetailExtData entries to grid cells with a cover, title, score and a year-and-area
 * line. Cells are recycled through a VideoDetailHolder in the view tag. The cover goes to
 * ImageDisplayUtils with a placeholder. The area line's visibility and muted color are set on
 * every bind, even when the item is null.
 */
package com.calrazo.tv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrazo.tv.ColorRes;
import com.calrazo.tv.DrawableRes;
import com.calrazo.tv.LayoutRes;
import com.calrazo.tv.ViewIds;
import com.calrazo.tv.model.VideoDetailExtData;
import com.calrazo.tv.utils.ImageDisplayUtils;

public class VideoDetailAdapter extends
        BaseListAdapter<VideoDetailExtData> {

    private Context context;

    public VideoDetailAdapter(Context ctx, GridView gridView) {
        context = ctx;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoDetailHolder holder = null;

        if (convertView == null) {
            holder = new VideoDetailHolder();
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(LayoutRes.videoDetailItem, null);
            holder.coverView = (ImageView) convertView.findViewById(ViewIds.detailCover);
            holder.coverBadgeView = (ImageView) convertView.findViewById(ViewIds.detailBadge);
            holder.scoreView = (TextView) convertView.findViewById(ViewIds.detailScore);
            holder.titleView = (TextView) convertView.findViewById(ViewIds.detailTitle);
            holder.areaView = (TextView) convertView.findViewById(ViewIds.detailArea);
            
            holder.scoreLabelView = (TextView) convertView.findViewById(ViewIds.detailScore);

            holder.layout = (LinearLayout) convertView.findViewById(ViewIds.detailLayout);
            convertView.setTag(holder);
        } else {
            holder = (VideoDetailHolder) convertView.getTag();
        }

        VideoDetailExtData item = items.get(position);
        if (item != null) {
            // The item's id is kept on the holder for the cell's current item.
            holder.videoId = item.getId();
            holder.titleView.setText(item.getTitle());
            // The score is shown followed by the 分 character.
            holder.scoreView.setText(item.getScore() + "分");

            StringBuffer sb = new StringBuffer();
            // 添加区域信息
            if (item.getArea() != null && item.getArea().length > 0) {
                int length = item.getArea().length;
                // Joins the areas with the 、 separator and nothing after the last entry, so {A, B,
                // C} becomes A、B、C.
                for (int j = 0; j < length; j++) {
                    sb.append(item.getArea()[j]);
                    if (j == item.getArea().length - 1) {
                        sb.append("");
                    } else {
                        sb.append("、");
                    }
                }
            }
            // Example: year 2010 with areas {A, B} gives 2010/A、B, while a null or empty area
            // array gives just 2010/.
            holder.areaView.setText(item.getYear() + "/" + sb.toString());

            ImageDisplayUtils.displayImageWithPlaceholder(item.getCover(), holder.coverView, DrawableRes.detailCoverPlaceholder);
        }
        holder.areaView.setVisibility(View.VISIBLE);
        holder.areaView.setTextColor(context.getResources().getColor(ColorRes.mutedTextColor));

        return convertView;
    }
}
