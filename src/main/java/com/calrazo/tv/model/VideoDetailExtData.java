package com.calrazo.tv.model;

/**
 * 相关影片: a VideoLongItem as the detail answer lists it.
 */
public class VideoDetailExtData extends VideoLongItem {
	/**
	 * Declared again here because each Serializable class carries its own version id.
	 */
	private static final long serialVersionUID = 1L;
}
