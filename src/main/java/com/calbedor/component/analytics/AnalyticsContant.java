/*
 * Static settings shared across the process; AnalyticsImpl reads the upload address and session
 * gap from here.
 */
package com.calbedor.component.analytics;

public class AnalyticsContant {

	/** 统计数据提交地址，由应用设置 */
	public static String POSTLOG_URL = null;

	/** 是否允许自动定位 */
	public static boolean isAutoLocation = false;

	/** session连续时间范围（毫秒）：暂停超过此时间后再恢复算新的session */
	public static long SessionTicks = 30 * 1000;
}
