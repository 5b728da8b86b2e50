/*
 * Describes one episode by id, number and source URL, plus flags marking it new and enabled.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

/**
 * 视频剧集对象
 */
@SuppressWarnings("serial")
public class EpisodeVideo implements Serializable {
	private static final long serialVersionUID = -2532075062443882381L;
	/**
	 * Fields start as empty strings, zero and fixed flags rather than null, so a freshly built
	 * episode is enabled, not new, and its id and URL read as empty text until set.
	 */
	private String id = "";      //剧集ID
	private int episode = 0;      //剧集集数
	private String playUrl ="";  //源视频URL
	private boolean isNew = false; // 是否更新
	private boolean isEnable = true; // is enable 
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPlayUrl() {
		return playUrl;
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	public boolean isNew() {
		return isNew;
	}
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	public int getEpisode() {
		return episode;
	}
	public void setEpisode(int episode) {
		this.episode = episode;
	}
	public boolean isEnable() {
		return isEnable;
	}
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	
}
