/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry here serves:
 * only the members the app calls. Nothing is posted to any platform.
 */
package com.umeng.socialize.media;

/**
 * A video link to share, with its thumbnail (an image URL or a UMImage).
 */
public class UMVideo {

	private final String url;
	private Object thumb;

	public UMVideo(String url) {
		this.url = url;
	}

	public void setThumb(String thumbUrl) {
		this.thumb = thumbUrl;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}

	public String getUrl() {
		return url;
	}

	/** The thumbnail: a String URL, a UMImage, or null. */
	public Object getThumb() {
		return thumb;
	}
}
