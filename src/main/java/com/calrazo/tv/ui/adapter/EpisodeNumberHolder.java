/*
 * Caches the label and check-mark views of one episode-number row.
 */
package com.calrazo.tv.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class EpisodeNumberHolder {
    TextView numberView;
    ImageView selectedView;
}
