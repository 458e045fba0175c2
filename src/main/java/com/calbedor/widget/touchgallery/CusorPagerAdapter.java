/*
 * The page count follows the cursor's row count and is zero when the cursor is null. Pages are the
 * views themselves, so isViewFromObject compares identity and destroyItem removes the object as a
 * view; instantiateItem in subclasses therefore has to return the View it added.
 */
package com.calbedor.widget.touchgallery;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 每页对应 Cursor 的一行的 PagerAdapter；子类的 instantiateItem 建页面视图并加进容器。
 */
public abstract class CusorPagerAdapter extends PagerAdapter {

	protected Context mContext;
	protected Cursor mCursor;

	public CusorPagerAdapter(Context context, Cursor cursor) {
		mContext = context;
		mCursor = cursor;
	}

	@Override
	public int getCount() {
		return mCursor == null ? 0 : mCursor.getCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
