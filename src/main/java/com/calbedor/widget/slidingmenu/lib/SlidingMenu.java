/*
 * Stacks three FrameLayouts (primary menu, secondary menu, and content on top) and slides only the
 * content layer horizontally through translationX while fading the active menu layer's alpha. Each
 * state change sets mShowing first. applyPosition then derives the target from mShowing, mMode,
 * the view width and mBehindOffset, so a change to mode, offset or size replays applyPosition.
 * Touch handling is split between onInterceptTouchEvent and onTouchEvent. Both fill the shared
 * gesture fields through onDown and checkSwipe, and ACTION_UP turns those fields into showContent,
 * showMenu or showSecondaryMenu.
 */
package com.calbedor.widget.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.calbedor.widget.R;

/**
 * 侧滑菜单：内容视图在上层，菜单视图在下层。显示菜单时内容向一侧移开（屏幕宽度减去 behindOffset），
 * 只留下 behindOffset 宽的一条内容可见；菜单显示时点一下这条内容就收回菜单。
 * isMenuShowing 在 showMenu/showContent 调用时立即改变，移动动画只是跟着走。
 */
public class SlidingMenu extends FrameLayout {

	/** 菜单在左边，内容向右移开 */
	public static final int LEFT = 0;
	/** 菜单在右边，内容向左移开 */
	public static final int RIGHT = 1;
	/** 左边是菜单，右边是 setSecondaryMenu 设的第二菜单 */
	public static final int LEFT_RIGHT = 2;

	/** 只有从屏幕边缘（margin 宽度内）开始的横滑才拉出菜单 */
	public static final int TOUCHMODE_MARGIN = 0;
	/** 内容上任意位置的横滑都拉出菜单 */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** 横滑不拉出菜单，只能调用 showMenu/toggle */
	public static final int TOUCHMODE_NONE = 2;

	/**
	 * Values of mShowing and mSwipeTarget; because SHOWING_CONTENT is 0, a mSwipeTarget of 0 means
	 * no target.
	 */
	private static final int SHOWING_CONTENT = 0;
	private static final int SHOWING_MENU = 1;
	private static final int SHOWING_SECONDARY = 2;

	/**
	 * Slide and fade animation length in milliseconds.
	 */
	private static final int SLIDE_DURATION = 250;
	/**
	 * Edge strip width for TOUCHMODE_MARGIN, converted to pixels in the constructor; at density
	 * 2.0 it is 96 px.
	 */
	private static final int MARGIN_DP = 48;

	private final FrameLayout mMenuFrame;
	private final FrameLayout mSecondaryFrame;
	private final FrameLayout mAboveFrame;

	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	/**
	 * With the default 0.33, the menu layer rests at alpha 0.67 while content shows and animates
	 * to 1.0 when opened.
	 */
	private float mFadeDegree = 0.33f;
	private boolean mFadeEnabled = true;
	private int mShowing = SHOWING_CONTENT;

