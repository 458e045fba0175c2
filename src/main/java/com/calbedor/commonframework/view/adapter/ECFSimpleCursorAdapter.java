/*
 * Binds cursor rows to a row layout as SimpleCursorAdapter does, but renders text columns as HTML
 * and treats image columns as URLs loaded through the shared ImageLoader. getView hands each
 * finished row to the addListener hook so subclasses can attach listeners. Image binding
 * optionally prefixes a URL header and shows a placeholder resource while loading. It tags the
 * ImageView with its URL so a late result for a recycled view is dropped. When a width and height
 * were given, images are requested at a size computed for the view.
 */
package com.calbedor.commonframework.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.tools.ImageUtility;
import com.calbedor.tools.android.AsyncLoader;
import com.calbedor.tools.android.MyLog;
import com.calbedor.tools.android.imageloader.ImageLoader;

public class ECFSimpleCursorAdapter extends SimpleCursorAdapter {
	/**
	 * When true, no placeholder is shown while loading, and an image whose load yields nothing is
	 * set GONE.
	 */
	protected boolean mHideImage = false;
	protected int[] bgcolors = null;
	/**
	 * Both this and imgheight must be positive for setViewImage to take the sized path; -1 means
	 * unsized loading.
	 */
	private int imgwidth = -1;
	private int imgheight = -1;
	/**
	 * Placeholder drawable resource; -1 means none.
	 */
	private int imgResId = -1;

	public ECFSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, String cachePath) {
		super(context, layout, c, from, to, flags);
		mContext = context;
	}

	public ECFSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, String cachePath, boolean hideImg) {
		super(context, layout, c, from, to, flags);
		mContext = context;
		mHideImage = hideImg;
	}

	public ECFSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, String cachePath, boolean hideImg, int imgwidth, int imgheight) {
		super(context, layout, c, from, to, flags);
		mContext = context;
		this.imgwidth = imgwidth;
		this.imgheight = imgheight;
		mHideImage = hideImg;
	}

	public ECFSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, String cachePath, boolean hideImg, int imgwidth, int imgheight, int resId) {
		super(context, layout, c, from, to, flags);
		mContext = context;
		this.imgwidth = imgwidth;
		this.imgheight = imgheight;
		mHideImage = hideImg;
		imgResId = resId;
	}

	public ECFSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, int[] bgcolors, String cachePath) {
		super(context, layout, c, from, to, flags);
		mContext = context;
		this.bgcolors = bgcolors;
	}

	public ECFSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, int[] bgcolors, String cachePath, boolean hideImg) {
		super(context, layout, c, from, to, flags);
		mContext = context;
		this.bgcolors = bgcolors;
		mHideImage = hideImg;
	}

	protected Context mContext;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent binds the row first, so the hook always receives a fully populated view.
		View v = super.getView(position, convertView, parent);
		addListener(v, position, getItem(position));
		return v;
	}

	/**
	 * Empty hook for subclasses; data is the adapter's item for this position.
	 */
	public void addListener(View convertView, int position, Object data) {

	}

	private String imgUrlHead;

	/**
	 * Prefix prepended to every image value; null means values are used as they are. For example,
	 * header "thumbs/" and value "a.png" load "thumbs/a.png".
	 */
	public void setImageUrlHeader(String url) {
		imgUrlHead = url;
	}

	@Override
	public void setViewImage(final ImageView v, final String value) {
		// Only a positive width and height select sized loading, with ImageUtility turning them
		// into a target size for this view.
		if (imgwidth > 0 && imgheight > 0) {
			Rect size = ImageUtility.defineTargetSizeForView(v, imgwidth, imgheight);
			setViewImage(v, value, size.width(), size.height());
		} else {
			String url = value;
			if (imgUrlHead != null)
				url = imgUrlHead + value;
			MyLog.d("ECFSimpleCursorAdapter", url + "");
			if (!mHideImage && imgResId != -1)
				v.setImageResource(imgResId);
			// Tag the view with its URL so that results for a recycled view are ignored
			v.setTag(url);

			// loadData may return a drawable at once; otherwise the callback delivers it later,
			// possibly after the view has been rebound to another URL.
			Drawable d = ImageLoader.getInstance().loadData(url, new AsyncLoader.LoadDataCallback<Drawable>() {

				@Override
				public void dataLoaded(String url, Drawable drawable) {
					Object obj = v.getTag();
					if (obj == null || !obj.toString().equals(url))
						return;
					if (drawable != null) {
						v.setVisibility(View.VISIBLE);
						v.setImageDrawable(drawable);
					} else if (mHideImage)
						v.setVisibility(View.GONE);
					else if (imgResId != -1)
						v.setImageResource(imgResId);
				}
			});
			// Apply the immediate result only if the view still carries this URL; a null result
			// falls back to hiding or the placeholder, as in the callback.
			if (v.getTag() != null && v.getTag().toString().equals(url)) {
				if (d != null) {
					v.setVisibility(View.VISIBLE);
					v.setImageDrawable(d);
				} else if (mHideImage)
					v.setVisibility(View.GONE);
				else if (imgResId != -1)
					v.setImageResource(imgResId);
			}
		}
	}

	/**
	 * Same flow as the unsized path, but passes width and height to the loader.
	 */
	public void setViewImage(final ImageView v, final String value, int width, int height) {
		String url = value;
		if (imgUrlHead != null)
			url = imgUrlHead + value;
		MyLog.d("ECFSimpleCursorAdapter", url + "");
		v.setTag(url);
		if (!mHideImage && imgResId != -1)
			v.setImageResource(imgResId);
		Drawable d = ImageLoader.getInstance().loadData(url, new AsyncLoader.LoadDataCallback<Drawable>() {

			@Override
			public void dataLoaded(String url, Drawable drawable) {
				Object obj = v.getTag();
				if (obj == null || !obj.toString().equals(url))
					return;
				if (drawable != null) {
					v.setVisibility(View.VISIBLE);
					v.setImageDrawable(drawable);
				} else if (mHideImage)
					v.setVisibility(View.GONE);
				else if (imgResId != -1)
					v.setImageResource(imgResId);
			}

		}, width, height);
		if (v.getTag() != null && v.getTag().toString().equals(url)) {
			if (d != null) {
				v.setVisibility(View.VISIBLE);
				v.setImageDrawable(d);
			} else if (mHideImage)
				v.setVisibility(View.GONE);
			else if (imgResId != -1)
				v.setImageResource(imgResId);
		}
	}

	@Override
	public void setViewText(TextView v, String text) {
		// Markup in the column data is rendered rather than shown literally.
		v.setText(Html.fromHtml(text));
	}
}
