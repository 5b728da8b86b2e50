package com.calrazo.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.calrazo.tv.Host;
import com.calrazo.tv.R;
import com.calrazo.tv.Waits;
import com.calrazo.tv.model.UpGradeData;
import com.calrazo.tv.module.poll.PollPlayActivity;
import com.calrazo.tv.system.Application;
import com.calrazo.tv.system.CrashHandler;
import com.calrazo.tv.utils.CachePaths;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startStub() throws Exception {
        StubServer.start();
    }

    @Before
    public void device() {
        Host.storage();
    }

    /** Starts the launcher activity as a TV launcher does. */
    static SplashActivity launch() {
        // Resolving the launcher intent checks that the manifest makes SplashActivity the launcher
        // entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(Application.getInstance().getPackageName());
        String name = Application.getInstance().getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), name);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    static Intent untilStarted(SplashActivity splash) {
        // peek leaves the intent in place; getNextStartedActivity then takes it.
        Waits.until("the carousel", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void theSplashOpensTheCarouselWithTheUpgradeDataAfterThreeSeconds() {
        long start = android.os.SystemClock.uptimeMillis();
        SplashActivity splash = launch();
        Intent carousel = untilStarted(splash);
        // The carousel must not open earlier than 3000 ms after launch.
        assertTrue(android.os.SystemClock.uptimeMillis() - start >= 3000);
        assertEquals(PollPlayActivity.class.getName(), carousel.getComponent().getClassName());
        // The upgrade data from the stub, version "101", travels as "mUpGradeData".
        assertEquals("101", ((UpGradeData) carousel.getSerializableExtra("mUpGradeData")).getVer());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anUpgradeReplyWithoutDataStillLeadsToTheCarousel() {
        SplashActivity splash = launch();
        // An UpGrade reply with no data must still lead on to the carousel.
        splash.onSuccess(com.calrazo.tv.command.HttpTagDispatch.HttpTag.UPGRADE, new com.calrazo.tv.model.UpGrade());
        assertEquals(PollPlayActivity.class.getName(), untilStarted(splash).getComponent().getClassName());
    }

    @Test
    public void aNewSplashImageIsShownOnTheNextStart() {
        SplashActivity first = launch();
        assertNotNull(((ImageView) first.findViewById(R.id.splash_image)).getBackground());
        // The first launch caches the splash image from this URL; only the next launch shows it.
        File cached = new File(CachePaths.splashCachePath("http://api.m.v.videoapp.example/img/splash-autumn.png"));
        Waits.until("the cached splash image", cached::exists);

        SplashActivity next = launch();
        ImageView image = next.findViewById(R.id.splash_image);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // The cached image is 320 pixels wide.
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void offlineTheNetworkDialogShowsAndTheCarouselWaits() {
        Host.offline();
        SplashActivity splash = launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Runs 4 seconds of main-looper time, past the 3-second splash delay, to show the carousel
        // does not open while offline.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_alert_confirm).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aCrashLogFromAnEarlierRunIsUploadedAndDeleted() {
        // Writes a crash log the way an uncaught exception would, while the test thread goes on.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("earlier run"));
        File log = new File(CrashHandler.getLogFilePath());
        assertTrue(log.exists());
        int uploads = StubServer.uploads().length;

        launch();
        // The next launch must upload exactly one log and delete the file.
        Waits.until("the upload", () -> StubServer.uploads().length == uploads + 1 && !log.exists());
    }
}
