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
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.StubServer;

/**
 * The start: does the host's part for the app under Robolectric, as a TV launcher and the device
 * would, and no more. Robolectric creates TvApplication from the manifest; this starts the stub
 * server, launches the MAIN/LAUNCHER activity, runs the main looper on the clock, hands on the
 * activities and services the app starts (and results back to their callers), creates the
 * surfaces, gives the decoder media info, and delivers the remote-control keys of -Dkeys. It also
 * does what a TV device does and Robolectric doesn't: the decoder's frame size and a short stall
 * per stream, focus moves for arrow keys no view takes, pause/stop of covered screens, destroy of
 * finished ones and restart of the one below, HOME as the system's close-dialogs broadcast, and
 * the looper's clock kept to the wall clock. After each step it prints the visible text of the
 * top window and saves a PNG under target/start/; toasts and intents that leave the app are
 * printed as they come.
 * Run by the README's start command (mvn test -Dtest=Start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class Start {
    /**
     * The default key sequence, replaced by -Dkeys; "wait" runs the looper 4 seconds and "wait:N"
     * runs it N seconds.
     */
    private static final String KEYS = "wait,BACK,wait,DPAD_DOWN,wait,ENTER,DPAD_DOWN,DPAD_CENTER,wait,MENU,DPAD_CENTER,wait,DPAD_CENTER,wait,BACK,BACK,wait,BACK,wait";

    /** The controllers of the activities on screen, bottom first, with the intent each was started from. */
    private final List<ActivityController<Activity>> stack = new ArrayList<>();
    /**
     * Kept parallel to stack: the same index holds a screen's starting intent, and both lists are
     * removed from together.
     */
    private final List<Intent> starters = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    private int step;
    private int toasts;
    /** The wall-clock time up to which the main looper has run. */
    private long clock;
    /** After HOME the launcher covers the app. */
    private boolean background;

    @Test
    public void start() throws Exception {
        StubServer.start();
        // A TV is driven by its remote: no touch mode, so focus moves with the keys.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        Host.install();
        Host.storage();
        Host.decoder(45 * 60 * 1000);
        Host.frames();
        // Frames wait for the clock instead of pushing it ahead, so the clock keeps to the wall clock.
        ShadowChoreographer.setPaused(true);
        Application app = Application.getInstance();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher activity is resolved from the manifest, so no screen class is named here.
        launch(launcher, Class.forName(app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name));
        run(100);
        show("start");
        for (String key : System.getProperty("keys", KEYS).split(",")) {
            if (key.trim().startsWith("wait")) {
                // "wait:10" runs 10000 ms, a plain "wait" runs 4000.
                run(1000L * (key.contains(":") ? Integer.parseInt(key.split(":")[1]) : 4));
            } else {
                press(KeyEvent.keyCodeFromString("KEYCODE_" + key.trim()));
                // Half a second after each key lets the app react before its screen is printed.
                run(500);
            }
            show(key.trim());
        }
    }

    /** Starts a screen over the top one, which is paused before and stopped after, as on a device. */
    private void launch(Intent intent, Class<?> screen) {
        ActivityController<Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) screen, intent).setup();
        // A device sets a screen up in milliseconds: the app's clock counts from here.
        clock = System.currentTimeMillis();
        if (below != null) {
            below.stop();
        }
        stack.add(controller);
        starters.add(intent);
        Host.foreground(screen.asSubclass(Activity.class));
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper on the clock, handing on what the app starts and finishes. */
    private void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Stops early once the last screen has finished.
        while (System.currentTimeMillis() < end && !stack.isEmpty()) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            // Advances the looper by the wall time since the last step, about 20 ms each, so
            // delayed messages fire when they would on a device.
            ShadowLooper.idleMainLooper(now - clock, TimeUnit.MILLISECONDS);
            clock = now;
            Host.decode();
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            // toasts counts those already printed, so each toast prints once.
            for (; toasts < shown.size(); toasts++) {
                StringBuilder text = new StringBuilder();
                collect(shown.get(toasts).getView(), text);
                System.out.println("[start] toast" + text);
            }
            // The shadow keeps one record of what every activity starts; the top one started it.
            Activity top = top();
            Intent started = shadowOf(top).getNextStartedActivity();
            // Taken off and dropped; the start itself comes through the intent above, and any
            // result goes back when the started screen finishes.
            shadowOf(top).getNextStartedActivityForResult();
            // Only screens of this app are launched; other packages, and intents without a
            // component, are only printed.
            if (started != null && started.getComponent() != null && started.getComponent().getPackageName().equals(top.getPackageName())) {
                System.out.println("[start] " + top.getClass().getSimpleName() + " starts " + started.getComponent().getShortClassName());
                launch(started, Class.forName(started.getComponent().getClassName()));
            } else if (started != null) {
                System.out.println("[start] leaves the app: " + started.getAction() + " " + started.getData() + " " + started.getType());
            }
            Intent service = shadowOf(top).getNextStartedService();
            if (service != null) {
                System.out.println("[start] " + top.getClass().getSimpleName() + " starts " + service.getComponent().getShortClassName());
                @SuppressWarnings("unchecked")
                Class<Service> type = (Class<Service>) Class.forName(service.getComponent().getClassName());
                // Created and given one start command with flags 0 and start id 1, as the system
                // would deliver.
                services.add(Robolectric.buildService(type, service).create().startCommand(0, 1).get());
            }
            // A finished screen is destroyed; when it was on view, the one below comes back first.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<Activity> controller = stack.get(i);
                Activity activity = controller.get();
                if (activity.isFinishing()) {
                    stack.remove(i);
                    Intent starter = starters.remove(i);
                    System.out.println("[start] " + activity.getClass().getSimpleName() + " finishes");
                    // i equals the new size only when the removed screen was the top. In the
                    // background the screen was already paused and stopped at HOME, so it is only
                    // destroyed.
                    if (i == stack.size() && !background) {
                        controller.pause();
                        if (i > 0) {
                            Activity back = stack.get(i - 1).get();
                            // The result goes back before the screen below restarts and resumes,
                            // the order in which a device delivers it.
                            shadowOf(back).receiveResult(starter, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                            // The screen below comes back before the finished one stops, as on a
                            // device.
                            stack.get(i - 1).restart().resume();
                            Host.foreground(back.getClass());
                        }
                        controller.stop();
                    }
                    controller.destroy();
                }
            }
        }
    }

    /** The showing dialog of the top screen, if any. */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; only a showing one takes keys and gets
        // printed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void press(int code) {
        Dialog dialog = dialog();
        System.out.println("[start] key " + KeyEvent.keyCodeToString(code) + (dialog != null ? " (dialog)" : ""));
        // Keys are still printed after the app closes or goes to the background, but nothing
        // receives them.
        if (stack.isEmpty() || background) {
            return;
        }
        if (code == KeyEvent.KEYCODE_HOME) {
            // The system closes its dialogs with reason homekey, and the launcher covers the app.
            Application.getInstance().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            background = true;
            stack.get(stack.size() - 1).pause().stop();
            return;
        }
        // The target is chosen once, so the press and the release go to the same window.
        Window window = dialog != null ? dialog.getWindow() : top().getWindow();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, code);
            boolean handled = dialog != null ? dialog.dispatchKeyEvent(event) : top().dispatchKeyEvent(event);
            // Only an unhandled press moves the focus, so each key moves it at most one step.
            if (!handled && action == KeyEvent.ACTION_DOWN) {
                moveFocus(window.getDecorView(), code);
            }
        }
    }

    /** What the device's window does with an arrow key that no view takes: the focus moves that way. */
    private static void moveFocus(View decor, int code) {
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        // Keys other than the four arrows never move the focus.
        if (direction == 0) {
            return;
        }
        View focused = decor.findFocus();
        if (focused == null) {
            // With nothing focused, the window's default view takes focus instead of a step being
            // made.
            decor.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null) {
            next.requestFocus(direction);
        }
    }

    private void show(String what) throws Exception {
        if (stack.isEmpty() || background) {
            System.out.println("[start] " + (stack.isEmpty() ? "the app has closed" : "the app is in the background"));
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
        // A window not yet laid out has no size and gets no PNG; a bitmap cannot be created with
        // zero width or height.
        if (window.getWidth() > 0 && window.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // Step 3 after "wait:2" is saved as 03-wait-2.png, with ':' replaced.
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", step, what.replace(':', '-'))))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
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
