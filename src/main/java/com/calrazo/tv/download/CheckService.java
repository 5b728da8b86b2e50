/*
 * An Android service that runs an app upgrade from an UpGradeData extra, using system-alert
 * dialogs because it has no activity window. The upgrade dialog lists up to three recommended apps
 * that have no launcher entry yet. The main APK is downloaded through DownloadThreadManager, and
 * each remaining recommended app on its own DownloadThread. threadCount and finishedThreads,
 * guarded by threadLock, tell a waiting Runnable when those threads are done, and progress and
 * status reach the UI as message codes on handler. Afterwards installDownloadedApks checks MD5
 * hashes, reports failures in a toast, launches the installer for the files that passed and resets
 * the service.
 */
package com.calrazo.tv.download;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrazo.tv.Layouts;
import com.calrazo.tv.ToastMessages;
import com.calrazo.tv.ViewIds;
import com.calrazo.tv.model.UpGradeData;
import com.calrazo.tv.model.UpGradeTjAppInfo;
import com.calrazo.tv.model.UpGradeTjApps;
import com.calrazo.tv.prefs.ConfigPrefs;
import com.calrazo.tv.utils.DialogUtil;
import com.calrazo.tv.utils.FileUtil;
import com.calrazo.tv.utils.Logger;
import com.calrazo.tv.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CheckService extends Service implements DownloadListener {

    UpGradeData upgradeData;
    private UpGradeTjApps tjApps;
    List<UpGradeTjAppInfo> tjAppList;
    /**
     * Filled only by the checkbox listeners set in bindDialogItems; startDownloads removes these
     * entries from tjAppList before any thread starts.
     */
    List<UpGradeTjAppInfo> skippedApps;//用户不想下载的应用


    String forceValue = "1";//表示强制升级
    private String sizeLabel = null;

    int percent;
    private int totalBytes;
    private int downloadedBytes;

    private long availableSystemSpace;
    private long availableExternalSpace;

    /**
     * Static and volatile because every DownloadThread's copy loop reads it and the static
     * cancelDownloads writes it, so a change from any thread is seen without locking.
     */
    static volatile boolean downloadCancelled = false;

    /**
     * Target files for the recommended apps, index-aligned with tjAppList; installDownloadedApks
     * later appends the main upgrade file and removes the failed ones.
     */
    private List<File> downloadedFiles;
    private File upgradeFile;

    private List<File> failedFiles;

    Handler handler;

    boolean pending = false;

    Dialog progressDialog;
    static Dialog upgradeDialog;
    private View progressView;
    private View upgradeView;

    TextView titleText;
    ProgressBar progressBar;

    private TextView sizeText;

    private List<ResolveInfo> launcherActivities;


    public CheckService() {
        handler = new CheckServiceHandler(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Without an intent or its upGradeData extra there is nothing to upgrade, so the service
        // stops at once.
        if(intent == null){
            stopSelf();
            return;
        }
        upgradeData = (UpGradeData) intent.getSerializableExtra("upGradeData");
        if(upgradeData == null){
            stopSelf();
            return;
        }
        tjApps = upgradeData.getTjapps();
        if(tjApps != null){
            // threadCount starts as the server's num, is capped at 3 to match the three rows
            // bindDialogItems can fill, and is then lowered to the list size; e.g. num "5" with
            // two apps gives 2. A non-numeric num makes parseInt throw.
            threadCount = Integer.parseInt(tjApps.getNum());
            if(threadCount > 3){
                threadCount = 3;
            }
            tjAppList = tjApps.getList();
            //有可能 函数返回 list 中 会有null
            if(tjAppList != null){
                // List.remove(Object) deletes only the first null, so any further null entries
                // stay in the list.
                tjAppList.remove(null);
            }
            if(tjAppList != null && tjAppList.size() != 0){
                threadCount = Math.min(threadCount, tjAppList.size());
            }else{
                threadCount = 0;
            }
        }
        if(DownloadThreadManager.getInstance().isStopped()){
            handler.sendEmptyMessage(88);
        }else{
            showProgressDialog();
        }
    }

    private void startDownload(String url, File targetFile) {
        CheckService$DownloadThread downloadThread = new CheckService$DownloadThread(this, url, targetFile);
        downloadThread.start();
    }


    /**
     * The cleared list is thrown away right after, because queryIntentActivities returns a new
     * list that replaces it.
     */
    private void queryLauncherApps() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (launcherActivities == null) {
            launcherActivities = new ArrayList<ResolveInfo>();
        }
        launcherActivities.clear();
        launcherActivities = this.getPackageManager().queryIntentActivities(intent, 0);
    }


    /**
     * Drops the recommended apps whose package name matches a launcher activity's package, then
     * makes tjAppList and threadCount the same size. For example, four apps with threadCount 3 are
     * cut to the first three, while two apps with threadCount 3 set threadCount to 2.
     */
    private void filterInstalledApps() {
        queryLauncherApps();
        if (launcherActivities == null || tjAppList == null) {
            return;
        }
        List<UpGradeTjAppInfo> tempAppInfos = new ArrayList<UpGradeTjAppInfo>();
        for (int i = 0; i < tjAppList.size(); i++) {
            UpGradeTjAppInfo appInfo = tjAppList.get(i);
            for (int j = 0; j < launcherActivities.size(); j++) {
                if (appInfo.getPname().equals(launcherActivities.get(j).activityInfo.packageName)) {
                    tempAppInfos.add(appInfo);
                }
            }
        }
        // Matches are collected first and removed here, so tjAppList is not changed while the
        // loops above index it.
        for (UpGradeTjAppInfo upGradeTjAppInfo : tempAppInfos) {
            tjAppList.remove(upGradeTjAppInfo);
        }
        if (tjAppList.size() > threadCount) {
            // subList returns a view backed by the original list, so later removes from tjAppList
            // go through to that backing list.
            tjAppList = tjAppList.subList(0, threadCount);
        } else if (tjAppList.size() < threadCount) {
            threadCount = tjAppList.size();
        }
    }


    /**
     * filterInstalledApps runs first so that threadCount does not exceed tjAppList's size, keeping
     * the get(0..2) calls below in range. skippedApps starts empty on every call. A threadCount
     * outside 1 to 3, such as 0, leaves every row hidden.
     */
    private void bindDialogItems(Dialog dialog) {
        filterInstalledApps();
        skippedApps = new ArrayList<UpGradeTjAppInfo>();
        switch (threadCount) {
            case 3:
                LinearLayout layout1 = (LinearLayout) dialog.findViewById(ViewIds.appLayout1);
                CheckBox checkBox1 = (CheckBox) dialog.findViewById(ViewIds.appCheckBox1);
                TextView textView1 = (TextView) dialog.findViewById(ViewIds.appTitle1);
                layout1.setVisibility(View.VISIBLE);

                LinearLayout layout2 = (LinearLayout) dialog.findViewById(ViewIds.appLayout2);
                CheckBox checkBox2 = (CheckBox) dialog.findViewById(ViewIds.appCheckBox2);
                TextView textView2 = (TextView) dialog.findViewById(ViewIds.appTitle2);
                layout2.setVisibility(View.VISIBLE);


                LinearLayout layout3 = (LinearLayout) dialog.findViewById(ViewIds.appLayout3);
                CheckBox checkBox3 = (CheckBox) dialog.findViewById(ViewIds.appCheckBox3);
                TextView textView3 = (TextView) dialog.findViewById(ViewIds.appTitle3);
                layout3.setVisibility(View.VISIBLE);

                if (tjAppList != null) {
                    textView1.setText(tjAppList.get(0).getTitle());
                    textView2.setText(tjAppList.get(1).getTitle());
                    textView3.setText(tjAppList.get(2).getTitle());
                }
                checkBox1.setOnCheckedChangeListener(new FirstAppSelectListener(this));
                checkBox2.setOnCheckedChangeListener(new SecondAppToggleListener(this));
                checkBox3.setOnCheckedChangeListener(new ThirdAppCheckListener(this));


                break;
            case 2:
                LinearLayout layout11 = (LinearLayout) dialog.findViewById(ViewIds.appLayout1);
                CheckBox checkBox11 = (CheckBox) dialog.findViewById(ViewIds.appCheckBox1);
                TextView textView11 = (TextView) dialog.findViewById(ViewIds.appTitle1);
                layout11.setVisibility(View.VISIBLE);

                LinearLayout layout22 = (LinearLayout) dialog.findViewById(ViewIds.appLayout2);
                CheckBox checkBox22 = (CheckBox) dialog.findViewById(ViewIds.appCheckBox2);
                TextView textView22 = (TextView) dialog.findViewById(ViewIds.appTitle2);
                layout22.setVisibility(View.VISIBLE);

                if (tjAppList != null) {
                    textView11.setText(tjAppList.get(0).getTitle());
                    textView22.setText(tjAppList.get(1).getTitle());
                }
                checkBox11.setOnCheckedChangeListener(new FirstAppToggleListener(this));
                checkBox22.setOnCheckedChangeListener(new SecondAppCheckListener(this));

                break;
            case 1:

                LinearLayout layoutSingle = (LinearLayout) dialog.findViewById(ViewIds.appLayout1);
                CheckBox checkBoxSingle = (CheckBox) dialog.findViewById(ViewIds.appCheckBox1);
                TextView textViewSingle = (TextView) dialog.findViewById(ViewIds.appTitle1);
                layoutSingle.setVisibility(View.VISIBLE);
                if (tjAppList != null) {
                    textViewSingle.setText(tjAppList.get(0).getTitle());
                }
                checkBoxSingle.setOnCheckedChangeListener(new FirstAppCheckListener(this));

                break;
        }
    }


    /**
     * Builds the dialog only while upgradeView is null, so a repeated call just shows it again;
     * resetState clears upgradeView so the next run rebuilds it with fresh data.
     */
    final void showUpgradeDialog() {
        if (upgradeView == null) {
            upgradeView = LayoutInflater.from(this).inflate(Layouts.upgradeDialog, null);
            upgradeDialog = DialogUtil.createNarrowWidthDialog(this, upgradeView);
            //显示log日志
            TextView logTextView = (TextView) upgradeDialog.findViewById(ViewIds.upgradeLog);
            logTextView.setText(upgradeData.getLog());
            bindDialogItems(upgradeDialog);
            Button btnConfirm = (Button) upgradeView.findViewById(ViewIds.upgradeConfirm);
            btnConfirm.requestFocus();
            btnConfirm.setOnClickListener(new ConfirmUpdateClickListener(this));
            Button btnCancel = (Button) upgradeView.findViewById(ViewIds.upgradeCancel);
            // 如果是强制升级
            if (forceValue.equals(upgradeData.getForce())) {
                btnCancel.setVisibility(View.GONE);
            }
            btnCancel.setOnClickListener(new CancelUpdateClickListener(this));
            upgradeDialog.setOnKeyListener(new ExitKeyListener(this));
        }
        // TYPE_SYSTEM_ALERT lets a window be shown from a Service context, which has no activity
        // token.
        upgradeDialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        upgradeDialog.show();
    }

    final void clearUpgradeState(){
        ConfigPrefs.setServerVersion("");
        ConfigPrefs.setLaterUpdateTime("");
    }

    /**
     * The time is stored as a string of epoch milliseconds next to the offered version, and the
     * service then stops.
     */
    final void saveUpgradeVersion() {
        ConfigPrefs.setServerVersion(upgradeData.getVer());
        ConfigPrefs.setLaterUpdateTime(System.currentTimeMillis() + "");
        stopSelf();
    }

    /**
     * The main APK's size is subtracted from both free-space figures first, so the remainders
     * passed to hasEnoughSpace and later to getRecommendDownloadFiles are what is left for the
     * recommended apps. For example, 500 free with a 100 APK leaves 400. When space is short, only
     * a toast is shown and nothing starts.
     */
    final void checkSpaceAndStart(){
        if(upgradeData != null){
            availableExternalSpace = FileUtil.getExternalFreeSpace();
            Logger.debug("yhd", "availabeExternalSpaceSize = " + availableExternalSpace);
            availableSystemSpace = FileUtil.getDataFreeSpace();
            Logger.debug("yhd", "availabeSystemSpaceSize = " + availableSystemSpace);
            long selfFileSize = upgradeData.getFileSize();
            Logger.debug("yhd", "selfFileSize = " + selfFileSize);
            availableExternalSpace = availableExternalSpace - selfFileSize;
            availableSystemSpace = availableSystemSpace - selfFileSize;
            if(!FileUtil.hasEnoughSpace(availableExternalSpace,availableSystemSpace)){
                ToastUtils.showMessage(ToastMessages.notEnoughSpace);
                return;
            }
            // Cleared before any thread starts, because a flag still set by an earlier cancel
            // would end each new copy loop before its first read.
            downloadCancelled = false;
            upgradeFile = FileUtil.getUpgradeApkFile(upgradeData.getFileSize());
            showProgressDialog();
            startDownloads();
        }
    }

    /**
     * Built lazily like the upgrade dialog; progressBar, titleText and sizeText are kept in fields
     * so the handler and updateProgressText can update them later.
     */
    private void showProgressDialog() {
        if (progressView == null) {
            progressView = LayoutInflater.from(this).inflate(Layouts.downloadDialog,
                    null);
            progressDialog = DialogUtil.createThirdWidthDialog(this,
                    progressView);
            progressBar = (ProgressBar) progressDialog
                    .findViewById(ViewIds.downloadProgress);
            titleText = (TextView) progressDialog
                    .findViewById(ViewIds.downloadTitle);
            sizeText = (TextView) progressDialog
                    .findViewById(ViewIds.downloadSize);
            Button btnCancel = (Button) progressDialog
                    .findViewById(ViewIds.downloadCancel);
            // 如果是强制升级
            if (forceValue.equals(upgradeData.getForce())) {
                btnCancel.setVisibility(View.GONE);
            }
            btnCancel.setOnClickListener(new CancelDownloadClickListener(this));
            progressDialog.setOnKeyListener(new DismissKeyListener(this));
        }

        progressDialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        progressDialog.show();
    }

    /**
     * Skipped apps are removed before threadCount is reset to the list size, so only apps that are
     * still selected get a thread. Thread i writes to downloadedFiles entry i, so
     * getRecommendDownloadFiles has to return at least threadCount files.
     */
    private void startDownloads() {
        DownloadThreadManager.getInstance().startDownload(this, upgradeData.getUrl());
        //删除掉用户选择跳过的软件
        if (skippedApps != null && skippedApps.size() > 0) {
            for (UpGradeTjAppInfo app : skippedApps
                    ) {
                tjAppList.remove(app);
            }
        }
        if (tjAppList != null) {
            threadCount = tjAppList.size();
        }
        downloadedFiles = tjAppList == null ? new ArrayList<File>()
                : FileUtil.getRecommendDownloadFiles(tjAppList, availableExternalSpace, availableSystemSpace);
        for (int i = 0; i < threadCount; i++) {
            String downUrl = tjAppList.get(i).getDown_url();
            File tempFile = downloadedFiles.get(i);
            startDownload(downUrl, tempFile);
        }

    }

    /**
     * Posts 201 while progress is below maxSize and 202 once progress equals a positive maxSize.
     * Progress above maxSize, or 0 with maxSize 0, posts nothing.
     */
    @Override
    public void onProgress(int progress, int maxSize) {
        this.downloadedBytes = progress;
        this.totalBytes = maxSize;
        if (progress < maxSize) {
            handler.sendEmptyMessage(201);
        } else if (progress == maxSize && maxSize > 0) {
            handler.sendEmptyMessage(202);
        }
    }

    /**
     * Any status change sets the cancel flag, which stops every recommended-app copy loop, and the
     * status value itself is sent as the message code.
     */
    @Override
    public void onStatusChanged(int status) {
        downloadCancelled = true;
        handler.sendEmptyMessage(status);

    }


    /**
     * percent only rises, so a smaller report never moves it back; e.g. 30 of 120 gives 25. With
     * totalBytes 0 the double division yields NaN or infinity, which the int cast turns into 0 or
     * Integer.MAX_VALUE.
     */
    public void updateProgressText() {
        int temp = (int) ((double) downloadedBytes / totalBytes * 100);
        if (temp > percent) {
            percent = temp;
        }
        sizeLabel = FileUtil.formatSize(totalBytes);
        sizeText.setText(sizeLabel);
    }


    /**
     * The hex strings are compared case-insensitively, and a null expected or computed hash counts
     * as a mismatch.
     */
    private boolean verifyMd5(File file , String referMd5){
        String fileMD5 = FileUtil.getFileMd5(file);
        Logger.debug("yhd", "fileMD5 = " + fileMD5);
        Logger.debug("yhd", "selfMD5 = " + referMd5);
        return referMd5 != null && fileMD5 != null &&
                referMd5.equalsIgnoreCase(fileMD5);
    }

   //下载完毕之后的额操作
    final void installDownloadedApks() {
        // Checks each recommended file against tjAppList by index, since downloadedFiles is
        // aligned with it. The main APK is added only when its hash matches. Files that fail are
        // removed, and installer intents are started for the files that remain.
        Logger.debug("批量安装", "线程---批量安装");
        DownloadThreadManager.getInstance().stopDownload();

        if (downloadedFiles == null) {
            downloadedFiles = new ArrayList<File>();
        }
        StringBuilder failedApps = new StringBuilder();
        failedFiles = new ArrayList<File>();
        for (int i = 0; tjAppList != null && i < tjAppList.size(); i++) {
            UpGradeTjAppInfo appInfo = tjAppList.get(i);
            File file = downloadedFiles.get(i);
            Logger.debugLog("tempFile path = ");
            // Failed files are only collected here and removed after the loop, so the indices stay
            // aligned with tjAppList while it runs.
            if(!verifyMd5(file,appInfo.getMd5())){
                failedApps.append(appInfo.getTitle() + "、");
                failedFiles.add(file);
            }
        }
        // If the main APK fails, its label goes first in the failure text, with a separator only
        // when other names follow it.
        if(verifyMd5(upgradeFile,upgradeData.getMd5())){
            downloadedFiles.add(upgradeFile);
        }else{
            if(failedApps.length() > 0){
                failedApps.insert(0, "当前应用、");
            }else{
                failedApps.insert(0, "当前应用");
            }
        }
        for (int j = 0; j < failedFiles.size(); j++) {
            downloadedFiles.remove(failedFiles.get(j));
        }
        if(failedApps.length() > 0){
            ToastUtils.showText(failedApps.toString() + "下载失败");
        }
        // The main APK was appended last, so after reversing, its installer intent is started
        // first.
        Collections.reverse(downloadedFiles);
        for (File file : downloadedFiles) {
            if (file != null) {
                try {
                    if (file.exists()) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        // Starting an activity from a Service context needs
                        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        resetState();
    }


    /**
     * Message 302 reaches the handler after 3000 ms; without a handler nothing is scheduled.
     */
    public void scheduleDelayedCheck() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(302, 3000L);
        }
    }


    /**
     * 删除临时文件
     */
    public void deleteTempFiles() {
        // Deletes files only after a cancel, clearing both the external and the internal download
        // directories; a run that was not cancelled leaves its files in place.
        if(downloadCancelled){
            File downloadDirFront = FileUtil.getExternalDownloadDir();
            if(downloadDirFront != null){
                FileUtil.deleteFiles(downloadDirFront);
            }
            File downloadDir = FileUtil.getDownloadDir();
            if(downloadDir != null){
                FileUtil.deleteFiles(downloadDir);
            }
        }
    }



    /**
     * Clearing both views makes the next showUpgradeDialog or showProgressDialog build a new
     * dialog, and clearing the flag keeps a cancel from carrying into a later run.
     */
    public void resetState() {
        upgradeView = null;
        progressView = null;
        percent = 0;
        totalBytes = 0;
        downloadedBytes = 0;
        downloadCancelled = false;
        DownloadThreadManager.getInstance().stopDownload();
        stopSelf();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Static so it can be called without a service instance; it uses only the static dialog and
     * flag, and setting the flag stops each copy loop after its current read.
     */
    public static void cancelDownloads(){
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        downloadCancelled = true;
        DownloadThreadManager.getInstance().stopDownload();
    }








    /**
     * threadLock is the monitor on which the DownloadThreads increment finishedThreads and the
     * Runnable compares it with threadCount and waits.
     */
    final Object threadLock = new Object();
    int threadCount = 0;
    int finishedThreads = 0;

}
