/*
 * A Gallery that turns each fling into a single left or right d-pad key press, so one fling moves
 * one item instead of scrolling freely. The two-argument constructor reads animtimes for the
 * transition duration, but only when the layout sets it.
 */
package com.calvivio.lndangzheng.xianyou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.calvivio.dangzheng.fjxianyou.R;

/**
 * 引导页用的 Gallery：一次滑动只翻一张，翻页动画时长取布局里的 animtimes（毫秒）。
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyGallery);
		if (a.hasValue(R.styleable.MyGallery_animtimes)) {
			setAnimationDuration(a.getInt(R.styleable.MyGallery_animtimes, 0));
		}
		a.recycle();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向右甩看前一张，向左甩看后一张
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		return true;
	}
}
