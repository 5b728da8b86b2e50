/*
 * Fetches the splash descriptor from the server and keeps the locally cached splash image in step
 * with it. start() reads the cached entry into splash, then sends the welcome request through
 * HttpDataDownloadPool with this object as the handler. onSuccess compares MD5 hashes of the new
 * and cached URLs: on a change it saves the new entry and downloads the image through ImageLoader,
 * and on a match it downloads only when the cached file is gone. The image callbacks may then
 * delete the file of the older entry that splash still holds. One shared instance is created
 * lazily under the class lock.
 */
package com.calrazo.tv.utils;

import android.graphics.Bitmap;

import com.calrazo.tv.command.Command;
import com.calrazo.tv.command.CommandHandler;
import com.calrazo.tv.command.HttpCommand;
import com.calrazo.tv.command.HttpTagDispatch.HttpTag;
import com.calrazo.tv.command.ImageCallback;
import com.calrazo.tv.http.HttpEngine.HttpCode;
import com.calrazo.tv.model.ImageType;
import com.calrazo.tv.model.Splash;
import com.calrazo.tv.net.ApiRequests;
import com.calrazo.tv.task.HttpDataDownloadPool;
import com.calrazo.tv.task.ImageLoader;

import java.io.File;

/** 应用配置加载 */
public class ConfigLoader implements CommandHandler, ImageCallback {

	private static ConfigLoader instance;
	
	/**
	 * URL from the latest successful response; stays null until onSuccess sees a response with
	 * data.
	 */
	private String splashUrl;
	/**
	 * Set only in start(), so while a new image downloads it still holds the previously cached
	 * entry.
	 */
	private Splash splash;
	private ConfigLoader() { }
	
	/**
	 * Synchronized on the class, so concurrent first calls still share a single instance.
	 */
	public static synchronized ConfigLoader getInstance() {
		if (instance == null) {
			instance = new ConfigLoader();
		}
		return instance;
	}
	
	/**
	 * The cached splash must be loaded before the request, because onSuccess compares the new
	 * URL's hash against it.
	 */
	public void start() {
		splash = SplashCache.loadSplash();
		requestSplash();
	}
	
	private void requestSplash() {
		Command httpCommand = ApiRequests.getInstance().buildWelcome("hy");
		HttpDataDownloadPool.getInstance().execute(httpCommand, this);
	}
	
	private void downloadSplash(String url) {
		// A null or empty URL downloads nothing.
		if (url == null || url.equals("")) return;
		HttpCommand httpCommand = new HttpCommand();
		httpCommand.setCacheable(false);
		httpCommand.setTag(url);
		httpCommand.setUrl(url);
		ImageLoader.loadImage(httpCommand, this);
	}
	
	private void deleteCachedSplash() {
		if (splash != null && splash.getData() != null) {
			String cachedPath = CachePaths.splashCachePath(splash.getData());
			FileUtil.deleteRecursively(new File(cachedPath));
		}
	}
	
	@Override
	public void onImageProgress(ImageType imageType, Object obj, int progress) {
		// 如果旧的启动页缓存存在，则删除
		if (splash != null && splash.getData() != null) {
			// The field splash still holds the entry loaded in start(), and onSuccess saves the
			// new entry only through SplashCache, so this deletes that entry's file. It runs on
			// every progress update.
			deleteCachedSplash();
		}
	}
	
	@Override
	public void onImageLoaded(ImageType imageType, Object obj, Bitmap bitmap) {
		switch (imageType) {
		case SPLASH_IMAGE:
			// 如果请求的启动页图片与缓存的不一样，那么删除缓存的
			if (splashUrl != null && hasSplashData()) {
				// Only a cached entry whose URL differs from the one just requested loses its
				// file.
				if (!HashUtil.md5Hex(splashUrl).equals(HashUtil.md5Hex(splash.getData()))) {
					deleteCachedSplash();
				}
			}
			break;
		}
	}
	
	@Override
	public void onHttpStart(HttpTag httpTag) { }
	
	@Override
	public void onSuccess(HttpTag httpTag, Object resultObj) {
		if (httpTag.equals(HttpTag.FANQIE_TV_SPLASH)) {
			Splash newSplash = (Splash) resultObj;
			// A response without data leaves splashUrl, the cache and the file untouched.
			if (newSplash == null || newSplash.getData() == null) return;
			splashUrl = newSplash.getData();
			
			// Empty string when no cached entry has data, so a newly received URL is then saved
			// and downloaded.
			String cacheMd5 = cacheKeyOf(splash);
			String splashMd5 = HashUtil.md5Hex(splashUrl);
			if (!splashMd5.equals(cacheMd5)) {
				SplashCache.saveSplash(newSplash);
				downloadSplash(splashUrl);
			} else {
				// The URL is unchanged, so the image is fetched again only when its cached file no
				// longer exists.
				String cacheFilePath = CachePaths.splashCachePath(splash.getData());
				File file = new File(cacheFilePath);
				if (!file.exists()) {
					downloadSplash(splashUrl);
				}
			}
		}
	}

	@Override
	public void onFailure(HttpTag httpTag, HttpCode code, String errorMsg) { }
	
	/**
	 * Hash of the given entry's URL, or the empty string when the entry or its data is null.
	 */
	private String cacheKeyOf(Splash splash) {
		if (splash != null && splash.getData() != null) {
			return HashUtil.md5Hex(splash.getData());
		}
		return "";
	}
	
	private boolean hasSplashData() {
		return (splash != null && splash.getData() != null);
	}

}
