/*
 * Adds the current video to favorites or removes it, choosing which by the button's label. Adding
 * copies the title, cover, year/area text, finish state, reference and category-specific score and
 * update info into a CollectionItem. Removing passes an item with only the video id. Each branch
 * then flips the label and shows a toast.
 */
package com.calrazo.tv.ui;

import android.text.TextUtils;
import android.view.View;

import com.calrazo.tv.db.CollectionManager;
import com.calrazo.tv.model.CollectionItem;
import com.calrazo.tv.utils.TimeUtils;
import com.calrazo.tv.utils.ToastUtils;

class FavoriteClickListener implements View.OnClickListener {
    final DetailActivity activity;

    FavoriteClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CollectionItem item = new CollectionItem();
        item.setVideoId(this.activity.id);
        // The label is the only state consulted: "收藏" means not yet saved, and any other text
        // means remove.
        if (this.activity.collectBtn.getText().toString().trim().equals("收藏")) {
            item.setCat(Integer.parseInt(this.activity.cat));
            item.setTitle(this.activity.videoDetailData.getTitle());
            item.setCover(this.activity.videoDetailData.getCover());
            // Built as year, slash, then areabuffer's text when a year exists. For example, year
            // 2015 gives "2015/" followed by the area text; with no year, only the area text
            // remains.
            StringBuffer area = new StringBuffer();
            if (!TextUtils.isEmpty(this.activity.videoDetailData.getYear())) {
                area.append(this.activity.videoDetailData.getYear());
                area.append("/");
            }
            area.append(this.activity.areabuffer.toString());
            item.setArea(area.toString());
            item.setIsFinish(this.activity.videoDetailData.getFinish());
            item.setRefurl(this.activity.xstm);
            if ("1".equals(this.activity.cat)) {
                item.setScore(this.activity.videoDetailData.getScore());
                // For category "1", the duration goes into the upinfo field.
                item.setUpinfo(this.activity.videoDetailData.getDuration());
            } else if ("3".equals(this.activity.cat)) {
                item.setScore(this.activity.videoDetailData.getScore());
                // strip the trailing issue marker before parsing the number
                String real = this.activity.videoDetailData.getUpinfo();
                // For example, "12期" is trimmed to "12" before parsing, and the parsed long is
                // then stored back as decimal text.
                if (real.endsWith("期")) {
                    real = real.substring(0, real.length() - 1);
                }
                try {
                    long upinfo = TimeUtils.parseNumber(real);
                    item.setUpinfo(new StringBuilder(String.valueOf(upinfo)).toString());
                } catch (NumberFormatException e) {
                    // A date-style issue name, such as "2015-06-20期", is stored as it is.
                    item.setUpinfo(this.activity.videoDetailData.getUpinfo());
                }
            } else {
                item.setScore(this.activity.videoDetailData.getScore());
                item.setUpinfo(this.activity.videoDetailData.getUpinfo());
            }
            CollectionManager.getInstance().insert(item);
            this.activity.collectBtn.setText("取消收藏");
            ToastUtils.show("已收藏");
            return;
        }
        CollectionManager.getInstance().delete(item);
        this.activity.collectBtn.setText("收藏");
        ToastUtils.show("已取消收藏");
    }
}
