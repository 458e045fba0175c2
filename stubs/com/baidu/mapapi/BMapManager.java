/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only what the
 * app uses. No map is drawn and no map server is called.
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * The map engine. Nothing has to be checked here (no key, no network), so init always succeeds
 * and the listener is never told of an error.
 */
public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}
}
