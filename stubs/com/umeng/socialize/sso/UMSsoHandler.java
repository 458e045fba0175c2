/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry here serves:
 * only the members the app calls. Nothing is posted to any platform.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * A platform's single-sign-on. The share panel of this stand-in starts no sign-on activity, so
 * no result ever belongs to one and authorizeCallBack has nothing to finish.
 */
public abstract class UMSsoHandler {

	private final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	/** The request code of this platform's sign-on activity. */
	public int getRequestCode() {
		return requestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
