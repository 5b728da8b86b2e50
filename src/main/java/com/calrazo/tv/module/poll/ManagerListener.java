/*
 * Callback for one manager change notification; a listener is dropped from the list once it has
 * been notified.
 */
package com.calrazo.tv.module.poll;

public interface ManagerListener {
    void onManagerChanged(PollManager manager);
}
