/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry here serves:
 * only the members the app calls. Nothing is posted to any platform.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share: a drawable resource or an image URL.
 */
public class UMImage {

	private final int resId;
	private final String url;

	public UMImage(Context context, int resId) {
		this.resId = resId;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.resId = 0;
		this.url = url;
	}

	/** The drawable resource, or 0 for an image URL. */
	public int getResId() {
		return resId;
	}

	/** The image URL, or null for a drawable resource. */
	public String getUrl() {
		return url;
	}
}
