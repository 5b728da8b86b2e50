/*
 * On click, cancels the service's progress dialog, resets its state and stops the shared download,
 * whose thread checks the flag before each chunk.
 */
package com.calrazo.tv.download;

import android.view.View;

class CancelDownloadClickListener implements android.view.View.OnClickListener {

    final CheckService service;

    CancelDownloadClickListener(CheckService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.progressDialog.cancel();
        service.resetState();
        DownloadThreadManager.getInstance().stopDownload();
    }
}
