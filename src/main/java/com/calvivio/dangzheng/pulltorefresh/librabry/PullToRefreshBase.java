/*
 * Hides the header with negative top padding and reveals it by changing the container's own scroll
 * offset. Touch handling runs in two places that share mInitialX/Y, mLastY and mIsBeingDragged.
 * onInterceptTouchEvent takes a gesture once it becomes a downward drag while isReadyForPull
 * holds. onTouchEvent then calls pullEvent on each move and, on release, chooses between
 * refreshing and resetting. HeaderLayout.show mirrors each state, and touches are ignored when
 * there is no listener or while refreshing.
 */
package com.calvivio.dangzheng.pulltorefresh.librabry;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.dz.R;

/**
 * 下拉刷新容器：上面是 pull_to_refresh_header_vertical（用负的 paddingTop 藏在顶上），下面是
 * createRefreshableView 建的视图。子视图在顶部时往下拉，整个容器跟着下移露出 header；拉过 header
 * 的高度再松手就进入刷新状态并调用 OnRefreshListener，直到 onRefreshComplete 才收回。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	/** 手指移动距离与 header 露出距离之比 */
	private static final float FRICTION = 2.0f;

	private final HeaderLayout mHeaderLayout;
	private final T mRefreshableView;
	private final FrameLayout mRefreshableViewWrapper;
	private final int mTouchSlop;
	/**
	 * Measured once in the constructor; serves both as the hidden padding and as the release
	 * threshold.
	 */
	private int mHeaderHeight;

	private int mState = STATE_RESET;
	private boolean mIsBeingDragged;
	private float mInitialX, mInitialY, mLastY;
	private OnRefreshListener<T> mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderLayout = new HeaderLayout(LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_header_vertical, this, false));
		addView(mHeaderLayout.view);
		// Measured unconstrained so that its height is known here, before any layout pass.
		mHeaderLayout.view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderLayout.view.getMeasuredHeight();
		// Scrolling to -mHeaderHeight later shows the header fully.
		setPadding(0, -mHeaderHeight, 0, 0);

		// Called from the superclass constructor, before subclass field initialisers run, so
		// implementations cannot rely on their own instance fields.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 建要刷新的视图（ListView 等） */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 子视图已在顶部，可以开始下拉 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** 包着刷新视图的容器，空视图也放在里面 */
	protected FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return mHeaderLayout;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** 刷新结束，收回 header */
	public void onRefreshComplete() {
		if (mState == STATE_REFRESHING) {
			setState(STATE_RESET);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Without a listener pull-to-refresh is off; while refreshing, children get touches
		// normally.
		if (mOnRefreshListener == null || mState == STATE_REFRESHING) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mIsBeingDragged = false;
			// Start coordinates are recorded only while the child is at its top.
			if (isReadyForPull()) {
				mInitialX = event.getX();
				mInitialY = mLastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged && isReadyForPull()) {
				float dy = event.getY() - mInitialY;
				float dx = event.getX() - mInitialX;
				// A drag starts only for downward travel past the slop that is steeper than it is
				// wide; dy 20 with dx 25 stays with the child.
				if (dy > mTouchSlop && dy > Math.abs(dx)) {
					mLastY = event.getY();
					mIsBeingDragged = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		// Once true, the rest of the gesture goes to onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mOnRefreshListener == null || mState == STATE_REFRESHING) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Accepting the down only at the top lets this path handle gestures that no child
			// consumed.
			if (isReadyForPull()) {
				mInitialX = event.getX();
				mInitialY = mLastY = event.getY();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			// On this path only downward travel past the slop is required.
			if (!mIsBeingDragged && event.getY() - mInitialY > mTouchSlop) {
				mIsBeingDragged = true;
			}
			if (mIsBeingDragged) {
				mLastY = event.getY();
				pullEvent();
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// Releasing past the header height starts a refresh and keeps the header open; any
				// shorter pull scrolls back.
				if (mState == STATE_RELEASE_TO_REFRESH) {
					setState(STATE_REFRESHING);
					mOnRefreshListener.onRefresh(this);
				} else {
					setState(STATE_RESET);
				}
				return true;
			}
			return false;
		}
		return false;
	}

	/** 按手指位置移动容器，并在过 header 高度时切换状态 */
	private void pullEvent() {
		// Upward travel is clamped to 0 and the distance is halved: a 300 px pull scrolls to -150,
		// so a 100 px header reaches release state after 200 px of finger travel.
		int scroll = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
		scrollTo(0, scroll);
		int pulled = -scroll;
		int state = pulled >= mHeaderHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH;
		// The header updates only when the state changes, and not once the finger is back at or
		// above the start.
		if (pulled > 0 && state != mState) {
			mState = state;
			mHeaderLayout.show(state);
		}
	}

	private void setState(int state) {
		mState = state;
		mHeaderLayout.show(state);
		// Refreshing pins the header fully open; every other state scrolls back to hidden.
		scrollTo(0, state == STATE_REFRESHING ? -mHeaderHeight : 0);
	}

	/**
	 * header 里的箭头、进度圈和两行文字；三种状态的文字可由 ILoadingLayout 换掉。
	 */
	private static class HeaderLayout implements ILoadingLayout {
		/**
		 * The inflated header view, which the outer class adds to the container.
		 */
		final View view;
		private final ImageView mImage;
		private final View mProgress;
		private final TextView mText;
		private final TextView mSubText;
		private CharSequence mPullLabel, mReleaseLabel, mRefreshingLabel;
		/**
		 * Kept so that changing a label immediately redraws the current state's text.
		 */
		private int mShownState = STATE_RESET;

		HeaderLayout(View view) {
			this.view = view;
			mImage = (ImageView) view.findViewById(R.id.pull_to_refresh_image);
			mProgress = view.findViewById(R.id.pull_to_refresh_progress);
			mText = (TextView) view.findViewById(R.id.pull_to_refresh_text);
			mSubText = (TextView) view.findViewById(R.id.pull_to_refresh_sub_text);
			Context context = view.getContext();
			mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
			mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
			mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
			show(STATE_RESET);
		}

		void show(int state) {
			mShownState = state;
			boolean refreshing = state == STATE_REFRESHING;
			mImage.setVisibility(refreshing ? View.GONE : View.VISIBLE);
			// The arrow flips 180 degrees while releasing would start a refresh.
			mImage.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
			mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
			mText.setText(refreshing ? mRefreshingLabel
					: state == STATE_RELEASE_TO_REFRESH ? mReleaseLabel : mPullLabel);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
			show(mShownState);
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
			show(mShownState);
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
			show(mShownState);
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			mText.setTypeface(tf);
			mSubText.setTypeface(tf);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mSubText.setText(label);
			// An empty or null label hides the second line.
			mSubText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			mImage.setImageDrawable(drawable);
		}
	}
}
