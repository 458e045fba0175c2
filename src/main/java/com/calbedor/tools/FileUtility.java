/*
 * Static file helpers over java.io, plus reads from the app's assets. The writers call
 * createParent first, so missing parent folders are made before a file is opened. Byte copying
 * goes through copy, which HttpUtility, ImageUtility and StringUtility also use.
 */
package com.calbedor.tools;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 文件及assets读写
 */
public class FileUtility {

	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	public static long getFileSize(String path) {
		// A missing file gives 0.
		return new File(path).length();
	}

	public static void deleteFile(String path) {
		if (path == null)
			return;
		File file = new File(path);
		if (file.exists())
			file.delete();
	}

	public static void makeDirs(String path) {
		new File(path).mkdirs();
	}

	public static void copyFile(String src, String dst) throws IOException {
		// The FileInputStream is closed inside writeFile.
		writeFile(new FileInputStream(src), dst);
	}

	/**
	 * 将assets中的文件拷贝到dst，出错时只打印
	 */
	public static void copyFileForAssets(Context context, String asset, String dst) {
		try {
			// A failure to open or write is printed and swallowed; the caller cannot tell whether
			// dst was written.
			writeFile(context.getAssets().open(asset), dst);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void writeFile(String text, String path) throws IOException {
		writeFileUTF(text, path, false);
	}

	/**
	 * 将流写入文件（覆盖），写完后关闭流
	 */
	public static void writeFile(InputStream is, String path) throws IOException {
		OutputStream out = null;
		try {
			out = new FileOutputStream(createParent(path));
			copy(is, out);
		} finally {
			// The input is closed even when the output file could not be opened.
			is.close();
			if (out != null)
				out.close();
		}
	}

	/**
	 * 把流的剩余内容写入out，不关闭任何一方
	 */
	static void copy(InputStream is, OutputStream out) throws IOException {
		// 8 KB buffer; read returns -1 only at end of stream, so a short read just goes round the
		// loop again.
		byte[] buffer = new byte[8192];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

	/**
	 * 以UTF-8写入文本，append为true时追加到文件末尾
	 */
	public static void writeFileUTF(String text, String path, boolean append) throws IOException {
		// With append false an existing file is truncated first.
		OutputStream out = new FileOutputStream(createParent(path), append);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * 打开assets中的文件，不存在时返回null
	 */
	public static AssetManager.AssetInputStream getAssetsFileStream(Context context, String fileName) {
		try {
			// A missing asset is printed and gives null, so callers must check the result.
			return (AssetManager.AssetInputStream) context.getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读出流中的文本，出错时返回空串
	 */
	public static String readStringfromFile(InputStream is, String charset) {
		try {
			// getString closes the stream itself and keeps what it read on I/O errors, so only an
			// unknown charset lands here.
			return StringUtility.getString(is, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	private static File createParent(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		// A bare file name has no parent, so nothing is created.
		if (parent != null && !parent.exists())
			parent.mkdirs();
		return file;
	}
}
