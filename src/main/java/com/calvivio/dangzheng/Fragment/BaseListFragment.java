/*
 * Base for list screens that have an optional slideshow header and a tap-to-load-more footer.
 * onCreateViewSafe fills dm with the display metrics and inflates listview_layout. initView then
 * wires the list, its empty and error views, the footer, the header gallery and the adapters that
 * the subclass supplies through the abstract factory methods. In onActivityCreated the subclass
 * reads its arguments and starts loading. Pull-to-refresh resets page_index and calls loadData,
 * footer clicks go to onFootViewClick, and listloadin, listerror and listok switch which status
 * views are visible.
 */
package com.calvivio.dangzheng.Fragment;

import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calbedor.widget.RefreshListView.ScrollListView;
import com.calbedor.widget.gallery.SlideshowViewPager;
import com.calbedor.widget.gallery.SlideshowViewPagerAdapter;
import com.calbedor.widget.gallery.TipPointView;
import com.calvivio.dz.R;

public abstract class BaseListFragment extends BaseFragment implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
		ScrollListView.OnRefreshListener, View.OnClickListener,
		SlideshowViewPagerAdapter.SlideshowViewPagerClickListener, SlideshowViewPager.PageChangeListener {

	protected int isLun;// 是否有轮播 0 没有 1有
	/**
	 * Starts at 1; onRefresh sets it back to 1 before reloading.
	 */
	public int page_index = 1;
	protected String classname;
	protected String classid;
	protected ScrollListView listview;
	protected View loadingView;
	protected View footView;
	protected View headView;
	protected View loadingErrorView, loadingEmptyView;
	protected ECFSimpleCursorAdapter listAdapter = null;
	protected SlideshowViewPager mGallery;
	protected TipPointView mTipPointView;
	protected TextView mTextViewTag;
	protected LinearLayout headParent;
	protected SlideshowViewPagerAdapter mGalleryAdapter = null;
	public String CachePath = "";
	protected int pagesize = 10;
	/**
	 * true: 当前fragment创建，并且initListLoader被调用
	 */
	protected boolean initDataLoad = false;
	/**
	 * Filled in onCreateViewSafe, so it is null until the view has been created.
	 */
	protected DisplayMetrics dm;
	
	
	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		View view = inflater.inflate(R.layout.listview_layout, container, false);
		initView(view);
		return view;
	}

	protected int getFragmentLayoutID() {
		return R.layout.listview_layout;
	}

	@Override
	protected void initView(View view) {
		// 实例内部的listview
		this.listview = (ScrollListView) view.findViewById(R.id.lv_standard_list);
		// Cast to LinearLayout, so the loadingbar_p view in the layout must be a LinearLayout.
		this.loadingView = (LinearLayout) view.findViewById(R.id.loadingbar_p);
		View emptyView = view.findViewById(android.R.id.empty);
		// The list shows this container only while its adapter has no rows, so the error and empty
		// layouts inside it appear only for an empty list.
		listview.setEmptyView(emptyView);
		loadingErrorView = emptyView.findViewById(R.id.layout_load_error);
		loadingEmptyView = emptyView.findViewById(R.id.layout_load_empty);
		// 实例底部作for loadmore的点击
		footView = getFootView();
		if (footView != null) {
			footView.setOnClickListener(this);
		}
		// 加入用于loadmore的footview
		listview.addFooterView(footView);
		// The layout id comes from getListHeadViewLayoutID, which subclasses may override, and
		// customeHeadView adjusts the header before it is wrapped.
		headView = mActivity.getLayoutInflater().inflate(
				getListHeadViewLayoutID(), null);
		/**
		 * 由子类构造headview，例如有无轮播
		 */
		customeHeadView(headView);
		// Wrapping the header in a LinearLayout tagged "head" lets the findViewWithTag check below
		// avoid adding the header to the list a second time.
		if (headParent == null) {
			headParent = new LinearLayout(mActivity);
			headParent.addView(headView);
			headParent.setTag("head");
		}
		// 实例内部控件-轮播区域
		mGallery = (SlideshowViewPager) headView.findViewById(R.id.gallery);
		mGallery.setOnPageChangeListener(this);
		mGalleryAdapter = initTopGalleryAdapter();
		mGallery.setAdapter(mGalleryAdapter);
		if(listview.findViewWithTag("head")==null){
			listview.addHeaderView(headParent);
		}
		// The header and footer are added before setAdapter, because ListView on older Android
		// versions rejects addHeaderView once an adapter is set.
		listAdapter = initListAdapter();
		// getViewBinder returns null by default, which leaves the cursor adapter's standard
		// column-to-view binding in place.
		listAdapter.setViewBinder(getViewBinder());
		listview.setAdapter(listAdapter);
		listview.setOnItemClickListener(this);
		// Only 1 shows the slideshow header; any other value, such as 0, hides it with GONE while
		// the wrapper row stays in the list.
		isLun = getIsLun();
		if (isLun == 1)
			headView.setVisibility(View.VISIBLE);
		else
			headView.setVisibility(View.GONE);
		listview.setOnRefreshListener(this);
	}
	
	protected int getListHeadViewLayoutID() {
		return R.layout.top_gallery_head;
	}

	protected SimpleCursorAdapter.ViewBinder getViewBinder() {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadArguments();
		// loadArguments runs first so the loader can use what the subclass reads, and the flag is
		// set before initListLoader, so code reached from the loader already sees it as true.
		initDataLoad = true;
		/**
		 * 由子类初始化列表数据的加载
		 */
		initListLoader();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// headParent belongs to the view being destroyed; the next initView builds a new one.
		headParent = null;
	}

	/**
	 * Does nothing by default; onRefresh calls it with false.
	 */
	protected void loadData(boolean isShowDlg) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

	}

	/**
	 * Hides the loading bar and both empty-state layouts and leaves the list visible.
	 */
	public void listloadin() {
		loadingView.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		loadingErrorView.setVisibility(View.GONE);
		loadingEmptyView.setVisibility(View.GONE);
	}

	/**
	 * Shows only the error layout. Because it sits inside the list's empty view, it is seen only
	 * while the list has no rows.
	 */
	public void listerror() {
		loadingView.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		loadingErrorView.setVisibility(View.VISIBLE);
		loadingEmptyView.setVisibility(View.GONE);
	}

	public void listok() {
		loadingView.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		loadingErrorView.setVisibility(View.GONE);
		loadingEmptyView.setVisibility(View.GONE);
	}

	protected abstract void loadArguments();

	protected abstract void customeHeadView(View headview);

	protected abstract int getIsLun();// 判断是否有轮播

	protected void onFootViewClick(View view) {
	};

	@Override
	public void onClick(View v) {
		// In initView the footer is the only view given this listener, so each click that reaches
		// here is treated as a footer click.
		onFootViewClick(v);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts at the first page and reloads with false passed to loadData.
		page_index = 1;
		loadData(false);
	}
	
	/**
	 * Called on every initView; the returned adapter receives the view binder and becomes the
	 * list's adapter.
	 */
	protected abstract ECFSimpleCursorAdapter initListAdapter();
	
	protected abstract SlideshowViewPagerAdapter initTopGalleryAdapter();
	
	protected abstract void initListLoader();
}
