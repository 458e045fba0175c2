/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only what the
 * app uses. No map is drawn and no map server is called.
 */
package com.baidu.mapapi.search;

import java.util.List;

/**
 * Answer of MKSearch.poiSearch, on the main thread.
 */
public interface MKSearchListener {

	/**
	 * @param key the keyword searched for
	 * @param result the places found, nearest first; empty when none matches
	 * @param error 0, or MKSearch.ERROR_DATA when the place data could not be read
	 */
	void onGetPoiResult(String key, List<MKPoiInfo> result, int error);
}
