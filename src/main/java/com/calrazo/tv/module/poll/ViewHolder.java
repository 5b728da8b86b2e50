/*
 * Holds a list row's index, title and time views, so binding skips repeated lookups.
 */
package com.calrazo.tv.module.poll;

import android.widget.TextView;

class ViewHolder {
    TextView indexView;
    TextView titleView;
    TextView timeView;
}