	/**
	 * Minimum horizontal travel in pixels before checkSwipe accepts a swipe.
	 */
	private final int mTouchSlop;
	private final int mMarginWidth;
	private float mDownX, mDownY;
	/** 菜单显示时按在露出的那条内容上 */
	private boolean mDownOnContent;
	/** 内容显示时按在 touchModeAbove 允许拉菜单的位置 */
	private boolean mDownCanOpen;
	/** 已认出的横滑要打开哪一个（SHOWING_MENU / SHOWING_SECONDARY），0 表示还没有 */
	private int mSwipeTarget;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginWidth = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);

		mMenuFrame = new FrameLayout(context);
		mSecondaryFrame = new FrameLayout(context);
		// The secondary frame stays hidden until showSecondaryMenu, so in LEFT and RIGHT modes
		// only the primary frame can show.
		mSecondaryFrame.setVisibility(View.GONE);
		mAboveFrame = new FrameLayout(context);
		// 内容层吃掉自己没处理的点击，免得落到下面看不见的菜单上
		mAboveFrame.setClickable(true);
		// Add order sets z-order: the content frame, added last, is drawn on top and gets touches
		// first.
		addView(mMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mSecondaryFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAboveFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
			mMode = a.getInt(R.styleable.SlidingMenu_mode, LEFT);
			mTouchModeAbove = a.getInt(R.styleable.SlidingMenu_touchModeAbove, TOUCHMODE_MARGIN);
			// With the default of 0, the menu takes the full width and no strip of content stays
			// visible.
			mBehindOffset = a.getDimensionPixelSize(R.styleable.SlidingMenu_behindOffset, 0);
			mFadeDegree = a.getFloat(R.styleable.SlidingMenu_fadeDegree, mFadeDegree);
			mFadeEnabled = a.getBoolean(R.styleable.SlidingMenu_menu_fadeEnabled, mFadeEnabled);
			a.recycle();
		}
		// Applies the offset padding even when no attributes were given.
		updateBehindPadding();
	}

	/** 上层的内容视图 */
	public void setContent(View view) {
		// Each frame holds at most one child; setting a new view drops the previous one.
		mAboveFrame.removeAllViews();
		mAboveFrame.addView(view);
	}

	/** 下层的菜单视图（LEFT 模式在左，RIGHT 模式在右） */
	public void setMenu(View view) {
		mMenuFrame.removeAllViews();
		mMenuFrame.addView(view);
	}

	/** LEFT_RIGHT 模式右边的第二菜单 */
	public void setSecondaryMenu(View view) {
		mSecondaryFrame.removeAllViews();
		mSecondaryFrame.addView(view);
	}

	public void setMode(int mode) {
		mMode = mode;
		updateBehindPadding();
		// Unanimated, so the content jumps to its position for the new mode; an open menu
		// switching from LEFT to RIGHT moves from +menuWidth to -menuWidth.
		applyPosition(false);
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	/** 菜单显示时内容露出的宽度 */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		updateBehindPadding();
		applyPosition(false);
	}

	public void setBehindOffsetRes(int resID) {
		setBehindOffset(getContext().getResources().getDimensionPixelSize(resID));
	}

	/** 菜单打开时从多暗淡入，0 不变暗，1 从全透明开始 */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public boolean isMenuShowing() {
		return mShowing != SHOWING_CONTENT;
	}

	public void showMenu(boolean animate) {
		mShowing = SHOWING_MENU;
		mMenuFrame.setVisibility(View.VISIBLE);
		// Hiding the secondary frame keeps it, stacked above the primary, from covering the
		// primary menu in LEFT_RIGHT mode.
		mSecondaryFrame.setVisibility(View.GONE);
		applyPosition(animate);
	}

	/** 只有 LEFT_RIGHT 模式并设了第二菜单时才有效 */
	public void showSecondaryMenu(boolean animate) {
		// Otherwise the call is ignored and mShowing stays unchanged.
		if (mMode != LEFT_RIGHT || mSecondaryFrame.getChildCount() == 0) {
			return;
		}
		mShowing = SHOWING_SECONDARY;
		mSecondaryFrame.setVisibility(View.VISIBLE);
		mMenuFrame.setVisibility(View.GONE);
		applyPosition(animate);
	}

	public void showContent(boolean animate) {
		// Frame visibilities are left alone, so the last menu stays visible while the content
		// slides back over it.
		mShowing = SHOWING_CONTENT;
		applyPosition(animate);
	}

	public void toggle(boolean animate) {
		// toggle only ever opens the primary menu; the secondary one opens only through
		// showSecondaryMenu or a swipe.
		if (isMenuShowing()) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}

	/** 菜单所在的框把 behindOffset 留给露出的内容 */
	private void updateBehindPadding() {
		// A RIGHT-mode menu sits at the right, so its blank strip is on the left; LEFT and
		// LEFT_RIGHT pad the right edge, and the secondary menu always sits at the right.
		if (mMode == RIGHT) {
			mMenuFrame.setPadding(mBehindOffset, 0, 0, 0);
		} else {
			mMenuFrame.setPadding(0, 0, mBehindOffset, 0);
		}
		mSecondaryFrame.setPadding(mBehindOffset, 0, 0, 0);
	}

	/** 内容应移到的横向位置：菜单在左时为正，在右时为负 */
	private int targetOffset() {
		// Width 1080 and offset 120 give menuWidth 960, so content moves to +960 for a left menu
		// or -960 for a right or secondary one; max keeps it at 0 before layout.
		int menuWidth = Math.max(getWidth() - mBehindOffset, 0);
		if (mShowing == SHOWING_SECONDARY || (mShowing == SHOWING_MENU && mMode == RIGHT)) {
			return -menuWidth;
		}
		if (mShowing == SHOWING_MENU) {
			return menuWidth;
		}
		return 0;
	}

	private void applyPosition(boolean animate) {
		View behind = mShowing == SHOWING_SECONDARY ? mSecondaryFrame : mMenuFrame;
		float target = targetOffset();
		// Alpha ends at 1 - fadeDegree while content shows and at 1 when a menu shows; with fading
		// off it is always 1.
		float behindAlpha = (mFadeEnabled && mShowing == SHOWING_CONTENT) ? 1.0f - mFadeDegree : 1.0f;
		// Running animations are stopped so the new slide starts from the current position.
		mAboveFrame.animate().cancel();
		behind.animate().cancel();
		// With no width yet the target is meaningless, so positions are set directly;
		// onSizeChanged replays them once measured.
		if (animate && getWidth() > 0) {
			// When a menu opens from fully closed, the menu is first dimmed so that it fades in
			// from 1 - fadeDegree.
			if (mFadeEnabled && mShowing != SHOWING_CONTENT && mAboveFrame.getTranslationX() == 0) {
				behind.setAlpha(1.0f - mFadeDegree);
			}
			mAboveFrame.animate().translationX(target).setDuration(SLIDE_DURATION);
			behind.animate().alpha(behindAlpha).setDuration(SLIDE_DURATION);
		} else {
			mAboveFrame.setTranslationX(target);
			behind.setAlpha(behindAlpha);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 菜单宽度随宽度而变，重放当前状态
		applyPosition(false);
	}

	/** 菜单显示时 x 是否落在露出的那条内容上 */
	private boolean isOnVisibleContent(float x) {
		// For a left menu, offset 960 makes x >= 960 hit content; for a right menu on width 1080,
		// offset -960 makes x <= 120 hit it.
		int offset = targetOffset();
		return offset > 0 ? x >= offset : x <= getWidth() + offset;
	}

	private boolean canOpenFrom(float x) {
		if (mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		if (mTouchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		// LEFT_RIGHT accepts a start at either edge.
		boolean leftEdge = x <= mMarginWidth;
		boolean rightEdge = x >= getWidth() - mMarginWidth;
		if (mMode == LEFT) {
			return leftEdge;
		}
		if (mMode == RIGHT) {
			return rightEdge;
		}
		return leftEdge || rightEdge;
	}

	private void onDown(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mSwipeTarget = 0;
		// At most one flag is set: the first only while a menu is open, the second only while
		// content shows.
		mDownOnContent = isMenuShowing() && isOnVisibleContent(mDownX);
		mDownCanOpen = !isMenuShowing() && canOpenFrom(mDownX);
	}

	/** 横滑超过 touchSlop 时认出要打开的菜单 */
	private void checkSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// A swipe is recognised once per gesture, only past the slop and only when more horizontal
		// than vertical; dx 30 with dy 40 is ignored.
		if (!mDownCanOpen || mSwipeTarget != 0 || Math.abs(dx) <= mTouchSlop
				|| Math.abs(dx) <= Math.abs(dy)) {
			return;
		}
		// Rightward drags open a left menu; leftward drags open the RIGHT-mode menu or the
		// LEFT_RIGHT secondary menu; other directions leave the target at 0.
		if (dx > 0 && mMode != RIGHT) {
			mSwipeTarget = SHOWING_MENU;
		} else if (dx < 0 && mMode == RIGHT) {
			mSwipeTarget = SHOWING_MENU;
		} else if (dx < 0 && mMode == LEFT_RIGHT) {
			mSwipeTarget = SHOWING_SECONDARY;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			// A touch on the exposed content strip is taken at once, so children under it never
			// get the tap.
			return mDownOnContent;
		case MotionEvent.ACTION_MOVE:
			checkSwipe(ev);
			// Intercepting on a recognised swipe routes the rest of the gesture to onTouchEvent.
			return mDownOnContent || mSwipeTarget != 0;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the down; returning false drops the rest of the gesture.
			onDown(ev);
			return mDownOnContent || mDownCanOpen;
		case MotionEvent.ACTION_MOVE:
			checkSwipe(ev);
			return true;
		case MotionEvent.ACTION_UP:
			// A gesture that began on the exposed content closes the menu on release, whatever its
			// direction.
			if (mDownOnContent) {
				showContent(true);
			} else if (mSwipeTarget == SHOWING_MENU) {
				showMenu(true);
			} else if (mSwipeTarget == SHOWING_SECONDARY) {
				showSecondaryMenu(true);
			}
			// Cleared so the next gesture starts with no stale target.
			mDownOnContent = false;
			mSwipeTarget = 0;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDownOnContent = false;
			mSwipeTarget = 0;
			return true;
		default:
			return true;
		}
	}
}
