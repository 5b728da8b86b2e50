/*
 * Receives the outcome of a schedule request for the given channel ids.
 */
package com.calrazo.tv.module.poll;

/**
 * 请求节目单结果回调
 *
 */
public interface TagCallback {
    void onTagResult(PollManager manager, String tag);
}
