/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry here serves:
 * only the members the app calls. Nothing is posted to any platform.
 */
package com.umeng.socialize.sso;

/**
 * WeChat (friends or circle) settings; keeps the title shown for the share.
 */
public class UMWXHandler {

	private String title;

	public void setWXTitle(String title) {
		this.title = title;
	}

	public void setCircleTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
