/*
 * Runs the service's reactions to numeric status messages on the thread whose Looper this handler
 * was built on, since the no-argument Handler constructor binds to the creating thread. Error
 * codes 101, 102 and 103 close any visible progress dialog, reset state and show a matching toast.
 * Code 201 refreshes progress, 202 and 301 close the download dialog, 88 shows the upgrade dialog,
 * 99 installs and 302 deletes temp files and resets.
 */
package com.calrazo.tv.download;

import android.os.Handler;
import android.os.Message;

import com.calrazo.tv.ToastMessages;
import com.calrazo.tv.utils.ToastUtils;

class CheckServiceHandler extends Handler {
    final CheckService service;

    CheckServiceHandler(CheckService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 99:
            service.installDownloadedApks();
            break;

        case 101:
            // Guarded by the null and isShowing checks, so a code that arrives after the dialog
            // was closed, or before it existed, only resets state and toasts.
            if (service.progressDialog != null && service.progressDialog.isShowing()) {
                service.progressDialog.dismiss();
            }
            service.resetState();
            ToastUtils.show(ToastMessages.NETWORK_TIMEOUT);
            break;

        case 102:
            if (service.progressDialog != null && service.progressDialog.isShowing()) {
                service.progressDialog.dismiss();
            }
            service.resetState();
            ToastUtils.show(ToastMessages.NO_SPACE);
            break;

        case 103:
            if (service.progressDialog != null && service.progressDialog.isShowing()) {
                service.progressDialog.dismiss();
            }
            service.resetState();
            ToastUtils.show(ToastMessages.DOWNLOAD_FAILED);
            break;

        case 302:
            service.deleteTempFiles();
            service.resetState();
            break;

        case 88:
            service.showUpgradeDialog();
            break;

        case 201:
            service.updateProgressText();
            service.progressBar.setProgress(service.percent);
            // With percent 42 the title reads 已下载42%, matching the bar value set just above.
            service.titleText.setText((new StringBuilder()).append("已下载").append(service.percent).append("%").toString());
            break;

        case 202:
            if (service.progressDialog != null && service.progressDialog.isShowing()) {
                service.progressDialog.dismiss();
            }
            // Installs once every recommended app has finished too, on the main thread (msg 99).
            new Thread(new CheckService$1$1(this)).start();
            break;

        case 301:
            if (service.progressDialog != null && service.progressDialog.isShowing()) {
                service.progressDialog.dismiss();
            }
            // A cancelled download (301) does not reset state here; it schedules another check
            // instead.
            service.scheduleDelayedCheck();
        }
    }
}
