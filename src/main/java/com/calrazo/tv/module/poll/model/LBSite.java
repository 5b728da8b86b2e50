/*
 * Mutable holder of one playback site: display name, site, the xstm and xstmExt strings, a key and
 * a list of qualities. Every field but quality has a setter here.
 */
package com.calrazo.tv.module.poll.model;

import com.calrazo.tv.model.Quality;
import java.util.List;

/**
 * 轮播节目的一个站点 (one per quality after expansion)
 */
public class LBSite {
	private String name;
	private String site;
	private String xstm;
	private String xstmExt;
	private String key;
	/**
	 * There is no setter for this field; getQuality returns this list itself, so callers change it
	 * in place.
	 */
	private List<Quality> quality;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getXstm() {
		return xstm;
	}

	public void setXstm(String xstm) {
		this.xstm = xstm;
	}

	public String getXstmExt() {
		return xstmExt;
	}

	public void setXstmExt(String xstmExt) {
		this.xstmExt = xstmExt;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<Quality> getQuality() {
		return quality;
	}
}
