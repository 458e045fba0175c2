/*
 * Checks whether a string can be a push tag or alias: its length must be 1 to 40 characters, and
 * every character must match the allowed class.
 */
package com.calvivio.lndangzheng.utils;

import java.util.regex.Pattern;

public class GeoUtil {

	/** 推送tag/alias的最大长度 */
	private static final int MAX_TAG_LENGTH = 40;

	/** 字母、数字、下划线、汉字及 @!#$&*+=.| */
	private static final Pattern TAG_PATTERN = Pattern
			.compile("[\\u4E00-\\u9FA5\\w@!#$&*+=.|]+");

	/**
	 * 是否为推送服务接受的tag或alias：非空、不超过40个字符、只含上述字符
	 */
	public static boolean isValidTagAndAlias(String s) {
		if (s == null || s.length() == 0 || s.length() > MAX_TAG_LENGTH) {
			return false;
		}
		return TAG_PATTERN.matcher(s).matches();
	}
}
