/*
 * Feeds every touch event to a GestureDetector before normal dispatch, so single taps are seen
 * even when a child consumes them; paging stops whenever mCurrentView reports isZoomed.
 */
package com.calbedor.widget.touchgallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.calvivio.dangzheng.view.TouchImageView;

/**
 * 看图用的 ViewPager：mCurrentView（由 adapter 的 setPrimaryItem 设为当前页的图）放大时，触摸
 * 交给它平移，不翻页；单击（不是双击）当前页时回调 OnItemClickListener。
 */
public class GalleryViewPager extends ViewPager {

	public interface OnItemClickListener {
		public void onItemClicked(View view, int position);
	}

	/**
	 * Public and assigned from outside; while it is null, paging works normally and clicks report
	 * a null view.
	 */
	public TouchImageView mCurrentView;
	protected OnItemClickListener mOnItemClickListener;
	private final GestureDetector mTapDetector;

	public GalleryViewPager(Context context) {
		this(context, null);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mOnItemClickListener != null) {
					// Fires only after the double-tap window passes, so a double tap does not also
					// count as a click.
					mOnItemClickListener.onItemClicked(mCurrentView, getCurrentItem());
				}
				return true;
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mTapDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mCurrentView != null && mCurrentView.isZoomed()) {
			// Returning false lets the zoomed image receive the drag instead of the pager turning
			// pages.
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
