/*
 * Caches a variety cell's views together with the hashed cover address recorded at its latest
 * bind.
 */
package com.calrazo.tv.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class VarietyHolder {
    LinearLayout layout;
    ImageView coverView;
    ImageView badgeView;
    TextView nameView;
    TextView descView;
    TextView tagView;
    
    String coverUrl;
}
