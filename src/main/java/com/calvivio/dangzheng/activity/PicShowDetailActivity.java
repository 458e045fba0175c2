/*
 * An image gallery for one resource. It queries the resource's attachment rows by the "resid"
 * extra and shows one pager page per row, each a fragment built by FragmentFactory from the "keys"
 * extra and that row's attachment. The adapter, the page listener and the first-row setup share
 * mCursor, and each moves it to its position before reading. The header and bottom bar show the
 * title, the description and "n/total". The collect button toggles the resource in the collection
 * table and relabels itself.
 */
package com.calvivio.dangzheng.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.component.analytics.AnalyticsAgent;
import com.calbedor.widget.viewpagerindicator.TabPageIndicator;
import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.Fragment.ViewPagerStyleFragment;
import com.calvivio.dangzheng.UINineBaseActivity;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;
import com.calvivio.dz.R;

import java.util.ArrayList;

public class PicShowDetailActivity extends UINineBaseActivity implements  View.OnClickListener{
	
	ViewPagerStyleFragment viewPagerStyleFragment;
	TabPageIndicator mIndicator;
	ViewPager mPager;
	Cursor mCursor = null;
	
	/**
	 * Row position used by CollectArticle and RefreshCollectState to pick the resource row in a
	 * second query.
	 */
	int index;
	
	TabsFragmentPagerAdapter mAdapter;
	
	String type;
	String columnid;
	String resid;
	String typeid;
	/**
	 * Last non-empty description seen while paging, used when a later page has none.
	 */
	String descall;
	Bundle[] bundles = null;
	
	private TextView text_collect;
	private TextView text_title;
	private TextView text_content;
	private TextView text_count;
	private LinearLayout ll_bottom;
	
