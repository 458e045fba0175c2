/*
 * Static helpers for strings and date-time text. They cover emptiness and int parsing,
 * current-time formatting, converting a JSONArray into a list of maps with Gson, relative labels
 * for comment times, and conversions between formatted dates and second-based timestamps. All date
 * parsing uses SimpleDateFormat with the device's default time zone.
 */
package com.calvivio.dangzheng.uitls;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbedor.tools.CommonUtility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class StringUtils {

	
	/** 判断字符串是否为 null 或长度为 0
	 * @param title 字符串
	 * @return <ul>
	 *         <li>if string is null or empty, return true</li>
	 *         <li>otherwise, return false</li>
	 *         </ul>
	 */
	public static boolean isEmpty(String title) {
		return null == title || title.length() <= 0;
	}
	
	
	/**
	 * A new SimpleDateFormat is built per call because that class keeps mutable state. The output
	 * has second precision.
	 */
	public static String getCurrentTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date());
	}

	/**
	 * Round-trips through the array's JSON text. With Gson's Object target, JSON numbers come back
	 * as Double, so 5 becomes 5.0. A null target throws NullPointerException.
	 */
	public static List<Map<String, Object>> jsonToList(JSONArray target) {
		Gson gson = new Gson();
		return gson.fromJson(target.toString(),
				new TypeToken<List<Map<String, Object>>>() {
				}.getType());
	}

	public static String CommentTime(String str) { // 获取评论时间,返回简洁的评论时间显示
		// 时间差为0分钟，显示：刚刚;
		// 时间差小于1小时，显示：xx分钟前;
		// 时间差小于24小时，显示：xx小时前;
		// 其他，显示：yyyy-MM-dd

		String return_time = "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// The current time is formatted and re-parsed, so it is truncated to whole seconds
			// like the parsed input.
			Date currentDate = df
					.parse(StringUtils.getCurrentTime());
			Date buildDate = df.parse(str);
			// The minute difference comes from CommonUtility.getDiffMin, and the labels below
			// choose by its value.
			int ne_data = CommonUtility.getDiffMin(
					currentDate.getTime(), buildDate.getTime());

			if (ne_data == 0) {
				return_time = "刚刚";
			} else if (ne_data < 60) {
				return_time = ne_data + "分钟前";
			} else if (ne_data < 1440) {
				// Integer division floors the hours: 125 minutes gives 125 / 60 = 2, so "2小时前".
				return_time = ne_data / 60 + "小时前";
			} else {
				SimpleDateFormat df_date = new SimpleDateFormat("yyyy-MM-dd");
				// The input is parsed again only to reformat it as a date. A parse failure
				// anywhere returns "".
				Date ne_date = df.parse(str);
				return_time = df_date.format(ne_date);
			}

		} catch (Exception e) {

		}

		return return_time;
	}
	
	
	public static int strToInt(String str) {
		// A null or "" string gives 0. Other non-numeric text such as "12a" throws
		// NumberFormatException.
		if (TextUtils.isEmpty(str)) 
			return 0;
		
		return Integer.parseInt(str); 
			
	}
	
	
	// 时间转换
	public static String gettimezhuan(String source, String format) {
		String re_time = null;

		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date d;

		try {
			d = sdf.parse(source);
			// Returns Date.toString(), not text in the given format. It returns null when parsing
			// fails.
			re_time = d.toString();
		} catch (ParseException e) {
			e.printStackTrace();
		} // 将给定的字符串中的日期提取出来
		return re_time;
	}

	// 将时间转换成时间戳
	public static String getTime(String user_time, String format) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			// Keeps the first ten digits of the millisecond value, which are the seconds when that
			// value has 13 digits. For example, 1291778220000 becomes "1291778220".
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	// 将时间戳转化为字符串
	public static String getStrTime(String cc_time, String format) {
		String re_StrTime = null;

		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// 例如：cc_time=1291778220
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));

		return re_StrTime;
	}

	// 时间戳的差值
	public static long getDistanceTimes(String str1, String str2) {
		// The inputs are parsed to minute precision, and the absolute difference is returned in
		// milliseconds. If either string fails to parse, the result is 0.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date one;
		Date two;
		long diff = 0;
		try {
			one = df.parse(str1);
			two = df.parse(str2);
			long time1 = one.getTime();
			long time2 = two.getTime();
			if (time1 < time2) {
				diff = time2 - time1;
			} else {
				diff = time1 - time2;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}

	// java通过日期获取该日期是星期几
	private String getWeek(String pTime,String format) {
		String Week = "";
		SimpleDateFormat format1 = new SimpleDateFormat(format);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format1.parse(pTime));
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

}
