/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry here serves:
 * only the members the app calls. Nothing is posted to any platform.
 */
package com.umeng.socialize.bean;

/**
 * Share targets. toString() gives the platform tag (the app maps "sina", "tencent", "weixin"
 * and "weixin_circle" to its own codes in ShareHelper).
 */
public enum SHARE_MEDIA {
	SINA("sina"), TENCENT("tencent"), QZONE("qzone"), QQ("qq"), RENREN("renren"),
	DOUBAN("douban"), WEIXIN("weixin"), WEIXIN_CIRCLE("weixin_circle"),
	EMAIL("email"), SMS("sms");

	private final String tag;

	private SHARE_MEDIA(String tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		return tag;
	}
}
