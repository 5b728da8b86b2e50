/*
 * Caches the icon, name, secondary-name and check-mark views of one site row.
 */
package com.calrazo.tv.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class SiteHolder {
    ImageView siteIcon;
    TextView nameView;
    TextView qnameView;
    ImageView selectedView;
}
