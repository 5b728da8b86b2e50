package com.calrazo.tv.command;

import java.io.File;

/**
 * 图片下载协议: the image URL and the file it is cached in.
 */
public class HttpCommand extends RequestCommand {
	private boolean cacheable;
	private String filePath;

	public void setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean fileExists() {
		// A null path counts as not existing, so no File is built and nothing throws.
		return filePath != null && new File(filePath).exists();
	}
}
