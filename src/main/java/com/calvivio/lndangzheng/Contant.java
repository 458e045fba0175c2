/*
 * App-wide constants and a few mutable static defaults: request and result codes, handler message
 * codes, preference keys, cache time, and the default city with its coordinates. Some codes share
 * values: MSG_OK and MSG_DATA_LOAD_SUCCESS are both 0, and MSG_SHOWMSG equals ResultCode at 99.
 * Each code should therefore be compared only within its own kind of message.
 */
package com.calvivio.lndangzheng;

public class Contant {

	public static boolean debug = false;

	public static final int RequestCode = 98;
	public static final int ResultCode = 99;

	/** 网络请求返回状态 */
	public static final int MSG_DATA_LOAD_SUCCESS = 0;
	public static final int MSG_ERROR = -1;
	public static final int MSG_SHOWMSG = 99;
	public static final int MSG_OK = 0;

	public static final int MSG_NoSDCard = 1;
	public static final int MSG_NoNetwork = 2;

	public static final String NewsSkinPrefKey = "type";
	public static final String NewsPref = "set";
	public static final String DefaultSkinName = "black";

	/** 默认缓存时间 */
	public static final int ChapterCacheTime = 1;

	/** 默认城市 */
	public static String defaultCityCode = "101070101";
	public static String defaultCityName = "沈阳";

	public static double defaultLongitude = 123.418;
	public static double defaultLatitude = 41.799;

	/**
	 * Null here, so readers must allow for null until something assigns it.
	 */
	public static String CachePath = null;

	public static String Download = null;

	public static String IMEI = "";

	public static String NewsBrowserFontSizePositionPrefKey = "fontsizepositionset";
	public static final String FontSizeClickCount = "FontSizeClickCount";

	/** 拍照 */
	public static final int RequestCode_Pick_Photo = 100;
	public static final int RequestCode_Take_Photo = 101;
}
