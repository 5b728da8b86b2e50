package com.calrazo.tv.model;

import android.text.TextUtils;

import com.calrazo.tv.utils.HtmlEntityDecoder;

import java.io.Serializable;

/**
 * 首页-首页条目
 */
@SuppressWarnings("serial")
public class HomeVideoItem implements Serializable {
	private static final long serialVersionUID = 4000519761936214924L;
	private String id;
	/**
	 * cat is a String here but an int in CollectionItem and HistoryItem.
	 */
	private String cat;
	private String title;
	private int isMini;
	private String site;
	private String playlink;
	
	public int getIsMini() {
		return isMini;
	}
	public void setIsMini(int isMini) {
		this.isMini = isMini;
	}
	public String getSite() {
		return site;
	}
	public void setSite(String site) {
		this.site = site;
	}
	public String getPlaylink() {
		return playlink;
	}
	public void setPlaylink(String playlink) {
		this.playlink = playlink;
	}
	/**
	 * Exposes the stream version constant, which is otherwise private.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCat() {
		return cat;
	}
	public void setCat(String cat) {
		this.cat = cat;
	}
	/**
	 * The stored title is decoded on each read and left as it is, so every read gives the same
	 * text. Empty or null titles are returned unchanged.
	 */
	public String getTitle() {
		if(!TextUtils.isEmpty(title)){
			return HtmlEntityDecoder.decodeHtmlEntities(title);
		}
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
