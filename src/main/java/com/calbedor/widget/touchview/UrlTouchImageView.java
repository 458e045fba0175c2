/*
 * Wraps a hidden TouchImageView and a centered ProgressBar. setUrl requests the drawable from the
 * shared ImageLoader with the display size as bounds, and showImage replaces the spinner with the
 * image. A non-null return from loadData is shown at once. Otherwise the callback compares its URL
 * with the image view's tag, so a view reused for another URL ignores late results.
 */
package com.calbedor.widget.touchview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calbedor.tools.android.AsyncLoader;
import com.calbedor.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.view.TouchImageView;

/**
 * 按 URL 显示一张可缩放的图片：加载时转进度圈，图片由 ImageLoader 取来（最大按屏幕大小）后放进
 * 里面的 TouchImageView。
 */
public class UrlTouchImageView extends FrameLayout {

	protected ProgressBar mProgressBar;
	protected TouchImageView mImageView;

	public UrlTouchImageView(Context context) {
		super(context);
		init(context);
	}

	public UrlTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mImageView = new TouchImageView(context);
		// Hidden until a drawable arrives, so only the spinner shows while loading.
		mImageView.setVisibility(View.GONE);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mProgressBar = new ProgressBar(context);
		addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
	}

	public TouchImageView getImageView() {
		return mImageView;
	}

	public void setUrl(String imageUrl) {
		// 标记这张图要的 URL，迟到的别的 URL 的结果不用
		mImageView.setTag(imageUrl);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Drawable cached = ImageLoader.getInstance().loadData(imageUrl,
				new AsyncLoader.LoadDataCallback<Drawable>() {
					@Override
					public void dataLoaded(String url, Drawable data) {
						// Only the URL from the latest setUrl matches the tag; a null URL never
						// matches.
						if (url != null && url.equals(mImageView.getTag())) {
							showImage(data);
						}
					}
				}, dm.widthPixels, dm.heightPixels);
		if (cached != null) {
			showImage(cached);
		}
	}

	/** 取不到图（null）时只收起进度圈 */
	private void showImage(Drawable drawable) {
		mProgressBar.setVisibility(View.GONE);
		if (drawable != null) {
			mImageView.setImageDrawable(drawable);
			mImageView.setVisibility(View.VISIBLE);
		}
	}
}
