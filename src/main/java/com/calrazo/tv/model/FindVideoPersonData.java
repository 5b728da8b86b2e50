/*
 * Pairs two lists in one serializable object: FindVideoItem entries under video and PersonItem
 * entries under entry. Both stay null until their setters run, and the lists are stored by
 * reference.
 */
package com.calrazo.tv.model;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class FindVideoPersonData implements Serializable{
	private static final long serialVersionUID = -8894578609092793575L;
	private List<FindVideoItem> video;
	private List<PersonItem> entry;
	
	public List<FindVideoItem> getVideo() {
		return video;
	}
	public void setVideo(List<FindVideoItem> video) {
		this.video = video;
	}
	public List<PersonItem> getEntry() {
		return entry;
	}
	public void setEntry(List<PersonItem> entry) {
		this.entry = entry;
	}
	
	
}
