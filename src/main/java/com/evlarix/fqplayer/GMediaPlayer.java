/*
 * Wraps an Android MediaPlayer behind its own lifecycle state, playing either one URL or a video
 * split into segments described by a parsed VideoInfo. setVideoSource or setDataSource loads a
 * source while Idle. prepare then attaches the listener objects, each built around this wrapper,
 * and starts asynchronous preparation. handlePreparedEvent updates the duration, marks the wrapper
 * Prepared and calls the client's prepared callback. Positions and seeks across segments come from
 * cumulative segment durations: a seek into another segment prepares a separate seekPlayer, and
 * switchPlayer swaps a prepared player in as the main one. eventHandler gets message 1 after each
 * duration update and, once a progress listener is set, message 3 every 800 ms until release.
 */
package com.evlarix.fqplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.calrazo.tv.prefs.ConfigPrefs;
import com.calrazo.tv.system.Application;
import com.calrazo.tv.utils.Logger;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
/**
 * Wrapper for MediaPlayer.
 */
public class GMediaPlayer {

	private Context context;
	/**
	 * The active player. switchPlayer replaces it, and release sets it to null, so most callers
	 * check for null first.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Created fresh by seekTo for each seek that lands in another segment, then set up by
	 * prepareSeekPlayer.
	 */
	MediaPlayer seekPlayer;
	private String resourceId;
	/**
	 * Built by setNextDataResource for the segment after currentIndex.
	 */
	MediaPlayer nextPlayer;
	private String dataSourceUrl;
	private PowerManager.WakeLock wakeLock = null;
	private boolean keepScreenOn;
	private boolean playingState;
	/**
	 * The wrapper's own lifecycle, checked before delegating to the player. setDataSource moves
	 * Idle to Initialized (Error on IOException), handlePreparedEvent sets Prepared, start sets
	 * Started, pause sets Paused, reset returns to Idle and release sets End.
	 */
	States state = States.Idle;

	SurfaceHolder surfaceHolder;
	PreparedCallback preparedListener;
	CompletionCallback completionListener;
	SeekCompleteCallback seekCompleteListener;
	InfoCallback infoListener;
	ErrorCallback errorListener;
	VideoSizeCallback videoSizeListener;
	BufferingCallback bufferingListener;
	ProgressCallback progressListener;
	VideoInfo videoInfo;
	Action timeListener;

	/**
	 * Index into videoInfo.getVideos() of the segment the main player holds; setVideoSource and
	 * setDataSourceFromStart reset it to 0, and a cross-segment seekTo moves it.
	 */
	int currentIndex = 0;

