/*
 * Maps share-target tags to share service codes and builds the same action JSON record that
 * BehaviorInfoHelper does. A caller typically turns a tag into a code with getServiceParmByTag and
 * passes it as serviceParm to buildAction.
 */
package com.calvivio.dangzheng.uitls;

import com.calbedor.tools.android.ManifestMetaData;
import com.calvivio.dangzheng.UIApplication;

import org.json.JSONObject;

public class ShareHelper {
	/**
	 * Only these four tags are recognised by getServiceParmByTag. Any other tag falls back to
	 * SHARE_OTHER.
	 */
	private static final String SHARE_SINA_TAG = "sina";
	private static final String SHARE_TENCENT_TAG = "tencent";
	public static final String SHARE_WX_TAG = "weixin";
	public static final String SHARE_WEIXINCIRCLE_TAG = "weixin_circle";
	
	

	/**
	 * Codes are three-digit strings except SHARE_OTHER, which is "99", so they must be compared as
	 * strings.
	 */
	public static final String SHARE_SINA = "001";
	public static final String SHARE_TENCENT = "002";
	public static final String SHARE_WANGYI = "003";
	public static final String SHARE_SOUHU = "004";
	public static final String SHARE_WEIXINFRIEND = "005";
	public static final String SHARE_WEIXINCIRCLE = "006";
	public static final String SHARE_LAIWANGFRIEND = "007";
	public static final String SHARE_LAIWANG = "008";
	public static final String SHARE_YIXINFRIEND = "009";
	public static final String SHARE_YIXINCIRLE = "010";
	public static final String SHARE_QQAREA = "011";
	public static final String SHARE_QQFRIEND = "012";
	public static final String SHARE_TIANYA = "013";
	public static final String SHARE_RENREN = "014";
	public static final String SHARE_DOUBAN = "015";
	public static final String SHARE_YOUDAO = "016";
	public static final String SHARE_BAIDU = "017";
	public static final String SHARE_FLYMAIL = "018";
	public static final String SHARE_MAIL = "019";
	public static final String SHARE_OTHER = "99";

	/**
	 * Same construction as BehaviorInfoHelper.buildAction: exceptions are swallowed and a possibly
	 * partial, non-null object is returned.
	 */
	public static JSONObject buildAction(String operateType, String oID,
			String serviceParm) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("operateType", operateType);
			jo.put("opperateObjID", oID);
			jo.put("serviceParm", serviceParm);
			jo.put(
					"shop",
					ManifestMetaData.getString(UIApplication.getAppInstance()
							.getApplicationContext(), "Channel"));
			jo.put("AppID", Settings.getInstance().APP_ID);
		} catch (Exception ex) {

		}

		return jo;
	}

	/**
	 * Worked cases: "sina" gives "001", "weixin_circle" gives "006" and "weixin" gives "005". An
	 * unknown tag gives "99", and so does null, because equals is called on the constant.
	 */
	public static String getServiceParmByTag(String tag) {
		String code = ShareHelper.SHARE_OTHER;

		if (ShareHelper.SHARE_SINA_TAG.equals(tag))
			code = ShareHelper.SHARE_SINA;
		else if (ShareHelper.SHARE_TENCENT_TAG.equals(tag))
			code = ShareHelper.SHARE_TENCENT;
		else if (ShareHelper.SHARE_WEIXINCIRCLE_TAG.equals(tag))
			code = ShareHelper.SHARE_WEIXINCIRCLE;
		else if (ShareHelper.SHARE_WX_TAG.equals(tag))
			code = ShareHelper.SHARE_WEIXINFRIEND;

		return code;
	}
}
