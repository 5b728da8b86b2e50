/*
 * Ignores every focus change, because the callback body is empty.
 */
package com.calrazo.tv.ui;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final DetailActivity activity;

    FocusChangeListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
