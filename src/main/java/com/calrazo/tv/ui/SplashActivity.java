/*
 * Runs the startup screen. It checks the package signature hash, shows a cached splash image or a
 * default one, requests upgrade info, loads config, sends pending crash reports and schedules
 * polling tasks. The upgrade request goes through ImageLoader.downloadData with this activity as
 * the handler, and onSuccess stores the reply and saves its CPU config. After three seconds the
 * screen opens PollPlayActivity with any upgrade data received so far. When the network is down,
 * an error dialog is shown instead, and the delayed jump is not scheduled.
 */
package com.calrazo.tv.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrazo.tv.Drawables;
import com.calrazo.tv.Ids;
import com.calrazo.tv.Layouts;
import com.calrazo.tv.ToastMessages;
import com.calrazo.tv.command.HttpTagDispatch;
import com.calrazo.tv.http.HttpEngine;
import com.calrazo.tv.model.Splash;
import com.calrazo.tv.model.UpGrade;
import com.calrazo.tv.model.UpGradeData;
import com.calrazo.tv.module.poll.PollManager;
import com.calrazo.tv.module.poll.PollPlayActivity;
import com.calrazo.tv.net.ApiRequests;
import com.calrazo.tv.prefs.ConfigPrefs;
import com.calrazo.tv.system.CrashHandler;
import com.calrazo.tv.task.ImageLoader;
import com.calrazo.tv.utils.BitmapUtils;
import com.calrazo.tv.utils.CachePaths;
import com.calrazo.tv.utils.ConfigLoader;
import com.calrazo.tv.utils.DialogUtil;
import com.calrazo.tv.utils.HashUtil;
import com.calrazo.tv.utils.Logger;
import com.calrazo.tv.utils.NetworkUtils;
import com.calrazo.tv.utils.SplashCache;
import com.calrazo.tv.utils.ToastUtils;


public class SplashActivity extends BaseActivity {

    /**
     * 广告图片
     */
    private ImageView splashImage;

    /**
     * Written by onSuccess for an UPGRADE reply and left null on failure or cancel.
     */
    UpGradeData upGradeData;

    /**
     * The network error dialog.
     */
    Dialog networkDialog = null;

