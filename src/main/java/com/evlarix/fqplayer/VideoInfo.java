/*
 * Builds a playback description from a JSON object: title, duration in ms, User-Agent, an M3U8
 * flag and a list of VideoItem segments. The segment list is rewritten by playback scheme. Direct
 * play keeps it as is, and M3U8 keeps only the first item. For multi-segment lists on some chips,
 * chosen by ConfigPrefs.getPlayCpu, it becomes one playlist URL; for two of these the playlist is
 * written to a cache file served through HttpServer. By default each http URL points at the
 * HttpServer relay with the User-Agent appended.
 */
package com.evlarix.fqplayer;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.calrazo.tv.prefs.ConfigPrefs;
import com.calrazo.tv.system.Application;
import com.calrazo.tv.utils.Logger;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class VideoInfo {
	private String title;
	private int duration = 0;
	private boolean m3u8;
	private List<VideoItem> videos;
	private String userAgent;
	private boolean directPlay = false;

	private static int counter = 0;

	public boolean isDirectPlay() {
		return directPlay;
	}

	public void setDirectPlay(boolean directPlay) {
		this.directPlay = directPlay;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setM3u8(boolean m3u8) {
		this.m3u8 = m3u8;
	}

	/**
	 * Keys are handled in the object's iteration order; the videos branch reads header and isM3U8
	 * straight from obj, so its result does not depend on where they appear.
	 */
	public static VideoInfo parse(String json) throws Exception {
		VideoInfo vi = new VideoInfo();
		try {
			JSONObject obj = new JSONObject(json);
			if (obj != null) {
				JSONObject videoItemObject = null;
				Iterator<String> keys = obj.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					if ("title".equals(key)) {// 标题
						vi.setTitle(obj.getString(key));
					} else if ("duration".equals(key)) {// 视频总时长-->秒
						// Seconds to ms, truncated: 12.3456 becomes 12345.
						vi.setDuration((int) (obj.getDouble(key) * 1000));
					} else if ("header".equals(key)) {
						videoItemObject = obj.getJSONObject(key);
						// A header without User-Agent leaves the agent unset.
						vi.setUserAgent(videoItemObject.optString("User-Agent", null));
					} else if ("isM3U8".equals(key)) {
						vi.setM3u8(obj.getBoolean(key));
					} else if ("videos".equals(key)) {// 分片信息
						JSONArray videosJson = obj.getJSONArray(key);
						int videoItemCount = videosJson.length();
						// ////////////////解析分片信息begin///////////
						final List<VideoItem> videoItems = PlaylistWriter.parseSegments(videosJson);
						// ////////////////解析分片信息end///////////
						boolean directPlay = false;
						// Direct play needs at least two segments with any of them at duration 0;
						// a single segment never selects it.
						if (videoItems != null && videoItems.size() > 1) {
							for (int i = 0; i < videoItems.size(); i++) {
								final VideoItem videoItem = videoItems.get(i);
								if (videoItem.getDuration() == 0) {
									directPlay = true;
									break;
								}
							}
						}
						if (directPlay) {
							vi.setDirectPlay(true);
							vi.setVideos(videoItems);
							// The keys after the segment list are still read.
							continue;
						}

						// isM3U8 present but false matches no branch, so the parsed segments are
						// kept unchanged, skipping both the chip schemes and the relay rewrite.
						if (obj.has("isM3U8")) {
							if (obj.getBoolean("isM3U8")) {
								Logger.log("create", "M3U8方案");
								VideoItem videoItem = new VideoItem();
								// Only the first segment's URL and duration survive.
								videoItem.setUrl(videoItems.get(0).getUrl());
								videoItem.setDuration(videoItems.get(0).getDuration());
								videoItems.clear();
								videoItems.add(videoItem);
							}
						} else if (videoItemCount > 1 && "quanzhi".equals(ConfigPrefs.getPlayCpu())) {
							Logger.log("create", "全志方案");
							// quanzhi gets its URL from PlaylistWriter directly, with no cache
							// file or local server.
							String playUrl = PlaylistWriter.buildPlaylistFileUrl(videoItems, "http://", ".list");
							Logger.log("VideoItem", "全志>>playUrl=" + playUrl);
							videoItems.clear();
							VideoItem videoItem = new VideoItem();
							videoItem.setUrl(playUrl);
							videoItems.add(videoItem);
						} else if (videoItemCount > 1 && "amlogic".equals(ConfigPrefs.getPlayCpu())) {
							Logger.log("create", "amlogic方案");
							String playUrl = PlaylistWriter.buildAmlogicPlaylist(videoItems);
							final String cacheDirPath = Application.getInstance().getApplicationContext().getCacheDir().getAbsolutePath();
							// The amlogic and rockchip/hisi branches write the same file name, so
							// each parse overwrites the previous playlist.
							String tempFieName = cacheDirPath + "/" + "tmpfile" + ".m3u8";
							try (BufferedWriter bw = new BufferedWriter(new FileWriter(tempFieName))) {
								bw.write(playUrl);
								bw.flush();
							} catch (Exception e) {
								e.printStackTrace();
								// A playlist that was not written fails the parse.
								throw e;
							}
							// The file path travels in the fileStream query; HttpServer serves it
							// only if it resolves inside the cache directory.
							playUrl = "http://127.0.0.1:" + HttpServer.getInstance().getPort() + "/?fileStream=" + tempFieName;
							videoItems.clear();
							VideoItem videoItem = new VideoItem();
							videoItem.setUrl(playUrl);
							videoItems.add(videoItem);
						} else if (videoItemCount > 1 && ("rockchip".equals(ConfigPrefs.getPlayCpu()) || "hisi".equals(ConfigPrefs.getPlayCpu()))) {
							Logger.log("create", "瑞芯微或海斯方案");
							String playUrl = PlaylistWriter.buildRockchipPlaylist(videoItems);
							final String cacheDirPath = Application.getInstance().getApplicationContext().getCacheDir().getAbsolutePath();
							String tempFieName = cacheDirPath + "/" + "tmpfile" + ".m3u8";
							try (BufferedWriter bw = new BufferedWriter(new FileWriter(tempFieName))) {
								bw.write(playUrl);
								bw.flush();
							} catch (Exception e) {
								e.printStackTrace();
								// A playlist that was not written fails the parse.
								throw e;
							}
							playUrl = "http://127.0.0.1:" + HttpServer.getInstance().getPort() + "/?fileStream=" + tempFieName;
							videoItems.clear();
							VideoItem videoItem = new VideoItem();
							videoItem.setUrl(playUrl);
							videoItems.add(videoItem);
						} else {
							Logger.log("create", "默认方案");
							// Two cases keep the parsed URLs unrewritten: URLs containing the host
							// string checked here, and a single segment whose URL contains ".mp4".
							if (videoItems.get(0).getUrl().contains("vdn.yunpan.cn")) {
								// 直接播原文件
								vi.setVideos(videoItems);
								continue;
							}
							if (videoItems.size() == 1 && videoItems.get(0) != null && videoItems.get(0).getUrl().contains(".mp4")) {
								vi.setVideos(videoItems);
								continue;
							}
							for (int i = 0; i < videoItems.size(); i++) {
								final VideoItem videoItem = videoItems.get(i);
								final String realUrl = videoItem.getUrl();

								String playUrl = realUrl.replace("http://", "http://127.0.0.1:" + HttpServer.getInstance().getPort() + "/?realUrl=http://");
								String userAgent = null;
								try {
									// Without a User-Agent in header, getString throws; the
									// exception is logged and the URL gets no useragent suffix.
									videoItemObject = obj.getJSONObject("header");
									userAgent = videoItemObject.getString("User-Agent");
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (!TextUtils.isEmpty(userAgent)) {
									// HttpServer splits on "&useragent=" and turns %20 back into
									// spaces.
									playUrl = playUrl + "&useragent=" + userAgent;
								}
								videoItems.get(i).setUrl(playUrl);
							}
						}
						vi.setVideos(videoItems);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Only JSONException is converted; other exceptions, such as a failed playlist write,
			// propagate unchanged.
			throw new Exception("Json解析时出现异常");
		}
		return vi;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<VideoItem> getVideos() {
		return videos;
	}

	public void setVideos(List<VideoItem> videos) {
		this.videos = videos;
	}
}
