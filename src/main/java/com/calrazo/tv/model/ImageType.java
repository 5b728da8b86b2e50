package com.calrazo.tv.model;

/**
 * 图片类型
 */
public enum ImageType {
	/** 启动默认页图片*/
	SPLASH_IMAGE, 
	/** 视频小图片*/
	SMALL_IMAGE,
	/** 视频大图片*/
	LARGE_IMAGE,
	/** 频道栏目图片(列表图)*/
	CHANNEL_IMAGE,
}
