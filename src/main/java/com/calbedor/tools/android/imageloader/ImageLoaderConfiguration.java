/*
 * Carries the cache folder given to AsyncImageLoader. The constructor is package-private, so apps
 * get one through createDefault.
 */
package com.calbedor.tools.android.imageloader;

import android.content.Context;

import com.calbedor.tools.android.StorageUtils;

import java.io.File;

/**
 * ImageLoader的设置：图片缓存目录
 */
public class ImageLoaderConfiguration {

	/** 缓存目录，以"/"结尾 */
	final String cachePath;

	ImageLoaderConfiguration(String cachePath) {
		this.cachePath = cachePath;
	}

	/**
	 * 默认设置：缓存放在StorageUtils.getCacheDirectory下
	 */
	public static ImageLoaderConfiguration createDefault(Context context) {
		return new ImageLoaderConfiguration(
				StorageUtils.getCacheDirectory(context).getAbsolutePath() + File.separator);
	}
}
