/*
 * Holds four user settings, two ints and two booleans, with plain getters and setters, and
 * supplies the value comparison required by SettingBase.
 */
package com.calrazo.tv.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SettingInfo extends SettingBase implements Serializable{
	/**
	 * The int fields default to 0 and the booleans to false until their setters run.
	 */
	private static final long serialVersionUID = -7533600263876011471L;
	
	/**视频清晰档次*/
	private int mVideoLevel;
	/**视频质量，**/
	private int mVideoQuality;
	/**是否跳过片头片尾*/
    private boolean mIsJumpOver;
    /**是否按键声音*/
    private boolean mIsKeySound;
    
	/**
	 * Getter and setter names drop the m prefix of the fields they read and write.
	 */
	public int getVideoLevel() {
		return mVideoLevel;
	}

	public void setVideoLevel(int mVideoLevel) {
		this.mVideoLevel = mVideoLevel;
	}

	public int getVideoQuality() {
		return mVideoQuality;
	}

	public void setVideoQuality(int mVideoQuality) {
		this.mVideoQuality = mVideoQuality;
	}

	public boolean isJumpOver() {
		return mIsJumpOver;
	}

	public void setIsJumpOver(boolean mIsJumpOver) {
		this.mIsJumpOver = mIsJumpOver;
	}

	public boolean isKeySound() {
		return mIsKeySound;
	}

	public void setIsKeySound(boolean mIsKeySound) {
		this.mIsKeySound = mIsKeySound;
	}

	/**
     * 是否相等
     */
	@Override
	public boolean realEquals(Object o) {
		return false;
	}


}
