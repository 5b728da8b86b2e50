/*
 * Holds the detail data for one video on top of VideoItem: text fields such as finish, duration
 * and update info, arrays for actors, directors, areas and categories, and lists of site, extra,
 * season and alternative-source data. All accessors are plain except getWord, which runs the
 * stored text through HtmlEntityDecoder on each read when it is not empty.
 */
package com.calrazo.tv.model;

import android.text.TextUtils;

import com.calrazo.tv.utils.HtmlEntityDecoder;

import java.io.Serializable;
import java.util.List;

/**
 * 视频详情信息
 */
@SuppressWarnings("serial")
public class VideoDetailData extends VideoItem implements Serializable {
	private static final long serialVersionUID = -4741662662006100064L;
	private String finish;// 是否完结
	private String duration;// 每集时长或者电影时长
	/**
	 * vip and finish are Strings, not booleans, with no fixed set of accepted values here.
	 */
	private String vip;// 是否vip视频
	/**
	 * Total episode count is stored as a String, not an int, so it is never parsed here.
	 */
	private String serieCount;// 总集数
	/**
	 * Array fields are stored and returned as the same reference, so edits through a getter's
	 * result change this object.
	 */
	private String[] actor;// 主演
	private String[] director;// 导演
	private String[] area;// 地区
	private String[] moviecat;// 类别(有的视频多个类型，如动作片，喜剧片，爱情片等)
	private String[] lost;//数组，拆分url
	private String remind;// 电影观影提醒
	private String upinfo;// 更新信息
	private String word;//综艺视频季详情endlive,liveday,livetime
	/**
	 * The field name keeps its underscore, and the accessors follow it as getVideo_sets and
	 * setVideo_sets.
	 */
	private List<VideoSet> video_sets;//综艺季详情，tvcode:code 台标/频道code值,date:直播或首播日期时间-11-22 18:00
	/**
	 * The element type is VideoDeailSiteItem, the parent of DetailVideoSource, so this list can
	 * hold either.
	 */
	private List<VideoDeailSiteItem> sites;
	private List<VideoDetailExtData> extData;
	/**
	 * The two alternative source lists have different element types: plain Strings here and
	 * YunPanInfo objects below.
	 */
	private List<String> qvodPlaylink;//视频迅雷播放源地址列表
	private List<YunPanInfo> ypPlaylink;//视频云盘播放源地址列表
	
	public List<VideoSet> getVideo_sets() {
		return video_sets;
	}

	public void setVideo_sets(List<VideoSet> video_sets) {
		this.video_sets = video_sets;
	}

	/**
	 * Like HomeVideoItem.getTitle, this decodes entities on each read and leaves the field as it
	 * is. Empty or null values are left alone.
	 */
	public String getWord() {
		if(!TextUtils.isEmpty(word)){
			return HtmlEntityDecoder.decodeHtmlEntities(word);
		}
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String[] getActor() {
		return actor;
	}

	public void setActor(String[] actor) {
		this.actor = actor;
	}

	public String[] getDirector() {
		return director;
	}

	public void setDirector(String[] director) {
		this.director = director;
	}

	public String[] getArea() {
		return area;
	}

	public void setArea(String[] area) {
		this.area = area;
	}

	public String[] getMoviecat() {
		return moviecat;
	}

	public void setMoviecat(String[] moviecat) {
		this.moviecat = moviecat;
	}

	public String[] getLost() {
		return lost;
	}

	public void setLost(String[] lost) {
		this.lost = lost;
	}

	public String getUpinfo() {
		return upinfo;
	}

	public void setUpinfo(String upinfo) {
		this.upinfo = upinfo;
	}

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public String getSerieCount() {
		return serieCount;
	}

	public void setSerieCount(String serieCount) {
		this.serieCount = serieCount;
	}

	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public List<VideoDeailSiteItem> getSites() {
		return sites;
	}

	public void setSites(List<VideoDeailSiteItem> sites) {
		this.sites = sites;
	}

	public List<VideoDetailExtData> getExtData() {
		return extData;
	}

	public void setExtData(List<VideoDetailExtData> extData) {
		this.extData = extData;
	}

	public List<String> getQvodPlaylink() {
		return qvodPlaylink;
	}

	public void setQvodPlaylink(List<String> qvodPlaylink) {
		this.qvodPlaylink = qvodPlaylink;
	}

	public List<YunPanInfo> getYpPlaylink() {
		return ypPlaylink;
	}

	public void setYpPlaylink(List<YunPanInfo> ypPlaylink) {
		this.ypPlaylink = ypPlaylink;
	}
}
