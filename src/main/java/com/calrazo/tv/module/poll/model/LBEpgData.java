package com.calrazo.tv.module.poll.model;

/**
 * One row of lb_epg: a programme of a channel from startTime to endTime (server seconds), with the
 * programme itself as JSON in data.
 */
public class LBEpgData {
    public static final String TABLE_NAME = "lb_epg";

    /**
     * Boxed, so the row id can be null.
     */
    private Long _id;
    private String channelId;
    private int startTime;
    private int endTime;
    private String title;
    private String data;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only data can be read back here; title and times are written as separate columns beside the
     * JSON.
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
