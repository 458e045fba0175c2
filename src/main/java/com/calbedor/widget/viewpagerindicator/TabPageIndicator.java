/*
 * Mirrors a ViewPager's adapter as a row of TextView tabs and keeps the selection in sync both
 * ways. Tab clicks call ViewPager.setCurrentItem, and the indicator registers itself as the
 * pager's page-change listener, forwarding each callback to an optional outer listener.
 * setViewPager must be given an adapter-backed pager before setCurrentItem or
 * notifyDataSetChanged, since both dereference mViewPager. notifyDataSetChanged rebuilds every tab
 * from scratch and must be called again whenever the adapter's pages change.
 */
package com.calbedor.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.widget.R;

/**
 * 一排可横向滚动的页签，每页一个 TextView（标题取 adapter 的 getPageTitle，adapter 是
 * IconPagerAdapter 时加图标）。当前页的页签 setSelected(true)；点页签翻到那一页，翻页时跟着选中。
 * 页签样式取主题的 vpiTabPageIndicatorStyle，主题里没有就用 Widget.TabPageIndicator。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private final Context mTabContext;
	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * Pending scroll-to-tab runnable; only the scroll for the latest selection is kept.
	 */
	private Runnable mTabSelector;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag holds the tab's page index, set when the tab was built.
			int index = (Integer) view.getTag();
			mViewPager.setCurrentItem(index);
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// 页签少时撑满整行，多时可横向滚动
		setFillViewport(true);
		TypedValue value = new TypedValue();
		// If the theme resolves the style attribute, tabs use the caller's context; otherwise a
		// wrapper theme supplies the default style.
		if (context.getTheme().resolveAttribute(R.attr.vpiTabPageIndicatorStyle, value, true)) {
			mTabContext = context;
		} else {
			mTabContext = new ContextThemeWrapper(context, R.style.Theme_PageIndicatorDefaults);
		}
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Re-attaching the same pager does nothing, so its listener and tabs are not rebuilt.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// The previous pager stops reporting to this indicator.
			mViewPager.setOnPageChangeListener(null);
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager has no adapter");
		}
		mViewPager = view;
		// This replaces whatever listener the pager had; callers that want page events register
		// them through this indicator's setOnPageChangeListener, which forwards them.
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// onPageSelected fires only when the page actually changes, so the direct selectTab keeps
		// the tab right when the item is already current.
		mViewPager.setCurrentItem(item);
		selectTab(item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			// Passing the style attribute as defStyleAttr applies the tab style resolved from
			// mTabContext's theme.
			TextView tab = new TextView(mTabContext, null, R.attr.vpiTabPageIndicatorStyle);
			tab.setTag(i);
			tab.setFocusable(true);
			tab.setOnClickListener(mTabClickListener);
			// A null title gives an empty tab.
			tab.setText(title == null ? "" : title);
			if (iconAdapter != null) {
				tab.setCompoundDrawablesWithIntrinsicBounds(iconAdapter.getIconResId(i), 0, 0, 0);
			}
			// Weight 1 with fillViewport shares spare width equally when all tabs fit.
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, 1));
		}
		// The pager's current page is selected again after the rebuild.
		selectTab(mViewPager.getCurrentItem());
		requestLayout();
	}

	/** 选中第 index 个页签，并把它滚到中间 */
	private void selectTab(int index) {
		int count = mTabLayout.getChildCount();
		// Every tab is updated, so an out-of-range index such as -1 just clears the selection.
		for (int i = 0; i < count; i++) {
			mTabLayout.getChildAt(i).setSelected(i == index);
		}
		if (index < 0 || index >= count) {
			return;
		}
		final View tab = mTabLayout.getChildAt(index);
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		// 布局完成后才知道页签的位置
		mTabSelector = new Runnable() {
			@Override
			public void run() {
				// Centers the tab: a 200 px tab at left 900 in a 600 px view gives 900 - (600 -
				// 200) / 2 = 700.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				mTabSelector = null;
			}
		};
		post(mTabSelector);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tab is selected before the outer listener hears about the change.
		selectTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
