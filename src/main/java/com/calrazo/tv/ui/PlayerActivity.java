/*
 * Plays one video described by a PlayInfo from the launching intent, drives a GMediaPlayer on a
 * SurfaceView, and stores watch progress and the chosen aspect mode through local DAOs. onCreate
 * reads the info, looks up the stored aspect mode and history (which may build a resume dialog),
 * and asks PlayUrlLoader for a playable URL. The player itself is built only once surfaceCreated
 * supplies a holder. Loader callbacks start playback; a buffer timeout and player errors both lead
 * to tryNextSource, which either moves to another source or exits. exitPlayer cancels timers and
 * handlers, saves progress, releases the player and returns the current episode and source
 * position as the activity result.
 */
package com.calrazo.tv.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlarix.fqplayer.GMediaPlayer;
import com.evlarix.fqplayer.HttpServer;
import com.calrazo.tv.R;
import com.calrazo.tv.ToastMessages;
import com.calrazo.tv.db.HistoryDao;
import com.calrazo.tv.db.PlayVideoRadioDao;
import com.calrazo.tv.model.DetailVideoSource;
import com.calrazo.tv.model.HistoryItem;
import com.calrazo.tv.model.PlayInfo;
import com.calrazo.tv.model.PlayVideoRadioItem;
import com.calrazo.tv.model.VideoShortItem;
import com.calrazo.tv.player.PlayInfoListener;
import com.calrazo.tv.player.PlayUrlLoader;
import com.calrazo.tv.player.PlayerActionListener;
import com.calrazo.tv.player.PlayerView;
import com.calrazo.tv.system.Application;
import com.calrazo.tv.system.NetStatusReceiver;
import com.calrazo.tv.utils.DialogUtil;
import com.calrazo.tv.utils.Logger;
import com.calrazo.tv.utils.PlayErrorCodes;
import com.calrazo.tv.utils.TimeUtils;
import com.calrazo.tv.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Receives surface lifecycle callbacks, user actions from the PlayerView (PlayerActionListener)
 * and URL results from the loader (PlayInfoListener).
 */
