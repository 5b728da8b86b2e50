package com.calrazo.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.WeakHashMap;

import com.calrazo.tv.system.Application;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** The device's part under Robolectric: the decoder and the surfaces. */
public final class Host {
    /**
     * Weak sets, so these helpers keep no view or player alive. CREATED stops surfaceCreated from
     * being sent twice to one view.
     */
    private static final Set<SurfaceView> CREATED = Collections.newSetFromMap(new WeakHashMap<>());
    /** The players made since {@link #frames()} that have not started yet. */
    private static final Set<MediaPlayer> WAITING = Collections.newSetFromMap(new WeakHashMap<>());

    /** Media info of the given length for any data source. */
    public static void decoder(int durationMs) {
        // 50 is the preparation delay in ms, the same for every data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 50));
    }

    /** From now on every player the app makes gets the decoder's reports of {@link #decode()}. */
    public static void frames() {
        // Players made before this call are never decoded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> WAITING.add(player));
    }

    /**
     * What a device's decoder reports once a stream plays, for each player that has started since
     * the last call: the frame size (1280x720) to its video-size listener, and one short stall while
     * the network stream fills its buffer (info 701, then 702 a second later if the player is still
     * in use).
     */
    public static void decode() {
        // Iterates over a copy because players are removed from WAITING inside the loop.
        for (MediaPlayer player : new ArrayList<>(WAITING)) {
            ShadowMediaPlayer shadow = shadowOf(player);
            // A player that has not started stays waiting for a later call.
            if (shadow.getState() != ShadowMediaPlayer.State.STARTED) {
                continue;
            }
            WAITING.remove(player);
            // The shadow's own size fields are set too, so the size the player reports matches the
            // listener call.
            ReflectionHelpers.setField(shadow, "videoWidth", 1280);
            ReflectionHelpers.setField(shadow, "videoHeight", 720);
            // Read from the platform field because MediaPlayer has no getter for this listener.
            MediaPlayer.OnVideoSizeChangedListener size = ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
            if (size != null) {
                size.onVideoSizeChanged(player, 1280, 720);
            }
            shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
            // Posted on the shadow's handler, so the end arrives only after that looper has run
            // one more second.
            shadow.getHandler().postDelayed(() -> {
                // A player that was stopped, reset or released gets no end of buffering.
                if (EnumSet.of(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PAUSED).contains(shadow.getState())) {
                    shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                }
            }, 1000);
        }
    }

    /** The device's task list: the app's task with the given activity on top. */
    public static void foreground(Class<? extends Activity> top) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(Application.getInstance(), top);
        task.baseActivity = task.topActivity;
        // Replaces the whole task list with this single task.
        shadowOf((android.app.ActivityManager) Application.getInstance().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    /** The device's storage: mounted external storage and free space on it and on /data. */
    public static void storage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        for (String path : new String[] {android.os.Environment.getExternalStorageDirectory().toString(), "/data"}) {
            // Both paths get 1 << 20 blocks, half of them free and available.
            org.robolectric.shadows.ShadowStatFs.registerStats(path, 1 << 20, 1 << 19, 1 << 19);
        }
    }

    /** The device's network goes down. */
    public static void offline() {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) Application.getInstance()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Every known network is disconnected, whatever its type.
        for (android.net.NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
        }
    }

    /** surfaceCreated, once, on every SurfaceView of the view tree. */
    public static void surfaces(View view) {
        // add is false for a view already handled, so each SurfaceView gets surfaceCreated once. A
        // SurfaceView is not a ViewGroup, so nothing below it is walked.
        if (view instanceof SurfaceView && CREATED.add((SurfaceView) view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // Only callbacks registered by now are called.
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void surfaces(Activity activity) {
        surfaces(activity.getWindow().getDecorView());
    }

    /** From now on each activity's surfaces are created as soon as its views exist, as the device does. */
    public static void install() {
        // Runs after create and again on resume, so surfaces added after onCreate are also
        // created.
        Application.getInstance().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
                surfaces(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                surfaces(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
