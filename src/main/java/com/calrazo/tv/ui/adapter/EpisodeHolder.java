/*
 * Caches one episode cell's views plus the enable flag of the item last bound to it.
 */
package com.calrazo.tv.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class EpisodeHolder {
    RelativeLayout layout;
    ImageView newBadge;
    TextView episodeView;
    boolean enabled;
}
