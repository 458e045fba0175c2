/*
 * Holds app-wide values as public static fields: storage paths, a debug flag, photo size, activity
 * request and result codes, a Display slot, and preference and key names. The path fields and
 * display start as null, and no code here ever assigns them, so readers must expect null until
 * other code sets them.
 */
package com.calvivio.lndangzheng.contant;

import android.view.Display;

public class DangZhengContant {
    public static String RootPath = null;
    public static String CachePath = null;
    public static String PicPath = null;
    public static String DownloadPath = null;
    public static boolean debug = true;
    public static String PostFilePath = null;
    /**
     * Defaults give a 1200 by 900 photo, a 4:3 ratio; both fields are mutable, so any code may
     * change them at run time.
     */
    public static int PhotoWidth = 1200;
    public static int PhotoHeight = 900;
    public static int aid = 3;
    public static int aids = 4;

    public static final int RequestCode = 98;
    public static final int ResultCode = 99;
    public static final int RequestCode_Pick_Photo = 100;
    public static final int RequestCode_Take_Photo = 101;

    public static Display display = null;

    public static String NewsPref = "newsset";
    public static String NewsPushPrefKey = "pushset";
    public static String NewsSkinPrefKey = "skinset";
    public static String NewsBrowserFontSizePositionPrefKey = "fontsizepositionset";

    public static String KeyDepartment = "t_yyghdepartment";
    public static String KeyDoctor = "t_yydoctorinfo";
    public static String KeyRelation = "t_doctorAnddepartmentRelation";
    public static String KeySchedulingTab = "t_schedulingtab";
}
