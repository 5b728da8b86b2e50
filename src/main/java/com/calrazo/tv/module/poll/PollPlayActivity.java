/*
 * Plays a looping TV schedule on a SurfaceView and drives the whole screen around it: the channel
 * list, the programme guide panel, number and arrow key channel changes, volume, a menu dialog for
 * source and aspect ratio, and an upgrade check. Choosing a channel runs applyChannel, then
 * ChannelOrderTask, then playOrder. playOrder builds a fresh player and asks for the video sites
 * of the current order. The LB_VIDEO_SITES result is split per quality and used to request a play
 * source, and the PLAY_SOURCE result is handed to the player in playJson. Source or playback
 * failures go through switchToNextSite, which steps through the order's sites using retryCount and
 * siteCount. currentChannel, currentOrder, player and the PlayHandler messages are shared by all
 * these steps, and paused stops new playback between onStop and onRestart.
 */
package com.calrazo.tv.module.poll;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evlarix.fqplayer.GMediaPlayer;
import com.evlarix.fqplayer.HttpServer;
import com.google.gson.Gson;
import com.calrazo.tv.R;
import com.calrazo.tv.command.Command;
import com.calrazo.tv.command.HttpTagDispatch;
import com.calrazo.tv.download.CheckService;
import com.calrazo.tv.download.DownloadThreadManager;
import com.calrazo.tv.http.HttpEngine;
import com.calrazo.tv.model.Quality;
import com.calrazo.tv.model.UpGrade;
import com.calrazo.tv.model.UpGradeData;
import com.calrazo.tv.module.poll.model.LBChannel;
import com.calrazo.tv.module.poll.model.LBChannelData;
import com.calrazo.tv.module.poll.model.LBChannelOrder;
import com.calrazo.tv.module.poll.model.LBEpgData;
import com.calrazo.tv.module.poll.model.LBOrderSiteList;
import com.calrazo.tv.module.poll.model.LBSite;
import com.calrazo.tv.net.ApiRequests;
import com.calrazo.tv.prefs.ConfigPrefs;
import com.calrazo.tv.provider.DataProvider;
import com.calrazo.tv.system.Application;
import com.calrazo.tv.system.NetStatusReceiver;
import com.calrazo.tv.task.HttpDataDownloadPool;
import com.calrazo.tv.task.ImageLoader;
import com.calrazo.tv.ui.BaseActivity;
import com.calrazo.tv.ui.PlayerActivity;
import com.calrazo.tv.ui.adapter.AspectRatioAdapter;
import com.calrazo.tv.ui.adapter.SiteAdapter;
import com.calrazo.tv.ui.view.AutoHideLinearLayout;
import com.calrazo.tv.utils.DeviceInfo;
import com.calrazo.tv.utils.DialogUtil;
import com.calrazo.tv.utils.FileUtil;
import com.calrazo.tv.utils.ImageDisplayUtils;
import com.calrazo.tv.utils.Logger;
import com.calrazo.tv.utils.PlayErrorCodes;
import com.calrazo.tv.utils.SiteIconMapper;
import com.calrazo.tv.utils.TimeUtils;
import com.calrazo.tv.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.drarivel.persistence.Criteria;
import org.drarivel.persistence.criterion.Restrictions;

/**
 * 轮播播放器的主界面Activity
 */
