/*
 * A TV player overlay built on FrameLayout: it inflates its layout, binds its control views and
 * turns remote key presses into visibility changes and calls on a PlayerActionListener. Every
 * constructor builds the same Handlers and Runnables, casts the context to an Activity, then runs
 * initAudio before initViews, because bindViews reads the AudioManager for the volume bar.
 * Separate Handlers run delayed work: hiding the bars, hiding the volume panel and reporting
 * seek-bar progress; reposting each task cancels its pending run first. A once-a-second loop
 * started in initViews refreshes the status and speed text. showMenu builds a dialog of source,
 * episode and ratio lists from the PlayInfo.
 */
package com.calrazo.tv.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evlarix.fqplayer.GMediaPlayer;
import com.calrazo.tv.ColorRes;
import com.calrazo.tv.Drawables;
import com.calrazo.tv.Layouts;
import com.calrazo.tv.ViewIds;
import com.calrazo.tv.model.DetailVideoSource;
import com.calrazo.tv.model.PlayInfo;
import com.calrazo.tv.ui.adapter.AspectRatioAdapter;
import com.calrazo.tv.ui.adapter.EpisodeNumberAdapter;
import com.calrazo.tv.ui.adapter.VideoSourceNameAdapter;
import com.calrazo.tv.ui.view.VerticalSeekBar;
import com.calrazo.tv.utils.DeviceInfo;
import com.calrazo.tv.utils.DialogUtil;
import com.calrazo.tv.utils.FileUtils;
import com.calrazo.tv.utils.Logger;
import com.calrazo.tv.utils.SiteIconMapper;
import com.calrazo.tv.utils.TimeUtils;

import java.util.ArrayList;

