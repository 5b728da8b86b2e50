/*
 * Carries one schedule request through the worker and UI handlers. It holds the comma-separated
 * channel ids to ask for, an optional callback, and the order data filled in when the server
 * replies successfully.
 */
package com.calrazo.tv.module.poll;

import com.calrazo.tv.module.poll.model.LBOrderData;

class PollRequest {
    String tagIds;
    TagCallback callback;
    private LBOrderData orderData;
    public String getTagIds() {
        return tagIds;
    }
    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }
    public TagCallback getCallback() {
        return callback;
    }
    public void setCallback(TagCallback callback) {
        this.callback = callback;
    }
    public LBOrderData getOrderData() {
        return orderData;
    }
    public void setOrderData(LBOrderData orderData) {
        this.orderData = orderData;
    }
}
