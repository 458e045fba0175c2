/*
 * Defines string codes for user-behaviour operation types and builds a JSON action record from one
 * of them. The record joins the caller's object id and service parameter with the manifest
 * "Channel" meta-data and the APP_ID that Settings reads from assets.
 */
package com.calvivio.dangzheng.uitls;

import com.calbedor.tools.android.ManifestMetaData;
import com.calvivio.dangzheng.UIApplication;

import org.json.JSONObject;

public class BehaviorInfoHelper {
	/**
	 * Codes are compared as strings, and their widths differ: "01" and "999" sit beside
	 * three-digit codes. So "01" and "001" are distinct values, and a numeric comparison would mix
	 * them up.
	 */
	public static final String OPERATION_TYPE_CLICK_SERVICE = "01";// 点击启动服务
	public static final String OPERATION_TYPE_CLICK_COLUMN = "001";// 点击某一个分类
	public static final String OPERATION_TYPE_ORDER_COLUMN = "002";// 定制分类
	public static final String OPERATION_TYPE_DISORDER_COLUMN = "003";// 取消定制分类
	public static final String OPERATION_TYPE_CLICK_PAPER = "004";// 点击某一篇文章，
	public static final String OPERATION_TYPE_DOWNLOAD_PAPER = "005";
	public static final String OPERATION_TYPE_COLLECT_PAPER = "006";
	public static final String OPERATION_TYPE_DISCOLLECT_PAPER = "007";
	public static final String OPERATION_TYPE_SHARE_PAPER = "008";
	public static final String OPERATION_TYPE_SEND_FEEDBACK = "009";// 发送反馈
	public static final String OPERATION_TYPE_REPLAY_FEEDBACK = "010";// 反馈回复
	public static final String OPERATION_TYPE_SEND_POINT = "011";// 关心我们
	public static final String OPERATION_TYPE_SEND_STAR = "012";// 启动次数，
	public static final String OPERATION_TYPE_SEND_VOTE = "013";// 调查问卷
	public static final String OPERATION_TYPE_INSTALL = "014";// 安装应用。
	public static final String OPERATION_TYPE_LOGIN = "015";// 登录事件，
	public static final String OPERATION_TYPE_LGOOUT = "016";// 登出事件，
	public static final String OPERATION_TYPE_SEARCH = "017";// 检索事件，
	public static final String OPERATION_TYPE_SOCIAL = "018";/* 社交系统服务，如发微信宝等 */
	public static final String OPERATION_TYPE_POST_NEWS = "019";/* 发布基层动态，及新建活动 */
	public static final String OPERATION_TYPE_LEAVE_MESSAGE = "020";/* 留言板 */
	public static final String OPERATION_TYPE_FEEDBACK = "021";/* 系统反馈 */
	public static final String OPERATION_TYPE_POINTS = "022";/* 积分事件 */
	public static final String OPERATION_TYPE_REGISTER_USER = "023";/*
																	 * 注册用户事件
																	 * ，注册用户。
																	 */
	public static final String OPERATION_TYPE_OPEN_APP = "024";/*
															 * 打开应用
															 */
	public static final String OPERATION_TYPE_EXIT_APP = "025";// 退出应用
	public static final String OPERATION_TYPE_GET_PASSWORD_BACK = "026";/*
																		 * 进行密码找回
																		 */
	public static final String OPERATION_TYPE_UPDATE_APP = "027";/*
																 * 检查更新
																 */
	public static final String OPERATION_TYPE_SELECT_AREA = "028";/*
																 * 切换地区
																 */
	public static final String OPERATION_TYPE_OTHER = "999";// 其他事务事件

	/**
	 * The result is never null. Any exception thrown by a put or by the channel or Settings
	 * lookups is swallowed, so the object keeps only the keys put before the failing step. For
	 * example, a failure reading "Channel" leaves just operateType, opperateObjID and serviceParm.
	 * Key names, including "opperateObjID", are written exactly as shown.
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
			// If Settings has not been created yet, this call creates it, which reads and parses
			// appsettings.json from assets before APP_ID is available.
			jo.put("AppID", Settings.getInstance().APP_ID);
		} catch (Exception ex) {

		}

		return jo;
	}

}
