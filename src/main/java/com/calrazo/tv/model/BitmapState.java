/*
 * Pairs a bitmap with a state flag that is -1 after construction or reset and 1 after setReady;
 * setting the bitmap leaves the flag unchanged.
 */
package com.calrazo.tv.model;

import android.graphics.Bitmap;

public class BitmapState {
    private int state;
    private Bitmap bitmap;

    public BitmapState(){
        state = -1;
        bitmap = null;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setReady() {
        this.state = 1;
    }

    public void reset() {
        this.state = -1;
    }
}
