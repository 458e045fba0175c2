/*
 * Shows the attachment images of one resource as a swipeable full-screen gallery. onCreate queries
 * the content provider for the accessory rows whose resId matches the "resid" extra. That one
 * cursor feeds both the pager adapter, which builds a zoomable image view from each row's
 * "attachment" URL, and the page listener, which fills the title, description and "n/total"
 * counter. Both move the shared cursor before reading, so its position is whatever page was last
 * built or selected. Tapping an image toggles the caption bar and the container frame, and
 * onDestroy closes the cursor.
 */
package com.calvivio.dangzheng.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.widget.touchgallery.CusorPagerAdapter;
import com.calbedor.widget.touchgallery.GalleryViewPager;
import com.calbedor.widget.touchview.UrlTouchImageView;
import com.calbedor.widget.viewpagerindicator.TabPageIndicator;
import com.calvivio.dangzheng.UINineBaseActivity;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dz.R;

/**
 * 预览图片新闻页面，左右切换浏览同一资源下的附件图片
 */
public class PreviewImageNewsActivity extends UINineBaseActivity {

	private ImageView iv_back;
	private TextView tv_top_title;
	private RelativeLayout rl_mainTop;
	TabsFragmentPagerAdapter mAdapter;
	GalleryViewPager mPager;
	Cursor mCursor = null;
	Bundle[] bundles = null;
	TabPageIndicator mIndicator;
	
	private boolean isUpDown = false;
	private boolean isVisible = true;
	private LinearLayout ll_bottom;
	LinearLayout simple_fragment;
	private TextView tv_title;
	private TextView tv_count;
	private TextView tv_desc;
	private FrameLayout fl_container;
	String typeid;
	String descall;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_preview_image_news);
		simple_fragment = (LinearLayout)findViewById(R.id.simple_fragment);
		// init must run first, because the listeners and the first-page text below write to the
		// views it looks up.
		init();
		
		
		Bundle bun = getIntent().getExtras();
		String resid = bun.getString("resid");
		bun.getString("columnname");
		bun.getString("columnid");
		typeid = bun.getString("keys");
		bun.getInt("index");
		bun.getString("first");
		bun.getString("RemoteID");
		
		// With a null sort order, the pages follow the provider's default row order.
		mCursor = getContentResolver().query(DZContentProvider.RES_Accessory_URI, null, "resId = ? ",new String[]{resid}, null);
		mAdapter = new TabsFragmentPagerAdapter(this,mCursor);
		mPager = (GalleryViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The cursor is shared with the adapter, so it is repositioned before each read.
				// For example, selecting position 2 of five rows reads the third row and sets the
				// counter to "3/5".
				mCursor.moveToPosition(position);
				String name = mCursor.getString(mCursor.getColumnIndex("resName"));
				String desc = mCursor.getString(mCursor.getColumnIndex("description"));
				// An empty name or description leaves the previous page's text in place rather
				// than clearing it.
				if (!TextUtils.isEmpty(name)) {
					tv_title.setText(name);
				}
				if (!TextUtils.isEmpty(desc)) {
					tv_desc.setText(desc);
				}
				tv_count.setText((position + 1) + "/" + mCursor.getCount());
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int position) {}
		});
		mPager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
			@Override
			public void onItemClicked(View view, int position) {
				// isVisible mirrors whether the caption bar is showing, so each tap flips it:
				// shown bars are hidden and hidden bars come back.
				if (isVisible) {
					invisible();
				}else {
					visible();
				}
			}
		});
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Selecting the item that is already current does not fire onPageSelected, so the first
		// page's text is filled in by hand below.
		mPager.setCurrentItem(0);
		// If the query returned no rows there is no first page to fill in: the screen stays as
		// laid out.
		if (!mCursor.moveToPosition(0)) {
			return;
		}
		String name = mCursor.getString(mCursor.getColumnIndex("resName"));
		String desc = mCursor.getString(mCursor.getColumnIndex("description"));
		if (!TextUtils.isEmpty(name)) {
			tv_title.setText(name);
		}
		if (!TextUtils.isEmpty(desc)) {
			tv_desc.setText(desc);
		}
		tv_count.setText("1/" + mCursor.getCount());
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter and the page listener both read this cursor, so it stays open for the
		// activity's whole life and is closed only here.
		mCursor.close();
		System.gc();
		
	}
	
	/**
	 * Apart from its initial true, only invisible and visible assign isVisible, which keeps the
	 * flag in step with the two views' visibility.
	 */
	void invisible(){
		isVisible = false;
		ll_bottom.setVisibility(View.GONE);
		fl_container.setVisibility(View.GONE);
	}
	
	void visible(){
		isVisible = true;
		ll_bottom.setVisibility(View.VISIBLE);
		fl_container.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 自定义 PageAdapter
	 */
	private class TabsFragmentPagerAdapter extends CusorPagerAdapter {
		
		public TabsFragmentPagerAdapter(Context context,Cursor cursor) {
			super(context,cursor);
		}
		
		/**
		 * Tells GalleryViewPager which page's image view is current. The cast relies on
		 * instantiateItem returning a UrlTouchImageView for every page.
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {  
			super.setPrimaryItem(container, position, object);
			((GalleryViewPager) container).mCurrentView = ((UrlTouchImageView) object).getImageView();
		}  
		
		/**
		 * Builds a fresh view for each page from the row at that position. The view is inserted at
		 * index 0 of the pager and returned as the page key, which setPrimaryItem later casts
		 * back.
		 */
		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			UrlTouchImageView iv = new UrlTouchImageView(mContext);
			mCursor.moveToPosition(position);
			String iUrl = mCursor.getString(mCursor.getColumnIndex("attachment"));
			iv.setUrl(iUrl);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			collection.addView(iv, 0);
			return iv;
		}
	}
	
	/**
	 * 初始化组件
	 */
	void init() {
		fl_container = (FrameLayout) findViewById(R.id.fl_container);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// The top bar title uses R.id.tv_title, while the field tv_title is bound to
		// R.id.tv_gallery_title, the gallery caption.
		tv_top_title = (TextView) findViewById(R.id.tv_title);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		tv_title = (TextView) findViewById(R.id.tv_gallery_title);
		tv_count = (TextView) findViewById(R.id.tv_gallery_count);
		tv_desc = (TextView) findViewById(R.id.tv_gallery_desc);
		
		// 命名标题
		tv_top_title.setText("图片浏览");
	}
	
}
