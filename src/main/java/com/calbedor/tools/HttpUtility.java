/*
 * Blocking HTTP helpers built on HttpURLConnection with fixed timeouts. Each request opens through
 * openConnection, which sets the URL, timeouts and extra headers. It then reads through
 * getResponseStream, which turns any non-2xx status into ClientProtocolException and unpacks gzip
 * bodies. String results are read whole by readString, decoded with the charset named in
 * Content-Type or a given default. isNetwork and isUrl are separate checks that open no
 * connection.
 */
package com.calbedor.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;

/**
 * HTTP请求封装：失败（连接不上、非2xx状态）时抛出异常，不返回null
 */
public class HttpUtility {

	/**
	 * Milliseconds: 15 s to connect and 30 s of silence while reading.
	 */
	static final int CONNECT_TIMEOUT = 15 * 1000;
	static final int READ_TIMEOUT = 30 * 1000;

	public static InputStream httpGetInputStream(String url) throws ClientProtocolException, IOException {
		return httpGetInputStream(url, null);
	}

	/**
	 * GET请求，返回应答内容的流（gzip已解开），由调用者关闭
	 */
	public static InputStream httpGetInputStream(String url, Map<String, String> heads)
			throws ClientProtocolException, IOException {
		HttpURLConnection conn = openConnection(url, heads);
		conn.setRequestMethod("GET");
		// The returned stream keeps the connection in use; closing it is the caller's job.
		return getResponseStream(conn);
	}

	public static String httpGetString(String url) throws ClientProtocolException, IOException {
		return httpGetString(url, null);
	}

	public static String httpGetString(String url, Map<String, String> heads)
			throws ClientProtocolException, IOException {
		HttpURLConnection conn = openConnection(url, heads);
		conn.setRequestMethod("GET");
		InputStream is = getResponseStream(conn);
		// Decodes as UTF-8 when the response names no charset.
		return readString(is, getCharset(conn, "utf-8"));
	}

	/**
	 * 表单（application/x-www-form-urlencoded）POST，params可为null
	 */
	public static String httpPostString(String url, Map<String, String> heads,
			List<NameValuePair> params, String charset) throws ClientProtocolException, IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				// Example: ("a", "x y") and ("b", null) encode to a=x+y&b=.
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(pair.getName(), charset));
				body.append('=');
				if (pair.getValue() != null)
					body.append(URLEncoder.encode(pair.getValue(), charset));
			}
		}
		// The body bytes are built before connecting so their exact length can be declared.
		byte[] data = body.toString().getBytes(charset);

		HttpURLConnection conn = openConnection(url, heads);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=" + charset);
		// Sends Content-Length and streams the body instead of buffering it all in the connection.
		conn.setFixedLengthStreamingMode(data.length);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(data);
		} finally {
			out.close();
		}
		InputStream is = getResponseStream(conn);
		// The reply is decoded with the response's charset, or else with the request charset.
		return readString(is, getCharset(conn, charset));
	}

	/**
	 * multipart/form-data POST：fields为文本字段，files的key为文件字段名
	 */
	public static String postForm(String url, Map<String, String> fields, Map<String, File> files)
			throws ClientProtocolException, IOException {
		// Each part opens with --boundary, and the body ends with --boundary--.
		String boundary = "----FormBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = openConnection(url, null);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// Chunked mode because the total size is not worked out beforehand; 0 picks the default
		// chunk size.
		conn.setChunkedStreamingMode(0);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		try {
			if (fields != null) {
				for (Map.Entry<String, String> field : fields.entrySet()) {
					out.write(("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n"
							+ "Content-Type: text/plain; charset=utf-8\r\n\r\n").getBytes("UTF-8"));
					if (field.getValue() != null)
						out.write(field.getValue().getBytes("UTF-8"));
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> file : files.entrySet()) {
					File f = file.getValue();
					// Guessed from the file name's extension, with application/octet-stream when
					// unknown.
					String type = URLConnection.guessContentTypeFromName(f.getName());
					if (type == null)
						type = "application/octet-stream";
					out.write(("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + file.getKey()
							+ "\"; filename=\"" + f.getName() + "\"\r\n"
							+ "Content-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(f);
					try {
						// copy leaves out open, so the following parts keep writing to the same
						// stream.
						FileUtility.copy(in, out);
					} finally {
						in.close();
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		} finally {
			out.close();
		}
		InputStream is = getResponseStream(conn);
		return readString(is, getCharset(conn, "utf-8"));
	}

	/**
	 * 当前是否有可用网络连接
	 */
	public static boolean isNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service this reports no network instead of failing.
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 是否为http/https地址
	 */
	public static boolean isUrl(String str) {
		if (str == null)
			return false;
		String s = str.trim().toLowerCase();
		if (!s.startsWith("http://") && !s.startsWith("https://"))
			return false;
		try {
			new URL(str.trim());
			return true;
		} catch (MalformedURLException e) {
			return false;
		}
	}

	private static HttpURLConnection openConnection(String url, Map<String, String> heads)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		if (heads != null) {
			for (Map.Entry<String, String> head : heads.entrySet()) {
				// Entries with a null key or null value are skipped.
				if (head.getKey() != null && head.getValue() != null)
					conn.setRequestProperty(head.getKey(), head.getValue());
			}
		}
		return conn;
	}

	/**
	 * 检查状态码，非2xx时抛出ClientProtocolException；gzip应答解压
	 */
	private static InputStream getResponseStream(HttpURLConnection conn)
			throws ClientProtocolException, IOException {
		int code = conn.getResponseCode();
		// Any redirect that HttpURLConnection does not follow on its own, such as 304 or a switch
		// between http and https, also ends here as an error.
		if (code < 200 || code >= 300) {
			// Disconnects before throwing, so the failed connection is released.
			conn.disconnect();
			throw new ClientProtocolException("HTTP " + code + " " + conn.getURL());
		}
		InputStream is = conn.getInputStream();
		// Wrapped only when the server declares gzip; otherwise the bytes pass through as sent.
		if ("gzip".equalsIgnoreCase(conn.getContentEncoding()))
			is = new GZIPInputStream(is);
		return is;
	}

	private static String getCharset(HttpURLConnection conn, String def) {
		String type = conn.getContentType();
		if (type != null) {
			// Example: text/html; Charset="GBK" gives GBK. The prefix match ignores case, and the
			// quotes are dropped.
			for (String part : type.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset="))
					return part.substring("charset=".length()).replace("\"", "");
			}
		}
		return def;
	}

	private static String readString(InputStream is, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			FileUtility.copy(is, out);
		} finally {
			// The stream is closed even if reading fails.
			is.close();
		}
		// An unknown charset name throws UnsupportedEncodingException here.
		return new String(out.toByteArray(), charset);
	}
}
