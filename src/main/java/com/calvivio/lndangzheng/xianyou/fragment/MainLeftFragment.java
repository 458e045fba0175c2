/*
 * Builds the left menu: a two-column grid of top-level columns (rows with parentId "0") loaded by
 * a CursorLoader, plus a search entry and a publish button. The selected entry is kept in the
 * "xianyou" preference left_position, which ContactViewBinder reads to highlight a grid cell; -2
 * marks the publish button as selected. Clicks reach the host activity through CallBack, which
 * onAttach casts the activity to, so the activity must implement it. A "mainleft_itemselect"
 * broadcast makes the menu redraw its highlight after the preference changes elsewhere.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calbedor.tools.android.SharePreferenceHelper;
import com.calbedor.tools.android.StorageUtils;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.calvivio.lndangzheng.xianyou.dao.DZXianYouContentProvider;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 *    左侧列表
 */
public class MainLeftFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener{
	private Context mContext;
	private View myView;
	GridView mygriview;
	ECFSimpleCursorAdapter mSimpleCursorAdapter;
	String CachePath="";
	private CallBack callBack;
	TextView xinhuaapp;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in myView and returned on later calls, so listeners, the
		// receiver and the loader are set up only on the first call.
		if (null == myView) {
			myView = inflater.inflate(R.layout.xianyou_left, container, false);
			LinearLayout search=(LinearLayout)myView.findViewById(R.id.xianyou_left_linear_search);
			xinhuaapp=(TextView)myView.findViewById(R.id.xianyou_left_btn_public);
			xinhuaapp.setOnClickListener(this);
			search.setOnClickListener(this);
			mContext = myView.getContext();
			initView();
		}
		return myView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement CallBack.
		callBack=(CallBack)activity;
	}
	/**
	 * 各种初始化参数，如getLoadManager...
	 */
	
	public void initView(){
		// Cache directory for the adapter's images.
		CachePath=StorageUtils.getOwnCacheDirectory(mContext, "/CachePath/").getPath();		
	    mygriview=(GridView)myView.findViewById(R.id.layout_mainleft);
	    mygriview.setNumColumns(2);
	    mygriview.setBackgroundColor(getResources().getColor(R.color.transparent));
	    IntentFilter filter=new IntentFilter();
	    filter.addAction("mainleft_itemselect");
	    // Registered here on the first onCreateView and unregistered in onDestroy.
	    getActivity().registerReceiver(receiver, filter);
	    mygriview.setVerticalSpacing(0);
	    mSimpleCursorAdapter=new ECFSimpleCursorAdapter(mContext, R.layout.list_item,null,new String[]{"columnName"}, new int []{R.id.tv_listitem_pofeed_title},CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER,CachePath,true);
	    mSimpleCursorAdapter.setViewBinder(new ContactViewBinder(getActivity()));
	    mygriview.setAdapter(mSimpleCursorAdapter);
	    mygriview.setOnItemClickListener(new MyOnItemClickListener());
	    // Starts loader 0 with this fragment as its callbacks.
	    getLoaderManager().initLoader(0, new Bundle(),this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		  // The page start here pairs with the page end in onPause; both use the host activity's
		  // class name.
		  AnalyticsAgent.onPageStart(mContext, getActivity().getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		 AnalyticsAgent.onPageEnd(mContext,getActivity() .getClass().getName());
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Stores the position before notifying, so the cells rebound by ContactViewBinder
			// highlight the new one.
			SharePreferenceHelper.setSharepreferenceInt(getActivity(), "xianyou", "left_position", position);
			mSimpleCursorAdapter.notifyDataSetChanged();
			// getItem returns the adapter's cursor moved to this position, and it is passed to the
			// activity still positioned there.
			Cursor mcursor=(Cursor) mSimpleCursorAdapter.getItem(position);
			// Logs an analytics event carrying the row's remoteid.
			AnalyticsUtils.setEvent(getActivity(), "001", mcursor.getString(mcursor.getColumnIndex("remoteid")), "");
			callBack.onCallBack(mcursor);
		}
		
	}
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if("mainleft_itemselect".equals(action)){
				// -2 highlights the publish button and any other value, including -1, clears it;
				// the grid rebind then moves the cell highlight.
				int oposition=SharePreferenceHelper.getSharepreferenceInt(getActivity(), "xianyou", "left_position");
				if(oposition==-1){
					oposition=0;
				}
				System.out.println("============="+oposition);
				if(oposition==-2){
					xinhuaapp.setBackgroundColor(getResources().getColor(R.color.grid_selected_color));
				}else{
					xinhuaapp.setBackgroundColor(getResources().getColor(R.color.transparent));
				}
				mSimpleCursorAdapter.notifyDataSetChanged();
			}
			
		}
	};
	@Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String parentId = "0";
        return new CursorLoader(mContext,DZXianYouContentProvider.COLUMN_URI,null,
        		"parentId =?",new String[]{String.valueOf(parentId)}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    	// swapCursor makes the adapter show the new rows; the loader owns the cursors and closes
    	// them.
    	mSimpleCursorAdapter.swapCursor(cursor);
    	mSimpleCursorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    	// Drops the adapter's reference before the loader closes the cursor.
    	mSimpleCursorAdapter.swapCursor(null);
    }
    
	/**
	   * 实现回调接口供列表实现
	   */
	  public   interface   CallBack{
		/**
		 * Receives the grid cursor positioned at the clicked column.
		 */
		void onCallBack(Cursor cursor);
		/**
		 * Called by the search entry and the publish button with fixed values.
		 */
		void onCallBack(String typeid,String columnId,String columnName,int isLun);
	  }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xianyou_left_linear_search:
			// Search leaves left_position unchanged, so the grid highlight stays where it was.
			callBack.onCallBack("0228", "", "搜索", 0);//itemid,value,type,isSave
			break;
		case R.id.xianyou_left_btn_public:
			// -2 marks the publish button as selected; the broadcast receiver and
			// ContactViewBinder both read this value.
			SharePreferenceHelper.setSharepreferenceInt(getActivity(), "xianyou", "left_position", -2);
			xinhuaapp.setBackgroundColor(getResources().getColor(R.color.grid_selected_color));
			callBack.onCallBack("0129", "", "新华社发布客户端", 0);
			break;

		default:
			break;
		}
	}
}
