/*
 * Converts between date strings, Unix-second strings and Chinese weekday characters using
 * SimpleDateFormat.
 */
package com.calvivio.lndangzheng.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	/**
	 * 判断日期所属的星期
	 * 
	 * @param pTime
	 */

	public static String getWeek(String pTime) {
		// Parses pTime as yyyy-MM-dd and returns one character, from 天 for Sunday (DAY_OF_WEEK 1)
		// to 六 for Saturday (7). On a parse failure the Calendar keeps the current time, so
		// today's weekday is returned.
		String Week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}

	public static String getTime(String user_time, String sty) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat(sty);
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			// Keeps the first 10 digits of the millisecond value, which are the seconds:
			// 1700000000123 gives "1700000000". On a parse failure re_time stays null.
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	public static String getStrTime(String cc_time, String sty) {
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat(sty);
		// This is the reverse of getTime: the seconds are multiplied by 1000 before formatting
		// with sty, and a non-numeric cc_time throws NumberFormatException.
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		return re_StrTime;
	}
}
