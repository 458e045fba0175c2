/*
 * Static helpers for lenient integer parsing, formatting the current time, and whole minutes or
 * seconds between two millisecond times.
 */
package com.calbedor.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtility {

	/**
	 * 字符串转整数，空串或非数字返回0
	 */
	public static int StrToInt(String str) {
		if (str == null)
			return 0;
		try {
			// Trims first: " 42 " gives 42, while "4.2" or "" gives 0.
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDTCurrentTimeFullString() {
		return getDTCurrentTimeString("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 按给定格式返回当前时间，如 "HH:mm"
	 */
	public static String getDTCurrentTimeString(String format) {
		// Uses the device's default locale and time zone.
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * 两个毫秒时间之差（end - start），单位分钟
	 */
	public static int getDiffMin(long end, long start) {
		// Integer division truncates: 150000 ms gives 2.
		return (int) ((end - start) / (60 * 1000));
	}

	/**
	 * 两个毫秒时间之差（end - start），单位秒
	 */
	public static int getDiffSec(long end, long start) {
		return (int) ((end - start) / 1000);
	}
}
