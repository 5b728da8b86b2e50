/*
 * Gathers what playback needs for one video: identity and title, episode counts and position,
 * quality and source choice, the resolved play address, source lists and two alternative source
 * kinds with their flags. Every field has a plain getter and setter, and the object is
 * Serializable so it can be passed whole, including its lists of DetailVideoSource and
 * VideoShortItem. Several fields start with set defaults (cate as "-1", desc and fp empty, flags
 * false, counters 0) rather than null.
 */
package com.calrazo.tv.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频播放相关信息
 */
@SuppressWarnings("serial")
public class PlayInfo implements Serializable {
	private static final long serialVersionUID = -8018807162935598208L;
	private String id;
	private String title;
	/**
	 * totalNum and currentNum are plain ints, with nothing here keeping currentNum within
	 * totalNum.
	 */
	private int totalNum;// 总集数
	private int currentNum;// 当前第几集
	private int isMini;
	private String xstm;
	private String qulity;// 视频清晰度
	private int sourcePostion;// 播放源标记
	private String cover;// 封面图
	private String area;// 播放类型(电影，电视.综艺)
	private String date;// 新闻日期
	/**
	 * Defaults to the text "-1" rather than null, so a read before any set returns "-1".
	 */
	private String cate = "-1";// 是否有cate值
	/**
	 * Empty by default, so getDesc returns null only if setDesc is given null.
	 */
	private String desc = "";
	private String realPlayUrl;//播放地址
	/**
	 * Declared as ArrayList and stored by reference; it is null until setSourceList runs, and its
	 * elements must be Serializable, as DetailVideoSource is, for the whole object to serialize.
	 */
	private ArrayList<DetailVideoSource> sourceList;//视频播放源
	private String finish;//是否完结电影
	/**
	 * isQvod and isYunpan are independent flags; nothing here stops both being true at once.
	 */
	private boolean isQvod = false;//是否为迅播源
	private boolean isYunpan = false;//是否为云盘源
	/**
	 * Null until set, even when isYunpan is true, since the two are set separately.
	 */
	private YunPanInfo yunPanInfo;//云盘地址信息
	/**
	 * Milliseconds held as an int, starting at 0.
	 */
	private int lastPlayMilliSeconds = 0;//第一次跳转进来，检测是否播放历史记录
	/**
	 * Same rule as sourceList: an ArrayList held by reference and null until set.
	 */
	private ArrayList<VideoShortItem> shortList;//搜索新闻短视频集合，object序列化
	private int playVideoRadio = 0;//播放视频的播放率,迅播播放参数使用
	private String fp = "";//迅播播放参数
	private String xstmExt;
	
	public String getXstmExt() {
		return xstmExt;
	}

	public void setXstmExt(String xstmExt) {
		this.xstmExt = xstmExt;
	}

	public int getPlayVideoRadio() {
		return playVideoRadio;
	}

	public void setPlayVideoRadio(int playVideoRadio) {
		this.playVideoRadio = playVideoRadio;
	}

	public String getFp() {
		return fp;
	}

	public void setFp(String fp) {
		this.fp = fp;
	}

	public boolean isQvod() {
		return isQvod;
	}

	public void setQvod(boolean isQvod) {
		this.isQvod = isQvod;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getLastPlayMilliSeconds() {
		return lastPlayMilliSeconds;
	}

	public void setLastPlayMilliSeconds(int lastPlayMilliSeconds) {
		this.lastPlayMilliSeconds = lastPlayMilliSeconds;
	}

	public ArrayList<VideoShortItem> getShortList() {
		return shortList;
	}

	public void setShortList(ArrayList<VideoShortItem> shortList) {
		this.shortList = shortList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCate() {
		return cate;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getCurrentNum() {
		return currentNum;
	}

	public void setCurrentNum(int currentNum) {
		this.currentNum = currentNum;
	}

	public int getIsMini() {
		return isMini;
	}

	public void setIsMini(int isMini) {
		this.isMini = isMini;
	}

	public String getXstm() {
		return xstm;
	}

	public void setXstm(String xstm) {
		this.xstm = xstm;
	}

	public String getQulity() {
		return qulity;
	}

	public void setQulity(String qulity) {
		this.qulity = qulity;
	}

	public int getSourcePostion() {
		return sourcePostion;
	}

	public void setSourcePostion(int sourcePostion) {
		this.sourcePostion = sourcePostion;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRealPlayUrl() {
		return realPlayUrl;
	}

	public void setRealPlayUrl(String realPlayUrl) {
		this.realPlayUrl = realPlayUrl;
	}

	public ArrayList<DetailVideoSource> getSourceList() {
		return sourceList;
	}

	public void setSourceList(ArrayList<DetailVideoSource> sourceList) {
		this.sourceList = sourceList;
	}

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public boolean isYunpan() {
		return isYunpan;
	}

	public void setYunpan(boolean isYunpan) {
		this.isYunpan = isYunpan;
	}

	public YunPanInfo getYunPanInfo() {
		return yunPanInfo;
	}

	public void setYunPanInfo(YunPanInfo yunPanInfo) {
		this.yunPanInfo = yunPanInfo;
	}
}
