/*
 * Base for background tasks that report to a Handler and can be stopped: stop() sets a flag that
 * subclasses poll through isRunning(), and sendMessage drops messages once stopped or when no
 * Handler exists.
 */
package com.calbedor.tools.android;

import android.os.Handler;
import android.os.Message;

public abstract class BaseRunnable implements Runnable {

	protected String TAG = this.getClass().getName();
	protected boolean mStop = false;
	protected Handler mHandler = null;
	
	public BaseRunnable(Handler handler) {
		mHandler = handler;
	}
	
	public void stop() {
		synchronized (this) {
			synchronized (this) {
				mStop = true;
			}
		}
	}
	
	public boolean isRunning() {
		synchronized (this) {
			synchronized (this) {
				return !mStop;
			}
		}
	}
	
	@Override
	public abstract void run();
	
	protected void Log(String ss) {
		MyLog.d(TAG, ss);
	}

	protected void sendMessage(int msgTag, Object data) {
		if (mHandler != null &&  !(mStop)) {
			// A null payload becomes an empty message, so the receiver sees msg.obj as null.
			if (data == null) {
				mHandler.sendEmptyMessage(msgTag);
			} else {
				Message msg = mHandler.obtainMessage(msgTag, data);
				mHandler.sendMessage(msg);
			}
		}
	}
	
}