    /**
     * The source tag sent with every upgrade request.
     */
    private String sourceTag = "wc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 信息校验
        try {
            // The check throws an Error to reach the catch block, which shows a toast and finishes
            // before any view is set up. When getSignatureHash returns null, startup goes on.
            byte[] signatureHash = HashUtil.getSignatureHash(this);
            if (signatureHash != null && signatureHash[1] != 35 && signatureHash[2] != -26) {
                // 不通过，退出程序
                throw new Error();
            }
        } catch (Error e) {
            e.printStackTrace();
            ToastUtils.show("包已损坏，请重新下载...");
            finish();
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SplashActivity.this.isFinishing()) {
                    return;
                }
            }
        }, 2000);

        setContentView(Layouts.activitySplash);

        // 初始化视图
        initSplashView();

        // 加载开屏广告图片
        loadSplashImage();

        // 请求更新信息
        requestUpgrade();

        // 网络检测
        showNetworkDialogIfNeeded();

        // 加载配置
        ConfigLoader.getInstance().start();

        // 发送未发送崩溃日志
        CrashHandler.sendPendingReports(getApplicationContext());

        // 初始化定时任务
        PollManager.getInstance().scheduleTasks();

        // The jump is scheduled only when no network dialog is showing, and
        // showNetworkDialogIfNeeded has just decided that.
        if (networkDialog == null || !networkDialog.isShowing()) {
            // 延迟3秒跳转
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Nothing opens once the user has left the splash screen.
                    if (SplashActivity.this.isFinishing()) {
                        return;
                    }
                    // 跳转到轮播播放页面
                    Intent intent = new Intent(SplashActivity.this,
                            PollPlayActivity.class);
                    // If this runs after onSuccess, it carries the upgrade data. Otherwise it
                    // carries null.
                    intent.putExtra("mUpGradeData", upGradeData);
                    startActivity(intent);
                    finish();
                }
            }, 3000);
            Logger.info("SplashActivity", " screen dp : " + getString(ToastMessages.screenDp));
        }
    }

    /**
     * 如果网络不可用，显示网络错误对话框
     */
    private void showNetworkDialogIfNeeded() {
        // A screen that is already finishing never gets the dialog.
        if (!NetworkUtils.isNetworkAvailable(this) && !isFinishing()) {
            showNetworkErrorDialog();
        }
    }

    /**
     * 显示网络错误对话框
     */
    private void showNetworkErrorDialog() {
        // 如果对话框正在显示，先关闭
        if (networkDialog != null && networkDialog.isShowing()) {
            // An older dialog is dismissed before networkDialog is replaced, so no reference to a
            // dialog that is still showing is lost.
            networkDialog.dismiss();
        }

        // 加载布局
        View dialogLayout = LayoutInflater.from(this).inflate(Layouts.dialogNetworkError, null);
        networkDialog = DialogUtil.createQuarterWidthDialog(this, dialogLayout);

        // The button and text are looked up in the inflated dialog layout, not in the activity's
        // own view tree.
        Button confirmButton = (Button) dialogLayout.findViewById(Ids.dialogButton);
        confirmButton.setText(ToastMessages.networkDialogButton);
        TextView tipTextView = (TextView) dialogLayout.findViewById(Ids.dialogText);
        tipTextView.setText(ToastMessages.networkDialogTip);
        confirmButton.setOnClickListener(new SplashDialogClickListener(this));

        // 设置按键监听
        networkDialog.setOnKeyListener(new SplashDialogKeyListener(this));

        // 显示对话框
        networkDialog.show();
    }

    /**
     * 初始化开屏广告视图
     */
    private void initSplashView() {
        splashImage = (ImageView) findViewById(Ids.splashImage);
    }

    /**
     * 加载开屏广告图片
     */
    private void loadSplashImage() {
        // Falls back to the default drawable when no splash is cached, it has no data, or its
        // cached file fails to decode.
        Splash splash = SplashCache.loadSplash();
        if (splash != null && splash.getData() != null) {
            String data = splash.getData();
            Bitmap bitmap = decodeSplashBitmap(data);
            if (bitmap != null) {
                splashImage.setImageBitmap(bitmap);
            } else {
                splashImage.setBackgroundResource(Drawables.defaultSplash);
            }
        } else {
            splashImage.setBackgroundResource(Drawables.defaultSplash);
        }

    }
    private Bitmap decodeSplashBitmap(String data) {
        // The splash data is turned into a path by the same CachePaths method that ImageLoader
        // uses for SPLASH_IMAGE, so a splash saved there is found here when data holds its URL.
        String path = CachePaths.splashCachePath(data);
        // ARGB_8888 decodes at 4 bytes per pixel.
        return BitmapUtils.loadBitmap(path, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onSuccess(HttpTagDispatch.HttpTag tag, Object data) {
        // Only UPGRADE replies are handled. The CPU config is saved only when it is present and
        // non-empty, so an empty value keeps the stored one.
        if (tag.equals(HttpTagDispatch.HttpTag.UPGRADE)) {
            UpGrade upGrade = (UpGrade) data;
            if (upGrade != null) {
                this.upGradeData = upGrade.getData();
                if (upGradeData != null && !TextUtils.isEmpty(upGradeData.getCpuConf())) {
                    ConfigPrefs.setPlayCpu(upGradeData.getCpuConf());
                }
            }
        }

    }


    private void requestUpgrade() {
        // The request carries the source tag and the stored use time, and this activity receives
        // the reply as the handler.
        ImageLoader.downloadData(ApiRequests.getInstance().buildUpgrade(
                        sourceTag, ConfigPrefs.getUseTime()), this);
    }
    /**
     * Failures are ignored, so the delayed jump still runs, with null upgrade data.
     */
    @Override
    public void onFailure(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode code,
                           String message) {
    }

    @Override
    public void onCanceled(HttpTagDispatch.HttpTag tag) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放图片资源
        if (splashImage != null) {
            Drawable drawable = splashImage.getDrawable();
            if (drawable != null) {
                // Clearing the drawable's callback drops its reference back to the image view once
                // the screen is destroyed.
                drawable.setCallback(null);
            }
        }
    }
}
