/*
 * Keeps one saved playback value per video: the video id, its category, the stored playVideoRadio
 * number, a play URL and a row id, each set and read as given through plain accessors.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PlayVideoRadioItem implements Serializable {
	/**
	 * Same serialization version as HistoryItem; each class is versioned on its own, so the shared
	 * number has no effect between them.
	 */
	private static final long serialVersionUID = 7010697929492568229L;
	private String videoId;
	private int cat;
	private int playVideoRadio;
	private String playUrl;//播放URL+集数名，用于云盘视频相对路径合成播放地址
	private int _id;   //表主键ID

	public int getCat() {
		return cat;
	}

	public void setCat(int cat) {
		this.cat = cat;
	}

	public int getPlayVideoRadio() {
		return playVideoRadio;
	}

	public void setPlayVideoRadio(int playVideoRadio) {
		this.playVideoRadio = playVideoRadio;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public int get_id() {
		return _id;
	}





	public void set_id(int _id) {
		this._id = _id;
	}





	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	
}
