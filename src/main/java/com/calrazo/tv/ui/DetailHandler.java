/*
 * Runs on the thread whose Looper it was created on. Message codes other than 200 are ignored, and
 * a progress bar that is still null is skipped rather than dereferenced.
 */
package com.calrazo.tv.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DetailHandler extends Handler
{
  final DetailActivity activity;

  DetailHandler(DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // Message 200 shows the loading bar.
    case 200:
      if (this.activity.progressBar == null) break;
      this.activity.progressBar.setVisibility(View.VISIBLE);
    }
  }
}
