/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only what the
 * app uses. No map is drawn and no map server is called.
 */
package com.baidu.mapapi;

/**
 * Told of network errors and key (permission) errors of the map engine.
 */
public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
