/*
 * Caches the icon, name, qname and check-mark views of one video-source row.
 */
package com.calrazo.tv.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class VideoSourceHolder {
    ImageView siteIcon;
    TextView nameView;
    TextView qnameView;
    ImageView selectedView;
}