@SuppressLint({"HandlerLeak","HandlerLeak"})
public class PlayerActivity extends BaseActivity implements SurfaceHolder.Callback,
        PlayerActionListener,PlayInfoListener{
    PlayerView mPlayerView = null;
    private LinearLayout mPlayerContainer = null;
    private SurfaceView mSurfaceView = null;
    private SurfaceHolder mSurfaceHolder = null;
    // Replaced by a new instance on each resetPlayer that has a surface, and null before the first
    // surface exists and after releasePlayer.
    GMediaPlayer mediaPlayer = null;
    // Read from the intent, replaced by the loader's result in onPlayUrlReady, and changed in
    // place by episode, source and short switches.
    PlayInfo mPlayInfo = null;
    // Stored history for this video and episode; when it is non-null, loadHistory has also built
    // resumeDialog.
    HistoryItem mHistoryItem = null;
    AutoPlayCountDownTimer mCountDownTimer=null;
    View historyView ;
    Dialog resumeDialog;
    // Position captured just before a source switch; resumeAfterSwitch uses it once and then
    // resets it to 0.
    private int mResumePosition = 0;
    // Set when onProgressChanged issues a seek and cleared on source change and completion. While
    // it is true, further seeks are skipped and left/right keys are swallowed.
    boolean mSeeking = false;
    private NetStatusReceiver mNetStatusReceiver = null;
    // Hold the last values read from the player; if reading throws, the values from the previous
    // save are used.
    private int savedCurrentMs;
    private int savedTotalMs;

    private HomeKeyReceiver closeReceiver;

    // Message code for re-running onProgressChanged while the duration is still unknown;
    // exitPlayer removes any pending copy.
    private final int timeoutWhat=10001;

    // Stored aspect mode for this video, or null when none was found.
    private PlayVideoRadioItem playVideoRadioItem=null;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播
        closeReceiver = new HomeKeyReceiver(this);
        // Unregistered in onDestroy.
        registerReceiver(closeReceiver,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // 使屏幕保持高亮
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        readPlayInfo();
        // Finishing here still reaches onDestroy, which unregisters closeReceiver and skips the
        // network receiver because it is still null.
        if (mPlayInfo == null) {
            finish();
            return;
        }
        // sourceCount caps how many failures tryNextSource answers with a source switch. For cate
        // "3" only sources on the current source's site count, the current one included. For
        // example, sites A,B,A,C with position 0 give 2. For other cates count stays 0, so the
        // full list size is used.
        if (mPlayInfo != null &&mPlayInfo.getSourceList()!=null&&
                mPlayInfo.getSourceList().size()>0){
            sourceCount=mPlayInfo.getSourceList().size();
            int count=0;
            for(int i=0;i<mPlayInfo.getSourceList().size();i++){
                if ("3".equals(mPlayInfo.getCate())&&mPlayInfo.getSourceList().get(i).getSite().equals(mPlayInfo.getSourceList().get(mPlayInfo.getSourcePostion()).getSite())){
                    ++count;
                }
            }
            if (count>0) sourceCount=count;
        }
        // The layout must be in place before initViews looks up the views.
        setContentView(R.layout.activity_player);
        // Aspect mode is loaded before history because loadHistory copies the stored mode into
        // mPlayInfo when a history record exists.
        loadPlayVideoRadio();
        loadHistory();
        initViews();
        // Does nothing here, since mSurfaceHolder is set only by surfaceCreated; that callback
        // builds the player.
        resetPlayer();
        requestPlayUrl();

        // The first periodic save runs one recordInterval after start.
        recordHandler.postDelayed(recordRunnable, recordInterval);
        mNetStatusReceiver = new NetStatusReceiver();
        registerNetReceiver(mNetStatusReceiver);
        mNetStatusReceiver.setListener(new PlayerNetworkListener(this));
    }

    // Listens for connectivity-change broadcasts; the listener is attached after registration.
    private void registerNetReceiver(NetStatusReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
    }

    private void unregisterNetReceiver() {
        if (mNetStatusReceiver != null) {
            unregisterReceiver(mNetStatusReceiver);
        }
    }

    private void readPlayInfo() {
        Intent intent = getIntent();
        // Null when the extra is absent, which makes onCreate finish.
        mPlayInfo = (PlayInfo) intent.getSerializableExtra("playInfo");
    }

    // The lookup key is the id (when non-empty), the stream URL and the numeric category. A
    // non-numeric cate leaves the category unset, but the lookup still runs. The DAO is opened and
    // closed around this single use.
    public void loadPlayVideoRadio(){
        PlayVideoRadioDao.getInstance().init(Application.getInstance().getApplicationContext());
        PlayVideoRadioItem lookupItem=new PlayVideoRadioItem();
        if (!TextUtils.isEmpty(mPlayInfo.getId())) {
            lookupItem.setVideoId(mPlayInfo.getId());
        }
        lookupItem.setPlayUrl(mPlayInfo.getXstm());
        try{
            lookupItem.setCat(Integer.parseInt(mPlayInfo.getCate()));
        }catch (Exception e){
            e.printStackTrace();
        }
        playVideoRadioItem=PlayVideoRadioDao.getInstance().find(lookupItem);
        PlayVideoRadioDao.getInstance().close();
    }
    public void loadHistory(){
        HistoryDao.getInstance().init(Application.getInstance().getApplicationContext());
        HistoryItem historyItem=new HistoryItem();
        // An empty id falls back to the stream URL, the same fallback saveHistoryRecord uses, so
        // reads and writes share one key.
        if (TextUtils.isEmpty(mPlayInfo.getId())) {
            mPlayInfo.setId(mPlayInfo.getXstm());
        }
        historyItem.setVideoId(mPlayInfo.getId());
        // upinfo is part of the key: the description for cate "3", otherwise the episode number,
        // so each episode gets its own record.
        if ("3".equals(mPlayInfo.getCate())) {
            historyItem.setUpinfo(mPlayInfo.getDesc());
        } else {
            historyItem.setUpinfo(String.valueOf(mPlayInfo.getCurrentNum()));
        }
        try{
            historyItem.setCat(Integer.parseInt(mPlayInfo.getCate()));
        }catch (Exception e){
            e.printStackTrace();
        }
        mHistoryItem=HistoryDao.getInstance().find(historyItem);
        HistoryDao.getInstance().close();
        // The dialog is only built here; showResumeOrPlay decides whether to show it.
        if (mHistoryItem!=null) {
            if (playVideoRadioItem!=null){
                mPlayInfo.setPlayVideoRadio(playVideoRadioItem.getPlayVideoRadio());
            }
            historyView = LayoutInflater.from(this).inflate(
                    R.layout.dialog_continue, null);
            resumeDialog = DialogUtil.createSevenTwentyFourthsDialog(this, historyView);

            TextView textView = (TextView) historyView.findViewById(R.id.tv_message);
            // playtimes is stored as a millisecond string and must parse as a long here.
            textView.setText("上次观看到"+ TimeUtils.formatTime(Long.parseLong(mHistoryItem.getPlaytimes())) + "\n是否继续？");

            Button btnCancel = (Button) historyView.findViewById(R.id.cancel_button);
            btnCancel.setText("重新播放");
            btnCancel.setOnClickListener(new ContinueDialogClickListener(this));


            Button btnConfirm = (Button) historyView.findViewById(R.id.confirm_button);
            btnConfirm.setText("继续播放");
            btnConfirm.setOnClickListener(new PlaytimesDialogClickListener(this));
            // Focus starts on the continue button, so the first centre press continues playback.
            btnConfirm.requestFocus();

            //设置监听
            resumeDialog.setOnKeyListener(new DialogBackKeyListener(this));
            resumeDialog.setOnDismissListener(new DialogDismissListener(this));
        }

    }

    // Writes a complete history record for the current video from the given position and duration
    // in milliseconds. An existing record with the same key is deleted first, so the insert
    // replaces it. A source position past the list's end throws here; savePlayRecord catches it.
    public void saveHistoryRecord(int currentMilliSeconds,int totalMilliSeconds){
        HistoryDao.getInstance().init(Application.getInstance().getApplicationContext());
        HistoryItem historyItem=new HistoryItem();
        ArrayList<DetailVideoSource> tmpSourceList = mPlayInfo.getSourceList();
        if (tmpSourceList != null && tmpSourceList.size() > 0) {
            DetailVideoSource tmpDetailVideoSource = tmpSourceList.get(mPlayInfo.getSourcePostion());
            if (tmpDetailVideoSource != null) {
                // The label is "name-qname", for example "X-HD", or just the name when qname is
                // empty.
                String historySource = tmpDetailVideoSource.getName() + "-" + tmpDetailVideoSource.getQname();
                historyItem.setSource(historySource);
                if (TextUtils.isEmpty(tmpDetailVideoSource.getQname())){
                    historyItem.setSource(tmpDetailVideoSource.getName());
                }

                historyItem.setSourcePosition(mPlayInfo.getSourcePostion());
                historyItem.setSite(tmpDetailVideoSource.getSite());
            }
        }
        historyItem.setPlayVideoRadio(mPlayInfo.getPlayVideoRadio());

        // Cloud-drive playback overrides any source fields with a fixed label, position -1 and
        // site "qita".
        if (mPlayInfo.isYunpan()) {
            historyItem.setSource("其他");
            historyItem.setSourcePosition(-1);
            historyItem.setSite("qita");
        }
        if (TextUtils.isEmpty(mPlayInfo.getId())) {
            mPlayInfo.setId(mPlayInfo.getXstm());
        }
        historyItem.setVideoId(mPlayInfo.getId());
        historyItem.setXstmExt(mPlayInfo.getXstmExt());
        try {
            historyItem.setCat(Integer.parseInt(mPlayInfo.getCate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        historyItem.setTitle(mPlayInfo.getTitle());
        historyItem.setCover(mPlayInfo.getCover());
        historyItem.setIsMini(mPlayInfo.getIsMini());
        if ("3".equals(mPlayInfo.getCate())) {
            historyItem.setUpinfo(mPlayInfo.getDesc());
        } else {
            historyItem.setUpinfo(String.valueOf(mPlayInfo.getCurrentNum()));
        }
        historyItem.setArea(mPlayInfo.getArea());

        historyItem.setIsFinish(mPlayInfo.getFinish());

        // Both values are stored as millisecond strings; loadHistory and showResumeOrPlay parse
        // playtimes back with Long.parseLong.
        historyItem.setDuration(String.valueOf(totalMilliSeconds));
        historyItem.setPlaytimes(String.valueOf(currentMilliSeconds));
        if (HistoryDao.getInstance().find(historyItem)!=null){
            HistoryDao.getInstance().delete(historyItem);
        }
        HistoryDao.getInstance().insert(historyItem);

        HistoryDao.getInstance().close();
    }


    // Uses the same key fields as loadPlayVideoRadio. Here a non-numeric cate makes parseInt
    // throw, so the outer catch skips the whole save.
    private void savePlayVideoRadio(){
        if (mPlayInfo!=null){
            try {
                PlayVideoRadioDao.getInstance().init(Application.getInstance().getApplicationContext());
                PlayVideoRadioItem playVideoRadioItem=new PlayVideoRadioItem();
                if (!TextUtils.isEmpty(mPlayInfo.getId())) {
                    playVideoRadioItem.setVideoId(mPlayInfo.getId());
                }
                playVideoRadioItem.setPlayUrl(mPlayInfo.getXstm());
                playVideoRadioItem.setCat(Integer.parseInt(mPlayInfo.getCate()));

                playVideoRadioItem.setPlayVideoRadio(mPlayInfo.getPlayVideoRadio());

                if (PlayVideoRadioDao.getInstance().find(playVideoRadioItem)!=null){
                    PlayVideoRadioDao.getInstance().delete(playVideoRadioItem);
                }
                PlayVideoRadioDao.getInstance().insert(playVideoRadioItem);
                PlayVideoRadioDao.getInstance().close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    private void requestPlayUrl() {
        // This activity is both the context and the listener, so the results return through its
        // PlayInfoListener methods.
        PlayUrlLoader.getInstance().loadForPlay(this, mPlayInfo, this);
    }

    private void requestSeriesPlayUrl() {
        // Used instead of requestPlayUrl after a source switch when cate is "3".
        PlayUrlLoader.getInstance().loadForDownload(this, mPlayInfo, this);
    }

    private void switchEpisode(int direct) {
        boolean isLocked = false;
        int currentNum = mPlayInfo.getCurrentNum();
        int totalNum = mPlayInfo.getTotalNum();
        String[] lost = null;
        try {
            // lost lists the episode numbers, as strings, that the current source marks as locked;
            // if fetching it throws, lost stays null and no lock check is made.
            lost = mPlayInfo.getSourceList().get(mPlayInfo.getSourcePostion()).getLost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The range check applies to the current episode, before the step, and out-of-range exits
        // instead of switching; the lost-episode check applies to the episode switched to.
        if (currentNum <= 0 || currentNum > totalNum) {
            exitPlayer();
            return;
        }
        String mCurrentNum = String.valueOf(currentNum + direct);
        // For example, episode 5 with direct +1 and lost {"6"} is locked, so a toast is shown and
        // the player exits.
        if (!TextUtils.isEmpty(mCurrentNum) && lost != null) {
            for (int i = 0; i < lost.length; i++) {
                if (lost[i].equals(mCurrentNum)) {
                    isLocked = true;
                }
            }
        }
        if (isLocked) {
            ToastUtils.show(ToastMessages.EPISODE_LOCKED);
            exitPlayer();
            return;
        }
        // Order matters: the old player is released before the view is refreshed and the new URL
        // is requested.
        if (mPlayInfo != null) {
            mPlayInfo.setCurrentNum(currentNum + direct);
            mPlayInfo.setDesc("第" + mPlayInfo.getCurrentNum() + "集");
            resetPlayer();
            refreshPlayView();
            requestPlayUrl();
        }
    }

    // Replaces the current item with a random entry from the short list. Setting cate to "-1"
    // makes the next completion pick another short. It also keeps the item out of history and
    // makes reports use category "5".
    private void playRandomShort() {
        if (mPlayInfo == null || mPlayInfo.getShortList() == null || mPlayInfo.getShortList().size() <= 0) {
            exitPlayer();
            return;
        }
        // The index is in [0, size); with 3 entries, a random value of 0.7 picks index 2.
        int randomIndex = (int) (Math.random() * mPlayInfo.getShortList().size());
        VideoShortItem videoShortItem = mPlayInfo.getShortList().get(randomIndex);
        if (videoShortItem != null) {
            mPlayInfo.setXstm(videoShortItem.getLink());
            mPlayInfo.setIsMini(1);
            mPlayInfo.setCover(videoShortItem.getCover());
            mPlayInfo.setTitle(videoShortItem.getTitle());
            mPlayInfo.setCate("-1");
            resetPlayer();
            refreshPlayView();
            requestPlayUrl();
        }
    }

    private void initViews() {

        mPlayerContainer = (LinearLayout) findViewById(R.id.player_container);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        mPlayerView = (PlayerView) findViewById(R.id.player_view);
        mPlayerView.setPlayerListener(this);
        mPlayerView.setPlayInfo(mPlayInfo);
        setPlayerButtonsEnabled(true);
        // Registering the callback is what later triggers surfaceCreated and so the first real
        // player.
        mSurfaceView.getHolder().addCallback(this);
    }

    Handler timeoutHandler = new Handler();
    // Posted by startPlayer with bufferTimeout; when it fires, the play is reported as a timeout
    // and the next source is tried.
    Runnable timeoutRunnable =new Runnable() {
        @Override
        public void run() {
            onPlayTimeout();
        }
    };
    final void onPlayTimeout() {
        if (isFinishing()) {
            if (timeoutHandler != null) timeoutHandler.removeCallbacks(timeoutRunnable);
        } else {
            reportPlayFailed(PlayErrorCodes.TIMEOUT);
            tryNextSource();
        }
    }

    // Each call replaces the pending timeout, so only the latest start is timed. sdtv true uses
    // setDataSourceFromStart, the cloud-drive path; false uses setVideoSource. Any exception,
    // including one from a player not yet created, is printed and left to the timeout posted
    // below.
    private void startPlayer(String url, boolean sdtv) {
        try {
            if (isFinishing()) {
                if (timeoutHandler != null) timeoutHandler.removeCallbacks(timeoutRunnable);
                return;
            }
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
                timeoutHandler.postDelayed(timeoutRunnable, bufferTimeout);
            }
            mediaPlayer.reset();
            if (!sdtv) {
                mediaPlayer.setVideoSource(url, false);
            } else {
                mediaPlayer.setDataSourceFromStart(url);
            }
            //准备开始播放
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A captured position is restored through onProgressChanged, which waits for a known duration
    // before seeking; without one, playback just starts.
    private void resumeAfterSwitch() {
        if (mResumePosition > 0) {
            onProgressChanged(mResumePosition);
        } else {
            onRetry();
        }
        mResumePosition = 0;
    }

    boolean playtimesSkip = false;
    int playerState = 0;

    // Does nothing without a surface. An existing player first has its controls hidden, its
    // messages cleared and is released. The stall statistics are cleared only after releasePlayer,
    // because its RELEASE report reads them. Each listener gets this activity, so player events
    // come back here.
    private void resetPlayer() {
        try {
            if (mSurfaceHolder != null) {
                if (mediaPlayer != null) {
                    try {
                        mPlayerView.hideControls();
                        mediaPlayer.clearMessages();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    releasePlayer();
                    mPlayerView.setProgress(0);
                    mPlayerView.setDuration(0);
                    playtimesSkip = true;
                    playerState = 0;
                }
                //是否准备好
                prepared = true;
                //是否block
                keyBlocked = false;
                //最近的播放信息码
                lastInfoWhat = 0;

                //耗时
                playedMs = 0;
                //卡顿总时长
                stallDurationMs = 0;
                //卡顿次数
                stallCount = 0;

                //创建组播放对象
                mediaPlayer = new GMediaPlayer(this);

                //设置播放的工具栏
                mPlayerView.setMediaPlayer(mediaPlayer);
                mediaPlayer.setDisplay(mSurfaceHolder);
                mediaPlayer.setCompletionListener(new PlayerCompletionListener(this));

                //播放错误监听
                mediaPlayer.setErrorListener(new PlayerErrorListener(this));

                mediaPlayer.setTimeListener(new PlaybackTimeListener(this));

                mediaPlayer.setInfoListener(new PlaybackInfoListener(this));

                //获取播放进度信息
                mediaPlayer.setProgressListener(new PlaybackProgressListener(this));

                mediaPlayer.setPreparedListener(new PlayerPreparedListener(this));

                //视频尺寸
                mediaPlayer.setSeekCompleteListener(new SeekCompleteListener(this));

                mediaPlayer.setVideoSizeListener(new VideoSizeListener(this));
            }
        } catch (Exception e) {
            Logger.log("PlayerActivity", e.getMessage(), e);
        }
    }

    // Only the progress is shown; the duration argument is not used.
    final void updateProgress(int progress, int duration) {
        if (mediaPlayer != null) {
            try {
                mPlayerView.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // The dialog is shown only when a history record and dialog exist, the dialog is not already
    // showing, and the saved position parses to more than 0; otherwise playback resumes directly.
    // Playback is paused while the dialog shows. The countdown runs 5000 ms in 1000 ms ticks; it
    // is created once and restarted on later shows.
    final void showResumeOrPlay() {
        if (isFinishing()) return;
        long playTimes = 0;
        try {
            if (mHistoryItem!=null){
                playTimes=Long.parseLong(mHistoryItem.getPlaytimes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mHistoryItem!=null && resumeDialog != null && !resumeDialog.isShowing() && playTimes > 0) {
            onPausePlayback();
            if (resumeDialog != null) {
                resumeDialog.dismiss();
                resumeDialog.show();
                if (mCountDownTimer == null) {
                    mCountDownTimer = new AutoPlayCountDownTimer(this, 5 * 1000, 1 * 1000);
                }
                mCountDownTimer.start();
            }
        } else {
            resumeAfterSwitch();
        }
    }

    private long lastBackPressMs = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.log("event", "event.getKeyCode() = " + event.getKeyCode());

        // HOME is caught here, before onKeyDown, and exits immediately.
        if (KeyEvent.KEYCODE_HOME == event.getKeyCode()) {
            exitPlayer();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log("event", "keyCode = " + keyCode);
        if (isFinishing()) return true;
        // Two BACK presses within 2000 ms exit. For example, a press at 10000 shows the toast, and
        // a second at 11500 (1500 apart) exits; one at 12500 would show the toast again and
        // restart the window. The first press also falls through to the view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressMs <= 2000) {
                exitPlayer();
                return true;
            }
            ToastUtils.show(ToastMessages.BACK_AGAIN);
            lastBackPressMs = now;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Seek keys are swallowed while a seek is pending, with no player, or while the
            // duration is still 0.
            if (mSeeking || mediaPlayer == null || mediaPlayer.getDuration() == 0) return true;
        }
        // Enter and centre reach the view only while keyBlocked is true; resetPlayer clears it.
        if (((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) && !keyBlocked)
            return true;
        return mPlayerView.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mPlayerView.onKeyUp(keyCode, event);
    }

    // RELEASE is reported even without a player; reportPlayFailed sends it only when a play
    // session was recorded.
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        reportPlayFailed(PlayErrorCodes.RELEASE);
    }

    @Override
    public void onRetry() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPausePlayback() {
        // Several callers rely on this, for example showResumeOrPlay before showing the dialog.
        if (mediaPlayer != null) {
            // Pausing runs off the main thread on the player of this call, so a later switch or
            // exit that clears the field does not reach it.
            final GMediaPlayer player = mediaPlayer;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    player.pause();
                }
            }).start();
        }
    }


    // Switches to the source at position and keeps the current playback position so it can be
    // restored on the new source. mSeeking is cleared so the new player is not blocked by a seek
    // started on the old one.
    @Override
    public void onPositionChanged(int position) {
        if (mediaPlayer != null) {
            mResumePosition = mediaPlayer.getCurrentPosition();
        }
        mPlayInfo.setSourcePostion(position);
        mSeeking = false;
        resetPlayer();
        refreshPlayView();
        if ("3".equals(mPlayInfo.getCate())) {
            requestSeriesPlayUrl();
        } else {
            requestPlayUrl();
        }
    }


    // While the duration is 0, the same target is re-posted every 1000 ms, replacing any pending
    // one, until the duration is known. A target at or past the end counts as completion; for
    // example, 130000 against a duration of 120000. Otherwise playback starts and one seek is
    // issued until mSeeking is cleared.
    @Override
    public void onProgressChanged(int progress) {
        if (isFinishing()) {
            if (messageHandler != null)
                messageHandler.removeMessages(timeoutWhat);
            return;
        }
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.getDuration() == 0) {
                    Message message = new Message();
                    message.what = timeoutWhat;
                    message.obj = progress;
                    messageHandler.removeMessages(message.what);
                    messageHandler.sendMessageDelayed(message, 1000);
                } else {
                    if (progress >= mediaPlayer.getDuration()) {
                        onPlayComplete();
                    } else {
                        onRetry();
                        if (!mSeeking) {
                            mediaPlayer.seekTo(progress);
                            mSeeking = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Created on the activity's thread, so re-posted progress calls run on the main thread.
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == timeoutWhat) {
                onProgressChanged((Integer) msg.obj);
            }
        }
    };

    // For cate "2" or "4", an episode before the last moves to the next one; for example, 3 of 10
    // advances, while 10 of 10 falls through to exit.
    final void onPlayComplete() {
        mSeeking = false;
        if (mPlayerView != null) {
            mPlayerView.hideOverlay();
        }
        if (mPlayInfo != null) {
            mPlayInfo.setLastPlayMilliSeconds(0);
            if ("2".equals(mPlayInfo.getCate()) || "4".equals(mPlayInfo.getCate())) {
                if (mPlayInfo.getCurrentNum() < mPlayInfo.getTotalNum()) {
                    switchEpisode(+1);
                    return;
                }
            }
            if ("-1".equals(mPlayInfo.getCate())) {
                playRandomShort();
                return;
            }
            exitPlayer();
        }
    }

    // Pushes the changed PlayInfo to the view and restores the normal button state after a switch.
    private void refreshPlayView() {
        if (mPlayerView != null) {
            mPlayerView.setPlayInfo(mPlayInfo);
            setPlayerButtonsEnabled(true);
        }
    }

    @Override
    public void onYunPanLinkReady(final PlayInfo playInfo) {
        try {
            startPlayer(playInfo.getXstm(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayUrlReady(final PlayInfo playInfo) {
        if (isFinishing()) return;
        // The resolved info replaces the current one, and the player starts on this (main)
        // thread, where its error callbacks may touch the views.
        this.mPlayInfo = playInfo;
        startPlayer(playInfo.getRealPlayUrl(), false);
    }

    // Timers and handlers are cancelled first so none fires during teardown. Progress is saved
    // before release because savePlayRecord reads the position from the player. The result carries
    // the current episode number and source position.
    final void exitPlayer() {
        if (recordHandler != null) recordHandler.removeCallbacks(recordRunnable);
        if (timeoutHandler != null) timeoutHandler.removeCallbacks(timeoutRunnable);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (messageHandler != null) messageHandler.removeMessages(timeoutWhat);
        if (mPlayerView != null) mPlayerView.cancelSpeedUpdates();
        if (resumeDialog != null) resumeDialog.dismiss();
        resumeDialog = null;
        if (mediaPlayer != null) {
            mediaPlayer.clearMessages();
            savePlayRecord();
            try {
                releasePlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PlayUrlLoader.getInstance().release();
        HttpServer.getInstance().restartServer();

        Intent intent = new Intent();
        intent.putExtra("playNum", mPlayInfo.getCurrentNum());
        intent.putExtra("sourcePosition", mPlayInfo.getSourcePostion());
        setResult(RESULT_OK, intent);
        finish();
    }

    // Saves only when 0 <= current < total and the category is neither "-1" nor empty. For
    // example, 0 of 0 is skipped because 0 < 0 is false, while 45000 of 3600000 is saved.
    final void savePlayRecord() {
        if (mediaPlayer != null) {
            try {
                savedCurrentMs = mediaPlayer.getCurrentPosition();
                savedTotalMs = mediaPlayer.getDuration();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                Logger.warn("savePlayRecord>> IllegalStateException ....");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Logger.log("currentMilliSeconds=" + savedCurrentMs);
            Logger.log("totalMilliSeconds=" + savedTotalMs);
            try {
                if (savedCurrentMs >= 0 && savedCurrentMs < savedTotalMs && mPlayInfo != null &&
                        !"-1".equals(mPlayInfo.getCate()) && !TextUtils.isEmpty(mPlayInfo.getCate())) {
                    saveHistoryRecord(savedCurrentMs,savedTotalMs);
                    Logger.log("已保存播放记录");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    int sourceCount = 0;
    // Counts failures for the whole activity; no code here resets it on a source switch.
    int failCount=0;
    // Switches source while there is more than one source and failures do not exceed sourceCount.
    // With sourceCount 3, failures 1 to 3 switch and the 4th exits.
    final void tryNextSource() {
        ++failCount;
        if (!mPlayInfo.isYunpan() && mPlayInfo != null && sourceCount > 1 && sourceCount >= failCount) {
            int currentPosition = mPlayInfo.getSourcePostion();
            // The default is the next index, wrapping to 0. For cate "3" it is instead the first
            // other index on the same site; for example, sites A,B,A from position 0 give 2.
            int nextPosition = currentPosition < mPlayInfo.getSourceList().size() - 1 ? currentPosition + 1 : 0;
            for (int i = 0; i < mPlayInfo.getSourceList().size(); i++) {
                if ("3".equals(mPlayInfo.getCate()) && currentPosition != i && mPlayInfo.getSourceList().get(i).getSite().equals(mPlayInfo.getSourceList().get(currentPosition).getSite())) {
                    nextPosition = i;
                    break;
                }
            }
            ToastUtils.show(ToastMessages.SWITCH_SOURCE);
            setPlayerButtonsEnabled(true);
            onPositionChanged(nextPosition);
            return;
        }
        setPlayerButtonsEnabled(false);
        ToastUtils.show(ToastMessages.PLAY_FAILED);
        exitPlayer();
    }

    boolean keyBlocked = false;
    boolean prepared = true;
    // Milliseconds startPlayer waits before onPlayTimeout fires.
    int bufferTimeout = 30000;
    int lastInfoWhat = 0;
    private long playedMs=0;
    // playStartMs is cleared when a RELEASE is reported; 0 means there is no play session to
    // report.
    long playStartMs=0;
    long stallDurationMs=0;
    long stallStartMs=0;
    long stallCount=0;

    // Handled the same way as a timeout, but reported with a different code.
    @Override
    public void onPlayError(int code, int desc) {
        if (isFinishing()) {
            if (timeoutHandler != null) timeoutHandler.removeCallbacks(timeoutRunnable);
        } else {
            reportPlayFailed(PlayErrorCodes.PLAY_ERROR);
            tryNextSource();
        }
    }

    void reportPlayFailed(String errormsg) {
        Logger.log("reportPlayFailed =" + errormsg);
        if (mPlayInfo == null) return;
        try {
            String vids = mPlayInfo.getId();
            String cat = mPlayInfo.getCate();
            // Shorts and items without a category are reported as category "5" with a blank id.
            if ("-1".equals(cat) || TextUtils.isEmpty(cat)) {
                cat = "5";
                vids = "";
            }
            String site = "";
            String qkey = "";
            // An empty list, or a position past its end, reports no site.
            if (mPlayInfo.getSourceList() != null && mPlayInfo.getSourceList().size() > mPlayInfo.getSourcePostion()) {
                site = mPlayInfo.getSourceList().get(mPlayInfo.getSourcePostion()).getSite();
                qkey = mPlayInfo.getSourceList().get(mPlayInfo.getSourcePostion()).getQkey();
            }
            String playPath = mPlayInfo.getXstm();
            // A stream string with exactly one "&url=" reports only the part after it; for
            // example, "a&url=b" gives "b", while two occurrences give three parts and the whole
            // string is kept.
            if (mPlayInfo.getXstm().contains("&url=")) {
                String[] strs = mPlayInfo.getXstm().split("&url=");
                if (strs != null && strs.length == 2)
                    playPath = strs[1];
            }
            if (PlayErrorCodes.RELEASE.equals(errormsg)) {
                // A RELEASE is reported only once per start time, and only when playback began and
                // ran longer than the total stall time.
                if (playStartMs > 0) {
                    // Times are sent in whole seconds by integer division; for example, 95500 ms
                    // becomes "95".
                    playedMs = System.currentTimeMillis() - playStartMs;
                    playStartMs = 0;
                    if (stallCount > 0 && playedMs > stallDurationMs)
                        PlayErrorCodes.report("0", vids, cat, PlayErrorCodes.RELEASE, "", site, qkey, playPath, String.valueOf(playedMs / 1000), String.valueOf(stallDurationMs / 1000), String.valueOf(stallCount));
                }
            } else {
                PlayErrorCodes.report("0", vids, cat, errormsg, "", site, qkey, playPath, String.valueOf(playedMs / 1000), String.valueOf(stallDurationMs / 1000), String.valueOf(stallCount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The flag is inverted for key navigation: true turns it off and shows the hint, false turns
    // it on and hides the hint.
    void setPlayerButtonsEnabled(final boolean enabled) {
        mPlayerView.setKeyNavEnabled(!enabled);
        mPlayerView.setHintVisible(enabled);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground ends playback and finishes the activity.
        exitPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetReceiver();
        unregisterReceiver(closeReceiver);
    }

    @Override
    public void onEpisodeOffsetChanged(int offset) {
        switchEpisode(offset);
    }

    // Ignored when there is no player. Otherwise the mode is stored and saved before the layout
    // changes. Mode 0 fits to the video's own size, 1 stretches to fill, 2 fits 4:3 and 3 fits
    // 16:9; any other value is only saved.
    @Override
    public void onRatioSelected(int ratio) {
        if(mediaPlayer!=null){
            mPlayInfo.setPlayVideoRadio(ratio);
            savePlayVideoRadio();
            if (ratio == 0) {
                Logger.log("changePlayProportion",
                        "mGMediaPlayer.getVideoWidth()=" + mediaPlayer.getVideoWidth() +
                                "  mGMediaPlayer.getVideoHeight()=" + mediaPlayer.getVideoHeight());
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                mSurfaceView.setLayoutParams(linearParams);
                adjustVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            } else if (ratio == 1) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                mSurfaceView.setLayoutParams(linearParams);
            } else if (ratio == 2) {
                adjustVideoSize(4, 3);
            } else if (ratio == 3) {
                adjustVideoSize(16, 9);
            }
        }
    }

    // Compares the ratios by cross-multiplying, so no floating point is needed, then fits the
    // surface inside the container. For example, 4:3 in 1920x1080 gives 4*1080=4320 < 1920*3=5760,
    // so the width becomes 1080*4/3=1440 at full height. 16:9 gives 17280 on both sides, so the
    // surface fills the container.
    private void adjustVideoSize(int widthRatio, int heightRatio) {
        Logger.log("MainActivity", "widthRatio = " + widthRatio + " heightRatio=" + heightRatio);
        int screenWidth = mPlayerContainer.getWidth();
        int screenHeight = mPlayerContainer.getHeight();
        Logger.log("MainActivity", "screenWidth = " + screenWidth + " screenHeight=" + screenHeight);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mSurfaceView.getLayoutParams();
        if (widthRatio * screenHeight > screenWidth * heightRatio) {
            linearParams.height = screenWidth * heightRatio / widthRatio;
            linearParams.width = screenWidth;
        } else if (widthRatio * screenHeight < screenWidth * heightRatio) {
            linearParams.width = screenHeight * widthRatio / heightRatio;
            linearParams.height = screenHeight;
        } else {
            linearParams.height = screenHeight;
            linearParams.width = screenWidth;
        }
        Logger.log("MainActivity", "video width= " + linearParams.width + " video height=" + linearParams.height);
        mSurfaceView.setLayoutParams(linearParams);
    }

    Handler recordHandler = new Handler();
    int recordInterval = 60 * 1000;
    // Saves progress every recordInterval; removing itself before reposting keeps a single pending
    // copy.
    Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            recordHandler.removeCallbacks(this);
            savePlayRecord();
            recordHandler.postDelayed(this, recordInterval);
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Logger.log("surfaceCreated............");
        // The holder must be stored before resetPlayer, which builds nothing without it.
        mSurfaceHolder = surfaceHolder;
        resetPlayer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    // Clearing the holder stops resetPlayer from building a player until a new surface arrives.
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mSurfaceHolder = null;
    }
}
