/*
 * Generic news list with pull-to-refresh, paging and a top slideshow gallery, all for one column.
 * loadArguments reads the column id and name, and initListLoader starts two CursorLoaders on the
 * content provider: type 1 rows fill the list and type 0 rows fill the gallery. The first finished
 * list load starts a network fetch: a ResRunnable runs on its own thread and posts a result to
 * handler. The handler then fixes the header, footer and paging state. Clicks on list rows and on
 * gallery pages are routed by the row's ZType to video, picture set, web page or article screens.
 */
package com.calvivio.dangzheng.Fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.calbedor.commonframework.util.ActivityManager;
import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calbedor.component.analytics.AnalyticsAgent;
import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.StorageUtils;
import com.calbedor.widget.gallery.SlideshowViewPagerAdapter;
import com.calvivio.dangzheng.activity.NewsDetailActivity;
import com.calvivio.dangzheng.activity.PicShowDetailActivity;
import com.calvivio.dangzheng.adp.ResViewBinder;
import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.thread.ResRunnable;
import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.dz.R;

/**
 * 通用列表新闻Fragment
 */
public class PullRefreshListFragmentImpl extends BasePullListFragment
		implements SlideshowViewPagerAdapter.SlideshowViewPagerClickListener {

	@Override
	protected void loadArguments() {
		// initListAdapter hands CachePath to the adapter, so this must run before the adapter is
		// built.
		CachePath = StorageUtils.getOwnCacheDirectory(
				mActivity, "/CachePath/").getPath();
		// classid is later parsed as an int for loader ids, so a non-numeric "menuId" makes
		// initListLoader throw NumberFormatException.
		classid = getArguments().getString("menuId");
		classname = getArguments().getString("columnname");
	}

	/**
	 * The fetch currently tracked; each loadData stops it and replaces it.
	 */
	protected ResRunnable mNewsListRunnable;

	@Override
	protected void loadData(boolean showDialog) {
		// Without a network only a toast appears and page_index is left as it is; onFootViewClick
		// undoes its own increment for this case.
		if (!checkNetwork()) {
			showToast("网络不通，请检查网络！");
		}
		else {
			if (showDialog)
				listloadin();
			if (mNewsListRunnable != null) {
				mNewsListRunnable.stop();
			}
			// The page is requested with the current pagesize and page_index as strings, and
			// results come back through handler.
			mNewsListRunnable = new ResRunnable(handler, ActivityManager
					.getInstance().getApplicationContext(),
					CommonHelper.getMidNotSecret(mActivity),
					Settings.getInstance().AREA_CODE, classid,
					String.valueOf(pagesize), String.valueOf(page_index));
			new Thread(mNewsListRunnable).start();
		}
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment, so
	 * handleMessage runs there. what 0 carries a Bundle with "dataHas" and "dataCount"; what -1
	 * means failure.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle b = (Bundle) msg.obj;
				/** 对headview处理 */
				if (b.getInt("dataHas") == 2) {
					headView.setVisibility(View.VISIBLE);
				} else {
					if (page_index == 1) {
						if (listview != null && headView != null) {
							listview.removeHeaderView(headView);
						}
						// 指示文字view隐藏
						if (mTextViewTag != null) {
							mTextViewTag.setVisibility(View.GONE);
						}
						// 轮播图指示点
						if (mTipPointView != null) {
							mTipPointView.setVisibility(View.GONE);
						}
						// 轮播图
						if (mGallery != null) {
							mGallery.setVisibility(View.GONE);
						}
						// 轮播图滚动view
						if (headView != null) {
							headView.setVisibility(View.GONE);
						}
						if (footView != null) {
							footView.setVisibility(View.GONE);
						}
					}
				}
				/** 取得页面总数 */
				int num = b.getInt("dataCount", 0);
				// Page count is rounded up: dataCount 25 with pagesize 10 gives 2 + 1 = 3 pages,
				// and 0 gives 0 pages.
				int totalcount = num / pagesize
						+ (num % pagesize > 0 ? 1 : 0);
				/** 对footview处理 */
				if (totalcount == page_index) {
					if (listview.getFooterViewsCount() > 0) {
						if (footView != null) {
							footView.setVisibility(View.GONE);
						}
						listview.removeFooterView(footView);
					}
				} else if (page_index < totalcount) {
					footView.setVisibility(View.VISIBLE);
					if (listview.getFooterViewsCount() == 0) {
						listview.addFooterView(footView);
					}
				}
				// Only first-page loads come from pull-to-refresh, so only they end its indicator.
				if (page_index == 1) {
					mPullRefreshListView.onRefreshComplete();
				}
				changeFootViewState(footView, false);
				listok();
				break;
			case -1:
				// error
				listerror();
				if (listview != null && headView != null) {
					listview.removeHeaderView(headView);
				}
				// 指示文字view隐藏
				if (mTextViewTag != null) {
					mTextViewTag.setVisibility(View.GONE);
				}
				// 轮播图指示点
				if (mTipPointView != null) {
					mTipPointView.setVisibility(View.GONE);
				}
				// 轮播图
				if (mGallery != null) {
					mGallery.setVisibility(View.GONE);
				}
				// 轮播图滚动view
				if (headView != null) {
					headView.setVisibility(View.GONE);
				}
				if (listview.getFooterViewsCount() > 0) {
					listview.removeFooterView(footView);
				}
				// A failed first page ends the pull refresh; a failed later page puts the page
				// index back, as that page was not loaded.
				if (page_index == 1) {
					mPullRefreshListView.onRefreshComplete();
				} else {
					page_index--;
				}
				changeFootViewState(footView, false);
				break;
			}
		};
	};
	
	@Override
	protected int getIsLun() {
		// Bundle.getInt returns 0 when "isLun" is absent.
		return getArguments().getInt("isLun");
	}
	
	@Override
	protected void initListLoader() {
		// The list loader uses the column id as its loader id and the gallery loader uses id +
		// 1000, so column 12 takes ids 12 and 1012. Two columns whose ids differ by exactly 1000
		// would collide.
		mActivity
				.getSupportLoaderManager()
				.initLoader(Integer.parseInt(classid),
						null,
						new LoaderManager.LoaderCallbacks<Cursor>() {

							@Override
							public Loader<Cursor> onCreateLoader(int arg0,
									Bundle arg1) {
								Uri tmpUri = DZContentProvider.createUri(
										DZContentProvider.RES_LIST_URI,
										classid);
								// The list holds only this column's rows with type 1.
								return new CursorLoader(
										mActivity, tmpUri, null,
										"menuId= ? and type = 1",
										new String[] { classid }, null);
							}

							@Override
							public void onLoadFinished(Loader<Cursor> loader,
									Cursor cursor) {
								listAdapter.swapCursor(cursor);
								listAdapter.notifyDataSetChanged();
								// initDataLoad makes only the first finished load trigger a
								// network fetch. With cached rows the fetch runs without the
								// loading view; with an empty or null cursor it shows one.
								if (initDataLoad) {
									initDataLoad = false;
									if (null != cursor
											&& cursor.getCount() != 0) {
										loadData(false);
									}
									else {
										loadData(true);
									}
								}
							}

							@Override
							public void onLoaderReset(Loader<Cursor> loader) {
								listAdapter.swapCursor(null);
							}
						});
		mActivity
				.getSupportLoaderManager()
				.initLoader(Integer.parseInt(classid) + 1000,
						null,
						new LoaderManager.LoaderCallbacks<Cursor>() {

							@Override
							public Loader<Cursor> onCreateLoader(int arg0,
									Bundle arg1) {
								Uri tmpUri = DZContentProvider.createUri(
										DZContentProvider.RES_LIST_URI,
										classid);
								return new CursorLoader(
										mActivity, tmpUri, null,
										"menuId= ? and type = 0",
										new String[] { classid }, null);
							}

							@Override
							public void onLoadFinished(Loader<Cursor> loader,
									Cursor cursor) {
								// The header is made visible whenever gallery rows exist, but this
								// callback never hides it.
								if (cursor != null && (cursor.getCount() > 0)) {
									headView.setVisibility(View.VISIBLE);
								}
								mGalleryAdapter.swapCursor(cursor);
								mGalleryAdapter.notifyDataSetChanged();
							}

							@Override
							public void onLoaderReset(Loader<Cursor> loader) {
								mGalleryAdapter.swapCursor(null);
							}
						});

	}

	@Override
	protected SimpleCursorAdapter.ViewBinder getViewBinder() {
		return new ResViewBinder(ActivityManager.getInstance()
				.getApplicationContext());
	}

	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {
		// 获得列表项图片的长宽
		int imgHeight = (int) (getActivity().getResources().getDimension(
				R.dimen.res_logo_height));
		int imgWidth = (int) (getActivity().getResources().getDimension(
				R.dimen.res_logo_width));
		// The same ZType column is bound to three views, restype0, restype2 and restype4.
		return new ECFSimpleCursorAdapter(
				getActivity(), R.layout.restype_item, null, new String[] {
						"ZType", "ZType", "ZType" }, new int[] {
						R.id.restype0, R.id.restype2, R.id.restype4 },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, CachePath, true,
				imgWidth, imgHeight);
	}

	@Override
	public void onChangePageIndex(int pageIndex) {
	}
	@Override
	protected SlideshowViewPagerAdapter initTopGalleryAdapter() {
		// The gallery keeps a 1.6 : 1 aspect: 720 px wide gives 450 px high.
		int width = dm.widthPixels;
		int height = (int) (width / 1.6);
		mGallery.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		return new SlideshowViewPagerAdapter(
				mActivity, null, null, R.layout.activity_main_gallery_item, new String[] {
					"imgUrl", "resName" }, new int[] {
							R.id.album_imgview, R.id.album_name }, width, height, this);
	}
	
	@Override
	public void onViewClick(View v, int position, Cursor cursor) {
		// Gallery page clicks dispatch as list clicks do, but they pass type "0" where onItemClick
		// passes "1". ZType -99 does nothing, 0 and 4 play video, 2 opens a picture set, 6 opens a
		// web page, and anything else opens an article.
		cursor.moveToPosition(position);
		int resType = cursor.getInt(cursor.getColumnIndex("ZType"));
		String type = "0";
		switch (resType) {
		case -99:
			break;
		case 0:// 视频播放
		case 4:
			PlayVideo(cursor, position, type);
			break;
		case 2:// 图组
			showPicList(position, cursor, type);
			break;
		case 6: {
			// 显示网页
			toWebPage(cursor, position, type);
		}
			break;
		default: {// 普通文章
			toArticle(position, type);
		}
			break;
		}
	}

	@Override
	protected void onFootViewClick(View view) {
		// Advances to the next page, loads it and marks the footer as busy.
		page_index += 1;
		loadData(false);
		changeFootViewState(footView, true);
		// Without a network loadData fetches nothing, so the page index and the footer go back.
		if (!checkNetwork()) {
			page_index -= 1;
			changeFootViewState(footView, false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		String type = "1";
		// ListView positions count header views, so with one header a click at 3 becomes adapter
		// item 2.
		position -= listview.getHeaderViewsCount();
		// The adapter returns its cursor already moved to that row.
		final Cursor mcurosr = (Cursor) listAdapter.getItem(position);
		final int resType = mcurosr.getInt(mcurosr.getColumnIndex("ZType"));
		switch (resType) {
		case -99:
			break;
		case 0:// 视频播放
		case 4:
			PlayVideo(mcurosr, position, type);
			break;
		case 2:// 图组
			showPicList(position, mcurosr, type);
			break;
		default:// 普通文章
			toArticle(position, type);
			break;
		case 6: {
			// 显示网页
			toWebPage(mcurosr, position, type);
		}
			break;
		}
	}
	@Override
	protected void customeHeadView(View view) {
		
	}
	
	/**
	 * Opens the detail screen with typeid "98" and the row's "url" as the page to load.
	 */
	protected void toWebPage(Cursor tcursor, int position, String type) {
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("typeid", "98");
		bundle.putString("types", type);
		bundle.putInt("index", position);
		String dataurl = tcursor.getString(tcursor
				.getColumnIndex("url"));
		bundle.putString("url", dataurl);
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(this, intent, -1);
	}

	/** 图集列表 */
	protected void showPicList(int pos, Cursor mc ,String type) {
		String resid = mc
				.getString(mc.getColumnIndex("resId"));
		String keys = mc
				.getString(mc.getColumnIndex("keys"));
		String RemoteID = mc.getString(mc.getColumnIndex("remoteid"));
		// 增加标识：已被点击
		BusinessDataBase db = BusinessDataBase
				.getInstance(getActivity());
		// The row is recorded as read in the local database before the picture set opens.
		db.addNewsReadState(
				mc.getString(mc
						.getColumnIndex("resId")),
				mc.getString(mc
						.getColumnIndex("menuId")));
		db.close();
		Intent intent = new Intent(getActivity(),
				PicShowDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("resid", resid);
		bundle.putString("keys", keys);
		bundle.putString("type", type);
		bundle.putString("classid", type);
		bundle.putString("RemoteID", RemoteID);
		bundle.putInt("index", pos);
		intent.putExtras(bundle);
		// A "004" behaviour action with the row's remote id is reported to analytics.
		AnalyticsAgent.onReport(
				getActivity(),
				BehaviorInfoHelper.buildAction("004", RemoteID,
						""));
		getActivity().startActivityFromFragment(mFragment, intent,
				-1);
	}

	/** 文章 */
	protected void toArticle(int position, String type) {
		Intent intent = new Intent(getActivity(),
				NewsDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("typeid", "9901");
		bundle.putString("types", type);
		bundle.putInt("index", position);
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(this, intent, -1);
	}

	/** 播放视频 */
	protected void PlayVideo(Cursor mcursor, int position, String type) {
		// Both callers pass an adapter position, so moving the cursor here lands on the clicked
		// row.
		mcursor.moveToPosition(position);
		String contents = mcursor.getString(mcursor
				.getColumnIndex("contents"));
		System.out.println("播放地址：" + contents);
		String RemoteID = mcursor.getString(mcursor
				.getColumnIndex("remoteid"));
		// 增加标识：已被点击
		BusinessDataBase db = BusinessDataBase
				.getInstance(getActivity());
		db.addNewsReadState(
				mcursor.getString(mcursor
						.getColumnIndex("resId")),
				mcursor.getString(mcursor
						.getColumnIndex("menuId")));
		db.close();
		AnalyticsAgent.onReport(
				getActivity(),
				BehaviorInfoHelper.buildAction("004", RemoteID,
						""));

		// startActivity throws when no app can view the URI; that exception, or any other thrown
		// in this block, ends in the toast.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String mime = "video/*";
			Uri uri = Uri.parse(contents);
			intent.setDataAndType(uri, mime);
			startActivity(intent);
		} catch (Exception e) {
			showToast("无法播放此视频");
		}
	}
}
