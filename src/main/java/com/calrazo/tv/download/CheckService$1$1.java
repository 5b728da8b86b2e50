/*
 * Blocks on the service's threadLock until finishedThreads reaches threadCount, then posts message
 * 99 to the service's handler if the app is in the foreground and PlayerActivity is not on top,
 * and otherwise stops the service.
 */
package com.calrazo.tv.download;

import com.calrazo.tv.ui.PlayerActivity;
import com.calrazo.tv.utils.DeviceInfo;

class CheckService$1$1 implements Runnable {
    final CheckServiceHandler handler;

    CheckService$1$1(CheckServiceHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // 等待所有下载线程结束
            synchronized (this.handler.service.threadLock) {
                // If every download thread finished before this lock was taken, the wait is
                // skipped; otherwise the last thread's notify ends it.
                if (handler.service.finishedThreads
                        != handler.service.threadCount) {
                    this.handler.service.threadLock.wait();
                }
            }
            if (DeviceInfo.isAppInForeground()
                    && !DeviceInfo
                    .isTopActivity(PlayerActivity.class
                            .getName())) {
                handler.service.handler
                        .sendEmptyMessage(99);
            } else {
                handler.service.stopSelf();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
