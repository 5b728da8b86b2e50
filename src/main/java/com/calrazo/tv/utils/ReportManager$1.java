/*
 * Carries the eleven values of one report into a Runnable. When run, it builds a report command
 * from them plus a timestamp. It then submits the command to the shared HTTP download pool with a
 * ReportCallback that receives this runnable.
 */
package com.calrazo.tv.utils;

import com.calrazo.tv.command.Command;
import com.calrazo.tv.net.ApiRequests;
import com.calrazo.tv.task.HttpDataDownloadPool;

class ReportManager$1 implements Runnable {

   private final String stt;
   private final String id;
   private final String cat;
   private final String etype;
   private final String flt;
   private final String site;
   private final String quality;
   private final String url;
   private final String ptime;
   private final String ktime;
   private final String kcount;


   ReportManager$1(String stt, String id, String cat, String etype, String flt, String site, String quality, String url, String ptime, String ktime, String kcount) {
      this.stt = stt;
      this.id = id;
      this.cat = cat;
      this.etype = etype;
      this.flt = flt;
      this.site = site;
      this.quality = quality;
      this.url = url;
      this.ptime = ptime;
      this.ktime = ktime;
      this.kcount = kcount;
   }

   @Override
   public void run() {
      // Taken when run executes, not at construction, so any queueing delay shows in the
      // timestamp.
      String timestamp = Long.toString(System.currentTimeMillis());
      Command cmd = ApiRequests.getInstance().buildReport(this.stt, this.id, this.cat, this.etype, this.flt, this.site, this.quality, this.url, this.ptime, this.ktime, this.kcount, timestamp);
      HttpDataDownloadPool.getInstance().execute(cmd, new ReportCallback(this));
   }
}
