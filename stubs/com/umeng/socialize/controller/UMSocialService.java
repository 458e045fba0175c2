/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry here serves:
 * only the members the app calls. Nothing is posted to any platform: the share panel is a plain
 * list of the offered targets, and choosing one reports the share as done.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what is to be shared (the text, the image and each platform's own content) and opens
 * the share panel.
 */
public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage shareImage;
	private final Map<SHARE_MEDIA, BaseShareContent> platformContents = new EnumMap<SHARE_MEDIA, BaseShareContent>(
			SHARE_MEDIA.class);

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** The text shared where a platform has no content of its own. */
	public void setShareContent(String text) {
		this.shareContent = text;
	}

	/** The image shared where a platform has no content of its own. */
	public void setShareMedia(UMImage image) {
		this.shareImage = image;
	}

	/** A platform's own content; it replaces the one set before for that platform. */
	public void setShareMedia(BaseShareContent content) {
		platformContents.put(content.getTargetPlatform(), content);
	}

	public String getShareContent() {
		return shareContent;
	}

	public UMImage getShareImage() {
		return shareImage;
	}

	/** The content set for this platform, or null. */
	public BaseShareContent getPlatformContent(SHARE_MEDIA platform) {
		return platformContents.get(platform);
	}

	/**
	 * Lists the targets the config offers, in its order. Choosing one tells the registered
	 * listeners onStart, then onComplete with that platform and code 200. The flag is not used
	 * by this stand-in.
	 */
	public void openShare(Activity activity, boolean flag) {
		final List<SHARE_MEDIA> platforms = config.getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platformName(platforms.get(i));
		}
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						postShare(platforms.get(which));
					}
				}).setNegativeButton("取消", null).show();
	}

	private void postShare(SHARE_MEDIA platform) {
		List<SnsPostListener> listeners = config.getListeners();
		for (SnsPostListener listener : listeners) {
			listener.onStart();
		}
		SocializeEntity entity = new SocializeEntity();
		for (SnsPostListener listener : listeners) {
			listener.onComplete(platform, 200, entity);
		}
	}

	private static String platformName(SHARE_MEDIA platform) {
		switch (platform) {
		case SINA:
			return "新浪微博";
		case TENCENT:
			return "腾讯微博";
		case QZONE:
			return "QQ空间";
		case QQ:
			return "QQ好友";
		case RENREN:
			return "人人网";
		case DOUBAN:
			return "豆瓣";
		case WEIXIN:
			return "微信好友";
		case WEIXIN_CIRCLE:
			return "微信朋友圈";
		case EMAIL:
			return "邮件";
		default:
			return "短信";
		}
	}
}
