/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry here serves:
 * only the members the app calls. Nothing is posted to any platform.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * What one platform shares: text, title, target link and an image or a video.
 */
public abstract class BaseShareContent {

	private String shareContent;
	private String title;
	private String targetUrl;
	private UMImage shareImage;
	private UMVideo shareVideo;

	protected BaseShareContent(UMImage image) {
		this.shareImage = image;
	}

	protected BaseShareContent(UMVideo video) {
		this.shareVideo = video;
	}

	/** The platform this content is for. */
	public abstract SHARE_MEDIA getTargetPlatform();

	public void setShareContent(String text) {
		this.shareContent = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String url) {
		this.targetUrl = url;
	}

	public void setShareVideo(UMVideo video) {
		this.shareVideo = video;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getTitle() {
		return title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public UMImage getShareImage() {
		return shareImage;
	}

	public UMVideo getShareVideo() {
		return shareVideo;
	}
}