public class PlayerView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * Set through setMediaPlayer; hideControlsTask, showMenu and the left/right key branches call
     * it without a null check, so it must be set before they can run.
     */
    GMediaPlayer mediaPlayer;
    /**
     * Created in initViews; gives the status text shown on each one-second tick.
     */
    TimeUtils speedMeter = null;
    /**
     * Kilobytes received during the last tick, worked out from the difference of two
     * total-received readings.
     */
    long speedBytes;
    /**
     * Milliseconds the control bars stay up after resetHideTimers before hideControlsTask runs.
     */
    private final int controlHideDelay;
    private final int volumeHideDelay;
    /**
     * Milliseconds before saveProgressTask reports the seek-bar position after resetHideTimers.
     */
    private final int quickHideDelay;
    /**
     * Posts only hideControlsTask, so removing that task cancels every pending hide from this
     * handler.
     */
    private Handler hideHandler;
    /**
     * Posts hideVolumeTask.
     */
    private Handler seekHandler;
    /**
     * Posts saveProgressTask.
     */
    private Handler saveHandler;
    /**
     * Set true when left or right is pressed during playback; saveProgressTask sets it back to
     * false once it has reported the position to the listener.
     */
    boolean seeking;
    /**
     * Left and right keys are handled here only while this is true; otherwise they go straight to
     * the superclass.
     */
    boolean keyNavEnabled;
    private AudioManager audioManager;
    /**
     * Highest STREAM_MUSIC level, read in initAudio; used as the volume bar's max and as the cap
     * in volumeUp.
     */
    private int maxVolume;
    View volumePanel;
    TextView muteButton;
    private VerticalSeekBar volumeBar;
    /**
     * Total kilobytes read on the previous tick; it starts at 0, so the first tick sees the whole
     * device total as its difference.
     */
    long lastTotalBytes;
    private View topBar;
    private View bottomBar;
    private TextView titleView;
    private TextView sourceView;
    private TextView infoView;
    private View controlPanel;
    private View hintView;
    private TextView prevButton;
    private TextView playButton;
    private TextView nextButton;
    private TextView prevLabel;
    private TextView nextLabel;
    private TextView headerTitle;
    TextView statusView;
    TextView speedView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    SeekBar progressBar;
    private LinearLayout sourceLayout;
    PlayerActionListener listener;
    PlayInfo playInfo;
    /**
     * Cast from the constructor's context, so building this view from a non-Activity context
     * throws ClassCastException.
     */
    Activity activity;
    Dialog menuDialog;
    Handler speedHandler;
    Handler tickHandler;
    /**
     * Asks the listener to step one episode back; forwardTask steps one forward. No code here
     * posts either task.
     */
    Runnable rewindTask;
    Runnable forwardTask;
    /**
     * Hides the bars only while media is playing, so a paused overlay stays on screen when the
     * delay runs out.
     */
    Runnable hideControlsTask;
    Runnable hideVolumeTask;
    /**
     * Sends the progress bar's current position to the listener and ends the seeking state.
     */
    Runnable saveProgressTask;
    Handler mainHandler;
    /**
     * Filled from playInfo each time showMenu runs with a non-null PlayInfo.
     */
    private ArrayList<DetailVideoSource> sourceList;

    /**
     * Inflates the layout into this view, binds views and listeners, then starts the speed loop;
     * bindViews depends on initAudio having run first.
     */
    private void initViews(Context context) {
        inflate(context, Layouts.player_view, this);
        bindViews();
        speedMeter = new TimeUtils(context);
        // Refreshes the status text and the download speed once a second.
        speedHandler.postDelayed(
                new Runnable() {
                    public void run() {
                        // Returning without reposting ends the loop for good once the activity is
                        // finishing.
                        if (activity.isFinishing()) {
                            return;
                        }
                        // The difference is taken before lastTotalBytes is updated. For example,
                        // readings of 120000 and then 120350 give speedBytes 350.
                        String speed = speedMeter.currentTimeText();
                        speedBytes = DeviceInfo.getTotalRxKb()
                                - lastTotalBytes;
                        lastTotalBytes = DeviceInfo.getTotalRxKb();
                        if (statusView != null) {
                            statusView.setText(speed);
                        }
                        if (speedView != null) {
                            // Values above 5000 are shown as 0, which covers the first tick when
                            // lastTotalBytes is still 0; the 350 example shows as 350KB/S.
                            speedView.setText((speedBytes > 5000 ? 0 : speedBytes) + "KB/S");
                        }
                        // Each run posts itself again, which keeps the refresh going until
                        // cancelSpeedUpdates or a finishing activity stops it.
                        speedHandler.postDelayed(this,
                                1000);
                    }
                }, 1000);
    }


    /**
     * Clears every callback and message on speedHandler; in this class only the speed loop posts
     * there, so this stops just that loop.
     */
    public void cancelSpeedUpdates() {
        if (speedHandler != null) {
            speedHandler.removeCallbacksAndMessages(null);
        }
    }


    public void setMediaPlayer(GMediaPlayer player) {
        mediaPlayer = player;
    }


    public boolean isSeeking() {
        return seeking;
    }


    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    /**
     * Must run before bindViews, because getCurrentVolume calls audioManager without a null check
     * and bindViews uses maxVolume as the bar's max.
     */
    private void initAudio() {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private int getCurrentVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Flag 0 changes the stream volume without showing the system volume UI; the on-screen bar is
     * then set to match, and the mute icon is left as it is.
     */
    private void setVolume(int level) {
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
        }
        volumeBar.setProgress(level);
    }

    public void setPlayerListener(PlayerActionListener listener) {
        this.listener = listener;
    }

    /**
     * The field is assigned before the null check, so a null argument clears the stored PlayInfo
     * and leaves the views unchanged. updateSourceLayout reads the field, so it must be assigned
     * first.
     */
    public void setPlayInfo(PlayInfo info) {
        playInfo = info;
        if (playInfo == null) {
            return;
        }
        updateSourceLayout(playInfo.getSourceList());
        updateTitleInfo();
        setTitle(playInfo.getTitle() + " " + playInfo.getDesc());
    }

    /**
     * Finds each child of the inflated layout and wires the progress bar, the three nav buttons
     * and the volume bar to their listener classes; the mute icon is chosen once, from whether the
     * volume is 0 at start.
     */
    private void bindViews() {
        topBar = findViewById(ViewIds.player_top_bar);
        controlPanel = findViewById(ViewIds.player_control_panel);
        bottomBar = findViewById(ViewIds.player_bottom_bar);
        hintView = findViewById(ViewIds.player_hint);
        headerTitle = (TextView) findViewById(ViewIds.player_header_title);
        statusView = (TextView) findViewById(ViewIds.player_status);
        speedView = (TextView) findViewById(ViewIds.player_speed);
        currentTimeView = (TextView) findViewById(ViewIds.player_current_time);
        totalTimeView = (TextView) findViewById(ViewIds.player_total_time);
        progressBar = (SeekBar) findViewById(ViewIds.player_progress);
        progressBar.setOnSeekBarChangeListener(this);
        // Key events that reach the focused progress bar go to DirectionKeyListener;
        // showNextOverlay and showPrevOverlay give the bar that focus.
        progressBar.setOnKeyListener(new DirectionKeyListener(this));
        prevButton = (TextView) findViewById(ViewIds.player_prev);
        playButton = (TextView) findViewById(ViewIds.player_play);
        nextButton = (TextView) findViewById(ViewIds.player_next);
        prevLabel = (TextView) findViewById(ViewIds.player_prev_label);
        nextLabel = (TextView) findViewById(ViewIds.player_next_label);
        prevButton.setOnClickListener(new PanelClickListener(this));
        playButton.setOnClickListener(new SwitchClickListener(this));
        nextButton.setOnClickListener(new ControlsClickListener(this));
        titleView = (TextView) findViewById(ViewIds.player_title);
        sourceView = (TextView) findViewById(ViewIds.player_source);
        infoView = (TextView) findViewById(ViewIds.player_info);
        sourceLayout = (LinearLayout) findViewById(ViewIds.player_source_layout);
        volumePanel = findViewById(ViewIds.volume_panel);
        muteButton = (TextView) findViewById(ViewIds.volume_mute);
        volumeBar = (VerticalSeekBar) findViewById(ViewIds.volume_bar);
        volumeBar.setMax(maxVolume);
        volumeBar.setProgress(getCurrentVolume());
        if (getCurrentVolume() == 0) {
            muteButton.setBackgroundResource(Drawables.ic_volume_mute);
        } else {
            muteButton.setBackgroundResource(Drawables.ic_volume);
        }
        volumeBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    /**
     * An empty list hides the source row and any other list shows it; a yunpan PlayInfo then
     * forces the row visible no matter what the list holds. This reads the playInfo field, which
     * must be non-null.
     */
    public void updateSourceLayout(ArrayList<DetailVideoSource> sourceList) {
        if (FileUtils.isEmpty(sourceList) && sourceLayout != null) {
            sourceLayout.setVisibility(GONE);
        } else {
            if (sourceLayout != null) {
                sourceLayout.setVisibility(VISIBLE);
            }
        }
        if (playInfo.isYunpan()) {
            sourceLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * A null or empty title leaves the earlier text in place.
     */
    public void setTitle(String title) {
        if ((titleView != null)
                && (!TextUtils.isEmpty(title))) {
            titleView.setText(title);
        }
    }

    public void setHintVisible(boolean visible) {
        if (hintView != null) {
            hintView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Hides the nav buttons, reports progress after 500 ms and restarts the 2000 ms countdown to
     * hideControlsTask; each call pushes both timers back.
     */
    final void resetHideTimers() {
        hideNavButtons();
        scheduleProgressSave(quickHideDelay);
        showControlsDelayed(controlHideDelay);
    }

    /**
     * The retry call and the normal bar colour both depend on a listener being set; with none,
     * nothing happens.
     */
    private void onPlayPressed() {
        if (listener != null) {
            listener.onRetry();
            bottomBar
                    .setBackgroundColor(activity.getResources().getColor(
                            ColorRes.control_bar_normal));
        }
    }

    private void onPausePressed() {
        if (listener != null) {
            // Taking focus from the progress bar while paused keeps DirectionKeyListener from
            // receiving keys; the two seek overlays give the focus back.
            progressBar.setFocusable(false);
            listener.onPausePlayback();
            bottomBar
                    .setBackgroundColor(activity.getResources().getColor(
                            ColorRes.control_bar_paused));
            setHintVisible(false);
        }
    }

    final void seekToPosition(int position) {
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }

    public void setProgress(int position) {
        if (progressBar != null) {
            progressBar.setProgress(position);
        }
    }

    public void setKeyNavEnabled(boolean enabled) {
        keyNavEnabled = enabled;
    }

    public boolean isKeyNavEnabled() {
        return keyNavEnabled;
    }

    private void hideNavButtons() {
        playButton.setVisibility(GONE);
        prevButton.setVisibility(GONE);
        nextButton.setVisibility(GONE);
    }

    /**
     * This hides all bars and calls listener.onRetry(), restoring the normal bar colour.
     */
    public void showPaused() {
        hideControls();
        // With no listener set, onPlayPressed returns at once, so only the bars are hidden and the
        // bar colour stays as it was.
        onPlayPressed();
    }

    public void hideControls() {
        bottomBar.setVisibility(GONE);
        topBar.setVisibility(GONE);
        controlPanel.setVisibility(GONE);
    }

    /**
     * State 1 selects the pause layout, which can show previous/next episode buttons; the top bar
     * is shown too, and the bar takes the paused colour.
     */
    public void showPauseState() {
        updateNavButtons(1);
        topBar.setVisibility(VISIBLE);
        onPausePressed();
    }

    /**
     * State 0 shows the forward icon; focusing the progress bar routes later keys to
     * DirectionKeyListener for seeking.
     */
    public void showNextOverlay() {
        progressBar.setFocusable(true);
        progressBar.requestFocus();
        updateNavButtons(0);
        bottomBar
                .setBackgroundColor(activity.getResources().getColor(
                        ColorRes.control_bar_normal));
        setHintVisible(false);
    }

    /**
     * Same as showNextOverlay but with state 2, which shows the backward icon.
     */
    public void showPrevOverlay() {
        progressBar.setFocusable(true);
        progressBar.requestFocus();
        updateNavButtons(2);
        bottomBar
                .setBackgroundColor(activity.getResources().getColor(
                        ColorRes.control_bar_normal));
        setHintVisible(false);
    }

    /**
     * State 0 means forward and 2 means backward; any other value gives the pause layout. Both
     * labels start invisible, and the bottom bar and control panel are always shown at the end.
     */
    private void updateNavButtons(int state) {
        playButton.setVisibility(VISIBLE);
        prevLabel.setVisibility(INVISIBLE);
        nextLabel.setVisibility(INVISIBLE);
        if (state == 0) {
            playButton.setBackgroundResource(Drawables.ic_player_forward);
            playButton.setFocusable(false);
            prevButton.setVisibility(INVISIBLE);
            nextButton.setVisibility(INVISIBLE);
        } else if (state == 2) {
            playButton.setBackgroundResource(Drawables.ic_player_backward);
            playButton.setFocusable(false);
            prevButton.setVisibility(INVISIBLE);
            nextButton.setVisibility(INVISIBLE);
        } else {
            playButton.setBackgroundResource(Drawables.ic_player_pause);
            playButton.setFocusable(true);
            playButton.requestFocus();
            // Only categories "2" and "4" get episode buttons. Example: episode 5 of 5 shows only
            // previous, 1 of 10 shows only next, 3 of 10 shows both. The last-episode test comes
            // first, so 1 of 1 shows only previous.
            if ("2".equals(playInfo.getCate())
                    || "4".equals(playInfo.getCate())) {
                if (playInfo.getCurrentNum() >= playInfo.getTotalNum()) {
                    nextButton.setFocusable(false);
                    nextButton.setVisibility(INVISIBLE);
                    nextLabel.setVisibility(INVISIBLE);
                    prevButton.setFocusable(true);
                    prevButton.setEnabled(true);
                    prevButton.setVisibility(VISIBLE);
                    prevLabel.setVisibility(VISIBLE);
                } else if (playInfo.getCurrentNum() == 1) {
                    prevButton.setFocusable(false);
                    prevButton.setVisibility(INVISIBLE);
                    prevLabel.setVisibility(INVISIBLE);
                    nextButton.setFocusable(true);
                    nextButton.setVisibility(VISIBLE);
                    nextLabel.setVisibility(VISIBLE);
                } else {
                    prevButton.setFocusable(true);
                    prevButton.setEnabled(true);
                    nextButton.setFocusable(true);
                    prevButton.setVisibility(VISIBLE);
                    prevLabel.setVisibility(VISIBLE);
                    nextButton.setVisibility(VISIBLE);
                    nextLabel.setVisibility(VISIBLE);
                }
            } else {
                prevButton.setVisibility(INVISIBLE);
                nextButton.setVisibility(INVISIBLE);
            }
        }
        controlPanel.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
    }

    /**
     * Runs for every change, including calls to setProgress, so the current-time text follows the
     * bar whether the change came from code or the user.
     */
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        currentTimeView.setText(TimeUtils.formatTime(progress));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The source text is "name-qname", or just the name when qname is empty; a yunpan PlayInfo
     * shows a fixed label instead.
     */
    private void updateTitleInfo() {
        headerTitle.setText(playInfo.getTitle() + " " + playInfo.getDesc());
        if (playInfo.isYunpan()) {
            sourceView.setText("其他");
        } else if ((playInfo.getSourceList() != null)
                && (playInfo.getSourceList().size() > playInfo
                .getSourcePostion())) {
            // A negative source position passes the size check but makes get throw; the catch
            // prints the trace and leaves the earlier text.
            try {
                sourceView.setText(playInfo.getSourceList()
                        .get(playInfo.getSourcePostion()).getName()
                        + "-"
                        + playInfo.getSourceList()
                        .get(playInfo.getSourcePostion()).getQname());
                if (TextUtils.isEmpty(playInfo.getSourceList()
                        .get(playInfo.getSourcePostion()).getQname())) {
                    sourceView.setText(playInfo.getSourceList()
                            .get(playInfo.getSourcePostion()).getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * All three constructors do the same setup; only the superclass call differs. The two init
     * calls must come last, since they use the handlers and the activity set above.
     */
    public PlayerView(Context context) {
        super(context);
        controlHideDelay = 2000;
        volumeHideDelay = 2000;
        quickHideDelay = 500;
        this.hideHandler = new Handler();
        this.seekHandler = new Handler();
        this.saveHandler = new Handler();
        this.seeking = false;
        this.keyNavEnabled = false;
        this.audioManager = null;
        this.maxVolume = 0;
        this.speedHandler = new Handler();
        this.tickHandler = new Handler();
        this.rewindTask = new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onEpisodeOffsetChanged(-1);
                }
            }
        };
        this.forwardTask = new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onEpisodeOffsetChanged(1);
                }
            }
        };
        this.hideControlsTask = new Runnable() {
            public void run() {
                // mediaPlayer is used without a null check, so this task must not run before
                // setMediaPlayer.
                if (mediaPlayer.isPlaying()) {
                    hideControls();
                }
            }
        };
        this.hideVolumeTask = new Runnable() {
            public void run() {
                if ((volumePanel != null) && (volumePanel.isShown())) {
                    volumePanel.setVisibility(GONE);
                }
            }
        };
        this.saveProgressTask = new Runnable() {
            public void run() {
                // With no listener, the position is not sent and seeking stays true.
                if (listener != null) {
                    listener.onProgressChanged(progressBar.getProgress());
                    seeking = false;
                }
            }
        };

        this.mainHandler = new Handler();

        // initAudio must run before initViews, because bindViews sizes the volume bar from
        // maxVolume and the current stream volume.
        activity = (Activity)context;
        initAudio();
        initViews(context);
    }
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controlHideDelay = 2000;
        volumeHideDelay = 2000;
        quickHideDelay = 500;
        this.hideHandler = new Handler();
        this.seekHandler = new Handler();
        this.saveHandler = new Handler();
        this.seeking = false;
        this.keyNavEnabled = false;
        this.audioManager = null;
        this.maxVolume = 0;
        this.speedHandler = new Handler();
        this.tickHandler = new Handler();
        this.rewindTask = new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onEpisodeOffsetChanged(-1);
                }
            }
        };
        this.forwardTask = new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onEpisodeOffsetChanged(1);
                }
            }
        };
        this.hideControlsTask = new Runnable() {
            public void run() {
                if (mediaPlayer.isPlaying()) {
                    hideControls();
                }
            }
        };
        this.hideVolumeTask = new Runnable() {
            public void run() {
                if ((volumePanel != null) && (volumePanel.isShown())) {
                    volumePanel.setVisibility(GONE);
                }
            }
        };
        this.saveProgressTask = new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onProgressChanged(progressBar.getProgress());
                    seeking = false;
                }
            }
        };

        this.mainHandler = new Handler();

        activity = (Activity)context;
        initAudio();
        initViews(context);
    }
    public PlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        controlHideDelay = 2000;
        volumeHideDelay = 2000;
        quickHideDelay = 500;
        this.hideHandler = new Handler();
        this.seekHandler = new Handler();
        this.saveHandler = new Handler();
        this.seeking = false;
        this.keyNavEnabled = false;
        this.audioManager = null;
        this.maxVolume = 0;
        this.speedHandler = new Handler();
        this.tickHandler = new Handler();
        this.rewindTask = new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onEpisodeOffsetChanged(-1);
                }
            }
        };
        this.forwardTask = new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onEpisodeOffsetChanged(1);
                }
            }
        };
        this.hideControlsTask = new Runnable() {
            public void run() {
                if (mediaPlayer.isPlaying()) {
                    hideControls();
                }
            }
        };
        this.hideVolumeTask = new Runnable() {
            public void run() {
                if ((volumePanel != null) && (volumePanel.isShown())) {
                    volumePanel.setVisibility(GONE);
                }
            }
        };
        this.saveProgressTask = new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onProgressChanged(progressBar.getProgress());
                    seeking = false;
                }
            }
        };

        this.mainHandler = new Handler();

        activity = (Activity)context;
        initAudio();
        initViews(context);
    }
    /**
     * Cancels any pending hide and hides the top bar and control panel but leaves the bottom bar
     * (with its progress bar) as it is.
     */
    public void hideOverlay() {
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideControlsTask);
            topBar.setVisibility(GONE);
            controlPanel.setVisibility(GONE);
        }
    }
    /**
     * Schedules hideControlsTask after the delay, with negatives clamped to 0. Removing the task
     * first leaves at most one pending run, so repeated calls push the hide back.
     */
    public void showControlsDelayed(int delay) {
        if (delay < 0) {
            delay = 0;
        }
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideControlsTask);
            hideHandler.postDelayed(hideControlsTask, delay);
        }
    }
    /**
     * Same clamp-and-replace pattern for hideVolumeTask on seekHandler.
     */
    protected void hideVolumeDelayed(int delay) {
        if (delay < 0) {
            delay = 0;
        }
        if (seekHandler != null) {
            seekHandler.removeCallbacks(hideVolumeTask);
            seekHandler.postDelayed(hideVolumeTask, delay);
        }
    }
    /**
     * Same clamp-and-replace pattern for saveProgressTask; calling it on every key press reports
     * only the final position after the last press.
     */
    protected void scheduleProgressSave(int delay) {
        if (delay < 0) {
            delay = 0;
        }
        if (saveHandler != null) {
            saveHandler.removeCallbacks(saveProgressTask);
            saveHandler.postDelayed(saveProgressTask, delay);
        }
    }
    /**
     * Maps the stored ratio code to its label: 1 full screen, 2 "4:3", 3 "16:9"; 0 and any other
     * value give the original-ratio label.
     */
    final String getRatioText() {
        if (playInfo.getPlayVideoRadio() == 1) {
            return "全屏";
        } else if (playInfo.getPlayVideoRadio() == 2) {
            return "4:3";
        } else if (playInfo.getPlayVideoRadio() == 3) {
            return "16:9";
        } else {
            return "原始比例";
        }
    }
    /**
     * Builds a new dialog on every call. The focus and scroll listeners are attached before the
     * null check, so a null PlayInfo returns before anything is filled in or shown.
     */
    private void showMenu() {
        View view = LayoutInflater.from(activity).inflate(Layouts.player_menu,
                null);
        menuDialog = DialogUtil.createMediumDialog(activity, view);
        ImageView nextArrow = (ImageView) view.findViewById(ViewIds.menu_next_arrow);
        ImageView prevArrow = (ImageView) view.findViewById(ViewIds.menu_prev_arrow);
        ListView sourceListView = (ListView) view.findViewById(ViewIds.menu_source_list);
        ListView episodeListView = (ListView) view.findViewById(ViewIds.menu_episode_list);
        ListView ratioListView = (ListView) view.findViewById(ViewIds.menu_ratio_list);
        LinearLayout sourceLayout = (LinearLayout) view.findViewById(ViewIds.menu_source_layout);
        TextView sourceTextView = (TextView) view.findViewById(ViewIds.menu_source_text);
        ImageView sourceRefreshView = (ImageView) view.findViewById(ViewIds.menu_source_indicator);
        view.findViewById(ViewIds.menu_option_layout);
        LinearLayout episodeLayout = (LinearLayout) view.findViewById(ViewIds.menu_episode_layout);
        TextView episodeTextView = (TextView) view.findViewById(ViewIds.menu_episode_text);
        View divider = view.findViewById(ViewIds.menu_divider);
        LinearLayout ratioLayout = (LinearLayout) view.findViewById(ViewIds.menu_ratio_layout);
        TextView ratioTextView = (TextView) view.findViewById(ViewIds.menu_ratio_text);
        ratioTextView.setText(getRatioText());
        sourceLayout.setOnFocusChangeListener(new SourceFocusListener(this,
                sourceListView, episodeListView, ratioListView, nextArrow, prevArrow));
        sourceListView.setOnScrollListener(new SourceScrollListener(this, sourceListView, nextArrow, prevArrow));
        episodeLayout.setOnFocusChangeListener(new EpisodeFocusListener(this,
                episodeListView, sourceListView, ratioListView, nextArrow, prevArrow));
        episodeListView.setOnScrollListener(new EpisodeScrollListener(this, episodeListView, nextArrow, prevArrow));
        ratioLayout.setOnFocusChangeListener(new RatioFocusListener(this,
                ratioListView, sourceListView, episodeListView, nextArrow, prevArrow));
        if (playInfo == null) {
            return;
        }
        sourceList = playInfo.getSourceList();
        // A source picker is offered only when there are at least two sources and the item is not
        // yunpan; otherwise the source row is made unfocusable and its indicator hidden.
        if ((sourceList != null)
                && (sourceList.size() > 1)
                && (!playInfo.isYunpan())) {
            VideoSourceNameAdapter sourceAdapter = new VideoSourceNameAdapter(
                    activity, playInfo.getSourcePostion());
            sourceListView.setAdapter(sourceAdapter);
            sourceAdapter.setItems(sourceList);
            sourceAdapter.notifyDataSetChanged();
            sourceListView.setSelection(playInfo.getSourcePostion());
            // The list is selected at the stored source position; the label rule matches
            // updateTitleInfo, and the icon comes from the source's site.
            DetailVideoSource current = sourceList.get(playInfo.getSourcePostion());
            if (current != null) {
                sourceTextView.setText(current.getName() + "-"
                        + current.getQname());
                if (TextUtils.isEmpty(current.getQname())) {
                    sourceTextView.setText(current.getName());
                }
                
                sourceTextView.setCompoundDrawablesWithIntrinsicBounds(SiteIconMapper.getIconRes(current.getSite()), 0, 0, 0 );
                
            }
            sourceListView.setOnItemClickListener(new SourceItemClickListener(this));
        } else {
            // For a yunpan item the row shows a fixed label and icon; otherwise the label ends up
            // showing the first source's name and site icon.
            if (playInfo.isYunpan()) {
                sourceTextView.setText("其他");
                sourceTextView.setCompoundDrawablesWithIntrinsicBounds(Drawables.ic_source_other , 0, 0, 0 );
            } else if ((playInfo.getSourceList() != null)
                    && (playInfo.getSourceList().size() > playInfo
                    .getSourcePostion())) {
                sourceTextView.setText(playInfo.getSourceList()
                        .get(playInfo.getSourcePostion()).getName());
                
                sourceTextView.setText(playInfo.getSourceList()
                        .get(0).getName());
                sourceTextView.setCompoundDrawablesWithIntrinsicBounds(SiteIconMapper.getIconRes(playInfo.getSourceList()
                        .get(0).getSite()), 0, 0, 0 );
                
            }
            sourceLayout.setFocusable(false);
            sourceRefreshView.setVisibility(View.INVISIBLE);
        }
        // The episode list runs from 1 to the total count, leaving out numbers in the current
        // source's lost array. Example: total 5 with lost {"2","4"} gives [1, 3, 5].
        if (("2".equals(playInfo.getCate()))
                || ("4".equals(playInfo.getCate()))) {
            episodeLayout.setVisibility(View.VISIBLE);
            episodeTextView.setText("第 " + playInfo.getCurrentNum() + " 集");
            ArrayList<Integer> numList = new ArrayList<Integer>();
            for (int i = 1; i <= playInfo.getTotalNum(); i++) {
                boolean episodeIncomplete = false;
                // An empty source list, or a position past its end, has no lost episodes.
                if ((playInfo.getSourceList() != null)
                        && (playInfo.getSourcePostion() < playInfo.getSourceList().size())
                        && (playInfo.getSourceList().get(playInfo.getSourcePostion()) != null)) {
                    String lost[] = playInfo.getSourceList().get(playInfo.getSourcePostion()).getLost();
                    if ((lost != null)) {
                        for (int j = 0; j < lost.length; j++) {
                            if (lost[j].equals(String.valueOf(i))) {
                                episodeIncomplete = true;
                            }
                        }
                    }
                }
                if (!episodeIncomplete) {
                    numList.add(i);
                }
            }
            // The index of the current episode in the filtered list; in the example, episode 3
            // gives index 1. A current number that was left out or is out of range keeps index 0.
            int numIndex = 0;
            for (int i = 0; i < numList.size(); i++) {
                if (playInfo.getCurrentNum() == numList.get(i)) {
                    numIndex = i;
                    break;
                }
            }
            EpisodeNumberAdapter numAdapter = new EpisodeNumberAdapter(
                    activity, numIndex);
            episodeListView.setAdapter(numAdapter);
            numAdapter.setItems(numList);
            numAdapter.notifyDataSetChanged();
            episodeListView.setSelection(numIndex);
            episodeListView.setOnItemClickListener(new EpisodeItemClickListener(this, numList));
        } else {
            // Non-episodic items hide the episode column and its divider and take the row out of
            // focus travel.
            episodeLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            episodeListView.setVisibility(View.GONE);
            episodeLayout.setFocusable(false);
        }
        // The ratio codes 0 to 3, in the same order as getRatioText, so the stored code doubles as
        // the list selection.
        ArrayList<Integer> ratioList = new ArrayList<Integer>();
        for (int i = 0; i < 4; i++) {
            ratioList.add(i);
        }
        AspectRatioAdapter ratioAdapter = new AspectRatioAdapter(
                activity, playInfo.getPlayVideoRadio());
        ratioListView.setAdapter(ratioAdapter);
        ratioAdapter.setItems(ratioList);
        ratioAdapter.notifyDataSetChanged();
        ratioListView.setSelection(playInfo.getPlayVideoRadio());
        ratioListView.setOnItemClickListener(new RatioItemClickListener(this, ratioTextView));
        // Shows the dialog only if it is not already showing; playback is paused and the bars
        // hidden behind it.
        if ((menuDialog != null) && (!menuDialog.isShowing())) {
            menuDialog.show();
            if (mediaPlayer.isPlaying()) {
                onPausePressed();
            }
            hideControls();
        }
        // The dismiss listener is attached even when the dialog was already showing.
        menuDialog.setOnDismissListener(new PlayerDismissListener(this));
    }
    /**
     * The bar's max is set to the duration, so progress values and TimeUtils.formatTime use the
     * same scale; each key step moves the bar by 15000 of those units.
     */
    public void setDuration(int duration) {
        progressBar.setMax(duration);
        progressBar.setKeyProgressIncrement(15000);
        if (totalTimeView != null) {
            totalTimeView.setText(TimeUtils.formatTime(duration));
        }
    }
    /**
     * Returns true when switching to the given source cannot continue the current episode: either
     * that episode is in its lost list or its update count is below the current episode.
     */
    final boolean isSourceIncomplete(int newsourcePostion) {
        int mCurrentNum = playInfo.getCurrentNum();
        int mTotalNum = playInfo.getTotalNum();
        String lost[] = null;
        int mSouurceListNewNum = 0;
        // If anything here throws, the update count stays 0, so any current episode of 1 or more
        // makes the method return true.
        try {
            lost = playInfo.getSourceList().get(newsourcePostion).getLost();
            mSouurceListNewNum = Integer.parseInt(playInfo.getSourceList()
                    .get(newsourcePostion).getUpinfo());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The lost list is checked only for episodes strictly between 0 and the total, so the last
        // episode never matches here.
        if (mCurrentNum > 0 && mCurrentNum < mTotalNum) {
            String mCurrentNumber = String.valueOf(mCurrentNum);
            if (!TextUtils.isEmpty(mCurrentNumber) && lost != null) {
                for (int i = 0; i < lost.length; i++) {
                    if (lost[i].equals(mCurrentNumber)) {
                        return true;
                    }
                }
            }
        }
        // Example: current episode 3 with an update count of "2" returns true; "3" or more, with 3
        // not listed as lost, returns false.
        if (mSouurceListNewNum < mCurrentNum) {
            return true;
        }
        return false;
    }
    /**
     * Shows the volume panel, then raises the level by one step up to maxVolume; at the maximum,
     * for example 15 of 15, the level stays the same.
     */
    public void volumeUp() {
    	if (volumePanel != null) {
	        if (!volumePanel.isShown()) {
	        	volumePanel.setVisibility(View.VISIBLE);
	        }
    	}
        int current = getCurrentVolume();
        if (current < maxVolume) {
            setVolume(++current);
        }
    }

    /**
     * Same as volumeUp but one step down, stopping at 0.
     */
    public void volumeDown() {
    	if (volumePanel != null) {
	        if (!volumePanel.isShown()) {
	        	volumePanel.setVisibility(View.VISIBLE);
	        }
    	}
        int current = getCurrentVolume();
        if (current > 0) {
            setVolume(--current);
        }
    }
    
    /**
     * Keys that are handled return true without reaching the superclass; centre/enter and the
     * left/right cases when not playing still fall through to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result = true;
    	if (keyCode == KeyEvent.KEYCODE_MENU) {
    		Logger.debug("KeyEvent.KEYCODE_MENU");
            showMenu();
            return result;
        }
    	if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER  || keyCode == KeyEvent.KEYCODE_ENTER) {
    		Logger.debug("KeyEvent.KEYCODE_DPAD_CENTER");
            // A paused player gets showPaused, which hides the bars and asks the listener to
            // resume; otherwise showPauseState pauses and shows the pause overlay.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPaused()) {
                    showPaused();
                } else {
                	showPauseState();
                }
            }
        } 
    	else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
    		// Up and down always change the volume and consume the key, so they never reach the
    		// superclass.
    		volumeBar.setFocusable(true);
    		volumeUp();
    		return result;
		}else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
			volumeBar.setFocusable(true);
			volumeDown();
			return result;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyNavEnabled) {
        	// During playback, left starts a backward seek overlay and consumes the key; the
        	// seeking flag stays set until saveProgressTask runs.
        	if(mediaPlayer.isPlaying()){
        		setSeeking(true);
        		 showPrevOverlay();
        		 return result;
        	}
        	
        	// When not playing, only the episode buttons' focus changes: at the last episode next
        	// is unfocusable, and at episode 1 previous is also disabled.
        	if (playInfo.getCurrentNum() >= playInfo.getTotalNum()) {
                nextButton.setFocusable(false);
            } else if (playInfo.getCurrentNum() == 1) {
                prevButton.setFocusable(false);
                prevButton.setEnabled(false);
            }  else {
                prevButton.setFocusable(true);
                nextButton.setFocusable(true);
            }
            
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyNavEnabled) {
        	// Right mirrors left: during playback it shows the forward seek overlay; otherwise it
        	// sets which episode buttons can take focus.
        	if(mediaPlayer.isPlaying()){
        		setSeeking(true);
        		 showNextOverlay();
        		 return result;
        	}
     
            if (playInfo.getCurrentNum() >= playInfo.getTotalNum()) {
                nextButton.setFocusable(false);
                prevButton.setFocusable(true);
            } else if (playInfo.getCurrentNum() == 1) {
                prevButton.setFocusable(false);
                nextButton.setFocusable(true);
            }  else {
                prevButton.setFocusable(true);
                nextButton.setFocusable(true);
            } 
            
        } 
        return super.onKeyDown(keyCode, event);
    }
}
