/*
 * Base for fragments that show a pull-to-refresh list, with an optional slideshow header above it.
 * The view is built in onCreateViewSafe through initView, which calls the subclass hooks for the
 * head view, the gallery adapter, the list adapter and the view binder. onActivityCreated comes
 * later in the fragment lifecycle, so loadArguments and initListLoader find those views and
 * adapters already in place. A pull resets page_index to 1 and calls loadData. listloadin,
 * listerror and listok switch the screen between the loading bar, the list and the empty layout.
 */
package com.calvivio.dangzheng.Fragment;

import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calbedor.widget.gallery.SlideshowViewPager;
import com.calbedor.widget.gallery.SlideshowViewPagerAdapter;
import com.calbedor.widget.gallery.TipPointView;
import com.calvivio.dangzheng.pulltorefresh.librabry.PullToRefreshBase;
import com.calvivio.dangzheng.pulltorefresh.librabry.PullToRefreshListView;
import com.calvivio.dz.R;

public abstract class BasePullListFragment extends BaseFragment   implements AdapterView.OnItemSelectedListener , AdapterView.OnItemClickListener,
                                                    PullToRefreshBase.OnRefreshListener<ListView>,View.OnClickListener,
													  SlideshowViewPagerAdapter.SlideshowViewPagerClickListener,SlideshowViewPager.PageChangeListener
{
	
	protected PullToRefreshListView mPullRefreshListView;
	protected  ListView listview ;	
	 /**
	  * Page number for paged loads; it starts at 1, and onRefresh sets it back to 1 before
	  * reloading.
	  */
	 public int page_index=1 ;
	 protected ECFSimpleCursorAdapter  listAdapter=null;
	 protected SlideshowViewPagerAdapter mGalleryAdapter=null;
	 protected SlideshowViewPager mGallery;
	 protected View loadingView,loadingEmptyView ,loadingErrorView,footView,headView;
	 protected TextView mTextViewTag;
	 protected LinearLayout headParent;
	 public  String CachePath="";
	 protected  int pagesize=10;
	 /**
	  * Copied from getIsLun() in initView; only the value 1 makes the header visible, and any
	  * other value leaves it GONE.
	  */
	 protected int isLun;
	 protected DisplayMetrics dm;
	 protected TipPointView mTipPointView;
	 protected String classid;
	 protected String classname;
	 /**
	  * Set to true in onActivityCreated just before initListLoader runs; this class never reads
	  * it.
	  */
	 protected boolean initDataLoad =false;
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Arguments are read before initListLoader, so the loader can use fields that the
			// subclass fills from them, such as classid.
			loadArguments();
			initDataLoad = true;
			
			initListLoader();
			
		}
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// headParent belongs to the view being destroyed; the next initView builds a new one.
			headParent = null;
		}
		protected abstract void loadArguments();
		protected abstract void initListLoader() ;
		protected abstract ECFSimpleCursorAdapter initListAdapter();   
		protected abstract SlideshowViewPagerAdapter initTopGalleryAdapter();
		protected abstract void customeHeadView(View headView);//设置HeadView
		protected int getListViewLayoutId(){
			return R.layout.listview_layout2;
		}
	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Filled with the default display's size and density before inflation; this class never
      // reads it, and it is protected for subclasses.
      dm = new DisplayMetrics();
      mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		 View view = inflater.inflate(getListViewLayoutId(), container, false);
	     initView(view);
		 return view;
	}
	
	@Override
	protected void initView(View view) {	
		mPullRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
		 listview = mPullRefreshListView.getRefreshableView();
		 loadingView=(LinearLayout) view.findViewById(R.id.loadingbar_p);
		 View ev = view.findViewById(android.R.id.empty);
		 // The list shows the android.R.id.empty view when it has no rows; the view's two children
		 // are kept so the error and empty states can be toggled.
		 mPullRefreshListView.setEmptyView(ev);
		 loadingErrorView = ev.findViewById(R.id.layout_load_error);
		 loadingEmptyView = ev.findViewById(R.id.layout_load_empty);
		// getFootView may return null, and then no footer click handling is set up.
		footView=getFootView();
		if(footView!=null)
		footView.setOnClickListener(this);
		headView=mActivity.getLayoutInflater().inflate(getListHeadViewLayoutID(), null);
		 customeHeadView(headView);
			// headParent is created once per view (onDestroyView drops it) and tagged "head"; the
			// tag lets the check below find it so it is not added to the list a second time.
			if(headParent==null){
				headParent=new LinearLayout(mActivity);
				headParent.addView(headView);
				headParent.setTag("head");
			}

			 // The head layout must contain a SlideshowViewPager with id gallery; this fragment
			 // receives its page changes.
			 mGallery = (SlideshowViewPager)headView.findViewById(R.id.gallery);
			 mGallery.setOnPageChangeListener(this);
			 mGalleryAdapter=initTopGalleryAdapter();
			 mGallery.setAdapter(mGalleryAdapter);	
			if(listview.findViewWithTag("head")==null)
			 listview.addHeaderView(headParent);
			 // setViewBinder gets whatever getViewBinder returns, which is null by default, so a
			 // subclass overrides getViewBinder to bind rows its own way.
			 listAdapter=initListAdapter();
			 listAdapter.setViewBinder(getViewBinder());
			 listview.setAdapter(listAdapter);
			 listview.setSelector(R.color.transparent);
			 isLun=getIsLun();	
				 
			 if(isLun==1)
			 {
				 headView.setVisibility(View.VISIBLE);
			 }
			 else
			 {
				 headView.setVisibility(View.GONE);
				} 
			 
		 mPullRefreshListView.setOnRefreshListener(this);
		 mPullRefreshListView.setOnItemClickListener(this);


	}
	
	protected abstract int getIsLun();
	protected int getFragmentLayoutID(){
		
		return R.layout.listview_layout;
	}
	protected int getListHeadViewLayoutID(){
		
		return R.layout.top_gallery_head;
	}
	
	
	/**
	 * Null by default; with SimpleCursorAdapter a null binder leaves the standard text and image
	 * binding in place.
	 */
	protected  SimpleCursorAdapter.ViewBinder getViewBinder()
	{
		return null;
	}
	
	/**
	 * Hook for fetching data; a pull refresh calls it with isShowDlg false. It is empty here.
	 */
	protected void loadData(boolean isShowDlg)
	 {
		
	 }
	  

		
	  /**
	   * Loading state: shows only the loading bar and hides the list and both empty-view layouts.
	   */
	  public  void listloadin()
	  {	
		loadingView.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
		loadingErrorView.setVisibility(View.GONE);
		loadingEmptyView.setVisibility(View.GONE);
	  };
	  
	  /**
	   * Shows the list together with the empty layout; the loading bar and the error layout stay
	   * hidden.
	   */
	  public  void listerror()
	  {  
		loadingView.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		loadingErrorView.setVisibility(View.GONE);
		loadingEmptyView.setVisibility(View.VISIBLE);
	  };
	  public  void listok()
	  {
		loadingView.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		loadingErrorView.setVisibility(View.GONE);
		loadingEmptyView.setVisibility(View.GONE);	
	  };
		@Override
		public void onClick(View arg0) {
		  // The footer's state is changed first, then the subclass hook runs.
		  changeFootViewState(arg0,true);
		  onFootViewClick( arg0);	
			
		}
	    protected void onFootViewClick(View arg0) {

		}


		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

						
		}

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			
			// The pull header shows when the list was last refreshed, as an abbreviated date and
			// time in the device locale.
			String label = DateUtils.formatDateTime(getActivity(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			page_index = 1;
			loadData(false);
		}


	    @Override
		public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3) {

		}

	    @Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
}