	boolean errorOccurred = false;
	Handler handler = new Handler();
	// 每800毫秒向eventHandler发送一次消息3
	Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			// Removing pending runs and messages first keeps exactly one tick queued. If
			// setProgressListener posted twice, the first run drops the other post and reposts
			// once.
			handler.removeCallbacks(this);
			eventHandler.removeMessages(3);
			eventHandler.sendEmptyMessage(3);
			handler.postDelayed(this, 800L);
		}
	};

	public int codeOne = 1;
	public int codeTwo = 2;
	public int codeThree = 3;
	public int codeFour = 4;
	/**
	 * Counts prepared events since the last setDataSource, which resets it to 0;
	 * handlePreparedEvent adds two per call while a main player exists and one otherwise.
	 */
	int prepareCount = 0;

	/**
	 * Listener objects holding this wrapper; useAospListeners picks between the prepared and error
	 * variants when the next-segment player is wired.
	 */
	private AospPreparedListener onPreparedListener = new AospPreparedListener(this);
	private ErrorListener onErrorListener = new ErrorListener(this);
	private SeekBufferingListener seekBufferingListener = new SeekBufferingListener(this);
	private NextBufferingListener nextBufferingListener = new NextBufferingListener(this);
	private BufferingUpdateListener primaryBufferingListener = new BufferingUpdateListener(this);
	private InfoListener primaryInfoListener = new InfoListener(this);
	private NextInfoListener nextInfoListener = new NextInfoListener(this);
	private SeekInfoListener seekInfoListener = new SeekInfoListener(this);
	private boolean nextPlayerCreated = true;
	boolean enabled = true;
	int fallbackDuration = 0;
	boolean prepared;
	public boolean playbackFlag = true;
	boolean useAospListeners = true;
	private CompletionListener onCompletionListener = new CompletionListener(this);
	private HardDecodePreparedListener onPreparedListenerAlt = new HardDecodePreparedListener(this);
	HardDecodeErrorListener nextErrorListener = new HardDecodeErrorListener(this);
	private SeekCompleteListener onSeekCompleteListener = new SeekCompleteListener(this);
	private VideoSizeListener onVideoSizeChangedListener = new VideoSizeListener(this);
	ErrorResetListener errorResetListener = new ErrorResetListener(this);
	boolean secondaryEnabled = true;
	private SeekPreparedListener seekPreparedListener = new SeekPreparedListener(this);

	/**
	 * When true, seekTo pauses a playing player before moving it.
	 */
	private boolean pauseBeforeSeek = false;
	private boolean wasPlaying = false;
	/**
	 * Absolute target of a pending cross-segment seek, reported by getCurrentPosition until
	 * seekPending is cleared.
	 */
	private int seekTarget = 0;
	/**
	 * Position inside the target segment, in milliseconds; switchPlayer seeks the new player
	 * there.
	 */
	int seekOffset = 0;
	int lastPosition = 0;
	boolean seekPending = false;
	private int seekRetry = 0;
	/**
	 * Lets handlePreparedEvent run updateVideoDuration once per prepare call.
	 */
	boolean needsPrepareCallback = true;
	int lastReportedPosition = 0;
	int lastSeekPosition = 0;
	long lastSeekActionMillis = 0L;
	/**
	 * Receives message 1 after duration updates and message 3 as the progress tick; clearMessages
	 * also drops 4 and 5.
	 */
	Handler eventHandler = new PlayerHandler(this);

	private static boolean nativeLoaded = true;

	static {
		// If the library fails to load, the class stays usable. Only calculateSegmentDurations is
		// skipped, through nativeLoaded.
		try {
			System.loadLibrary("omxcc");
		} catch (Throwable e) {
			nativeLoaded = false;
			Logger.error(e.getMessage());
		}
	}

	/**
	 * The player exists from construction on, so setDataSource can be called straight away in
	 * Idle.
	 */
	public GMediaPlayer(Context context) {

		this.context = context;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.reset();
	}

	public void setDataSource(String path) throws Exception {

		// The URL and counter are stored before the state check, so a call rejected outside Idle
		// still replaces dataSourceUrl, which resetAndPrepare reuses.
		dataSourceUrl = path;
		prepareCount = 0;
		if (state != States.Idle) {
			throw new IllegalStateException();
		}
		try {
			// With no player, only the state advances to Initialized.
			if (mediaPlayer != null) {
				Logger.log("硬解setDataSource", path);
				mediaPlayer.setDataSource(path);
			}
			state = States.Initialized;
			Logger.debug("mStates", "setDataSource---->" + state);
		} catch (IllegalArgumentException e) {
			throw new Exception("传递的参数不合法");
		} catch (SecurityException e) {
			throw new Exception("无法定位登录");
		} catch (IllegalStateException e) {
			throw new Exception("当前播放状态不可以调用setDataSource方法");
		} catch (IOException e) {
			state = States.Error;
			Logger.debug("mStates", "setDataSource---->" + state);
			if (errorListener != null) {
				errorListener.onError(this, 0, 0);
			}
		}
	}

	/**
	 * set video url
	 * @param url  url
	 * @param time 为true时不计算分段时长
	 * @throws Exception
	 */
	public void setVideoSource(String url, boolean time) throws Exception {
		// Playback always starts at the first segment of the new source.
		currentIndex = 0;
		try {

			videoInfo = VideoInfo.parse(url);
			// A direct-play source is merged into one playlist for the configured chip family and
			// played as a single item; if the family matches none of the branches, no data source
			// is set.
			if (videoInfo != null && videoInfo.isDirectPlay()) {
				// 计时开始
				long startTime = System.currentTimeMillis();
				if (!time) {
					calculateSegmentDurations();
				}
				List<VideoItem> list = videoInfo.getVideos();
				// Integer division reports whole seconds, so 1500 ms logs as 1.
				Logger.print("获取分段花费时长=" + (System.currentTimeMillis() - startTime) / 1000 + "秒");
				if ("quanzhi".equals(ConfigPrefs.getPlayCpu())) {
					Logger.log("create", "全志方案");
					// Here the playlist builder's result is used directly as the data source; no
					// file is written.
					String playlistContent = PlaylistWriter.buildPlaylistFileUrl(list, "http://",
							".list");

					String m3u8Path = playlistContent;
					VideoItem videoItem = new VideoItem();
					videoItem.setUrl(m3u8Path);
					list = new ArrayList<VideoItem>();
					list.add(videoItem);
					this.videoInfo.setVideos(list);
					setDataSource(m3u8Path);
				} else if ("amlogic".equals(ConfigPrefs.getPlayCpu())) {
					Logger.log("create", "amlogic方案");
					String playlistContent = PlaylistWriter.buildAmlogicPlaylist(list);
					// Both playlist branches write to the same cache file. Each call overwrites
					// the previous playlist, and a write failure fails the source.
					String m3u8Path =
							Application.getInstance().getApplicationContext().getCacheDir().getAbsolutePath()
									+ "/" + "tmpfile" + ".m3u8";
					try (BufferedWriter bw = new BufferedWriter(new FileWriter(m3u8Path))) {
						bw.write(playlistContent);

						bw.flush();

					} catch (Exception e) {
						e.printStackTrace();
						// A playlist that was not written fails the source, as below.
						throw e;
					}
					// The cache file is served through the local HttpServer on the loopback
					// address, with the file path passed in the fileStream query parameter.
					String filePath = "http://127.0.0.1:" + HttpServer.getInstance().getPort()
							+ "/?fileStream=" + m3u8Path;
					VideoItem videoItem = new VideoItem();
					videoItem.setUrl(filePath);
					list = new ArrayList<VideoItem>();
					list.add(videoItem);
					this.videoInfo.setVideos(list);
					setDataSource(filePath);

				} else if ("rockchip".equals(ConfigPrefs.getPlayCpu()) || "hisi".equals(
						ConfigPrefs.getPlayCpu())) {
					Logger.log("create", "瑞芯微或海斯方案");
					String playlistContent = PlaylistWriter.buildRockchipPlaylist(list);
					String m3u8Path =
							Application.getInstance().getApplicationContext().getCacheDir().getAbsolutePath()
									+ "/" + "tmpfile" + ".m3u8";
					try (BufferedWriter bw = new BufferedWriter(new FileWriter(m3u8Path))) {
						bw.write(playlistContent);

						bw.flush();

					} catch (Exception e) {
						e.printStackTrace();
						// A playlist that was not written fails the source, as below.
						throw e;
					}
					String filePath = "http://127.0.0.1:" + HttpServer.getInstance().getPort()
							+ "/?fileStream=" + m3u8Path;
					VideoItem videoItem = new VideoItem();
					videoItem.setUrl(filePath);
					list = new ArrayList<VideoItem>();
					list.add(videoItem);
					this.videoInfo.setVideos(list);
					setDataSource(filePath);
				}

			} else {
				// A non-direct source plays its first segment; the user agent is kept in
				// resourceId. A null parse result sets nothing and raises no error.
				if (videoInfo != null) {
					resourceId = videoInfo.getUserAgent();
					setDataSource(videoInfo.getVideos().get(currentIndex).getUrl());
				}
			}

		} catch (Exception e) {
			// Every failure above, including a rejected setDataSource or a playlist write error,
			// reaches the error listener and is also rethrown to the caller.
			if (errorListener != null) {
				errorListener.onError(this, 0, 0);
			}
			throw new Exception("json的数据格式不正确");
		}

	}

	private native int getFileDuration(String url);

	// 用软解库逐段获取时长并累加为总时长
	final void calculateSegmentDurations() {
		// Without the native library, the parsed segment durations stay as they are.
		if (!nativeLoaded) {
			return;
		}
		List<VideoItem> items = videoInfo.getVideos();

		int duration = 0;
		// Null items and empty URLs keep their old duration and add nothing. For segments measured
		// at 60000 and 45000 ms the total becomes 105000.
		for (int i = 0; i < items.size(); i++) {

			VideoItem item = items.get(i);
			if (item == null) {
				continue;
			}
			String url = item.getUrl();
			if (TextUtils.isEmpty(url)) {
				continue;
			}
			// 毫秒，与解析出的分段时长同一单位
			int videoTime = getFileDuration(url);

			videoInfo.getVideos().get(i).setDuration(videoTime);
			item.setDuration(videoTime);
			duration += videoTime;
		}
		// A zero sum leaves the parsed total duration in place.
		if (duration > 0) {
			videoInfo.setDuration(duration);
		}
		Logger.debug("GMediaPlayer", "利用软解获取视频总时长为：" + duration);

	}

	/**
	 * videoInfo is left as it is, so the fallback duration applies only when no video info was
	 * ever parsed.
	 */
	public void setDataSourceFromStart(String path) throws Exception {
		currentIndex = 0;
		setDataSource(path);
	}

	/**
	 * Reloads the current source on the main player and prepares it synchronously, then handles
	 * the prepared event with the given code. Failures are only logged.
	 */
	final void resetAndPrepare(int code) {
		// Prepares synchronously on the calling thread from dataSourceUrl. For a merged source
		// that is the playlist URL; code 1 or 2 sets playbackFlag in handlePreparedEvent.
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(dataSourceUrl);
			mediaPlayer.prepare();
			handlePreparedEvent(code);
		} catch (Exception e) {
			Logger.logException("GMediaPlayer", e.getMessage(), e);
		}
	}

	/**
	 * 预先准备下一段视频的播放器
	 */
	final void setNextDataResource() {
		// Runs only when a later segment exists. With three segments and currentIndex 1 it
		// prepares index 2, and with currentIndex 2 it does nothing.
		if (videoInfo != null && currentIndex < videoInfo.getVideos().size() - 1) {
			Logger.debug("setNextDataResource()",
					"DataSource:" + videoInfo.getVideos().get(currentIndex + 1).getUrl() + "结束");
			nextPlayer = new MediaPlayer();
			nextPlayer.reset();
			nextPlayerCreated = true;
			try {
				nextPlayer.setDataSource(videoInfo.getVideos().get(currentIndex + 1).getUrl());
				if (useAospListeners) {
					nextPlayer.setOnPreparedListener(onPreparedListener);
				} else {
					nextPlayer.setOnPreparedListener(onPreparedListenerAlt);
				}
				nextPlayer.setOnCompletionListener(onCompletionListener);
				if (useAospListeners) {
					nextPlayer.setOnErrorListener(onErrorListener);
				} else {
					nextPlayer.setOnErrorListener(nextErrorListener);
				}
				nextPlayer.setOnBufferingUpdateListener(nextBufferingListener);
				nextPlayer.setOnInfoListener(nextInfoListener);
				nextPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
				nextPlayer.prepareAsync();
			} catch (IllegalStateException e) {
				System.out.println("第一个异常被触发");
				errorOccurred = true;
			} catch (IllegalArgumentException e) {
				System.out.println("第二个异常被触发");
				errorOccurred = true;
			} catch (SecurityException e) {
				System.out.println("第三个异常被触发");
				errorOccurred = true;
			} catch (IOException e) {
				System.out.println("第四个异常被触发");
				errorOccurred = true;
			}
		}
	}

	public void setCompletionListener(CompletionCallback completionListener) {
		this.completionListener = completionListener;
	}

	public void setVideoSizeListener(VideoSizeCallback videoSizeListener) {
		this.videoSizeListener = videoSizeListener;
	}

	public void setPreparedListener(PreparedCallback preparedListener) {
		this.preparedListener = preparedListener;
	}

	public void setSeekCompleteListener(SeekCompleteCallback seekCompleteListener) {
		this.seekCompleteListener = seekCompleteListener;
	}

	public void setProgressListener(ProgressCallback progressListener) {
		this.progressListener = progressListener;
		// Registering the listener also starts the 800 ms progress ticks, which run until release.
		handler.postDelayed(progressRunnable, 800L);
	}

	public void prepare() throws Exception {
		// The flag is set even when the state check below rejects the call.
		needsPrepareCallback = true;
		Logger.debug("mStates", "prepareAsync()---->" + state);
		// The state stays Initialized while preparing; Prepared is set only by
		// handlePreparedEvent.
		if (state != States.Initialized && state != States.Stopped) {
			throw new IllegalStateException();
		}
		lastReportedPosition = 0;
		lastSeekPosition = 0;
		lastSeekActionMillis = 0L;
		// Without AOSP listeners or a player, the method returns without preparing. Listeners are
		// attached here, so player events before prepare reach none of them.
		if (useAospListeners && mediaPlayer != null) {
			mediaPlayer.setOnPreparedListener(onPreparedListener);
			mediaPlayer.setOnErrorListener(onErrorListener);
			mediaPlayer.setOnCompletionListener(onCompletionListener);
			mediaPlayer.setOnBufferingUpdateListener(primaryBufferingListener);
			mediaPlayer.setOnInfoListener(primaryInfoListener);
			mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
			mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
			try {

				mediaPlayer.prepareAsync();
			} catch (IllegalStateException e) {
				throw new Exception("当前播放状态不允许调用MediaPlayer对象的preparedAsync()方法");
			}
		}
	}

	final void updateVideoDuration() {
		// No video info means a plain source: its length is read from the player into
		// fallbackDuration.
		if (mediaPlayer != null && videoInfo == null) {
			// A source set without video info (setDataSourceFromStart) takes the player's own
			// duration.
			fallbackDuration = mediaPlayer.getDuration();
			eventHandler.sendEmptyMessage(1);
		} else if (mediaPlayer != null) {
			// For one segment, the item's duration fills a zero total, and a positive player
			// duration then overrides it. Parsed 0, item 120000 and player 119500 end at 119500.
			if (videoInfo.getVideos().size() == 1) {
				Logger.debug("GMediaPlayer", "setVideoDuration视频数为: " + "1");
				List<VideoItem> mItems = videoInfo.getVideos();
				if (mItems != null) {
					VideoItem item = mItems.get(0);
					if (item != null) {
						if (videoInfo.getDuration() == 0) {
							videoInfo.setDuration(item.getDuration());
						}
						if (mediaPlayer.getDuration() > 0) {
							videoInfo.setDuration(mediaPlayer.getDuration());
						}
					}
				}
			} else {
				Logger.debug("GMediaPlayer",
						"setVideoDuration视频数为: " + videoInfo.getVideos().size());
				// Several segments keep the total already set from the server or from
				// calculateSegmentDurations.
				if (videoInfo.getDuration() > 0) {
					Logger.debug("GMediaPlayer", "服务器返回时长： " + videoInfo.getDuration());
					videoInfo.setDuration(videoInfo.getDuration());
				}
			}
			eventHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Synchronized because it can be entered from resetAndPrepare as well as from player events.
	 */
	synchronized void handlePreparedEvent(int paramType) {

		prepareCount++;

		switch (paramType) {
		case 1:
			playbackFlag = true;
			break;
		case 2:
			playbackFlag = false;
			break;
		default:
			break;
		}
		// The normal path: surface attached, duration updated once per prepare, state Prepared,
		// and then the client callback.
		if (mediaPlayer != null) {
			prepareCount++;
			if (surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			if (needsPrepareCallback) {
				needsPrepareCallback = false;
				updateVideoDuration();
			}
			state = States.Prepared;
			Logger.debug("mStates", "check-----" + state);
			if (preparedListener != null) {
				preparedListener.onPrepared(this);
			}
		} else if (prepareCount == 2) {

			if (state != States.Error) {
				if (surfaceHolder != null) {
					setDisplay(surfaceHolder);
				}
				if (needsPrepareCallback) {
					needsPrepareCallback = false;
					updateVideoDuration();
				}
				if (mediaPlayer != null)
					mediaPlayer.reset();
				state = States.Prepared;
				Logger.debug("mStates", "check----->" + state);
				if (preparedListener != null) {
					preparedListener.onPrepared(this);
				}
			} else if (prepareCount == 2) {
				if (state != States.Error) {
					if (surfaceHolder != null) {
						setDisplay(surfaceHolder);
					}
					if (needsPrepareCallback) {
						needsPrepareCallback = false;
						updateVideoDuration();
					}
					if (mediaPlayer != null)
						mediaPlayer.reset();
					state = States.Prepared;
					Logger.debug("mStates", "check----->" + state);
					if (preparedListener != null) {
						preparedListener.onPrepared(this);
					}
				}
			}
		}
	}

	/**
	 * 设置surface
	 */
	public void setDisplay(SurfaceHolder sh) {
		// The holder is kept even without a player, so handlePreparedEvent and switchPlayer can
		// reattach it later.
		surfaceHolder = sh;
		if (mediaPlayer != null) {
			Logger.debug("GMediaPlayer", "begin setDisPlay");
			try {
				mediaPlayer.setDisplay(sh);
			} catch (Exception e) {
				Logger.logException("GMediaPlayer", e.getMessage(), e);
			}
			Logger.debug("GMediaPlayer", "end setDisPlay");
		}
	}

	private void setPlayingState(boolean playing) {
		// The lock is acquired only when not held and released only when held, so repeated calls
		// stay balanced.
		if (wakeLock != null) {
			if (playing && !wakeLock.isHeld()) {
				wakeLock.acquire();
			} else if (!playing && wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
		playingState = playing;
		updateKeepScreenOn();
	}

	private void updateKeepScreenOn() {
		if (surfaceHolder != null) {
			// The screen stays on only while both the keep-screen-on flag and the playing flag are
			// set.
			surfaceHolder.setKeepScreenOn(keepScreenOn && playingState);
		}
	}

	public int getVideoWidth() {
		// Reads the size in every state except Error and End, and returns 0 there or without a
		// player.
		return (state == States.Idle || state == States.Initialized || state == States.Prepared
				|| state == States.Started || state == States.Paused || state == States.Stopped
				|| state == States.PlaybackCompleted) && mediaPlayer != null ? mediaPlayer.getVideoWidth()
				: 0;
	}

	public int getVideoHeight() {
		return (state == States.Idle || state == States.Initialized || state == States.Prepared
				|| state == States.Started || state == States.Paused || state == States.Stopped
				|| state == States.PlaybackCompleted) && mediaPlayer != null ? mediaPlayer.getVideoHeight()
				: 0;
	}

	public boolean isPlaying() {
		boolean currentIsPlay = false;
		// End is excluded because release nulls the player; exceptions from the player are logged
		// and read as not playing.
		if (state == States.Idle || state == States.Initialized || state == States.Prepared
				|| state == States.Started || state == States.Paused || state == States.Stopped
				|| state == States.PlaybackCompleted) {
			try {
				currentIsPlay = mediaPlayer.isPlaying();
			} catch (Exception e) {
				Logger.logException("GMediaPlayer", e.getMessage(), e);
			}
		}
		return currentIsPlay;
	}

	void switchPlayer(MediaPlayer mp) {
		// Order matters: the old player is stopped and released before the new one replaces it,
		// and the surface and segment offset are applied after start. If stop or release throws,
		// the old reference stays.
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();

				mediaPlayer.release();

				mediaPlayer = mp;

				mediaPlayer.start();

				setDisplay(surfaceHolder);
				mediaPlayer.seekTo(seekOffset);
			} catch (Exception e) {
				Logger.logException("GMediaPlayer", e.getMessage(), e);
			}
		}
	}

	/**
	 * 准备跳段时使用的MediaPlayer
	 */
	final void prepareSeekPlayer() {

		try {
			// Uses currentIndex, which seekTo has already moved to the target segment.
			seekPlayer.setDataSource(videoInfo.getVideos().get(currentIndex).getUrl());
			seekPlayer.setOnPreparedListener(seekPreparedListener);
			seekPlayer.setOnErrorListener(onErrorListener);
			seekPlayer.setOnCompletionListener(onCompletionListener);
			seekPlayer.setOnInfoListener(seekInfoListener);
			seekPlayer.setOnCompletionListener(onCompletionListener);
			seekPlayer.setOnBufferingUpdateListener(seekBufferingListener);
			seekPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
			seekPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Each setup failure leaves seekPlayer unprepared and reports error codes 0, 0.
			reportSeekFailure();
		} catch (SecurityException e) {
			e.printStackTrace();
			reportSeekFailure();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			reportSeekFailure();
		} catch (IOException e) {
			e.printStackTrace();
			reportSeekFailure();
		}

	}

	/** A seek player that cannot be set up is reported like a playback error. */
	private void reportSeekFailure() {
		if (errorListener != null) {
			errorListener.onError(this, 0, 0);
		}
	}

	/**
	 * 跳转到指定毫秒位置，多段视频时可能切换到对应的分段
	 */
	public void seekTo(int msec) throws Exception {
		// In any other state the call does nothing.
		if (state == States.Prepared || state == States.Started || state == States.Paused
				|| state == States.PlaybackCompleted) {
			Logger.debug("mStates", "seekTO-----" + state + " target msec:" + msec);
			// Recorded before any pause, so the caller's playing state is kept.
			wasPlaying = isPlaying();
			if (pauseBeforeSeek && isPlaying()) {
				Logger.debug("GMediaPlayer", "跳转前先执行Pause");
				pause();
				Logger.debug("GMediaPlayer", "执行完Pause");
			}
			if (videoInfo == null) {
				// A plain source accepts a target equal to its length, while the single-segment
				// case below rejects it.
				if (msec > fallbackDuration) {
					throw new Exception("您传入的seekTo时间不正确，超过视频的长度！");
				} else {

					Logger.print("mVideoItem.getItems().size() == 1 seekto()");
					mediaPlayer.seekTo(msec);
				}
			} else if (videoInfo.getVideos().size() == 1) {
				if (msec >= videoInfo.getDuration()) {
					throw new Exception("您传入的seekTo时间不正确，超过视频的长度！");
				} else {

					Logger.print("mVideoItem.getItems().size() == 1 seekto()");
					mediaPlayer.seekTo(msec);
				}
			} else {

				// Segment i covers cum(i-1) to cum(i). For segments of 60000, 45000 and 30000 ms,
				// seekTo(80000) matches i = 1 with offset 20000. A boundary such as 60000 matches
				// the earlier segment, and a target past 135000 matches none and is ignored.
				for (int i = 0; i < videoInfo.getVideos().size(); i++) {

					if (getCumulativeDuration(currentIndex) == 0) {
						throw new Exception("当前仍未获取到视频时间，此方法不可调用！");
					}
					if (videoInfo.getVideos().size() == 1) {
						if (msec >= getCumulativeDuration(currentIndex)) {
							throw new Exception("您传入的seekTo时间不正确，超过视频的长度！");
						} else {

							Logger.print("mVideoItem.getItems().size() == 1 seekto()");
							mediaPlayer.seekTo(msec);
						}
						break;
					}
					if (msec >= getCumulativeDuration(i - 1) && msec <= getCumulativeDuration(i)) {
						// Within the current segment, only the offset inside it is needed.
						if (currentIndex == i) {
							mediaPlayer.seekTo(msec - getCumulativeDuration(i - 1));
						} else {

							Logger.debug("GMediaPlayer", "seekTo到 ： " + i);
							// Another segment: the main player pauses, and a new seekPlayer
							// prepares the target segment while position reads report seekTarget.
							seekPending = true;
							seekTarget = msec;
							seekOffset = msec - getCumulativeDuration(i - 1);
							currentIndex = i;
							mediaPlayer.pause();
							seekPlayer = new MediaPlayer();

							prepareSeekPlayer();

						}

						break;
					}

				}

			}

		}
	}

	public int getCurrentPosition() {

		int position = 0;
		// Outside Started, Paused and Prepared, the position is 0.
		if (state == States.Started || state == States.Paused || state == States.Prepared) {

			// 跳段尚未完成时返回目标位置
			if (seekPending) {
				position = seekTarget;
				return position;
			}
			try {
				// Adds the durations of all earlier segments. With durations 60000 and 45000,
				// currentIndex 2 and a player at 5000, the result is 110000.
				if (currentIndex > 0) {
					int sum = getCumulativeDuration(currentIndex - 1);
					position = sum + mediaPlayer.getCurrentPosition();
				} else {
					position = mediaPlayer.getCurrentPosition();
				}

			} catch (Exception e) {
				Logger.logException("GMediaPlayer", e.getMessage(), e);
			}
		}
		return position;
	}

	// 累加
	private int getCumulativeDuration(int curIndex) {
		// Sums durations from index 0 through curIndex inclusive. Index -1 gives 0, which lets
		// callers use cum(i-1) for the first segment; an index past the end also gives 0, not the
		// total.
		if (curIndex == -1 || curIndex >= videoInfo.getVideos().size()) {
			return 0;
		}
		int sum = 0;
		for (int i = curIndex; i >= 0; i--) {
			sum += videoInfo.getVideos().get(i).getDuration();
		}
		return sum;
	}

	public int getDuration() {
		// A plain source uses the player-read fallbackDuration, a parsed one its total.
		return videoInfo == null ? fallbackDuration : videoInfo.getDuration();
	}

	/**
	 * The progress tick (message 3) is not removed here; only release stops it.
	 */
	public void clearMessages() {
		// Message 3, the progress tick, is kept; only release stops it.
		eventHandler.removeMessages(4);
		eventHandler.removeMessages(1);
		eventHandler.removeMessages(5);
	}

	public void setTimeListener(Action onTimeListener) {
		this.timeListener = onTimeListener;
	}

	public void start() {
		Logger.debug("mStates", "start()-----111111");
		// Idle is accepted too, and the state becomes Started before the player is started.
		if (state == States.Prepared || state == States.Started || state == States.Paused
				|| state == States.PlaybackCompleted || state == States.Idle) {

			setPlayingState(true);
			Logger.debug("mStates", "start()-----" + state);
			state = States.Started;
			Logger.debug("mStates", "start()-----" + state);
			if (mediaPlayer != null) {
				mediaPlayer.start();
			}
		}

	}

	public boolean isPaused() {
		return state == States.Paused;
	}

	public void pause() {
		// The state becomes Paused even when the player's pause throws.
		if (state == States.Started || state == States.Paused || state == States.PlaybackCompleted) {

			setPlayingState(false);
			if (mediaPlayer != null) {

				try {
					mediaPlayer.pause();
				} catch (IllegalStateException e) {
					Logger.debug("GMediaPlayer", "IllegalStateException ..." + e.getMessage());
				} catch (Exception e) {
					Logger.debug("GMediaPlayer", "Exception mAOSPMediaPlayer.pause()");
				}
			}
			state = States.Paused;
			Logger.debug("mStates", "pause()-----" + state);
		}
	}

	public void release() {
		// Runs while the surface holder is still set, so keep-screen-on is cleared on it before
		// the holder is dropped.
		setPlayingState(false);
		surfaceHolder = null;
		if (mediaPlayer != null) {
			try {
				mediaPlayer.reset();
				mediaPlayer.release();
			} catch (Exception e) {
				Logger.logException("GMediaPlayer", e.getMessage(), e);
			}
		}
		// The players of a pending segment switch or seek go too, so their prepared events find
		// nothing to swap.
		for (MediaPlayer pending : new MediaPlayer[] {nextPlayer, seekPlayer}) {
			// Skips a pending player that switchPlayer already made the main one, which was
			// released above.
			if (pending != null && pending != mediaPlayer) {
				try {
					pending.reset();
					pending.release();
				} catch (Exception e) {
					Logger.logException("GMediaPlayer", e.getMessage(), e);
				}
			}
		}
		nextPlayer = null;
		seekPlayer = null;
		// After release the player reference is null and the state is End. From End, reset
		// throws.
		mediaPlayer = null;
		// Stops the progress ticks started by setProgressListener.
		handler.removeCallbacks(progressRunnable);

		state = States.End;
		Logger.debug("mStates", "release()-----" + state);
	}

	public void reset() {
		// Allowed from every state but End, Error included; the wrapper returns to Idle with the
		// player reset.
		if (state == States.Idle || state == States.Initialized || state == States.Prepared
				|| state == States.Started || state == States.Paused || state == States.Stopped
				|| state == States.PlaybackCompleted || state == States.Error) {

			setPlayingState(false);
			if (mediaPlayer != null) {
				mediaPlayer.reset();
			}
			state = States.Idle;
			Logger.debug("mStates", "reset()-----" + state);
		} else {
			throw new IllegalStateException();
		}
	}

	public void setInfoListener(InfoCallback infoListener) {
		this.infoListener = infoListener;
	}

	public void setErrorListener(ErrorCallback errorListener) {

		this.errorListener = errorListener;
	}

	/**
	 * Mirrors the MediaPlayer lifecycle without a preparing state: the wrapper stays Initialized
	 * or Stopped until handlePreparedEvent sets Prepared.
	 */
	enum States {
		Idle, Initialized, Prepared, Started, Paused, Stopped, PlaybackCompleted, Error, End

	}
}
