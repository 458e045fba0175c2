/*
 * Loads bitmaps from local paths or HTTP addresses and shrinks them while decoding to save memory.
 * loadBitmap picks the source and downloads into a cache file when one is given. It then decodes
 * twice: first only the bounds, then with a power-of-two sample size from computeSampleSize. The
 * public getters wrap the result in a Drawable and turn any failure into null;
 * getCropDrawableFromUrl also crops the centre to an exact size.
 */
package com.calbedor.tools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片下载、缓存与缩放
 */
public class ImageUtility {

	/**
	 * 图片缩放服务地址模板，{0}为原图地址；由UIBaseActivity设置
	 */
	public static String IMG_SCALE_URL = null;

	/**
	 * 图片在控件中的目标尺寸：控件已有固定或已测量的尺寸时用控件尺寸，否则用给定尺寸
	 */
	public static Rect defineTargetSizeForView(ImageView view, int width, int height) {
		int w = 0;
		int h = 0;
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Positive layout sizes win. MATCH_PARENT and WRAP_CONTENT are negative, so they fall to
		// the measured size, and an unmeasured view falls to the given size. Example: layout width
		// 200, unmeasured height and height argument 300 give Rect(0, 0, 200, 300).
		if (params != null && params.width > 0)
			w = params.width;
		else if (view.getWidth() > 0)
			w = view.getWidth();
		if (params != null && params.height > 0)
			h = params.height;
		else if (view.getHeight() > 0)
			h = view.getHeight();
		if (w <= 0)
			w = width;
		if (h <= 0)
			h = height;
		return new Rect(0, 0, w, h);
	}

	public static Drawable getDrawableFromUrl(String url, String cacheFile) {
		return getDrawableFromUrl(url, cacheFile, 0, 0);
	}

	/**
	 * 取图片：本地路径直接读；网络地址先下载到cacheFile（已缓存则不再下载，cacheFile为null时不缓存），
	 * 再按width/height缩小解码（width或height不大于0时不限该边）。失败返回null
	 */
	public static Drawable getDrawableFromUrl(String url, String cacheFile, int width, int height) {
		try {
			Bitmap bitmap = loadBitmap(url, cacheFile, width, height);
			if (bitmap == null)
				return null;
			return new BitmapDrawable(Resources.getSystem(), bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 取图片并居中裁剪、缩放为正好width x height
	 */
	public static Drawable getCropDrawableFromUrl(String url, String cacheFile, int width, int height) {
		try {
			Bitmap src = loadBitmap(url, cacheFile, width, height);
			if (src == null)
				return null;
			// The larger ratio lets the image cover both target sides; the source window is the
			// target size scaled back by it, then centred. Example: 800x600 into 200x200 gives
			// scale 1/3 and a 600x600 window at x 100, y 0.
			float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
			int cw = Math.min(src.getWidth(), Math.round(width / scale));
			int ch = Math.min(src.getHeight(), Math.round(height / scale));
			int x = (src.getWidth() - cw) / 2;
			int y = (src.getHeight() - ch) / 2;
			Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			new Canvas(dst).drawBitmap(src, new Rect(x, y, x + cw, y + ch),
					new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
			// The source bitmap is recycled once it has been drawn; only dst is kept.
			recycle(src);
			return new BitmapDrawable(Resources.getSystem(), dst);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	private static Bitmap loadBitmap(String url, String cacheFile, int width, int height)
			throws IOException {
		String path = null;
		byte[] data = null;
		if (url.startsWith("file://")) {
			path = url.substring("file://".length());
		} else if (url.startsWith("/")) {
			path = url;
		} else if (cacheFile != null) {
			// An existing cache file is used as it is, whatever its age.
			if (!FileUtility.fileIsExists(cacheFile))
				download(url, cacheFile);
			path = cacheFile;
		} else {
			// Without a cache file the body is held in memory, since a network stream cannot be
			// decoded twice.
			data = readBytes(HttpUtility.httpGetInputStream(url));
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight, without allocating pixels.
		opts.inJustDecodeBounds = true;
		decode(path, data, opts);
		opts.inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight, width, height);
		opts.inJustDecodeBounds = false;
		return decode(path, data, opts);
	}

	private static Bitmap decode(String path, byte[] data, BitmapFactory.Options opts) {
		if (data != null)
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 最大的2的幂，使缩小后仍不小于要求的尺寸
	 */
	private static int computeSampleSize(int outWidth, int outHeight, int width, int height) {
		int sample = 1;
		// Example: a 4000x3000 image with target 1000x1000 stops at 2, because halving again would
		// take the height to 750.
		if (width <= 0 && height <= 0)
			return sample;
		// A side with no limit never stops the loop, so the other side decides alone.
		while ((width <= 0 || outWidth / (sample * 2) >= width)
				&& (height <= 0 || outHeight / (sample * 2) >= height)) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * 先写临时文件再改名，下载中断时不留下半个缓存文件
	 */
	private static void download(String url, String cacheFile) throws IOException {
		// The thread id keeps two threads fetching the same image from sharing one temp file.
		String temp = cacheFile + "." + Thread.currentThread().getId() + ".tmp";
		try {
			FileUtility.writeFile(HttpUtility.httpGetInputStream(url), temp);
			// After a successful rename the temp file is gone and the delete in finally does
			// nothing. After a failure, it removes the partial download.
			if (!new File(temp).renameTo(new File(cacheFile)))
				throw new IOException("rename failed: " + cacheFile);
		} finally {
			FileUtility.deleteFile(temp);
		}
	}

	private static byte[] readBytes(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			FileUtility.copy(is, out);
		} finally {
			is.close();
		}
		return out.toByteArray();
	}
}
