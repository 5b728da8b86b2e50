package com.calrazo.tv.module.poll.model;

/**
 * One row of lb_channel: a carousel channel, with the channel itself as JSON in data.
 */
public class LBChannelData {
    /**
     * The name of the table these rows live in; changing it points all reads and writes at a
     * different table.
     */
    public static final String TABLE_NAME = "lb_channel";

    private Long _id;
    private String title;
    private String showId;
    private String channelId;
    /**
     * Holds the channel as JSON, so keep it in step with channelId whenever either one changes.
     */
    private String data;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
