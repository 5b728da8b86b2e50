package com.calrazo.tv.start;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.calrazo.tv.Host;
import com.calrazo.tv.module.poll.PollManager;
import com.calrazo.tv.provider.DataProvider;
import com.calrazo.tv.system.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.StubServer;

/**
 * The start: does the host's part for the app under Robolectric, as a TV launcher would. Robolectric
 * creates TvApplication from the manifest; this starts the stub server, launches the MAIN/LAUNCHER
 * activity once it is in the build, runs the main looper on the clock and prints what the app
 * stores and shows. Run by the README's start command (mvn test -Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Host.install();
        Host.decoder(45 * 60 * 1000);
        Application app = Application.getInstance();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        String activity = info == null ? null : info.activityInfo.name;
        try {
            Class.forName(activity);
            System.out.println("[start] launcher activity " + activity);
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("[start] launcher activity " + activity + " is not in the build yet; the app runs without a screen");
            PollManager.getInstance().scheduleTasks();
        }
        runFor(Long.getLong("seconds", 8) * 1000);
        printChannels();
    }

    /** Runs the main looper on the clock, so posted delays fire. */
    private static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void printChannels() {
        int now = PollManager.getInstance().currentServerTime();
        Cursor cursor = Application.getInstance().getContentResolver().query(DataProvider.LB_CHANNEL_URI,
                new String[] {"lb_channel.showId", "lb_channel.title", "lb_epg.title"}, null, new String[] {String.valueOf(now)}, null);
        System.out.println("[start] channels stored: " + cursor.getCount());
        while (cursor.moveToNext()) {
            System.out.println("[start]   " + cursor.getString(0) + " " + cursor.getString(1) + " - now: " + cursor.getString(2));
        }
        cursor.close();
    }
}
