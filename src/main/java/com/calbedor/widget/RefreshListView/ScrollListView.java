/*
 * The state moves from DONE through PULL_TO_REFRESH and RELEASE_TO_REFRESH to REFRESHING, driven
 * by onTouchEvent and onPull. changeHeaderViewByState redraws the arrow, spinner, tip text and
 * header padding to match the state. Pulls are tracked only when a listener is set and no refresh
 * is running, and every event still goes to ListView for normal scrolling.
 */
package com.calbedor.widget.RefreshListView;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.widget.R;

/**
 * 下拉刷新的 ListView：第一个 header 是 scroll_list_header，平时用负的 paddingTop 藏起来。
 * 列表在顶部时往下拉，header 跟着露出；拉过 header 的高度再松手就进入刷新状态并调用
 * OnRefreshListener.onRefresh，直到 onRefreshComplete 才把 header 收回去。
 */
public class ScrollListView extends ListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/** 手指移动距离与 header 露出距离之比 */
	private static final int RATIO = 2;

	private View headView;
	private ImageView arrowImageView;
	private View progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * Natural header height, measured once in init; it is both the pull threshold and the hidden
	 * padding offset.
	 */
	private int headContentHeight;

	private int state = DONE;
	/**
	 * True while a pull gesture is followed; startY is where it began.
	 */
	private boolean isRecored;
	private float startY;
	private OnRefreshListener refreshListener;

	public ScrollListView(Context context) {
		super(context);
		init(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headView = LayoutInflater.from(context).inflate(R.layout.scroll_list_header, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measured without constraints, because getHeight is still 0 before layout.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		// Added as not selectable, so the header takes no item clicks.
		addHeaderView(headView, null, false);
		// Starts in DONE, which hides the header with a negative top padding.
		changeHeaderViewByState();
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 刷新结束：收回 header，记下更新时间 */
	public void onRefreshComplete() {
		// The app calls this when its refresh ends; until then touch tracking stays off.
		state = DONE;
		lastUpdatedTextView.setText("最近更新：" + DateFormat.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
		changeHeaderViewByState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null && state != REFRESHING) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that starts below the top begins tracking once row 0 comes into view,
				// using the current point as its origin.
				if (!isRecored && getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = event.getY();
				}
				if (isRecored) {
					// Example: a 300 px drag gives a distance of 150.
					onPull((int) (event.getY() - startY) / RATIO);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release past the threshold starts the refresh and a shorter pull snaps back; a
				// release in DONE leaves the header alone.
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					refreshListener.onRefresh();
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				}
				isRecored = false;
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/** 下拉了 distance 像素（已除以 RATIO） */
	private void onPull(int distance) {
		int oldState = state;
		// Example with a 100 px header: distance 60 gives PULL_TO_REFRESH and top padding -40; 150
		// gives RELEASE_TO_REFRESH and padding 50, stretching the header past its height. Dragging
		// back above the start gives DONE.
		if (distance <= 0) {
			state = DONE;
		} else if (distance >= headContentHeight) {
			state = RELEASE_TO_REFRESH;
		} else {
			state = PULL_TO_REFRESH;
		}
		// Labels are redrawn only when the state changes, not on every move within one state.
		if (state != oldState) {
			changeHeaderViewByState();
		}
		if (state != DONE) {
			headView.setPadding(0, distance - headContentHeight, 0, 0);
			// Keeps the header as the first visible row while its padding changes.
			setSelection(0);
		}
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(180);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			// Padding 0 shows the header at its natural height for as long as the refresh runs.
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		default:
			// A negative padding equal to the header height hides it completely.
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}
}
