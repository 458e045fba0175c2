/*
 * Holds app-wide settings as static fields: request, result and message codes, preference names,
 * the default skin and city, and paths and a device id that are not final and are assigned at
 * runtime.
 */
package com.calvivio.dangzheng;

/**
 * 主包配置相关参数
 */
public class Contant {

    public static final int RequestCode = 0x62;
    public static final int ResultCode = 0x63;

    /**
     * MSG_OK and MSG_DATA_LOAD_SUCCESS are both 0, so a handler switching on message codes cannot
     * tell them apart.
     */
    public static final int MSG_OK = 0;
    public static final int MSG_ERROR = -1;
    public static final int MSG_SHOWMSG = 99;
    public static final int MSG_NoSDCard = 1;
    public static final int MSG_NoNetwork = 2;

    /**
     * 请求相册
     */
    public static final int RequestCode_Pick_Photo = 100;
    /**
     * 启动系统照相机
     */
    public static final int RequestCode_Take_Photo = 101;
    /**
     * 请求文件浏览器
     */
    public static final int RequestCode_Pick_File = 103;
    /**
     * 删除图片
     */
    public static final int RequestCode_Delete = 104;

    /**
     * 初始化数据成功
     */
    public static final int MSG_DATA_LOAD_SUCCESS = 0;

    public static final int ChapterCacheTime = 1;

    /**
     * 设置参数保存
     */
    public static final String NewsPref = "set";

    public static final String NewsSkinPrefKey = "type";

    // 缺省皮肤色
    public static final String DefaultSkinName = "black";

    public static boolean debug = false;
    
    
	//默认 沈阳
	public static String defaultCityCode = "101070101";
	public static String defaultCityName = "沈阳";
	public static double defaultLongitude = 123.418;
	public static double defaultLatitude = 41.799;
	
	/**
	 * Both start as null, so code that reads them before they are set gets null.
	 */
	static public String CachePath = null;
	static public String Download = null;
	
	public static String IMEI="";

	public static String NewsBrowserFontSizePositionPrefKey = "fontsizepositionset";
	public static final String FontSizeClickCount = "FontSizeClickCount";
	
    public static final String UMENG_DESCRIPTOR = "com.umeng.share";	

	
}
