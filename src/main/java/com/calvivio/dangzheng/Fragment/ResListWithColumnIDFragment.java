/*
 * Shows the resource list of one column, with an optional slideshow header above it. The rows on
 * screen come from two CursorLoaders on the content provider, both keyed by the column id: rows
 * with type 1 fill the list and rows with type 0 fill the slideshow. loadData runs a ResRunnable
 * on a new thread for the current page_index and pagesize. That runnable reports back through
 * handler, with what -1 for failure or 0 for success, and the handler then adjusts the header, the
 * footer and the paging state. The first cursor the list loader delivers triggers the first
 * network fetch. Clicks on the list or the slideshow open a video, picture set, web page or
 * article, chosen by the row's ZType.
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

public class ResListWithColumnIDFragment extends BaseListFragment implements SlideshowViewPagerAdapter.SlideshowViewPagerClickListener{

    /**
     * The runnable of the latest fetch, kept so that the next loadData can stop it before starting
     * another.
     */
    protected ResRunnable mNewsListRunnable;

    /**
     * A Handler built with no Looper argument binds to the thread that constructs the fragment, so
     * messages from the background runnable are handled there, where views may be changed.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: the slideshow header and its parts are removed or hidden, and the
                // load-more footer is dropped.
                case -1:
                    listerror();//显示异常界面
                    // 移除头部
                    if (listview != null && headView != null) {
                        listview.removeHeaderView(headView);
                    }
                    if (mTextViewTag != null)
                        mTextViewTag.setVisibility(View.GONE);
                    if (mTipPointView != null)
                        mTipPointView.setVisibility(View.GONE);
                    if (mGallery != null)
                        mGallery.setVisibility(View.GONE);
                    if (headView != null)
                        headView.setVisibility(View.GONE);
                    // 移除尾部
                    if (listview.getFooterViewsCount() > 0){
                        listview.removeFooterView(footView);
                    }
                    // A failed first page ends the pull refresh; a failed later page puts the page
                    // index back, as that page was not loaded.
                    if (page_index == 1) {
                        listview.onRefreshComplete();
                    } else {
                        page_index--;
                    }
                    changeFootViewState(footView, false);
                    break;
                case 0:
                    // Success path: msg.obj must be a Bundle carrying "dataHas" and "dataCount".
                    Bundle bundle = (Bundle) msg.obj;
                    // When dataHas is 2 the slideshow header is shown. Otherwise, only on the
                    // first page, the header widgets are removed or hidden and the footer is
                    // hidden.
                    if (bundle.getInt("dataHas") == 2) {
                        // 显示轮播
                        headView.setVisibility(View.VISIBLE);
                    } else if (page_index == 1) {
                        // 移除头部
                        if (listview != null && headView != null){
                            listview.removeHeaderView(headView);
                    }
                    if (mTextViewTag != null)
                        mTextViewTag.setVisibility(View.GONE);
                    if (mTipPointView != null)
                        mTipPointView.setVisibility(View.GONE);
                    if (mGallery != null)
                        mGallery.setVisibility(View.GONE);
                    if (headView != null)
                        headView.setVisibility(View.GONE);
                    // 隐藏尾部
                    if (footView != null)
                        footView.setVisibility(View.GONE);
                    }
                    int num = bundle.getInt("dataCount");
                    // Ceiling division gives the page count. For example, num 25 with pagesize 10
                    // gives 2 + 1 = 3 pages, num 20 gives 2, and num 0 gives 0.
                    int totalcount = (num / pagesize + (num % pagesize > 0 ? 1
                            : 0));
                    // On the last page the footer is removed, and before it the footer is shown
                    // and added back if absent. If page_index is past totalcount (for example page
                    // 1 with 0 rows), neither branch runs.
                    if (totalcount == page_index) {
                        // 已是最后一页，移除尾部刷新
                        if (listview.getFooterViewsCount() > 0) {
                            if(footView!=null) {
                                footView.setVisibility(View.GONE);
                            }
                            listview.removeFooterView(footView);
                        }
                    }else if (page_index < totalcount) {
                        // 显示尾部刷新
                        footView.setVisibility(View.VISIBLE);
                        if (listview.getFooterViewsCount() == 0){
                            listview.addFooterView(footView);
                        }
                    }

                    if (page_index == 1) {
                        // 完成刷新
                        listview.onRefreshComplete();
                    }
                    // Whatever the page, the footer leaves its loading state and listok switches
                    // the screen to the list.
                    changeFootViewState(footView, false);
                    listok();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void loadArguments() {
        // CachePath is passed to the list adapter in initListAdapter. classid must be set before
        // initListLoader, which parses it into loader ids and uses it in both queries.
        CachePath = StorageUtils.getOwnCacheDirectory(mActivity,
                "/CachePath/").getPath();
        classid = getArguments().getString("menuId");
        classname = getArguments().getString("columnname");
    }

    // 加载数据
    @Override
    protected void loadData(boolean isShowDlg) {
        // Without a network only a toast appears. No runnable starts and no message reaches
        // handler, so the loading views are left as they are.
        if (!checkNetwork()) {
            showToast("网络不通，请检查网络！");
        } else {
            if (isShowDlg) {
                listloadin();//只有初始化时才显示加载框
            }
            // Stopping the old runnable before starting a new one for the current page_index.
            if(mNewsListRunnable != null) {
                mNewsListRunnable.stop();
            }
            mNewsListRunnable = new ResRunnable(handler,
                    ActivityManager.getInstance().getApplicationContext(),
                    CommonHelper.getMidNotSecret(mActivity), Settings.getInstance().AREA_CODE,
                    classid, String.valueOf(pagesize), String.valueOf(page_index));
            new Thread(mNewsListRunnable).start();
        }
    }

    @Override
    protected void initListLoader() {
        // The loader id is the numeric classid; Integer.parseInt throws NumberFormatException if
        // menuId is not numeric. The slideshow loader below adds 1000, so for classid 12 the two
        // ids are 12 and 1012.
        mActivity.getSupportLoaderManager().initLoader(Integer.parseInt(classid),
                null, new LoaderManager.LoaderCallbacks<Cursor>() {
                    @Override
                    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                        Uri tmpUri = DZContentProvider.createUri(DZContentProvider.RES_LIST_URI, classid);
                        return new CursorLoader(mActivity,
                                tmpUri, null, "menuId= ? and type = 1", new String[]{classid}, null);
                    }

                    @Override
                    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                        listAdapter.swapCursor(cursor);
                        listAdapter.notifyDataSetChanged();
                        // initDataLoad makes only the first delivered cursor start a network
                        // fetch. An empty cache shows the loading dialog, while cached rows are
                        // refreshed in the background without one.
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
                        listAdapter.swapCursor(null);
                    }
                });
        mActivity.getSupportLoaderManager().initLoader(Integer.parseInt(classid) + 1000,
                null, new LoaderManager.LoaderCallbacks<Cursor>() {
                    @Override
                    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                        Uri tmpUri = DZContentProvider.createUri(DZContentProvider.RES_LIST_URI, classid);
                        return new CursorLoader(mActivity,
                                tmpUri, null, "menuId= ? and type = 0", new String[]{classid}, null);
                    }

                    @Override
                    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                        mGalleryAdapter.swapCursor(cursor);
                        mGalleryAdapter.notifyDataSetChanged();
                        // refreshCount is called with the slideshow row count only when there is
                        // at least one row.
                        if (cursor != null && cursor.getCount() > 0) {
                            System.out.println("-------------轮播图条数-----"+cursor.getCount());
                           refreshCount(cursor.getCount());
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<Cursor> loader) {
                        mGalleryAdapter.swapCursor(null);
                    }
                });
    }

    /**
     * Empty hook. Here it ignores the slideshow count.
     */
    public void refreshCount(int count) {
    }

    @Override
    protected SimpleCursorAdapter.ViewBinder getViewBinder() {
        return new ResViewBinder(ActivityManager.getInstance().getApplicationContext());
    }

    @Override
    protected ECFSimpleCursorAdapter initListAdapter() {
        // getDimension returns pixels as a float, which is truncated to int for the image size.
        int imgHeight = (int) (getActivity().getResources().getDimension(R.dimen.res_logo_height));
        int imgWidth = (int) (getActivity().getResources().getDimension(R.dimen.res_logo_width));
        // The adapter starts with a null cursor that the list loader swaps in later. The same
        // ZType column is bound to three views.
        return new ECFSimpleCursorAdapter(
                getActivity(), R.layout.restype_item, null,
                new String[]{"ZType", "ZType", "ZType"}, new int[]{
                R.id.restype0, R.id.restype2, R.id.restype4}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER,
                CachePath, true, imgWidth, imgHeight);
    }

    @Override
    protected void customeHeadView(View view) {

    }

    @Override
    protected int getIsLun() {
        // A missing "isLun" argument gives 0. ViewPagerStyleFragment fills it from the column row.
        return this.getArguments().getInt("isLun", 0);
    }

    @Override
    protected SlideshowViewPagerAdapter initTopGalleryAdapter() {
        // The slideshow keeps a 1.6:1 ratio at full screen width, so a width of 1080 gives a
        // height of 675.
        int width = dm.widthPixels;
        int height = (int) (width / 1.6);

        mGallery.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        return new SlideshowViewPagerAdapter(mActivity, null, null,
                R.layout.activity_main_gallery_item, new String[] { "imgUrl",
                "resName" }, new int[] { R.id.album_imgview, R.id.album_name },width,height,this);
    }

    /**
     * 轮播图点击事件的处理
     */
    @Override
    public void onViewClick(View view, int position, Cursor cursor) {
        // The row is selected by position before ZType is read. Type "0" passed on marks a
        // slideshow click, where list clicks pass "1".
        cursor.moveToPosition(position);
        int resType = cursor.getInt(cursor.getColumnIndex("ZType"));
        String type = "0";
        switch (resType) {
            case 0://视频
            case 4:
                PlayVideo(cursor, position,type);
                break;
            case 2://图集
                showPicList(position, cursor,type);
                break;
            case 6://网页
                toWebPage(cursor, position,type);
                break;
            default://文章
                toArticle(position,type);
                break;
        }
    }

    @Override
    protected void onFootViewClick(View view) {
        // 尾部刷新取更多
        page_index++;
        loadData(false);
        changeFootViewState(footView, true);
        // Without a network loadData fetches nothing, so the page index and the footer go back.
        if (!checkNetwork()) {
            page_index--;
            changeFootViewState(footView, false);
        }
    }

    /**
     * listview中点击item对应的触屏事件的处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        String type = "1";
        if (parent.getId() == R.id.lv_standard_list) {
            type = "1";
            // ListView positions count header rows, so they are subtracted to get the adapter row.
            // With one header, a click at position 3 reads row 2. For any other parent id the
            // position is used unchanged.
            position -= listview.getHeaderViewsCount();
        }
        // getItem returns the adapter's cursor moved to that row, so the reads below come from the
        // clicked item.
        Cursor mcurosr = (Cursor) listAdapter.getItem(position);
        int resType = mcurosr
                .getInt(mcurosr.getColumnIndex("ZType"));
        switch (resType) {
            case 0://视频
            case 4://视频
                PlayVideo(mcurosr,position,type);
                break;
            case 2://图集
                showPicList(position, mcurosr,type);
                break;
            case 6://web
                toWebPage(mcurosr,position,type);
                break;
            default://文章
                toArticle(position,type);
                break;
        }
    }



    /**
     * Opens NewsDetailActivity with the row's "url" column. A request code of -1 asks for no
     * result.
     */
    protected void toWebPage(Cursor tcursor, int position,String type){
        Intent intent =  new Intent(getActivity(),NewsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("columnname", classname);
        bundle.putString("columnid", classid);
        bundle.putString("typeid", "98");
        bundle.putString("types", type);
        bundle.putInt("index", position);
       String dataurl = tcursor.getString( tcursor.getColumnIndex("url"));
        bundle.putString("url", dataurl);
        intent.putExtras(bundle);
        getActivity().startActivityFromFragment(this, intent, -1);

    }


    /**
     * Marks the item read in BusinessDataBase and reports a view before opening the picture set
     * with its resId, keys and remoteid.
     */
    protected void showPicList(int pos, Cursor mc,String type) {
        String resid = mc.getString(mc.getColumnIndex("resId"));
        String keys = mc.getString(mc.getColumnIndex("keys"));
        String RemoteID = mc.getString(mc.getColumnIndex("remoteid"));
        // The database instance is closed right after the single write.
        BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
        db.addNewsReadState(
                mc.getString(mc.getColumnIndex("resId")),
                mc.getString(mc.getColumnIndex("menuId")));
        db.close();

        Intent intent = new Intent(getActivity(), PicShowDetailActivity.class);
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
        //日志
        AnalyticsAgent
                .onReport(
                        getActivity(),
                        BehaviorInfoHelper.buildAction(
                                "004",
                                RemoteID, ""));
        getActivity().startActivityFromFragment(mFragment, intent, -1);
    }


    /**
     * Unlike the other targets, reads no column of the row; only the column id, the column name
     * and the row position are passed.
     */
    protected  void toArticle(int position,String type){
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("columnname", classname);
        bundle.putString("columnid", classid);
        bundle.putString("typeid", "9901");
        bundle.putString("types", type);
        bundle.putInt("index", position);
        intent.putExtras(bundle);
        getActivity().startActivityFromFragment(this, intent, -1);
    }


    @Override
    public void onChangePageIndex(int pageIndex) {
    }

    protected void PlayVideo(Cursor mcursor, int position, String type) {
        mcursor.moveToPosition(position);
        String contents = mcursor.getString(mcursor
                .getColumnIndex("contents"));
        System.out.println("播放地址："+contents);
        String RemoteID = mcursor.getString(mcursor
                .getColumnIndex("remoteid"));
        BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
        db.addNewsReadState(
                mcursor.getString(mcursor
                        .getColumnIndex("resId")),
                mcursor.getString(mcursor
                        .getColumnIndex("menuId")));
        db.close();
        AnalyticsAgent
                .onReport(
                        getActivity(),
                        BehaviorInfoHelper.buildAction(
                                "004",
                                RemoteID, ""));
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String video_type = "video/*";
            Uri uri = Uri.parse(contents);
            intent.setDataAndType(uri, video_type);
            startActivity(intent);
        } catch (Exception e) {
            showToast("无法播放此视频");
        }
    }


}
