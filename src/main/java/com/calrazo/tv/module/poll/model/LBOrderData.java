/*
 * Holds one loaded order schedule: the server time, a begin time and the list of orders. Each is
 * exposed through plain getters and setters with no checks, so the list stays null until set.
 */
package com.calrazo.tv.module.poll.model;

import java.util.List;

public class LBOrderData {
    private int serverTime;
    private int begTime;
    private List<LBOrder> list;

    public int getServerTime() {
        return serverTime;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    public int getBegTime() {
        return begTime;
    }

    public void setBegTime(int begTime) {
        this.begTime = begTime;
    }

    public List<LBOrder> getList() {
        return list;
    }

    public void setList(List<LBOrder> list) {
        this.list = list;
    }
}
