/*
 * Shows one large picture of a picture set in a zoomable image view. The image URL comes from the
 * "imageUrl" argument; a loading placeholder is shown first, then the cached drawable or the one
 * the loader delivers later. Tapping the image toggles the visibility of the views that the
 * hosting PicShowDetailActivity supplies. A missing or empty URL leaves the placeholder in place.
 */
package com.calvivio.dangzheng.Fragment;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calbedor.tools.android.AsyncLoader;
import com.calbedor.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.activity.PicShowDetailActivity;
import com.calvivio.dangzheng.view.TouchImageView;
import com.calvivio.dz.R;

import java.util.ArrayList;

/**
 * 图集详情，显示大图
 */
public class PicViewPageFragment extends BaseFragment implements View.OnClickListener {
	private TouchImageView dragImageView;
	View myview;
	Cursor mCursor = null;
	/**
	 * Toggle state for the host's views: 0 means changeViews hides them, any other value shows
	 * them; onClick flips it between 0 and 1.
	 */
	int state;
	private int window_width, window_height;// 窗口宽高
	private boolean portrait = true;
	String name = "", desc = "", count = "";

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myview = inflater.inflate(R.layout.yx_galleryimage, container, false);
		state = 0;
		WindowManager manager = getActivity().getWindowManager();
		// The display size is passed to the image loader as the target size for the picture.
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();
		dragImageView = (TouchImageView) myview.findViewById(R.id.childImg);
		dragImageView.setOnClickListener(this);
		dragImageView.setImageBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.bg_img_loading));
		final View v = myview;
		String ImageUrl = getArguments().getString("imageUrl");
		if (ImageUrl != null && ImageUrl.length() > 0) {
			// The URL is stored as the tag so that the callback can tell whether this view still
			// wants the image that arrives.
			dragImageView.setTag(ImageUrl);
			// A non-null return is shown at once; otherwise the placeholder stays until the
			// callback supplies a drawable.
			Drawable cacheDrawable = ImageLoader.getInstance().loadData(
					ImageUrl, new AsyncLoader.LoadDataCallback<Drawable>() {
						@Override
						public void dataLoaded(String imageUrl,
								Drawable imageDrawable) {
							final Object tag = dragImageView.getTag();
							// A result for any URL other than the current tag is dropped, and a
							// null drawable never replaces the placeholder.
							if (tag != null && tag.toString().equals(imageUrl)) {
								ImageView imageView = (ImageView) v
										.findViewWithTag(imageUrl);
								if (imageView != null && imageDrawable != null) {
									imageView.setImageDrawable(imageDrawable);
								}
							}

						}
					}, window_width, window_height);
			if (cacheDrawable != null) {
				dragImageView.setImageDrawable(cacheDrawable);
			}
		}
		return myview;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait = true;
		}
		else {
			portrait = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	private void changeViews(int state) {
		// The host activity must be PicShowDetailActivity, or this cast throws ClassCastException.
		ArrayList<View> myviews = ((PicShowDetailActivity) getActivity())
				.getViews();
		for (View myview : myviews) {
			switch (state) {
			case 0:
				myview.setVisibility(View.GONE);
				break;
			default:
				myview.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.childImg) {
			if (state == 0) {
				state = 1;
			}
			else {
				state = 0;
			}
			changeViews(state);
		}
	}
}
