/*
 * Caches the label and check-mark views of one aspect-ratio row so that rebinding skips
 * findViewById.
 */
package com.calrazo.tv.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class AspectRatioHolder {
    TextView ratioView;
    ImageView selectedView;
}
