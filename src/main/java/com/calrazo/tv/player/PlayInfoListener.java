/*
 * Receives PlayUrlLoader results: an error code with a message resource id, a play URL, or a
 * YunPan link.
 */
package com.calrazo.tv.player;

import com.calrazo.tv.model.PlayInfo;

public interface PlayInfoListener {
    
    public void onPlayError(int code, int desc);

    public void onPlayUrlReady(PlayInfo playInfo);

    public void onYunPanLinkReady(PlayInfo playInfo);
}
