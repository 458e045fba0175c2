/*
 * Wraps Android's Base64 encoder with NO_WRAP, so output has no line breaks.
 */
package com.calbedor.tools;

public class Base64 {

	/**
	 * 标准Base64编码（带填充，不换行）
	 */
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
