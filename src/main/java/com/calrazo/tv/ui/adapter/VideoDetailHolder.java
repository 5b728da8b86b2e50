/*
 * Caches a detail cell's views along with the id of the item most recently bound to it.
 */
package com.calrazo.tv.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class VideoDetailHolder {
    ImageView coverView;
    ImageView coverBadgeView;
    TextView titleView;
    TextView scoreView;
    TextView areaView;

    TextView scoreLabelView;
    String videoId;
    LinearLayout layout;
}
