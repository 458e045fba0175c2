/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only what the
 * app uses. No map is drawn and no map server is called.
 */
package com.baidu.mapapi.search;

/**
 * One place found by MKSearch.
 */
public class MKPoiInfo {

	/** Name of the place. */
	public String name;
	/** Kind of place, e.g. 酒店, 银行, 公交站. */
	public String kind;
	public String address;
	public double latitude;
	public double longitude;
	/** Distance from the search centre, in metres. */
	public int distance;
}
