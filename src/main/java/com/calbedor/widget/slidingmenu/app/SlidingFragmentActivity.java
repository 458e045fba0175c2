/*
 * Places a FragmentActivity's layout inside a SlidingMenu that is inflated in onCreate, so
 * onCreate must run before any setContentView or setBehindContentView call. Every setContentView
 * overload ends in the three-argument one. That method either moves the window's whole decor child
 * into the menu (sliding action bar mode) or puts the given view into the menu's upper layer. The
 * SlidingMenu joins the window only on the first call, which mAttached records. The remaining
 * methods forward to the SlidingMenu with animation turned on.
 */
package com.calbedor.widget.slidingmenu.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.calbedor.widget.R;
import com.calbedor.widget.slidingmenu.lib.SlidingMenu;

/**
 * FragmentActivity 的内容视图放进 SlidingMenu 的上层，setBehindContentView 设的视图放在下层。
 * 第一次 setContentView 时 SlidingMenu 才装进窗口，所以 requestWindowFeature 要在它之前调用；
 * 菜单视图里的 id（例如放 Fragment 的容器）在那之后都能 findViewById 找到。
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu mSlidingMenu;
	/** true：整个窗口（连标题栏）一起滑，false：只滑内容区 */
	private boolean mSlidingActionBar = false;
	/**
	 * Set once the SlidingMenu is in the window; from then on setSlidingActionBarEnabled throws
	 * and later setContentView calls only swap content.
	 */
	private boolean mAttached = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SlidingMenu must exist before any setContentView or setBehindContentView call,
		// because each of them dereferences it.
		mSlidingMenu = (SlidingMenu) getLayoutInflater().inflate(R.layout.slidingmenumain, null);
	}

	@Override
	public void setContentView(int id) {
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, LayoutParams params) {
		if (mSlidingActionBar) {
			// The framework installs v first, so the decor child moved below already contains it.
			super.setContentView(v, params);
			if (!mAttached) {
				// 把窗口的根视图整个搬进 SlidingMenu 的上层
				ViewGroup decor = (ViewGroup) getWindow().getDecorView();
				// Child 0 is taken as the window root; it must be removed before setContent
				// because a view can have only one parent.
				View root = decor.getChildAt(0);
				decor.removeView(root);
				mSlidingMenu.setContent(root);
				// Index 0 keeps the SlidingMenu beneath any other decor children.
				decor.addView(mSlidingMenu, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
				mAttached = true;
			}
			return;
		}
		// setContent adds the view with a plain addView, which picks up the params set here.
		v.setLayoutParams(params);
		mSlidingMenu.setContent(v);
		if (!mAttached) {
			// Only the first call makes the SlidingMenu the activity content; later calls just
			// replace the upper layer.
			super.setContentView(mSlidingMenu, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			mAttached = true;
		}
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setBehindContentView(View v) {
		setBehindContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(View v, LayoutParams params) {
		v.setLayoutParams(params);
		mSlidingMenu.setMenu(v);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle(true);
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent(true);
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu(true);
	}

	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu(true);
	}

	/** 要在 setContentView 之前调用 */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
		// The mode decides how content is attached, so it cannot change once the menu is in the
		// window.
		if (mAttached) {
			throw new IllegalStateException("setSlidingActionBarEnabled must be called before setContentView");
		}
		mSlidingActionBar = b;
	}
}
