/*
 * Holds one AsyncImageLoader for the whole process. getInstance creates the holder lazily under a
 * lock, and init replaces the loader with one built on the configured cache path.
 */
package com.calbedor.tools.android.imageloader;

import android.graphics.drawable.Drawable;

import com.calbedor.tools.android.AsyncImageLoader;
import com.calbedor.tools.android.AsyncLoader;

/**
 * 全局图片加载器：按init给出的设置创建AsyncImageLoader，加载都交给它。
 * loadData有缓存时直接返回图片，否则返回null，加载完成后回调。
 */
public class ImageLoader {

	private static ImageLoader instance = null;

	/** init之前不缓存到文件 */
	private AsyncImageLoader mLoader = new AsyncImageLoader(null);

	private ImageLoader() {
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null)
			instance = new ImageLoader();
		return instance;
	}

	public synchronized void init(ImageLoaderConfiguration configuration) {
		// Each call builds a new loader; loadData only ever uses the latest one.
		mLoader = new AsyncImageLoader(configuration.cachePath);
	}

	public Drawable loadData(String url, AsyncLoader.LoadDataCallback<Drawable> callback) {
		// Returns whatever AsyncImageLoader returns; the overloads pass width and height through
		// unchanged.
		return mLoader.loadData(url, callback);
	}

	public Drawable loadData(String url, AsyncLoader.LoadDataCallback<Drawable> callback, int width) {
		return mLoader.loadData(url, callback, width);
	}

	public Drawable loadData(String url, AsyncLoader.LoadDataCallback<Drawable> callback,
			int width, int height) {
		return mLoader.loadData(url, callback, width, height);
	}
}