	FrameLayout layout_yx_head;
	LinearLayout simple_fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_gallery);
		simple_fragment = (LinearLayout)findViewById(R.id.simple_fragment);
		initHead(2);
		init();
		//收藏
		text_collect.setOnClickListener(this);
		Bundle bundle=getIntent().getExtras();
		resid = bundle.getString("resid");
		// Sets the starting label from whether the collection table already has a row with this
		// resId.
		if (checkIfIsCollected(resid)) {
			text_collect.setText("已收藏");
		}else {
			text_collect.setText("收藏");
		}
		type = bundle.getString("type");
		columnid = bundle.getString("columnid");
		bundle.getString("columnname");
		typeid = bundle.getString("keys");
		String RemoteID = bundle.getString("RemoteID");
		index = bundle.getInt("index");
		AnalyticsAgent.onReport(PicShowDetailActivity.this,BehaviorInfoHelper.buildAction("004", RemoteID,""));
		mTop_main_text.setText("图片浏览");
		// The cursor stays open for the activity's lifetime and is closed in onDestroy. The pager
		// adapter and page listener both read it by position.
		mCursor = getContentResolver().query(DZContentProvider.RES_Accessory_URI, null,  "resId = ? ", new String[]{resid}, null);
		mAdapter = new TabsFragmentPagerAdapter(getSupportFragmentManager());
		
		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageSelected(int position) {
				// Moving to the first row and then to the position leaves the cursor on the
				// selected page's row, whatever the adapter last read.
				mCursor.moveToFirst();
				mCursor.moveToPosition(position);
				String name = mCursor.getString(mCursor.getColumnIndex("resName"));
				String desc = mCursor.getString(mCursor.getColumnIndex("description"));
				// A null name skips all updates, so the title, text and counter keep the previous
				// page's values.
				if (name != null) {
					// A name longer than 15 characters is cut to its first 14. For example, 20
					// characters become 14, and exactly 15 stay whole.
					if (name.length() > 15) {
						text_title.setText(name.substring(0, 14));
					}else {
						text_title.setText(name);
					}
					// For example, if page 2 has description "abc" and page 3 has none, page 3
					// shows "abc". If no description has been seen yet, the name is shown instead.
					if ((desc != null) && !desc.equals("")){
						text_content.setText(desc);
						descall=desc;
					}else if((descall != null) && !descall.equals("")){
						text_content.setText(descall);
					}else {
						text_content.setText(name);
					}
					// The counter is 1-based, so position 2 of 5 rows shows "3/5".
					text_count.setText((position+1) + "/" + mCursor.getCount());
				}
			}
		});
		
		mPager.setCurrentItem(0);
		// An empty result has no first row to draw: the screen stays as laid out.
		if (!mCursor.moveToPosition(0)) {
			return;
		}
		String name = mCursor.getString(mCursor.getColumnIndex("resName"));
		String desc = mCursor.getString(mCursor.getColumnIndex("description"));
		if(name != null){
			if (name.length() > 15) {
				text_title.setText(name.substring(0, 14));
			}else {
				text_title.setText(name);
			}
			// The first row falls back straight to its name, because descall is not set here and
			// stays null until a selected page has a description.
			if ((desc != null) && !desc.equals("")) {
				text_content.setText(desc);
			}else {
				text_content.setText(name);
			}
			text_count.setText("1/" + mCursor.getCount());
		}	
	}
	
	 @Override
	 public void onDestroy() {  
	    	super.onDestroy();
	    	// Closes the cursor that the adapter and page listener have been reading.
	    	mCursor.close();
	    	System.gc();
	    }

	/**
	 * Returns the bottom bar and the header, in that order.
	 */
	public ArrayList<View> getViews(){
		ArrayList<View> myviews = new ArrayList<View>();
		myviews.add(ll_bottom);
		myviews.add(layout_yx_head);
		return myviews;
	};
	
	/**
	 * 初始化button
	 */
	void init(){
		
		layout_yx_head = (FrameLayout)findViewById(R.id.layout_yx_head);
		layout_yx_head.setBackgroundColor(getResources().getColor(R.color.black));
		
		text_title = (TextView)findViewById(R.id.text_title);
		text_count = (TextView)findViewById(R.id.text_count);
		
		text_content = (TextView)findViewById(R.id.text_content);
		ll_bottom = (LinearLayout)findViewById(R.id.ll_bottom);
		text_collect = (TextView)findViewById(R.id.text_collect);
	}
	
	public void onClick(View view) {
		// The collect text is the only view registered with this listener.
		if (view.getId() == R.id.text_collect) {
			CollectArticle();
		}
	}

	/**
	 * 判断是否已经收藏
	 * @param resId
	 * @return
	 */
	private boolean checkIfIsCollected(String resId){
		boolean isCollected = false;
		Cursor mcursor = getContentResolver().query(DZContentProvider.RES_Collect_URI, null, " resId=?", new String[] { resId }, null);
		// Any matching row counts as collected, and the cursor is closed on both paths.
		if (mcursor.getCount() > 0) {
			mcursor.close();
			isCollected = true;
		} else {
			mcursor.close();
		}
		return isCollected;
	}

	/**
	 * 收藏文档
	 */
	private void CollectArticle() {
		Cursor tCursor;
		// A column id of "-1" reads from the collection table. Any other value reads resource rows
		// filtered by column id and type, and in both cases the cursor is moved to index.
		if (columnid.equals("-1")) {
			tCursor = getContentResolver().query(DZContentProvider.RES_Collect_URI, null, null, null, null);
			tCursor.moveToPosition(index);
		}else {
			tCursor = getContentResolver().query(DZContentProvider.RES_URI, null,
					"menuId = ?  and type =?", new String[] { columnid,type }, null);
			if (tCursor.moveToPosition(index)){
				// Notifies observers of the resource table only when the row at index exists.
				getContentResolver().notifyChange(DZContentProvider.RES_URI, null);
			}
		}
		// The toggle is decided by the intent's resid, but the inserted values come from the row
		// at index.
		if (!checkIfIsCollected(resid)) {

			// Copies 18 columns of that row into a new collection row.
			ContentValues myitem = new ContentValues();
			myitem.put("resId", tCursor.getString(tCursor.getColumnIndex("resId")));
			myitem.put("resName", tCursor.getString(tCursor.getColumnIndex("resName")));
			myitem.put("description", tCursor.getString(tCursor.getColumnIndex("description")));
			myitem.put("areacode", tCursor.getString(tCursor.getColumnIndex("areacode")));
			myitem.put("contents", tCursor.getString(tCursor.getColumnIndex("contents")));
			myitem.put("menuId", tCursor.getString(tCursor.getColumnIndex("menuId")));
			myitem.put("author", tCursor.getString(tCursor.getColumnIndex("author")));
			myitem.put("publishDate",tCursor.getString(tCursor.getColumnIndex("publishDate")));
			myitem.put("isCheck", tCursor.getString(tCursor.getColumnIndex("isCheck")));
			myitem.put("url", tCursor.getString(tCursor.getColumnIndex("url")));
			myitem.put("imgUrl",tCursor.getString(tCursor.getColumnIndex("imgUrl")));
			myitem.put("type", tCursor.getString(tCursor.getColumnIndex("type")));
			myitem.put("types", tCursor.getString(tCursor.getColumnIndex("types")));
			myitem.put("keys", tCursor.getString(tCursor.getColumnIndex("keys")));
			myitem.put("remoteid",tCursor.getString(tCursor.getColumnIndex("remoteid")));
			myitem.put("replycount", tCursor.getString(tCursor.getColumnIndex("replycount")));
			myitem.put("Source", tCursor.getString(tCursor.getColumnIndex("Source")));
			myitem.put("ZType", tCursor.getString(tCursor.getColumnIndex("ZType")));

			Uri mybackuri = getContentResolver().insert(DZContentProvider.RES_Collect_URI, myitem);
			// The second path segment of the returned URI is read as the new row id. For example,
			// a URI ending in "/res/7" gives "7", and -1 means no row was inserted, so no toast is
			// shown.
			String rowId = mybackuri.getPathSegments().get(1);
			if (Integer.parseInt(rowId) != -1) {
				showToast("收藏成功！");
			}
			System.out.println("rowId====>" + rowId);
		} else {
			int backdata = getContentResolver().delete(DZContentProvider.RES_Collect_URI,"resId = ?",new String[] { resid });
			// The success toast appears only when exactly one row was deleted.
			if (backdata == 1) {
				showToast("取消收藏成功！");
			}
		}
		// The label is refreshed from the same cursor, so it reflects the row at index.
		RefreshCollectState(tCursor);

	}
	
	/**
	 * Pages are fragments created on demand from rows of the shared mCursor.
	 */
	private class TabsFragmentPagerAdapter extends FragmentPagerAdapter {
	
		public TabsFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position){
			// Repositions the shared cursor, which is why the page listener also repositions it
			// before reading.
			mCursor.moveToPosition(position);
			Bundle bundle = new Bundle();
			bundle.putString("imageUrl",mCursor.getString(mCursor.getColumnIndex("attachment")));
			// Each page fragment receives only the row's "attachment" value, under the key
			// "imageUrl".
			return FragmentFactory.getInstance().createFragment(mContext,typeid, bundle);
		}
		
		@Override
		public int getCount(){
			// One page per attachment row, so an empty result gives an empty pager.
			return mCursor.getCount();
		}
	}
	
	/**
	 * 刷新收藏按钮状态
	 * @param cursor
	 */
	private void RefreshCollectState(Cursor cursor){
		// Sets "收藏" when the row's resId is not collected and "取消收藏" when it is.
		cursor.moveToPosition(index);
		String resId = cursor.getString(cursor.getColumnIndex("resId"));
		if (!checkIfIsCollected(resId)) {
			text_collect.setText("收藏");
		} else {
			text_collect.setText("取消收藏");
		}
	}
	
}
