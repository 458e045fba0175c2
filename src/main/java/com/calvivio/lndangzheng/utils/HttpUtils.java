/*
 * A static entry point that forwards a multipart form post to HttpUtility.postForm, returns its
 * result, and passes any IOException on to the caller.
 */
package com.calvivio.lndangzheng.utils;

import com.calbedor.tools.HttpUtility;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class HttpUtils {

	/**
	 * multipart/form-data提交：params为文本字段，files的key为文件字段名，返回应答内容
	 */
	public static String postForm(String url, Map<String, String> params,
			Map<String, File> files) throws IOException {
		return HttpUtility.postForm(url, params, files);
	}
}
