/*
 * Text helpers for numbered placeholder substitution and for reading a whole stream into a string.
 */
package com.calbedor.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class StringUtility {

	/**
	 * 用参数依次替换 {0}、{1}...占位符
	 */
	public static String format(String pattern, Object... args) {
		String result = pattern;
		for (int i = 0; i < args.length; i++) {
			// format("{0}-{1}", "a", 3) gives "a-3". Indexes are replaced in turn, so an argument
			// that contains a later placeholder such as {1} is replaced too. null prints as
			// "null", and placeholders with no argument stay.
			result = result.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return result;
	}

	/**
	 * 读出流的全部内容并按charset转成字符串，读完后关闭流；
	 * 流为空时返回空串，读取出错时返回已读到的内容
	 */
	public static String getString(InputStream is, String charset) throws UnsupportedEncodingException {
		if (is == null)
			return "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			FileUtility.copy(is, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		// An unknown charset throws here, after the stream has already been closed.
		return new String(out.toByteArray(), charset);
	}
}
