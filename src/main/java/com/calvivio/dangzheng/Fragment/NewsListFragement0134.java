/*
 * A news list for one column that shows cached rows from the content provider and fetches pages
 * from the network. Two loaders read the provider: rows of type 1 fill the list and rows of type 0
 * fill the slideshow header. loadData runs a ResRunnable on a new thread, which reports back
 * through handler. Handler decides header and footer visibility from dataHas and dataCount, and
 * ends the pull refresh. Taps on list rows or slideshow items go by the row's ZType to the video
 * player, the picture viewer, a web page or the article screen. page_index, pagesize and classid
 * are shared between the fetch, the handler and the footer click.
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
import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.thread.ResRunnable;
import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.dz.R;

public class NewsListFragement0134 extends BasePullListFragment implements
		SlideshowViewPagerAdapter.SlideshowViewPagerClickListener {
	protected ResRunnable mNewsListRunnable;

	/**
	 * A Handler made with no arguments uses the looper of the thread that constructs the fragment,
	 * so results posted from the fetch thread are handled there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 means a page was fetched, with "dataHas" and "dataCount" in a Bundle; what -1
			// means the fetch failed, the header and footer are removed entirely and the loading
			// state ends.
			switch (msg.what) {
			case 0:
				Bundle bundle = (Bundle) msg.obj;
				int dataHas = bundle.getInt("dataHas");
				// A dataHas of 2 shows the header. Any other value on page 1 removes the header
				// and hides the tag, points, gallery and footer. On later pages the header is left
				// as it is.
				if (dataHas == 2) {
					headView.setVisibility(View.VISIBLE);

				} else {
					if (page_index == 1) {
						if (listview != null && headView != null) {
							listview.removeHeaderView(headView);
						}
						if (mTextViewTag != null) {
							mTextViewTag.setVisibility(View.GONE);

						}
						if (mTipPointView != null) {
							mTipPointView.setVisibility(View.GONE);

						}
						if (mGallery != null) {
							mGallery.setVisibility(View.GONE);
						}
						if (headView != null) {
							headView.setVisibility(View.GONE);
						}
						if (footView != null) {
							footView.setVisibility(View.GONE);
						}
					}
				}
				int totalCount = bundle.getInt("dataCount");
				// This is the page count rounded up: with pagesize 10, a dataCount of 25 gives 2 +
				// 1 = 3 pages and 20 gives 2.
				int pageCount = totalCount / pagesize
						+ (totalCount % pagesize > 0 ? 1 : 0);
				// On the last page the footer is hidden and removed. On an earlier page it is
				// shown and added only if absent, so it is never added twice. If page_index is
				// past pageCount (for example a dataCount of 0 gives pageCount 0), the footer is
				// not touched.
				if (pageCount == page_index) {

					if (listview.getFooterViewsCount() > 0) {
						if (footView != null) {
							footView.setVisibility(View.GONE);
						}

						listview.removeFooterView(footView);
					}
				} else if (page_index < pageCount) {
					footView.setVisibility(View.VISIBLE);

					int num = listview.getFooterViewsCount();
					if (num == 0) {
						listview.addFooterView(footView);
					}
				}
				// Only a first-page load ends the pull-to-refresh indicator, since later pages
				// come from the footer.
				if (page_index == 1) {
					mPullRefreshListView.onRefreshComplete();
				}
				changeFootViewState(footView, false);
				listok();
				break;
			case -1:
				if (listview != null && headView != null) {
					listview.removeHeaderView(headView);
				}
				if (mTextViewTag != null) {
					mTextViewTag.setVisibility(View.GONE);

				}
				if (mTipPointView != null) {
					mTipPointView.setVisibility(View.GONE);

				}
				if (mGallery != null) {
					mGallery.setVisibility(View.GONE);
				}
				if (headView != null) {
					headView.setVisibility(View.GONE);
				}
				// The footer is removed only when the list holds one.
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
				listerror();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void loadArguments() {
		// The cache directory path is passed to the list adapter for its images.
		CachePath = StorageUtils.getOwnCacheDirectory(mActivity, "/CachePath/")
				.getPath();
		// classid must parse as an integer, because initListLoader uses it as a loader id.
		classid = getArguments().getString("menuId");
		classname = getArguments().getString("columnname");
	}

	@Override
	protected void loadData(boolean isShowDlg) {
		// Offline, only the toast shows: no fetch starts, so handler gets no message.
		if (!checkNetwork()) {
			showToast("网络不通，请检查网络！");
		} else {

			if (isShowDlg) {
				listloadin();
			}
			// The previous runnable gets stop() before mNewsListRunnable is replaced, so the field
			// always holds the newest request.
			if (mNewsListRunnable != null) {
				mNewsListRunnable.stop();
			}
			// The request sends the column id along with the page size and page index as strings.
			// Its result reaches handler as what 0 or -1.
			mNewsListRunnable = new ResRunnable(handler, ActivityManager
					.getInstance().getApplicationContext(),
					CommonHelper.getMidNotSecret(mActivity),
					Settings.getInstance().AREA_CODE, classid,
					String.valueOf(pagesize), String.valueOf(page_index));
			new Thread(mNewsListRunnable).start();
		}
	}

	@Override
	protected void initListLoader() {
		// 获取列表数据Cursor
		mActivity.getSupportLoaderManager().initLoader(
				Integer.parseInt(classid),
				null,
				new LoaderManager.LoaderCallbacks<Cursor>() {

					// The list loader uses classid as its id, and the slideshow loader below uses
					// classid + 1000, so the two keep separate callbacks.
					@Override
					public Loader<Cursor> onCreateLoader(int flag, Bundle args) {
						Uri tmpUri = DZContentProvider.createUri(
								DZContentProvider.RES_LIST_URI, classid);
						// This selects the list rows: rows with this menuId and type 1.
						return new CursorLoader(
								mActivity, tmpUri, null, "menuId= ? and type = 1",
								new String[] { classid }, null);
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
						// Swap the new cursor in. (The framework will take care
						// of closing the
						// old cursor once we return.)
						listAdapter.swapCursor(cursor);
						listAdapter.notifyDataSetChanged();
						// initDataLoad makes this run only after the first load. A network fetch
						// then always follows, with the loading view shown only when there is no
						// cached row: a cursor with 0 rows calls loadData(true).
						if (initDataLoad) {
							initDataLoad = false;
							if (cursor == null || cursor.getCount() == 0) {
								loadData(true);
							} else {
								loadData(false);
							}
						}
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {
						// This is called when the last Cursor provided to
						// onLoadFinished()
						// above is about to be closed. We need to make sure
						// we are no
						// longer using it.
						listAdapter.swapCursor(null);
					}

				});
		// 获取轮播数据cursor
		mActivity.getSupportLoaderManager().initLoader(
				Integer.parseInt(classid) + 1000,
				null,
				new LoaderManager.LoaderCallbacks<Cursor>() {

					@Override
					public Loader<Cursor> onCreateLoader(int flag, Bundle args) {
						Uri tmpUri = DZContentProvider.createUri(
								DZContentProvider.RES_LIST_URI, classid);
						// This selects the slideshow rows: rows with this menuId and type 0.
						return new CursorLoader(
								mActivity, tmpUri, null, "menuId= ? and type = 0",
								new String[] { classid }, null);
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

						// The header is shown when slideshow rows exist; this callback never hides
						// it.
						boolean hasData = cursor != null
								&& cursor.getCount() > 0;
						if (hasData) {
							headView.setVisibility(View.VISIBLE);
						}
						
						// Swap the new cursor in. (The framework will take care
						// of closing the
						// old cursor once we return.)
						mGalleryAdapter.swapCursor(cursor);
						mGalleryAdapter.notifyDataSetChanged();
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {
						// This is called when the last Cursor provided to
						// onLoadFinished()
						// above is about to be closed. We need to make sure
						// we are no
						// longer using it.
						mGalleryAdapter.swapCursor(null);
					}

				});
	}

	@Override
	protected SimpleCursorAdapter.ViewBinder getViewBinder() {
		return null;
	}

	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {
		int defaultLogoHeight = (int) getActivity().getResources()
				.getDimension(R.dimen.res_logo_height);
		int defaultLogoWidth = (int) getActivity().getResources()
				.getDimension(R.dimen.res_logo_width);

		// The same ZType column is bound to three views, restype0, restype2 and restype4. How each
		// one is drawn is left to ECFSimpleCursorAdapter.
		return new ECFSimpleCursorAdapter(
				getActivity(), R.layout.restype_item, null, new String[] {
						"ZType", "ZType", "ZType" },
				new int[] { R.id.restype0, R.id.restype2, R.id.restype4 },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, CachePath, true,
				defaultLogoWidth, defaultLogoHeight);
	}

	@Override
	protected SlideshowViewPagerAdapter initTopGalleryAdapter() {
		int width = dm.widthPixels;
		// The gallery keeps a 1.6:1 ratio to the screen width: a width of 1080 gives a height of
		// 675.
		int height = (int) (width / 1.6);
		mGallery.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		return new SlideshowViewPagerAdapter(
				mActivity, null, null, R.layout.activity_main_gallery_item,
				new String[] { "imgUrl", "resName" },
				new int[] { R.id.album_imgview, R.id.album_name }, width,
				height, this);
	}

	@Override
	public void onViewClick(View view, int position, Cursor cursor) {
		// The cursor is moved to the tapped slide before ZType is read. types is "0" here and "1"
		// from the list, and it is passed on to the opened screen.
		cursor.moveToPosition(position);
		int ZType = cursor.getInt(cursor.getColumnIndex("ZType"));
		String types = "0";
		// ZType 0 and 4 play video, 2 opens pictures, 6 opens a web page, and any other value
		// opens the article.
		switch (ZType) {
		case 0:
			// 视频新闻
			PlayVideo(cursor, position, types);
			break;
		case 2:
			// 图片新闻
			showPicList(position, cursor, types);
			break;
		case 4:
			PlayVideo(cursor, position, types);
			break;
		case 6:
			toWebPage(cursor, position, types);
			break;
		default:
			toArticle(position, types);
			break;
		}
	}

	@Override
	protected void onFootViewClick(View view) {
		// page_index is advanced before loadData so the request asks for the next page.
		page_index++;
		loadData(false);
		changeFootViewState(footView, true);
		// Without a network loadData fetches nothing, so the page index and the footer go back.
		if (!checkNetwork()) {
			page_index--;
			changeFootViewState(footView, false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		String types = "1";
		// Header views take the first list positions: with one header, a tap at position 3 is
		// adapter row 2.
		int actualPos = position - listview.getHeaderViewsCount();

		Cursor mcurosr = (Cursor) listAdapter.getItem(actualPos);
		int ZType = mcurosr.getInt(mcurosr.getColumnIndex("ZType"));

		switch (ZType) {
		case 0:

			// 视频新闻
			PlayVideo(mcurosr, actualPos, types);
			break;
		case 2:

			// 图片新闻
			showPicList(actualPos, mcurosr, types);
			break;
		case 4:
			PlayVideo(mcurosr, actualPos, types);
			break;
		case 6:
			toWebPage(mcurosr, actualPos, types);
			break;
		default:
			// 图文新闻
			toArticle(actualPos, types);
			break;
		}
	}

	@Override
	protected int getIsLun() {
		return getArguments().getInt("isLun", 0);
	}

	@Override
	public void onChangePageIndex(int pageIndex) {
	}

	@Override
	protected void customeHeadView(View view) {

	}
	/**
	 * A web page opens in the detail activity with typeid "98" and the row's dataurl. A request
	 * code of -1 means no result is expected back.
	 */
	protected void toWebPage(Cursor tcursor,int position,String types){
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("typeid", "98");
		bundle.putString("types", types);
		bundle.putInt("index", position);
		String url =tcursor.getString(tcursor.getColumnIndex("dataurl"));
		bundle.putString("url", url);
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(this, intent, -1);
	}
	
	// 展示图片列表
	protected void showPicList(int pos, Cursor mc, String types) {
		// The read state is saved under the row's resId and menuId, and the database is closed
		// before the picture viewer starts.
		String resid = mc.getString(mc.getColumnIndex("resId"));
		String keys = mc.getString(mc.getColumnIndex("keys"));
		String RemoteID = mc.getString(mc.getColumnIndex("remoteid"));
		BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
		db.addNewsReadState(mc.getString(mc.getColumnIndex("resId")),
				mc.getString(mc.getColumnIndex("menuId")));
		db.close();
		Intent intent = new Intent(getActivity(), PicShowDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("resid", resid);
		bundle.putString("keys", keys);
		bundle.putString("type", types);
		bundle.putString("classid",types);
		bundle.putString("RemoteID", RemoteID);

		bundle.putInt("index", pos);
		intent.putExtras(bundle);
		// A "004" action for the row's remoteid is reported to analytics before the picture screen
		// opens.
		AnalyticsAgent.onReport(
				getActivity(),
				BehaviorInfoHelper.buildAction(
						"004", RemoteID, ""));
		getActivity().startActivityFromFragment(mFragment, intent, -1);
	}

	protected void toArticle(int position, String types) {
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		// An article opens with typeid "9901". Only the column and the row index are passed; no
		// row data is.
		bundle.putString("typeid", "9901");
		bundle.putString("types", types);
		bundle.putInt("index", position);
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(this, intent, -1);
	}

	// 播放视频
	protected void PlayVideo(Cursor mcursor, int position, String types) {
		// The cursor is moved to the row. Its contents column is used as the video URI, and the
		// read state and the analytics report are recorded before playback.
		mcursor.moveToPosition(position);
		String contents = mcursor.getString(mcursor
				.getColumnIndex("contents"));
		System.out.println("播放地址：" + contents);
		String RemoteID = mcursor.getString(mcursor
				.getColumnIndex("remoteid"));

		BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
		db.addNewsReadState(mcursor.getString(mcursor
				.getColumnIndex("resId")),
				mcursor.getString(mcursor.getColumnIndex("menuId")));
		db.close();
		AnalyticsAgent.onReport(
				getActivity(),
				BehaviorInfoHelper.buildAction(
						"004", RemoteID, ""));
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String type = "video/*";
			Uri data = Uri.parse(contents);
			intent.setDataAndType(data, type);
			startActivity(intent);
		} catch (Exception e) {
			showToast("无法播放此视频");
		}
	}
}
