/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry here serves:
 * only the members the app calls. Nothing is posted to any platform.
 */
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Which share targets the panel offers and in what order, the SSO handlers and the post
 * listeners. Offered by default: Sina, Tencent Weibo, QZone, Renren, Douban, mail and SMS; QQ
 * and WeChat are added by supportQQPlatform / supportWXPlatform / supportWXCirclePlatform.
 */
public class SocializeConfig {

	private final Set<SHARE_MEDIA> platforms = new LinkedHashSet<SHARE_MEDIA>(Arrays.asList(
			SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE,
			SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN));
	private final List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();
	private boolean shareMail = true;
	private boolean shareSms = true;
	private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();
	private final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();

	public void setShareMail(boolean share) {
		shareMail = share;
	}

	public void setShareSms(boolean share) {
		shareSms = share;
	}

	public void removePlatform(SHARE_MEDIA platform) {
		platforms.remove(platform);
	}

	public void supportQQPlatform(Activity activity, String appId, String appKey,
			String targetUrl) {
		platforms.add(SHARE_MEDIA.QQ);
	}

	public UMWXHandler supportWXPlatform(Activity activity, String appId, String targetUrl) {
		platforms.add(SHARE_MEDIA.WEIXIN);
		return new UMWXHandler();
	}

	public UMWXHandler supportWXCirclePlatform(Activity activity, String appId,
			String targetUrl) {
		platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE);
		return new UMWXHandler();
	}

	/**
	 * The given platforms come first, in this order; the other offered ones follow.
	 */
	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		order.clear();
		order.addAll(Arrays.asList(platforms));
	}

	/**
	 * The share targets offered now, in panel order.
	 */
	public List<SHARE_MEDIA> getPlatforms() {
		Set<SHARE_MEDIA> result = new LinkedHashSet<SHARE_MEDIA>();
		for (SHARE_MEDIA platform : order) {
			if (platforms.contains(platform)) {
				result.add(platform);
			}
		}
		result.addAll(platforms);
		if (shareMail) {
			result.add(SHARE_MEDIA.EMAIL);
		}
		if (shareSms) {
			result.add(SHARE_MEDIA.SMS);
		}
		return new ArrayList<SHARE_MEDIA>(result);
	}

	/**
	 * A handler replaces an earlier one with the same request code.
	 */
	public void setSsoHandler(UMSsoHandler handler) {
		UMSsoHandler old = getSsoHandler(handler.getRequestCode());
		if (old != null) {
			ssoHandlers.remove(old);
		}
		ssoHandlers.add(handler);
	}

	/**
	 * The handler whose request code this is, or null.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : ssoHandlers) {
			if (handler.getRequestCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}

	public synchronized void registerListener(SnsPostListener listener) {
		listeners.add(listener);
	}

	public synchronized void unregisterListener(SnsPostListener listener) {
		listeners.remove(listener);
	}

	/**
	 * A copy, so a listener may unregister itself while being told.
	 */
	public synchronized List<SnsPostListener> getListeners() {
		return new ArrayList<SnsPostListener>(listeners);
	}
}