public class PollPlayActivity
		extends
		BaseActivity
		implements
		LoaderManager.LoaderCallbacks<Cursor>,
		SurfaceHolder.Callback,
		AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener,
		ManagerListener,
		TagCallback {

	/** 频道id的参数名 */
	public static String idKey = "id";
	/** 频道列表查询需要的字段 */
	private static final String[] projection = {
			"_id",
			"lb_channel.channelId",
			"lb_channel.showId",
			"lb_channel.title", "data", "lb_epg.title" };
	/** 当前频道 */
	LBChannel currentChannel;

	/** 控制面板 */
	private AutoHideLinearLayout controlPanel;
	/** 列表上面的指示 */
	private View topArrow;
	/** 列表下面的指示 */
	private View bottomArrow;
	/** 频道列表 */
	private ListView channelList;
	/** 当前频道的节目单的主面板 */
	private AutoHideLinearLayout epgPanel;
	/** 当前频道的节目单的当前节目的名称 */
	private TextView currentEpgTitleText;
	/** 当前频道的节目单的当前节目的播出时间 */
	private TextView currentEpgTimeText;
	/** 当前频道的节目单的当前节目的下一个节目的名称 */
	private TextView nextEpgTitleText;
	/** 当前频道的节目单的当前节目的下一个节目的播出时间 */
	private TextView nextEpgTimeText;
	/** 频道列表适配器 */
	private PollCursorAdapter channelAdapter;
	/** 频道切换时的频道名称 */
	private TextView channelNameText;
	/** 频道切换时的频道ID */
	private TextView channelNumberText;
	/** 当前频道的名称 */
	private TextView channelTitleText;
	/** 音量控制的面板 */
	private AutoHideLinearLayout volumePanel;
	/** 音量控制的SeekBar */
	private SeekBar volumeSeekBar;
	/** 音量控制的最大音量 */
	private int maxVolume;
	/** 音量控制的图标 */
	private ImageView volumeIcon;
	/** Activity界面上播放视频的容器 */
	private LinearLayout videoContainer;
	/** 用于播放视频的SurfaceView对象 */
	private SurfaceView surfaceView;
	/** 轮播管理对象 */
	PollManager pollManager;
	/** 视频源适配器 */
	private SiteAdapter siteAdapter;
	/** 当前子频道轮播单 */
	LBChannelOrder currentOrder;
	/** 视频播放时候的加载框部分 */
	private LinearLayout loadingPanel;
	/** 播放子频道节目时，加载框上面的文字控制部分 */
	private TextView currentTitleText;
	/**
	 * Fetched in onCreate and used only for STREAM_MUSIC, both to seed the volume bar and to
	 * change volume in adjustVolume.
	 */
	private AudioManager audioManager;
	/** 频道直接切换按钮的主面板 */
	AutoHideLinearLayout numberPanel;
	/** 频道直接切换的频道号码 */
	TextView numberText;
	/** 频道直接切换的频道号码输入拼凑 */
	String numberInput = "";
	int lastInfoWhat;
	boolean networkDisconnected;
	/** 获取视频源地址的请求 */
	private Command sourceRequest;
	/** 获取节目视频源列表的请求 */
	private Command playUrlRequest;
	/** 服务器获取的APK更新数据 */
	private UpGradeData upgradeData;
	/**
	 * Set only when startUpgradeService launches CheckService, so releaseResources can stop that
	 * same service.
	 */
	private Intent serviceIntent;
	/** 当前视频源的名称 */
	TextView siteNameText;
	/** 接收系统需要关闭对话框的广播接收器 */
	CloseDialogReceiver closeDialogReceiver;
	/** 轮播单切换画面比例的对话框 */
	Dialog menuDialog;
	/** 轮播单切换视频源的列表 */
	ListView siteList;
	/** 轮播ACTIVITY配置参数的SharedPreferences */
	private static final String CONFIG = "lb_config";
	/** 轮播ACTIVITY的上次播放的子频道参数SharedPreferences */
	private static final String LAST_PLAY_CHANNEL_ID = "LAST_PLAY_CHANNEL_ID";
	/**
	 * Parses the JSON "data" column of channel rows into LBChannel and of guide rows into
	 * LBChannelOrder.
	 */
	private Gson gson = new Gson();
	/**
	 * Rebuilt by every startPlayer call and set back to null by releasePlayer; playJson and
	 * setAspectRatio act on whichever instance is current.
	 */
	GMediaPlayer player = null;
	/**
	 * Holds the holder from surfaceCreated and is cleared in surfaceDestroyed; startPlayer does
	 * nothing while it is null, so no player exists without a surface.
	 */
	private SurfaceHolder surfaceHolder;
	/**
	 * True from onStop until onRestart; playOrder ignores orders that arrive while it is set.
	 */
	private boolean paused = false;
	/** 子系统的全局application应用对象，持有数据库session对象 */
	Application app;
	/**
	 * Guide times are stored in seconds and multiplied by SECOND_IN_MILLIS before this formats
	 * them as hour:minute.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/** 视频源数量 */
	int siteCount = 0;
	/** 当前重试次数 */
	int retryCount = 0;
	/** 播放超时时间(秒) */
	int timeoutSeconds = 30;
	int intervalMillis = 1000;
	private NetStatusReceiver netStatusReceiver = null;
	boolean playStarted = false;
	/**
	 * Time of the last back press that showed the exit tip; a second press within 2000 ms leaves
	 * through super.onKeyDown.
	 */
	private long lastBackPressTime = 0L;
	/**
	 * Receives the retry timeout, the delayed number-entry channel change and the periodic
	 * programme update posted by this activity.
	 */
	Handler handler = new PlayHandler(this);

	/**
	 * 播放失败回调
	 */
	final void onPlayFinishedOrRetry() {
		// While finishing, only the pending retry timeout is removed so nothing tries to play
		// again; otherwise the failure is reported before the next site is tried.
		if (isFinishing()) {
			if (handler != null) {
				handler.removeMessages(PlayHandler.MSG_RETRY_PLAY);
			}
		} else {
			reportPlayStatus(PlayErrorCodes.PLAY_FAILED);
			switchToNextSite();
		}
	}

	/**
	 * retryCount counts failed attempts on the current channel and is reset in applyChannel. With
	 * siteCount 3 and position 2, the first failure sets retryCount to 1 and wraps to position 0,
	 * and the second moves on to position 1. The third makes retryCount 3, which is not below 3,
	 * so only the toast is shown. With one site, or none, a failure always goes straight to the
	 * toast.
	 */
	final void switchToNextSite() {
		retryCount++;
		if (siteCount > 1 && retryCount < siteCount) {
			Logger.d("PollPlayActivity", "选择当前节目的其他视频源");
			int pos = currentOrder.getCurSitePostion();
			int i = pos < siteCount - 1 ? pos + 1 : 0;
			selectSite(i);
		} else {
			ToastUtils.show("当前频道无法播放,请切换其他频道");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Start of the session; releaseResources stores the elapsed whole seconds as use time.
		startTime = System.currentTimeMillis();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_poll_play);
		
		pollManager = PollManager.getInstance();
		app = (Application) getApplication();
		// 初始化界面
		initViews();

		// When the launching intent already carries upgrade data, the upgrade network request is
		// skipped.
		upgradeData = (UpGradeData) getIntent().getSerializableExtra("mUpGradeData");

		// Upgrade data passed in the intent skips the network request. Otherwise it arrives later
		// in onSuccess.
		if (upgradeData == null) {
			requestChannelInfo();
		} else {
			checkUpgrade();
		}

		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volumeSeekBar.setMax(maxVolume);
		volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Loader id 5 builds its cursor in onCreateLoader and delivers it to onLoadFinished, which
		// fills the channel list.
		getSupportLoaderManager().initLoader(5, null, this);
		closeDialogReceiver = new CloseDialogReceiver(this);
		this.registerReceiver(closeDialogReceiver,
				new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		netStatusReceiver = new NetStatusReceiver();
		registerNetReceiver(netStatusReceiver);
		// Connectivity broadcasts reach this listener only through the receiver registered on the
		// line above.
		netStatusReceiver.setListener(new NetworkStateListener(this));
		// Registers for onManagerChanged, which reloads channels, and onTagResult, which reloads
		// the current order; onDestroy removes the registration.
		pollManager.addListener(this);
		// The first program refresh is scheduled 30 seconds after start.
		handler.sendEmptyMessageDelayed(PlayHandler.MSG_UPDATE_PROGRAM, 30 * DateUtils.SECOND_IN_MILLIS);
	}

	/**
	 * Builds the upgrade command with the "poll" argument. Its result comes back to onSuccess
	 * under the UPGRADE tag, where checkUpgrade runs.
	 */
	private void requestChannelInfo() {
		ApiRequests requests = ApiRequests.getInstance();
		Command command = requests.buildUpgrade("poll", "");
		ImageLoader.downloadData(command, this);
	}

	private void registerNetReceiver(NetStatusReceiver netReceiver) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netReceiver, filter);
	}

	int bufferingCount = 0;
	private long loadDurationMillis = 0;

	/**
	 * Each receiver is unregistered only if it was created, so this is safe to call from onDestroy
	 * even when onCreate stopped early.
	 */
	private void unregisterReceivers() {
		if (netStatusReceiver != null) {
			unregisterReceiver(netStatusReceiver);
		}
		if (closeDialogReceiver != null) {
			unregisterReceiver(closeDialogReceiver);
		}
	}

	/**
	 * Releasing the old player first also reports PLAY_STOPPED with the statistics of the last
	 * run, and only then are the buffering counters zeroed for the new run. Every listener gets
	 * this activity, so prepare, error, completion and info events come back here. Errors while
	 * building the player are only logged, which leaves player possibly null.
	 */
	private void startPlayer() {
		if (surfaceHolder != null) {
			showLoading(true);
			try {
				releasePlayer();
				bufferingCount = 0;
				loadDurationMillis = 0L;
				bufferDuration = 0L;
				stallCount = 0L;
				player = new GMediaPlayer(this);
				player.setDisplay(surfaceHolder);
				player.setPreparedListener(new MediaPreparedListener(this));
				player.setErrorListener(new MediaErrorListener(this));
				player.setCompletionListener(new MediaCompletionListener(this));
				player.setInfoListener(new MediaInfoListener(this));
				player.setSeekCompleteListener(new MediaSeekListener(this));
				player.setVideoSizeListener(new MediaVideoSizeListener(this));
			} catch (Exception e) {
				Logger.d("PollPlayActivity", e.getMessage(), e);
			}
		}
	}

	/**
	 * needSeek is set to true so the new site resumes within the programme, and
	 * requestSourceUrl(true) fetches the source for the chosen position.
	 */
	public void selectSite(int position) {
		// The old player goes first, so its stop is reported with the old site.
		startPlayer();
		currentOrder.setCurSitePostion(position);
		currentOrder.setNeedSeek(true);
		requestSourceUrl(true);
	}

	/**
	 * 显示/隐藏 loading布局
	 */
	void showLoading(boolean show) {
		// Shown by startPlayer for each new player; hiding it is left to the player callbacks.
		Logger.d("PollPlayActivity", "处理loading框的显示和隐藏=" + show);
		loadingPanel.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 播放完成
	 */
	final void onPlayComplete() {
		// A finished programme leads straight into the following one on the same channel.
		Logger.d("PollPlayActivity", "播放完毕");
		playCurrentOrderFromNow();
	}

	/**
	 * 异步加载频道数据
	 */
	private void loadChannels() {
		// ChannelLoadTask runs asynchronously; this is triggered whenever PollManager reports a
		// change.
		new ChannelLoadTask(this).execute();
	}

	private void initViews() {
		controlPanel = (AutoHideLinearLayout) findViewById(R.id.control_panel);
		topArrow = findViewById(R.id.top_arrow);
		bottomArrow = findViewById(R.id.bottom_arrow);

		channelList = (ListView) findViewById(R.id.channel_list);
		channelList.setOnScrollListener(PollPlayActivity.this);
		epgPanel = (AutoHideLinearLayout) findViewById(R.id.epg_panel);
		currentEpgTitleText = (TextView) findViewById(R.id.epg_title_text_1);
		currentEpgTimeText = (TextView) findViewById(R.id.epg_time_1);
		nextEpgTitleText = (TextView) findViewById(R.id.epg_title_text_2);
		nextEpgTimeText = (TextView) findViewById(R.id.epg_time_2);
		volumePanel = (AutoHideLinearLayout) findViewById(R.id.volume_panel);
		// The volume panel hides itself after 2000 of the panel's own time units when no key keeps
		// it visible.
		volumePanel.setHideTime(2000);
		volumeSeekBar = (SeekBar) findViewById(R.id.volume_seekbar);
		volumeIcon = (ImageView) findViewById(R.id.volume_image);
		channelNameText = (TextView) findViewById(R.id.channel_name_text);
		channelNumberText = (TextView) findViewById(R.id.channel_number_text);

		numberPanel = (AutoHideLinearLayout) findViewById(R.id.channel_number_panel);
		numberText = (TextView) findViewById(R.id.number_text);
		channelTitleText = (TextView) findViewById(R.id.channelTitleText);
		channelList.setOnItemClickListener(this);
		channelAdapter = new PollCursorAdapter(this);
		channelList.setAdapter(channelAdapter);
		videoContainer = (LinearLayout) findViewById(R.id.video_container);
		surfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
		loadingPanel = (LinearLayout) findViewById(R.id.loading_panel);
		currentTitleText = (TextView) findViewById(R.id.current_title_text);
		// Registering this callback is what later calls surfaceCreated and, through it, the first
		// startPlayer.
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The top arrow hides when the first row is visible, and the bottom arrow hides when the
		// last row (count minus one) is visible.
		topArrow.setVisibility(firstVisibleItem == 0 ? View.INVISIBLE : View.VISIBLE);
		bottomArrow.setVisibility(view.getLastVisiblePosition() == view.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Column 4 is "data" in projection, the channel JSON that parseChannel turns into an
		// LBChannel.
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		if (cursor != null) {
			String data = cursor.getString(4);
			LBChannel item = parseChannel(data);
			playChannel(item);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The only selection argument is the current server time, so the cursor depends on the
		// moment the loader is created.
		return new PlayCursorLoader(this, this, DataProvider.LB_CHANNEL_URI, projection, null, new String[] { String
				.valueOf(pollManager.currentServerTime()) }, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Only the first cursor (old cursor null) scrolls to the saved channel; later reloads keep
		// the user's scroll position.
		Cursor oldCursor = channelAdapter.getCursor();
		channelAdapter.swapCursor(cursor);
		if (oldCursor == null) {
			scrollToLastChannel();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		channelAdapter.swapCursor(null);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While the control panel is visible every key goes to super. Otherwise digits build a
		// channel number, centre or enter opens the panel, and up or down play the previous or
		// next channel. Channel-down returns true without calling super. Channel-up and centre
		// fall through to the else branch below, because their number stays -1, and return the
		// result of super.onKeyUp.
		boolean handled = true;
		if (controlPanel.getVisibility() == View.VISIBLE) {

			handled = super.onKeyUp(keyCode, event);
		} else {
			int number = -1;
			switch (keyCode) {
			case KeyEvent.KEYCODE_0:
				number = 0;
				break;
			case KeyEvent.KEYCODE_1:
				number = 1;
				break;
			case KeyEvent.KEYCODE_2:
				number = 2;
				break;
			case KeyEvent.KEYCODE_3:
				number = 3;
				break;
			case KeyEvent.KEYCODE_4:
				number = 4;
				break;
			case KeyEvent.KEYCODE_5:
				number = 5;
				break;
			case KeyEvent.KEYCODE_6:
				number = 6;
				break;
			case KeyEvent.KEYCODE_7:
				number = 7;
				break;
			case KeyEvent.KEYCODE_8:
				number = 8;
				break;
			case KeyEvent.KEYCODE_9:
				number = 9;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				controlPanel.show();
				scrollToLastChannel();
				break;
			case KeyEvent.KEYCODE_CHANNEL_UP:
			case KeyEvent.KEYCODE_DPAD_UP:
				if (currentChannel != null) {
					playChannelById(currentChannel.getPrevId());
				}
				break;
			case KeyEvent.KEYCODE_CHANNEL_DOWN:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (currentChannel != null) {
					playChannelById(currentChannel.getNextId());
				}
				return handled;
			default:
				break;
			}
			if (number != -1) { // 数字键
				// Only one pending channel change exists at a time, so the number is read from the
				// last digit typed.
				handler.removeMessages(PlayHandler.MSG_CHANGE_CHANNEL);
				numberPanel.show();
				if (TextUtils.isEmpty(numberInput)) {
					numberInput = String.valueOf(number);
				} else {
					// Input is capped at four digits: after "1234", pressing 5 gives "5", not
					// "12345".
					if (numberInput.length() >= 4) {
						numberInput = "";
					}
					numberInput += String.valueOf(number);
				}
				numberText.setText(numberInput);
				// Each digit postpones the channel change by 2.2 seconds, so the number is acted on only
				// after the user stops typing.
				handler.sendEmptyMessageDelayed(PlayHandler.MSG_CHANGE_CHANNEL, DateUtils.SECOND_IN_MILLIS * 2 + 200);
			} else {
				handled = super.onKeyUp(keyCode, event);
			}
		}

		return handled;
	}

	/**
	 * 重新定位上次播放的位置
	 */
	private void scrollToLastChannel() {
		// Column 1 is lb_channel.channelId, compared with the tag id saved by saveLastChannel; the
		// scan stops at the first matching row.
		String lastChannelId = getPrefs().getString(LAST_PLAY_CHANNEL_ID, "");
		if (!TextUtils.isEmpty(lastChannelId)) {
			Cursor cursor = channelAdapter.getCursor();
			if (cursor != null) {
				for (int i = 0, count = cursor.getCount(); i < count; i++) {
					if (cursor.moveToPosition(i)) {
						String channelId = cursor.getString(1);
						if (lastChannelId.equals(channelId)) {
							channelList.setSelection(i);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * An id with no matching row in LBChannelData is ignored, so the current channel keeps
	 * playing.
	 */
	private void playChannelById(String channelId) {
		LBChannel trigger = findChannelByChannelId(channelId);
		if (trigger != null) {
			playChannel(trigger);
		}
	}

	/**
	 * Panel and dialog are closed even when the same channel is picked again; equals on the
	 * current channel decides whether anything restarts.
	 */
	public void playChannel(LBChannel channel) {
		controlPanel.hide();
		if (menuDialog != null && menuDialog.isShowing()) { // 关闭切换画面的对话框
			menuDialog.dismiss();
		}

		if (!channel.equals(currentChannel)) {
			applyChannel(channel);
		}
	}

	/**
	 * 选择频道并播放
	 */
	void applyChannel(LBChannel channel) {
		// Both counters start at zero for a new channel, so switchToNextSite waits until the
		// LB_VIDEO_SITES result sets siteCount.
		retryCount = 0;
		siteCount = 0;
		currentChannel = channel;
		channelTitleText.setText(currentChannel.getTitle());

		loadEpgInfo();
		saveLastChannel();
		loadChannelOrder(pollManager.currentServerTime(), false);
	}

	/**
	 * 播放当前节目结束后的下一个节目
	 */
	private void playCurrentOrderFromNow() {
		// Times are in seconds, so an order ending at 1000 queries 1010, which lands inside the
		// programme that follows. The true seek flag tells playOrder not to seek within it.
		loadChannelOrder(currentOrder.getEndTime() + 10, true);
	}

	/**
	 * 根据参数time异步提取这个时间相关的轮播单并播放
	 * 
	 * @param time
	 */
	void loadChannelOrder(int time, boolean seek) {
		// Without a current channel, or while finishing, no task is started and playback stays as
		// it is.
		if (currentChannel != null && !isFinishing()) {
			new ChannelOrderTask(this, time, seek).execute();
		}
	}

	void playOrder(LBChannelOrder order, boolean seek) {
		Logger.d("PollPlayActivity", " playEpg " + order);
		// An order for another channel, such as a late result after a channel switch, is dropped,
		// and so is any order arriving while paused. needSeek is the inverse of seek: a channel
		// switch (seek false) sets needSeek to true, while a follow-on programme sets it to false.
		if (order.getChannelId().equals(currentChannel.getTagid()) && !paused) {
			startPlayer();
			currentOrder = order;
			currentOrder.setNeedSeek(!seek);
			currentTitleText.setText(currentOrder.getTitle());
			requestPlayUrl();
		}
	}

	@Override
	public void onManagerChanged(PollManager manager) {
		loadChannels();
	}

	@Override
	public void onTagResult(PollManager manager, String tag) {
		// Only a result for the tag of the playing channel reloads the order at the current server
		// time.
		if (tag.equals(currentChannel.getTagid())) {
			loadChannelOrder(pollManager.currentServerTime(), false);
		}
	}

	private void requestPlayUrl() {
		// The previous request is marked canceled before being replaced, so only the newest sites
		// request belongs to currentOrder.
		if (playUrlRequest != null) {
			playUrlRequest.setCanceled(true);
		}
		// isMini and index are sent as strings, together with the order id, its category and the
		// "poll" argument.
		playUrlRequest = ApiRequests.getInstance().buildLbVideoSites(currentChannel.getTagid(),
				String.valueOf(currentOrder.getIsMini()), currentOrder.getId(), currentOrder.getCat(),
				String.valueOf(currentOrder.getIndex()), "poll");
		HttpDataDownloadPool.getInstance().execute(playUrlRequest, this);
	}

	/**
	 * With format true, the key, xstm and xstmExt come from the selected site, but only when there
	 * is more than one site. With format false they come from the first site. Any field left empty
	 * falls back: quality becomes "super" and site_parse becomes "tvm3u=1". As with the sites
	 * request, a pending source request is marked canceled before the new one starts.
	 */
	private void requestSourceUrl(boolean format) {
		String quality = "";
		String xsTm = "";
		String site_parse = "";
		if (format) {
			if (currentOrder != null && currentOrder.getSites() != null && currentOrder.getSites().size() > 1) {
				quality = currentOrder.getSites().get(currentOrder.getCurSitePostion()).getKey();
				xsTm = currentOrder.getSites().get(currentOrder.getCurSitePostion()).getXstm();
				site_parse = currentOrder.getSites().get(currentOrder.getCurSitePostion()).getXstmExt();
			}
		} else {
			if (currentOrder != null && currentOrder.getSites() != null && currentOrder.getSites().size() > 0) {
				quality = currentOrder.getSites().get(0).getKey();
				xsTm = currentOrder.getSites().get(0).getXstm();
				site_parse = currentOrder.getSites().get(0).getXstmExt();
			}
		}

		if (TextUtils.isEmpty(quality)) {
			quality = "super";
		}

		if (TextUtils.isEmpty(site_parse)) {
			site_parse = "tvm3u=1";
		}

		if (sourceRequest != null) {
			sourceRequest.setCanceled(true);
		}
		sourceRequest = ApiRequests.getInstance().buildPlaySource(xsTm, quality, site_parse, "poll");
		HttpDataDownloadPool.getInstance().execute(sourceRequest, this);
	}

	/**
	 * 保存当前播放的频道id到SharedPreferences中
	 */
	private void saveLastChannel() {
		// commit writes synchronously, so the saved id is on disk before the order loads.
		getPrefs().edit().putString(LAST_PLAY_CHANNEL_ID, currentChannel.getTagid()).commit();
	}

	/**
	 * 加载当前频道的节目单
	 */
	private void loadEpgInfo() {
		// Up to two guide rows with endTime after now are read for this channel, in the order the
		// query returns them. Row 0 fills the current slot and row 1 the next slot. With fewer
		// rows, the loading placeholder title and an empty time stay in the missing slots.
		epgPanel.show();
		int currentTime = pollManager.currentServerTime();
		Criteria criteria = app.getSession()
				.createCriteria(LBEpgData.class);
		criteria.add(Restrictions.eq("channelId", currentChannel.getTagid()));
		criteria.add(Restrictions.gt("endTime", currentTime));
		criteria.setMaxResults(2);
		List<LBEpgData> list = criteria.list();
		String currentEpgTitle = "正在加载..";
		String currentEpgTime = "";
		String nextEpgTitle = "正在加载..";
		String nextEpgTime = "";
		for (int i = 0; i < list.size(); i++) {
			LBEpgData epgData = list.get(i);
			String data = epgData.getData();
			LBChannelOrder order = gson.fromJson(data, LBChannelOrder.class);
			switch (i) {
			case 0:
				currentEpgTitle = order.getTitle();
				currentEpgTime = String.format("%s - %s",
						timeFormat.format(new java.util.Date(order.getStartTime() * DateUtils.SECOND_IN_MILLIS)),
						timeFormat.format(new java.util.Date(order.getEndTime() * DateUtils.SECOND_IN_MILLIS)));
				break;

			case 1:
				nextEpgTitle = order.getTitle();
				nextEpgTime = String.format("%s - %s",
						timeFormat.format(new java.util.Date(order.getStartTime() * DateUtils.SECOND_IN_MILLIS)),
						timeFormat.format(new java.util.Date(order.getEndTime() * DateUtils.SECOND_IN_MILLIS)));
				break;

			default:
				break;
			}
		}

		currentEpgTitleText.setText(currentEpgTitle);
		currentEpgTimeText.setText(currentEpgTime);
		nextEpgTitleText.setText(nextEpgTitle);
		nextEpgTimeText.setText(nextEpgTime);
		channelNameText.setText(currentChannel.getTitle());
		// A channel id that will not parse shows as 000; id "7" shows as 007 through the %03d
		// format.
		int channelId = 0;
		try {
			channelId = Integer.parseInt(currentChannel.getId());
		} catch (Exception e) {
		}
		channelNumberText.setText(String.format("%03d", channelId));
	}

	/**
	 * uniqueResult expects at most one row per showId; with no row this returns null.
	 */
	LBChannel findChannelByShowId(String showId) {
		Criteria criteria = app.getSession()
				.createCriteria(LBChannelData.class);
		criteria.add(Restrictions.eq("showId", showId));
		LBChannelData channelData = (LBChannelData) criteria.uniqueResult();
		return channelData != null ? parseChannel(channelData.getData()) : null;
	}

	private LBChannel findChannelByChannelId(String channelId) {
		Criteria criteria = app.getSession()
				.createCriteria(LBChannelData.class);
		criteria.add(Restrictions.eq("channelId", channelId));
		LBChannelData channelData = (LBChannelData) criteria.uniqueResult();
		return channelData != null ? parseChannel(channelData.getData()) : null;
	}

	private SharedPreferences getPrefs() {
		return getSharedPreferences(CONFIG, MODE_PRIVATE);
	}

	/**
	 * Prefers the channel saved in preferences. Otherwise it takes the first LBChannelData row,
	 * and returns null when the table is empty.
	 */
	final LBChannel findLastChannel() {
		LBChannel channel = null;
		String lastChannelId = getPrefs().getString(LAST_PLAY_CHANNEL_ID, "");
		if (!TextUtils.isEmpty(lastChannelId)) {
			channel = findChannelByChannelId(lastChannelId);
		}
		if (channel == null) {
			Criteria criteria = app.getSession()
					.createCriteria(LBChannelData.class);
			criteria.setMaxResults(1);
			List<LBChannelData> list = criteria.list();
			if (list != null && list.size() > 0) {
				channel = parseChannel(list.get(0).getData());
			}
		}
		return channel;
	}

	private LBChannel parseChannel(String s) {

		return gson.fromJson(s, LBChannel.class);
	}

	/**
	 * The new volume is clamped to the range 0 to maxVolume. For example, at 15 of a 15 maximum,
	 * +1 stays 15; at 0, -1 stays 0. Flag 0 changes the stream without showing the system volume
	 * UI.
	 */
	private void adjustVolume(int diff) {
		volumePanel.show();
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int value = volume + diff;
		if (value < 0) {
			value = 0;
		} else if (value > maxVolume) {
			value = maxVolume;
		}
		volumeIcon.setImageResource(value == 0 ? R.drawable.ic_volume_mute : R.drawable.ic_volume);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
		volumeSeekBar.setProgress(value);
	}

	/**
	 * Playback statistics for reportPlayStatus. playStartMillis marks when playback began,
	 * bufferDuration is the total buffering time in ms, and stallCount is the number of stalls.
	 * startPlayer zeroes bufferDuration and stallCount for each new player.
	 */
	long playStartMillis = 0L;
	long bufferDuration = 0;
	long lastBufferMillis = 0L;
	long stallCount = 0;

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		Logger.d("surfaceCreated............");
		this.surfaceHolder = surfaceHolder;
		startPlayer();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		Logger.d("surfaceChanged............");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// The player is released with its surface. Clearing surfaceHolder makes startPlayer wait
		// for the next surfaceCreated.
		Logger.d("surfaceDestroyed............");
		if (player != null)
			player.release();
		this.surfaceHolder = null;
	}

	/**
	 * Arms a 30 second retry timeout before preparing. Any earlier timeout is removed first
	 * so only one is pending. If the activity is finishing, the pending timeout is only cleared.
	 */
	private void playJson(String json) {
		try {
			if (isFinishing()) {
				if (handler != null) {
					handler.removeMessages(PlayHandler.MSG_RETRY_PLAY);
				}
			} else {

				if (handler != null) {
					handler.removeMessages(PlayHandler.MSG_RETRY_PLAY);
					handler.sendEmptyMessageDelayed(PlayHandler.MSG_RETRY_PLAY, 30 * DateUtils.SECOND_IN_MILLIS);
				}
				// The string from the PLAY_SOURCE result is the source itself; preparation
				// finishes through the MediaPreparedListener set in startPlayer.
				player.setVideoSource(json, true);
				player.prepare();
			}
		} catch (Exception e) {
			Logger.e("PollPlayActivity", " playJson " + json);
			Logger.d("PollPlayActivity", e.getMessage(), e);
		}
	}

	/**
	 * Set in onCreate; the session use time is measured from this value.
	 */
	private long startTime = 0;

	@Override
	public void onSuccess(HttpTagDispatch.HttpTag tag, Object result) {
		if (!isFinishing()) {
			if (tag.equals(HttpTagDispatch.HttpTag.UPGRADE)) {
				UpGrade upGrade = (UpGrade) result;
				if (upGrade != null) {
					upgradeData = upGrade.getData();
					if (!TextUtils.isEmpty(upgradeData.getCpuConf())) {
						ConfigPrefs.setPlayCpu(upgradeData.getCpuConf());
					}
					checkUpgrade();
				}
			} /** 获取视频源地址的回调 */
			else if (tag == HttpTagDispatch.HttpTag.PLAY_SOURCE) {
				if (result == null) {
					reportPlayStatus(PlayErrorCodes.SOURCE_FAILED);
					switchToNextSite();
				} else {
					playJson((String) result);
				}
			} else if (tag == HttpTagDispatch.HttpTag.LB_VIDEO_SITES) {
				String id = currentOrder.getId();
				// A full order (isMini 0) without an id cannot be matched to a response, so its
				// sites are not applied.
				if (currentOrder.getIsMini() == 0 && id == null) {
					return;
				}
				LBOrderSiteList list = (LBOrderSiteList) result;

				if (list == null || list.getData() == null || list.getData().getSites() == null ||
						list.getData().getSites().size() <= 0) {
					return;
				}
				// A full order accepts only a response whose id equals its own, which drops
				// responses meant for an earlier order; a mini order takes any response. After
				// splitting, siteCount is the size of the expanded list, and playback starts from
				// site 0 through requestSourceUrl(false).
				if (currentOrder.getIsMini() == 1 || id.equals(list.getData().getId())) {
					currentOrder.setSites(list.getData().getSites());
					normalizeSites(currentOrder);
					if (currentOrder != null && currentOrder.getSites() != null &&
							currentOrder.getSites().size() > 0) {
						siteCount = currentOrder.getSites().size();
					}
					requestSourceUrl(false);
					// If the menu is open, its site list is refreshed and the selection resets to
					// position 0, matching the site now being requested.
					if (menuDialog != null) {
						if (menuDialog.isShowing()) {
							if (siteAdapter != null) {
								List<LBSite> sites = currentOrder.getSites();
								siteAdapter.setItems(currentOrder.getSites());
								siteAdapter.notifyDataSetChanged();
								currentOrder.setCurSitePostion(0);
								siteList.setSelection(currentOrder.getCurSitePostion());
								LBSite selectedSite = sites.get(currentOrder.getCurSitePostion());
								if (selectedSite != null) {
									siteNameText.setText(selectedSite.getName());
									siteNameText.setCompoundDrawablesWithIntrinsicBounds(SiteIconMapper.getIconRes(selectedSite
											.getSite()), 0, 0, 0);
								}
							}
						}
					}
				}

			}
		}

	}

	/**
	 * 升级IPTV应用APK的检查
	 */
	private void checkUpgrade() {
		// Upgrades are started in three cases. The first is when force is "1" and ver is above the
		// installed version code, such as ver 12 against 10. The second is when ver is above the
		// stored server version, such as 12 against "11". The third is when ver is above the
		// installed code, the url is not empty, and either no later-update time is stored or more
		// than a day has passed since it. A ver that will not parse throws, the exception is
		// printed, and nothing starts.
		try {
			if (upgradeData != null) {
				int ver = Integer.parseInt(upgradeData.getVer());
				if ("1".equals(upgradeData.getForce()) && ver > DeviceInfo.getVersionCode()) {
					startUpgradeService();
				} else if (!TextUtils.isEmpty(ConfigPrefs.getServerVersion()) && ver > Integer
						.parseInt(ConfigPrefs.getServerVersion())) {
					startUpgradeService();
				} else {
					boolean isOk = true;
					if (!TextUtils.isEmpty(ConfigPrefs.getLaterUpdateTime())) {
						isOk = TimeUtils.isOverOneDay(Long.parseLong(ConfigPrefs.getLaterUpdateTime()), System
								.currentTimeMillis());
					} else {
						isOk = true;
					}

					if ((ver > DeviceInfo.getVersionCode()) && isOk &&
							!TextUtils.isEmpty(upgradeData.getUrl())) {
						startUpgradeService();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启后台升级APK的服务CheckService
	 */
	private void startUpgradeService() {
		// Nothing starts while the app is in the background, while PlayerActivity is on top, or
		// while DownloadThreadManager reports a download still running.
		if (!DeviceInfo.isAppInForeground()
				|| DeviceInfo.isTopActivity(PlayerActivity.class.getName())
				|| !DownloadThreadManager.getInstance().isStopped()) {
			return;
		}

		serviceIntent = new Intent(this, CheckService.class);
		serviceIntent.putExtra("upGradeData", upgradeData);
		startService(serviceIntent);
	}

	/**
	 * 拆分视频源列表，把每个视频源按清晰度拆分成多个视频源
	 */
	private void normalizeSites(LBChannelOrder order) {
		// Each quality becomes its own entry. A site "A" with qualities named "HD" and "SD"
		// becomes "A-HD" and "A-SD", each carrying that quality's key and the parent's xstm,
		// xstmExt and site. An unnamed quality keeps the bare site name. A site with no qualities
		// becomes one entry with key "", which requestSourceUrl later turns into "super". A null
		// list becomes an empty one.
		List<LBSite> lbSites = order.getSites();
		ArrayList<LBSite> sites = new ArrayList<LBSite>();
		if (lbSites != null) {
			for (LBSite s : lbSites) {
				List<Quality> qlist = s.getQuality();
				if (qlist != null && qlist.size() > 0) {
					for (Quality q : qlist) {
						LBSite newSite = new LBSite();
						String name = s.getName();
						if (!TextUtils.isEmpty(q.getName())) {
							name = name.concat("-").concat(q.getName());
						}
						newSite.setName(name);
						newSite.setXstm(s.getXstm());
						newSite.setXstmExt(s.getXstmExt());
						newSite.setSite(s.getSite());
						newSite.setKey(q.getKey());
						sites.add(newSite);
					}
				} else {
					LBSite newSite = new LBSite();
					newSite.setName(s.getName());
					newSite.setXstm(s.getXstm());
					newSite.setXstmExt(s.getXstmExt());
					newSite.setSite(s.getSite());
					newSite.setKey("");
					sites.add(newSite);
				}
			}
		}
		order.setSites(sites);
	}

	@Override
	public void onFailure(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode retCode, String msg) {
		Logger.e("PollPlayActivity", " onFailure tag = " + tag + "retCode " + retCode + " msg : " + msg);
		if (!isFinishing()) {
			if (tag == HttpTagDispatch.HttpTag.PLAY_SOURCE) {
				reportPlayStatus(PlayErrorCodes.SOURCE_FAILED);
				switchToNextSite();
			}
		}
	}

	@Override
	public void onCanceled(HttpTagDispatch.HttpTag tag) {
		Logger.d("PollPlayActivity", " onCanceled  tag : " + tag);
	}

	/**
	 * A category of "-1" or empty is reported as "5" with an empty mid. Site, quality and url come
	 * from the selected site. Nothing is reported when the url is empty or when there is no
	 * current order.
	 */
	final void reportPlayStatus(String status) {
		Logger.d("reportPlayFailed =" + status);
		if (currentOrder != null) {
			try {
				String mid = currentOrder.getId();
				String cat = currentOrder.getCat();
				String serviceType = "0";
				String site = "";
				String quality = "";
				String url = "";
				if ("-1".equals(cat) || TextUtils.isEmpty(cat)) {
					cat = "5";
					mid = "";
				}
				if (currentOrder.getSites() != null && currentOrder.getSites().size() > 0) {
					site = currentOrder.getSites().get(currentOrder.getCurSitePostion()).getSite();
					quality = currentOrder.getSites().get(currentOrder.getCurSitePostion()).getKey();
					url = currentOrder.getSites().get(currentOrder.getCurSitePostion()).getXstm();
				}

				if (!TextUtils.isEmpty(url)) {
					// 只保留url参数后面的地址
					if (url.contains("&url=")) {
						String[] array = url.split("&url=");
						if (array != null && array.length == 2) {
							url = array[1];
						}
					}
					// A stop is reported only after playback had started and at least one stall
					// happened. Zeroing playStartMillis means a second stop, such as from
					// startPlayer then onStop, reports nothing. Durations go out in whole seconds:
					// 4500 ms becomes "4".
					if (PlayErrorCodes.PLAY_STOPPED.equals(status)) {
						if (playStartMillis > 0L) {
							loadDurationMillis = System.currentTimeMillis() - playStartMillis;
							playStartMillis = 0;
							if (stallCount > 0L) {
								PlayErrorCodes.report(serviceType, mid, cat, status, "", site, quality, url,
										String.valueOf(loadDurationMillis / 1000),
										String.valueOf(bufferDuration / 1000), String.valueOf(stallCount));
							}
						}
					} else {
						PlayErrorCodes.report(serviceType, mid, cat, status, "", site, quality, url,
								String.valueOf(loadDurationMillis / 1000), String.valueOf(bufferDuration / 1000),
								String.valueOf(stallCount));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears paused before reloading, otherwise playOrder would drop the reloaded order.
		paused = false;
		loadChannelOrder(pollManager.currentServerTime(), false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// paused is set before the player is released, so orders that finish loading after the
		// stop do not start playback in the background.
		paused = true;
		if (menuDialog != null && menuDialog.isShowing()) { // 关闭切换画面的对话框
			menuDialog.dismiss();
		}
		releasePlayer();
	}

	@Override
	protected void onDestroy() {
		Logger.d("线程onDestroy");
		super.onDestroy();
		unregisterReceivers();

		// Only the retry timeout is removed here; releaseResources then records use time and
		// clears the download directories.
		if (handler != null) {
			handler.removeMessages(PlayHandler.MSG_RETRY_PLAY);
		}

		HttpServer.getInstance().restartServer();
		pollManager.removeListener(this);
		releaseResources();
	}

	/**
	 * PLAY_STOPPED is reported even when there was no player; reportPlayStatus itself decides
	 * whether anything is sent.
	 */
	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
		reportPlayStatus(PlayErrorCodes.PLAY_STOPPED);
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {

		boolean isHandled = true;
		// Left and right change volume only when the control panel is GONE; an INVISIBLE panel
		// still passes them on.
		if (controlPanel.getVisibility() == View.GONE) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				adjustVolume(-1);
				return isHandled;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				adjustVolume(1);
				return isHandled;
			}
		}

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Logger.d("KeyEvent.KEYCODE_MENU");
			if (currentOrder != null) {
				showMenuDialog();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press, or one more than 2000 ms after the last, shows the exit tip
			// and returns false without calling super. A second press within 2000 ms goes to
			// super.onKeyDown.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtils.show(R.string.back_exit_tip);
				lastBackPressTime = System.currentTimeMillis();
				isHandled = false;
			} else {
				isHandled = super.onKeyDown(keyCode, event);
			}
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}

		return isHandled;
	}

	/**
	 * Use time is stored in whole seconds since onCreate. Pending upgrade downloads are canceled
	 * and both download directories are emptied, so downloaded files do not outlast the activity.
	 */
	final void releaseResources() {
		ConfigPrefs.setUseTime(String.valueOf((System.currentTimeMillis() - startTime) / 1000));
		CheckService.cancelDownloads();
		if (serviceIntent != null) {
			stopService(serviceIntent);
		}

		File extDir = FileUtil.getExternalDownloadDir();
		if (extDir != null) {
			FileUtil.deleteFiles(extDir);
		}

		File dir = FileUtil.getDownloadDir();
		if (dir != null) {
			FileUtil.deleteFiles(dir);
		}
	}

	/**
	 * Called only when currentOrder is set, which the menu key checks. Category "2" or "4" titles
	 * the detail entry as a series, "3" as a variety show, and anything else as a film. A mini
	 * order hides both the detail entry and the site switcher. The site list is filled only when
	 * there is more than one site; otherwise the switcher cannot take focus. The ratio list always
	 * has four entries, indices 0 to 3, the same indices setAspectRatio handles.
	 */
	private void showMenuDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.aspect_ratio_list, null);

		menuDialog = DialogUtil.createWideDialog(this, view);

		ImageView leftArrow = (ImageView) view.findViewById(R.id.left_arrow);
		ImageView rightArrow = (ImageView) view.findViewById(R.id.right_arrow);
		siteList = (ListView) view.findViewById(R.id.sitelist);
		ListView ratioList = (ListView) view.findViewById(R.id.ratiolist);
		ListView radioDetailList = (ListView) view.findViewById(R.id.play_detail_list);

		LinearLayout playDetail = (LinearLayout) view.findViewById(R.id.play_detail);
		TextView detailTitle = (TextView) view.findViewById(R.id.play_detail_title);
		playDetail.setFocusable(true);
		playDetail.requestFocus();
		String title = "影片";
		if ("2".equals(currentOrder.getCat()) || "4".equals(currentOrder.getCat())) {
			title = "剧集";
		} else if ("3".equals(currentOrder.getCat())) {
			title = "综艺";
		}
		detailTitle.setText("查看" + title + "详情");

		LinearLayout changeSiteLayout = (LinearLayout) view.findViewById(R.id.change_site_layout);
		siteNameText = (TextView) view.findViewById(R.id.site_name_text);
		LinearLayout changeSiteParent = (LinearLayout) view.findViewById(R.id.site_parent_text);
		TextView titleView = (TextView) view.findViewById(R.id.title);
		ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
		ImageView detailRight = (ImageView) view.findViewById(R.id.play_detail_right);

		if (currentOrder != null) {
			if (currentOrder.getSites() != null && currentOrder.getSites().size() > 0) {
				LBSite site = currentOrder.getSites().get(0);
				if (site != null) {
					siteNameText.setText(site.getName());
					siteNameText.setCompoundDrawablesWithIntrinsicBounds(SiteIconMapper.getIconRes(site.getSite()), 0, 0, 0);
				}
			}
		}

		LinearLayout ratioLayout = (LinearLayout) view.findViewById(R.id.ratio_layout);
		TextView ratioText = (TextView) view.findViewById(R.id.current_ratio_level);
		// The stored proportion is copied into the order before the label and the ratio list are
		// built, so both show the saved value.
		currentOrder.setCurRadioLevel(ConfigPrefs.getProportion());
		ratioText.setText(radioLevelLabel());

		if (currentOrder.getIsMini() == 1) {
			playDetail.setVisibility(View.GONE);
			changeSiteParent.setVisibility(View.INVISIBLE);
		}

		playDetail.setOnClickListener(new DetailClickListener(this));
		playDetail.setOnFocusChangeListener(new HideOnFocusListener(this, leftArrow, rightArrow, radioDetailList));
		changeSiteLayout.setOnFocusChangeListener(new ShowOnFocusListener(this, ratioList, radioDetailList, leftArrow,
				rightArrow));
		siteList.setOnScrollListener(new PollScrollListener(this, leftArrow, rightArrow));
		ratioLayout.setOnFocusChangeListener(new PollFocusListener(this, radioDetailList, ratioList, leftArrow, rightArrow));
		if (currentOrder != null) {
			ImageDisplayUtils.displayImage(currentOrder.getCover(), thumbnail);
			titleView.setText(currentOrder.getTitle());

			List<LBSite> sites = currentOrder.getSites();
			if (sites != null && sites.size() > 1) {
				siteAdapter = new SiteAdapter(this, currentOrder.getCurSitePostion());
				siteList.setAdapter(siteAdapter);
				siteAdapter.setItems(sites);
				siteAdapter.notifyDataSetChanged();
				siteList.setSelection(currentOrder.getCurSitePostion());
				LBSite site = sites.get(currentOrder.getCurSitePostion());

				if (site != null) {
					siteNameText.setText(site.getName());
					siteNameText.setCompoundDrawablesWithIntrinsicBounds(SiteIconMapper.getIconRes(site.getSite()), 0, 0, 0);
				}
				siteList.setOnItemClickListener(new SiteItemClickListener(this));
			} else {
				changeSiteLayout.setFocusable(false);
				detailRight.setVisibility(View.INVISIBLE);
			}
		}

		ArrayList<Integer> items = new ArrayList<Integer>();
		for (int i = 0; i < 4; i++) {
			items.add(i);
		}

		AspectRatioAdapter aspectRatioAdapter = new AspectRatioAdapter(this, currentOrder.getCurRadioLevel());
		radioDetailList.setAdapter(aspectRatioAdapter);
		aspectRatioAdapter.setItems(items);
		aspectRatioAdapter.notifyDataSetChanged();
		radioDetailList.setSelection(currentOrder.getCurRadioLevel());
		radioDetailList.setOnItemClickListener(new RadioLevelClickListener(this));

		if (menuDialog != null && !menuDialog.isShowing()) {
			menuDialog.show();
		}

	}

	/**
	 * Level 1 is full screen, 2 is 4:3 and 3 is 16:9; 0 and any other value show the original
	 * ratio.
	 */
	private String radioLevelLabel() {
		String text = "原始比例";
		if (currentOrder.getCurRadioLevel() == 1) {
			text = "全屏";
		} else if (currentOrder.getCurRadioLevel() == 2) {
			text = "4:3";
		} else if (currentOrder.getCurRadioLevel() == 3) {
			text = "16:9";
		}
		return text;
	}

	/**
	 * Has no effect without a player. Index 0 first fills the container and then fits the surface
	 * to the video's own width and height. Index 1 stretches the surface to fill. Indices 2 and 3
	 * fit the surface to 4:3 and 16:9.
	 */
	public void setAspectRatio(int index) {

		if (player != null) {
			if (currentOrder != null) {
				currentOrder.setCurRadioLevel(index);
			}
			if (index == 0) {
				Logger.d("changePlayProportion", "mGMediaPlayer.getVideoWidth()=" + player.getVideoWidth() +
						"  mGMediaPlayer.getVideoHeight()=" + player.getVideoHeight());

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				surfaceView.setLayoutParams(params);
				resizeSurface(player.getVideoWidth(), player.getVideoHeight());
			} else if (index == 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				surfaceView.setLayoutParams(params);
			} else if (index == 2) {
				resizeSurface(4, 3);
			} else if (index == 3) {
				resizeSurface(16, 9);
			}
		}
	}

	/**
	 * Fits the ratio inside the container by comparing cross products, with no division. In a
	 * 1920x1080 container, 4:3 gives 4*1080 less than 1920*3, so the size is 1440x1080. 16:9 gives
	 * two equal products, so it fills. When both ratios are 0, as for a video with no size yet,
	 * the products are equal and the surface fills the container.
	 */
	private void resizeSurface(int widthRatio, int heightRatio) {
		Logger.d("PollPlayActivity", "widthRadio = " + widthRatio + " heightRadio=" + heightRatio);
		int screenWidth = videoContainer.getWidth();
		int screenHeight = videoContainer.getHeight();
		Logger.d("PollPlayActivity", "screenWidth = " + screenWidth + " screenHeight=" + screenHeight);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
		if (widthRatio * screenHeight > screenWidth * heightRatio) {
			// Source is wider than the container, so the width is kept and the height is derived.
			params.height = screenWidth * heightRatio / widthRatio;
			params.width = screenWidth;
		} else if (widthRatio * screenHeight < screenWidth * heightRatio) {
			params.width = screenHeight * widthRatio / heightRatio;
			params.height = screenHeight;
		} else {
			params.height = screenHeight;
			params.width = screenWidth;
		}

		Logger.d("PollPlayActivity", "video width= " + params.width + " video height=" + params.height);
		surfaceView.setLayoutParams(params);
	}

}
