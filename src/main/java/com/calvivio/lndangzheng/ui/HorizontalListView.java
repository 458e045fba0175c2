/*
 * An AdapterView that lays out every adapter item in a single row. setAdapter and the data
 * observer set mDataChanged and request layout. onMeasure rebuilds the children when that flag is
 * set and measures each at its natural width. onLayout works out mMaxOffsetX from the total width
 * and places the children shifted left by mOffsetX. Touches from dispatchTouchEvent reach the
 * gesture detector: scrolls call scrollRowTo, which clamps the offset and requests layout, and
 * taps hit-test the children to report an item click.
 */
package com.calvivio.lndangzheng.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向的列表：把 adapter 的每个视图从左到右排成一行（不复用视图），adapter
 * notifyDataSetChanged 时重建；横向拖动可滚动，点一项回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 这一行已向左滚过的像素 */
	private int mOffsetX;
	/**
	 * Furthest the row can scroll; recomputed on each layout, and 0 when the content fits.
	 */
	private int mMaxOffsetX;
	/**
	 * Set by setAdapter and the observer and cleared by fillChildren, so a rebuild happens only on
	 * the measure pass after a change.
	 */
	private boolean mDataChanged;
	private final GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so adding it grows the offset
				// and slides the row left.
				scrollRowTo(mOffsetX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Child index i equals adapter position, because fillChildren adds one child per
				// item in adapter order; the tap is tested against each child's bounds from the
				// current layout.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
							&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so its later changes no longer trigger rebuilds here.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// Forces a rebuild on the next measure even when the same adapter is set again.
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** 把第 position 项滚到最左边 */
	@Override
	public void setSelection(int position) {
		int x = 0;
		// Sums the laid-out widths of the items before position. With widths 100, 150 and 120,
		// setSelection(2) gives x = 250. Positions past the child count stop at the last child,
		// and the clamp in scrollRowTo applies. Before the first layout every width is 0, so x
		// stays 0.
		for (int i = 0; i < position && i < getChildCount(); i++) {
			x += getChildAt(i).getWidth();
		}
		scrollRowTo(x);
	}

	private void scrollRowTo(int x) {
		// Clamps to 0..mMaxOffsetX; for example, with a maximum of 300, -20 becomes 0 and 500
		// becomes 300. Layout is requested only when the offset actually changes.
		int offset = Math.max(0, Math.min(x, mMaxOffsetX));
		if (offset != mOffsetX) {
			mOffsetX = offset;
			requestLayout();
		}
	}

	/** 按 adapter 重建全部子视图 */
	private void fillChildren() {
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// No convertView is passed, so every rebuild creates a fresh view for each item.
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				}
				// addViewInLayout with preventRequestLayout true adds the child during measure
				// without requesting another layout pass.
				addViewInLayout(child, -1, lp, true);
			}
		}
		mDataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			fillChildren();
		}
		int vertical = getPaddingTop() + getPaddingBottom();
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// The width spec is UNSPECIFIED, so each child takes its natural width. The height is
			// bounded by this view's height spec minus the vertical padding.
			child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
					getChildMeasureSpec(heightMeasureSpec, vertical, lp.height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// The width comes from the spec, not the content; the height is the tallest child plus
		// padding, resolved against the spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(maxHeight + vertical, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// With children 100 + 150 + 120 = 370 and a 300 px view with 10 px padding on each side,
		// the inner width is 280 and the maximum offset is 90.
		mMaxOffsetX = Math.max(0, total - (right - left - getPaddingLeft() - getPaddingRight()));
		// Re-clamps after the data or size shrinks, so the row never stays scrolled past its new
		// end.
		mOffsetX = Math.min(mOffsetX, mMaxOffsetX);
		int x = getPaddingLeft() - mOffsetX;
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first, then the detector sees every event, even ones a child
		// consumed. The result is true if either handled it.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}
}
