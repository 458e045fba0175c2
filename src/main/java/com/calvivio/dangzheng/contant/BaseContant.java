/*
 * Holds app-wide constants: the service base URL and the upload URL built from it, an
 * image-scaling URL template with a {0} slot, result codes, and preference names.
 */
package com.calvivio.dangzheng.contant;

public class BaseContant {
	
	public static String appurl = "http://api.example/yxapi/";
	
	/**
	 * Joined once when the class loads, so a later change to appurl does not change this URL.
	 */
	public static String POSTLOG_URL = appurl + "addinformation.aspx";
	
	public static String IMG_SCALE_URL = "http://203.0.113.10/img/Default.aspx?url={0}&Width=0&Heigth=0&org=500";
	
	public static final int MSG_ERROR    = -1;
	public static final int NETWORK_NO_CON  = -2;
	public static final int MSG_OK    = 0;
	
	public static final String NewsPref = "set";
	public static final String NewsSkinPrefKey = "type";
	public static String IMEI = "";
	
	public static String NewsBrowserFontSizePositionPrefKey = "fontsizepositionset";
}
