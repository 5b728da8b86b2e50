package com.calrazo.tv.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrazo.tv.Host;
import com.calrazo.tv.system.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.StubServer;

/**
 * The start: does the host's part for the app under Robolectric, as a TV launcher and the device
 * would, and no more. Robolectric creates TvApplication from the manifest; this starts the stub
 * server, launches the MAIN/LAUNCHER activity, runs the main looper on the clock, hands on the
 * activities and services the app starts (and results back to their callers), creates the
 * surfaces, gives the decoder media info, and delivers the remote-control keys of -Dkeys. After
 * each step it prints the visible text of the top window and saves a PNG under target/start/.
 * Run by the README's start command (mvn test -Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class Start {
    private static final String KEYS = "wait,BACK,wait,DPAD_DOWN,wait,ENTER,DPAD_DOWN,DPAD_CENTER,wait,MENU,DPAD_CENTER,wait,DPAD_CENTER,wait,BACK,BACK,wait,BACK,wait";

    /** The activities on screen, bottom first, with the intent each was started from. */
    private final List<Activity> stack = new ArrayList<>();
    private final List<Intent> starters = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    private int step;

    @Test
    public void start() throws Exception {
        StubServer.start();
        // A TV is driven by its remote: no touch mode, so focus moves with the keys.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        Host.install();
        Host.storage();
        Host.decoder(45 * 60 * 1000);
        Application app = Application.getInstance();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launch(launcher, Class.forName(app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name));
        show("start");
        for (String key : System.getProperty("keys", KEYS).split(",")) {
            if (key.trim().startsWith("wait")) {
                run(1000L * (key.contains(":") ? Integer.parseInt(key.split(":")[1]) : 4));
            } else {
                press(KeyEvent.keyCodeFromString("KEYCODE_" + key.trim()));
                run(500);
            }
            show(key.trim());
        }
    }

    private void launch(Intent intent, Class<?> screen) {
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
        stack.add(activity);
        starters.add(intent);
        Host.foreground(activity.getClass());
    }

    private Activity top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the main looper on the clock, handing on what the app starts and finishes. */
    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !stack.isEmpty()) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            // The shadow keeps one record of what every activity starts; the top one started it.
            Activity top = top();
            Intent started = shadowOf(top).getNextStartedActivity();
            shadowOf(top).getNextStartedActivityForResult();
            if (started != null && started.getComponent() != null) {
                System.out.println("[start] " + top.getClass().getSimpleName() + " starts " + started.getComponent().getShortClassName());
                launch(started, Class.forName(started.getComponent().getClassName()));
            }
            Intent service = shadowOf(top).getNextStartedService();
            if (service != null) {
                System.out.println("[start] " + top.getClass().getSimpleName() + " starts " + service.getComponent().getShortClassName());
                @SuppressWarnings("unchecked")
                Class<Service> type = (Class<Service>) Class.forName(service.getComponent().getClassName());
                services.add(Robolectric.buildService(type, service).create().startCommand(0, 1).get());
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i);
                if (activity.isFinishing()) {
                    stack.remove(i);
                    Intent starter = starters.remove(i);
                    System.out.println("[start] " + activity.getClass().getSimpleName() + " finishes");
                    if (i > 0 && i == stack.size()) {
                        Activity back = stack.get(i - 1);
                        shadowOf(back).receiveResult(starter, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                        Host.foreground(back.getClass());
                    }
                }
            }
        }
    }

    /** The showing dialog of the top screen, if any. */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void press(int code) {
        Dialog dialog = dialog();
        System.out.println("[start] key " + KeyEvent.keyCodeToString(code) + (dialog != null ? " (dialog)" : ""));
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, code);
            if (dialog != null) {
                dialog.dispatchKeyEvent(event);
            } else if (!stack.isEmpty()) {
                top().dispatchKeyEvent(event);
            }
        }
    }

    private void show(String what) throws Exception {
        if (stack.isEmpty()) {
            System.out.println("[start] the app has closed");
            return;
        }
        Dialog dialog = dialog();
        View window = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(window, text);
        System.out.println("[start] " + (++step) + " after " + what + ": " + top().getClass().getSimpleName()
                + (dialog != null ? " + dialog" : "") + " shows:" + text);
        File dir = new File("target/start");
        dir.mkdirs();
        if (window.getWidth() > 0 && window.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", step, what.replace(':', '-'))))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
