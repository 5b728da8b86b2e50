/*
 * Process-wide application object that at startup reads settings from the asset config.ini into
 * StoragePaths, installs CrashHandler, configures the image loader, records the network type,
 * restarts the HTTP server and starts SessionInitTask. The persistence session is the shared
 * state: SessionInitTask assigns session and notifies sessionLock, while getSession and
 * getSystemService("session") wait on that lock until it is set.
 */
package com.calrazo.tv.system;

import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.evlarix.fqplayer.HttpServer;
import com.calrazo.tv.module.poll.PollManager;
import com.calrazo.tv.prefs.StoragePaths;
import com.calrazo.tv.task.ImageLoader;
import com.calrazo.tv.utils.DeviceInfo;
import com.calrazo.tv.utils.FileUtils;
import com.calrazo.tv.utils.Logger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.drarivel.persistence.Session;

public class Application extends android.app.Application {

    private static Application instance = null;
    private InputMethodManager inputMethodManager = null;
    private float density = 0.0F;
    private LocationManager locationManager = null;

    private Handler handler = new Handler();
    public static boolean enabled = true;

    /**
     * Volatile so getSession's unlocked fast path sees the session that SessionInitTask assigns on
     * its background thread.
     */
    volatile Session session;
    Object sessionLock = new Object();

    public Application() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // config.ini holds six '#'-separated fields in the order apkSavePath, apiPath, apkUrl,
        // apkMd5, signKey, appId; with only "a#b#c" the fourth split throws
        // ArrayIndexOutOfBoundsException, which is caught, so the first three are set and the rest
        // keep their previous values.
        String text = FileUtils.readAssetText(this, "config.ini");
        if(!TextUtils.isEmpty(text)) {
            try {
                StoragePaths.apkSavePath = text.split("#")[0];
                StoragePaths.apiPath = text.split("#")[1];
                StoragePaths.apkUrl = text.split("#")[2];
                StoragePaths.apkMd5 = text.split("#")[3];
                StoragePaths.signKey = text.split("#")[4];
                StoragePaths.appId = text.split("#")[5];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Installed before the remaining startup steps so a crash in them is logged; CrashHandler
        // then forwards to the default handler it found when it was constructed.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        initImageLoader();

        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        density = DeviceInfo.getDisplayMetrics(this).density;

        checkNetwork();

        HttpServer.getInstance().restartServer();
        // Returns at once; the session is set later by SessionInitTask, and getSession blocks
        // until then.
        initDatabase();

        PollManager.getInstance();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static synchronized Application getInstance() {
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * 检测当前网络类型并注册网络状态监听
     */
    public void checkNetwork() {
        // The active network decides when there is one: mobile gives 2 and any other type, such as
        // Wi-Fi, gives 1; with no active network a connected or connecting mobile network wins
        // over Wi-Fi, and neither gives 0.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            if (mobileNetworkInfo == null || !(mobileNetworkInfo.isConnected() || mobileNetworkInfo.isConnectedOrConnecting())) {
                if (wifiNetworkInfo != null && (wifiNetworkInfo.isConnected() || wifiNetworkInfo.isConnectedOrConnecting())) {
                    NetStatusReceiver.networkType = 1;
                } else {
                    NetStatusReceiver.networkType = 0;
                }
            } else {
                NetStatusReceiver.networkType = 2;
            }
        } else if (networkInfo.isConnected() || networkInfo.isConnectedOrConnecting()) {
            // 有网络，判断是否是wifi网络
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                NetStatusReceiver.networkType = 2;
            } else {
                NetStatusReceiver.networkType = 1;
            }
        } else {
            NetStatusReceiver.networkType = 0;
        }

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        NetStatusReceiver receiver = new NetStatusReceiver();
        // The receiver is not kept and gets no listener, so it only recomputes networkType on each
        // connectivity broadcast.
        registerReceiver(receiver, filter);
    }

    private void initDatabase() {
        new SessionInitTask(this).execute();
    }

    public Session getSession() {
        if (session != null) {
            return session;
        }
        synchronized (sessionLock) {
            // The loop waits again on any wakeup that comes before the session is set; if the
            // thread is interrupted, on entry or while waiting, it returns null instead of
            // blocking.
            while (session == null && !Thread.interrupted()) {
                try {
                    sessionLock.wait();
                } catch (InterruptedException e) {
                    Logger.debug("Application", e);
                    // Keeps the interrupt for the caller and ends the wait.
                    Thread.currentThread().interrupt();
                    break;
                }

            }
            return session;
        }
    }

    @Override
    public Object getSystemService (String name) {
        // The custom name "session" routes to getSession, so this call blocks the same way.
        if ("session".equals(name)) {
            return getSession();
        }

        return super.getSystemService(name);
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only the critical running level clears ImageLoader's caches; every level is logged.
        if(level == TRIM_MEMORY_RUNNING_CRITICAL) {
            ImageLoader.clearCaches();
        }

        Logger.info("Application", " onTrimMemory level : " + level);
    }

    private void initImageLoader() {
        // Three loader threads, MD5-named disk files, a disk cache capped at 500 MB (524,288,000
        // bytes) or 50000 files, and LIFO order so the most recently queued images load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(3)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(500 * 1024 * 1024)
                .diskCacheFileCount(50000)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build()
                ;

        // Initialize ImageLoader with configuration.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }
}
