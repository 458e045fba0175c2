/*
 * Provides a base reply-list screen: a pull-to-refresh ScrollListView with a footer, plus loading,
 * error and empty views whose visibility is switched by four state methods. Paging is tracked in
 * page_index. Refresh and a tap on the error view restart at page 1, and a footer tap moves to the
 * next page. Each of these calls loadData, which is empty here, so loading happens only where it
 * is overridden. Rows are meant to come from list through a SimpleAdapter keyed on UserName,
 * PubTime and ContentsR.
 */
package com.calvivio.dangzheng.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.calbedor.widget.RefreshListView.ScrollListView;
import com.calbedor.widget.gallery.SlideshowViewPager;
import com.calbedor.widget.gallery.SlideshowViewPagerAdapter;
import com.calvivio.dangzheng.UIBaseActivity;
import com.calvivio.dangzheng.thread.ReplyListRunnable;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.dz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The selection, slideshow and page-change callbacks are empty here; only the click and refresh
 * handlers do work.
 */
public class ReplyListActivity extends UIBaseActivity implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
ScrollListView.OnRefreshListener, View.OnClickListener,SlideshowViewPagerAdapter.SlideshowViewPagerClickListener,SlideshowViewPager.PageChangeListener{

	
	public HandyView handyView;
	public ScrollListView listview;
	public SimpleAdapter adapter;
	public View loadingErrorView;
	public View loadingEmptyView;
	public View loadingView;
	
	public View headView;
	public View footView;
	
	public ReplyListRunnable replylistRunnable;
	
	/**
	 * The SimpleAdapter reads this same list object, so new rows must be added to it rather than
	 * to a replacement list.
	 */
	public List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
	
	/**
	 * One-based page number: it is set back to 1 on refresh and on an error-view tap, and is
	 * incremented on each footer tap.
	 */
	public int page_index = 1;
	public int pagesize = 10;
	LinearLayout tvCommit;
	ImageView imageShare,article_head_img_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replylist);
		
		handyView= (HandyView) this.findViewById(R.id.hv_handyview);
		handyView.setMiddleViewText("");
		handyView.setLeftViewMarginLeft(18);
		
		listview=(ScrollListView) this.findViewById(R.id.lv_reply);
		
		loadingView=(LinearLayout) this.findViewById(R.id.loadingbar_p);
		loadingErrorView = findViewById(R.id.layout_load_error);
		loadingEmptyView = findViewById(R.id.layout_load_empty);
		View empView = findViewById(android.R.id.empty);
		// The error view may be absent from the layout, so a click listener is attached only when
		// it was found.
		if (loadingErrorView != null) {
			loadingErrorView.setOnClickListener(this);
		}

		listview.setEmptyView(empView);

		footView = getFootView();
		if (footView != null) {
			footView.setOnClickListener(this);
		}
		
		listview.addFooterView(footView);
		
		listview.setOnRefreshListener(this);
		
		// Inflating with a null root means the layout's own root layout parameters are not
		// applied. The view is handed to customeHeadView for subclasses to fill.
		headView = getLayoutInflater().inflate(getListHeadViewLayoutID(), null);
		
		customeHeadView(headView);
		
		loadData(true);
		
		initadapter();
	}
	
	private void initadapter() {
		// Each map in list must hold the keys UserName, PubTime and ContentsR, whose values are
		// shown in tv_name, tv_time and tv_content respectively.
		adapter=new SimpleAdapter(this, list, R.layout.item_reply,
				new String[]{"UserName","PubTime","ContentsR"},
				new int[]{R.id.tv_name,R.id.tv_time,R.id.tv_content});
	}

	/**
	 * 自定义列表头部显示视图
	 */
	protected void customeHeadView(final View headView) {}

	

	protected void loadData(boolean isShowDlg) {
	}

	/**
	 * @return 返回自定义的listview头部视图布局文件Id<br>
	 * 		   如果想要自定义头部视图，需要覆盖此方法并返回自定义的布局文件id<br>
	 * 		   然后覆盖customeHeadView方法来处理该头部视图
	 */
	protected int getListHeadViewLayoutID() {
		return R.layout.top_gallery_head;
	}

	/**
	 * The default of null means no custom binder; it can be overridden to supply one.
	 */
	protected SimpleCursorAdapter.ViewBinder getViewBinder() {
		return null;
	}

	/** 列表正在刷新 */
	public void listloadin() {
		// In the loading state only the progress view is visible.
		loadingView.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
		loadingErrorView.setVisibility(View.GONE);
		loadingEmptyView.setVisibility(View.GONE);
	}

	/** 列表出问题时 */
	public void listerror() {
		// On error the list stays visible with the error view shown alongside it, so a tap on the
		// error view can retry.
		loadingView.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		loadingErrorView.setVisibility(View.VISIBLE);
		loadingEmptyView.setVisibility(View.GONE);
	}

	/** 列表返回正常显示 */
	public void listok() {
		loadingView.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		loadingErrorView.setVisibility(View.GONE);
		loadingEmptyView.setVisibility(View.GONE);
	}

	/** 列表返回空数据 */
	public void listempty() {
		// On an empty result both the list and the progress view are hidden, leaving only the
		// empty view.
		loadingView.setVisibility(View.GONE);
		listview.setVisibility(View.GONE);
		loadingErrorView.setVisibility(View.GONE);
		loadingEmptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == footView) {
			onFootViewClick(v);
		} else if (v == loadingErrorView) {
			// A retry restarts from the first page and passes true to loadData, unlike refresh and
			// footer loads, which pass false.
			page_index = 1;
			loadData(true);
		}
	}

	/**
	 * 在底部视图被点击时被调用
	 */
	protected void onFootViewClick(View v){
		// The page advances before loading, so for example page 1 becomes 2 and loadData fetches
		// page 2; the footer is then switched to its loading state.
		page_index++;
		loadData(false);
		changeFootViewState(footView, true);
	}
	
	/**
	 * 下拉刷新列表
	 */
	@Override
	public void onRefresh() {
		// Pull-to-refresh discards the paging position and reloads page 1 without the dialog flag.
		page_index = 1;
		loadData(false);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id) {}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}

	@Override
	public void onChangePageIndex(int index) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
	}

	@Override
	public void onViewClick(View view, int position, Cursor mcursor) {
	}
}
