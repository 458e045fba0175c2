/*
 * Overrides the base control's createRefreshableView and isReadyForPull to supply and inspect an
 * inner ListView. A pull may start when the list has no adapter or no items, or when row 0 is
 * fully shown at the top. Empty views go through setEmptyView whether they are set on this control
 * or on the inner list. setEmptyView moves the view into the wrapper frame, so the empty view sits
 * in the same pullable area as the list.
 */
package com.calvivio.dangzheng.pulltorefresh.librabry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calvivio.dangzheng.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * 下拉刷新的 ListView。布局里写在本控件上的 ListView 属性（divider 等）交给里面的 ListView。
 * 空视图搬进列表所在的容器，列表为空时也能下拉刷新。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// InternalListView is used so that a setEmptyView call made on the inner list itself is
		// routed back through this control's setEmptyView.
		ListView lv = new InternalListView(context, attrs);
		// 不和本控件共用布局里的 id
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView lv = getRefreshableView();
		ListAdapter adapter = lv.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// Any first visible position past 0 means the list is scrolled, so a downward drag should
		// scroll the list back rather than start a refresh.
		if (lv.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = lv.getChildAt(0);
		// With row 0 visible, the list is ready only if its top is at or below the top padding.
		// For example, with padding 8, a top of 8 is ready, but a top of 3 (scrolled 5 px) is not.
		// A null child, meaning nothing is laid out yet, counts as ready.
		return first == null || first.getTop() >= lv.getPaddingTop();
	}

	/** 列表为空时显示 emptyView，它被搬进列表所在的容器 */
	public final void setEmptyView(View emptyView) {
		FrameLayout wrapper = getRefreshableViewWrapper();
		if (emptyView != null) {
			ViewGroup parent = (ViewGroup) emptyView.getParent();
			// The view is detached and re-added only when it is not already in the wrapper, so
			// repeated calls never add it twice. It is detached first because a view that still
			// has a parent cannot be added to another one.
			if (parent != wrapper) {
				if (parent != null) {
					parent.removeView(emptyView);
				}
				wrapper.addView(emptyView, new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
		((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(emptyView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	private class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// Calls super because this class's setEmptyView override would send the call back to
			// the outer control.
			super.setEmptyView(emptyView);
		}
	}
}
