/*
 * Caches the title and check-mark views of one video-set row.
 */
package com.calrazo.tv.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class VideoSetHolder {
    TextView titleView;
    ImageView checkView;
}
