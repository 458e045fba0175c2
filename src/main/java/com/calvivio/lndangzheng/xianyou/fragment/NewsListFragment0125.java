/*
 * Shows a paged list of resources from one of two local tables, chosen by classid: the
 * search-results table when classid is "0", otherwise the collection table, with a gallery header
 * above the list. The cursor loader fills listAdapter from that table. On its first result for the
 * search table, loadData starts a ResRunnable on a new thread to fetch one page for KeyWord. The
 * runnable reports back through handler, which shows or hides the header, adds or removes the
 * paging footer and ends the refresh and loading states. Tapping a row queries the same table
 * again to flag video items, then opens NewsRedActivity at that row.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.StorageUtils;
import com.calvivio.dangzheng.Fragment.ResListWithColumnIDFragment;
import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.dangzheng.thread.ResRunnable;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.xianyou.app.NewsRedActivity;
import com.calvivio.lndangzheng.xianyou.dao.DZXianYouContentProvider;

public class NewsListFragment0125 extends ResListWithColumnIDFragment {

    /**
     * Search term read from the "KeyWord" argument and passed to every ResRunnable this fragment
     * starts.
     */
    private String KeyWord;
    private String parentTypeId;
    BusinessDataBase db;
    /**
     * The fetch currently running, kept so the next loadData call can stop it before starting a
     * replacement.
     */
    ResRunnable mNewsListRunnable;

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that creates the fragment, where the view changes below are made.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Contant.MSG_OK:
                    Bundle b = (Bundle) msg.obj;
                    // A "dataHas" value of 2 shows the header. Any other value hides it only on
                    // page 1, so later pages keep the header state the first page set.
                    if (b.getInt("dataHas") == 2) {
                        headView.setVisibility(View.VISIBLE);
                    } else if (page_index == 1) {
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
                    }
                    int num = b.getInt("dataCount");
                    // number of pages, rounding up a partial last page
                    int totalcount = (num / pagesize) + (num % pagesize > 0 ? 1 : 0);
                    // Example: dataCount 25 with pagesize 10 gives totalcount 3. On pages 1 and 2
                    // the footer is added if absent, and on page 3 it is removed. With dataCount
                    // 0, totalcount is 0 and page 1 is above it, so the footer is left as it was.
                    if (totalcount == page_index) {
                        if (listview.getFooterViewsCount() > 0) {
                            listview.removeFooterView(footView);
                        }
                    } else if (page_index < totalcount) {
                        if (listview.getFooterViewsCount() == 0) {
                            listview.addFooterView(footView);
                        }
                    }
                    // Only the first page comes from pull-to-refresh, so only then is the refresh
                    // indicator stopped.
                    if (page_index == 1) {
                        listview.onRefreshComplete();
                    }
                    changeFootViewState(footView, false);
                    listok();
                    break;
                // Failure path: the header and gallery are hidden, and the refresh spinner and the
                // footer's loading state end as on success.
                case Contant.MSG_ERROR:
                    // hide the header and gallery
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
                    if (page_index == 1) {
                        listview.onRefreshComplete();
                    }
                    changeFootViewState(footView, false);
                    break;
                default:
                    break;
            }
        };
    };

    public static NewsListFragment0125 newInstance(Bundle bundle) {
        NewsListFragment0125 fragment = new NewsListFragment0125();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        KeyWord = getArguments().getString("KeyWord");
        parentTypeId = getArguments().getString("typeid");
    }

    /**
     * With no network it shows a toast and returns, leaving the refresh and footer states
     * unchanged. Otherwise it stops any earlier runnable, then sends the device id, area code,
     * classid, page size, current page_index and KeyWord to a new ResRunnable, with the numbers
     * passed as strings.
     */
    @Override
    protected void loadData(boolean isShowDlg) {
        System.out.println("进入搜索功能");
        if (!checkNetwork()) {
            showToast(R.string.title_NoCon);
            return;
        } else {
            if (isShowDlg) {
                listloadin();
            }
            if (mNewsListRunnable != null) {
                mNewsListRunnable.stop();
            }
            mNewsListRunnable = new ResRunnable(handler, getActivity()
                    .getApplicationContext(), CommonHelper
                    .getMidNotSecret(getActivity()),
                    com.calvivio.dangzheng.uitls.Settings.getInstance().AREA_CODE,
                    classid, String.valueOf(pagesize), String
                    .valueOf(page_index), KeyWord);
            new Thread(mNewsListRunnable).start();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so the header count is subtracted to get the cursor
        // row. Example: with one header, a tap at position 3 reads row 2. Gallery positions are
        // used as they are. "types" is "1" for the list and "0" for the gallery.
        String type = "1";
        switch (parent.getId()) {
            case R.id.lv_standard_list:
                type = "1";
                position = position - listview.getHeaderViewsCount();
                break;
            case R.id.gallery:
                type = "0";
                break;
        }
        // Reads the table the list shows, as the loader does: search results for "0", else the
        // collection.
        Cursor cursor = getActivity().getContentResolver().query("0".equals(classid) ? DZXianYouContentProvider.RES_Search_URI : DZXianYouContentProvider.RES_Collect_URI, null, null, null, null);
        Intent intent = new Intent(getActivity(), NewsRedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("columnname", classname);
        bundle.putString("columnid", "0");
        bundle.putString("typeid", "9901");
        bundle.putString("types", type);
        bundle.putInt("index", position);
        // The cursor is closed whether or not the row exists. isVideo is set only when that row's
        // "keys" column is exactly "V".
        if (cursor != null) {
            if (cursor.moveToPosition(position)) {
                String keys = cursor.getString(cursor.getColumnIndex("keys"));
                if ("V".equals(keys)) {
                    bundle.putBoolean("isVideo", true);
                }
            }
            cursor.close();
        }
        intent.putExtras(bundle);
        getActivity().startActivityFromFragment(this, intent, -1);

    }

    @Override
    protected ECFSimpleCursorAdapter initListAdapter() {
        // The image width and height come from dimension resources. They and the storage cache
        // directory are handed to the adapter for image loading.
        int imgHeight = (int) getActivity().getResources().getDimension(R.dimen.img_height);
        int imgWidth = (int) getActivity().getResources().getDimension(R.dimen.img_width);
        System.out.println("imgHeight>>" + imgHeight);
        System.out.println("imgWidth>>" + imgWidth);
        // Columns map to views by order: resName to the title, Source to the source, publishDate
        // to the date, and type to the image view.
        return new ECFSimpleCursorAdapter(getActivity(), R.layout.item0125, null, new String[]{"resName", "Source", "publishDate", "type"}, new int[]{com.calvivio.dz.R.id.item0225_tv_title, com.calvivio.dz.R.id.item0225_tv_source, com.calvivio.dz.R.id.item0225_tv_date, com.calvivio.dz.R.id.item0225_img}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, StorageUtils.getCacheDirectory(getActivity()).toString(), true, imgWidth, imgHeight);
    }

    @Override
    public void onRefresh() {
        // Only the search list ("0") refreshes through the base class. The collection list has
        // nothing to fetch, so the spinner is stopped at once.
        if ("0".equals(classid)) {
            super.onRefresh();
        } else {
            listview.onRefreshComplete();
        }
    }

    TextView tv_page;

    @Override
    public void onChangePageIndex(int pageIndex) {
        // Shows the 1-based gallery position over the gallery size. Example: index 0 of 5 items
        // displays "1/5".
        tv_page.setText(new StringBuilder(String.valueOf(pageIndex + 1)).append("/").append(mGalleryAdapter.getCount()).toString());
    }

    @Override
    protected void customeHeadView(View view) {
        tv_page = (TextView) view.findViewById(R.id.gallery_tv_page);
    }

    @Override
    protected int getListHeadViewLayoutID() {
        return R.layout.top_gallery_head;
    }

    @Override
    protected void initListLoader() {
        // The fixed id 1128 means initLoader reuses an existing loader with that id in the
        // activity instead of creating a new one.
        getActivity().getSupportLoaderManager().initLoader(1128, null,
                new LoaderManager.LoaderCallbacks<Cursor>() {
                    @Override
                    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                        Uri muri;
                        if ("0".equals(classid)) {
                            muri = DZXianYouContentProvider.RES_Search_URI;
                        } else {
                            muri = DZXianYouContentProvider.RES_Collect_URI;
                        }
                        return new CursorLoader(getActivity(), muri, null, null,
                                null, null);
                    }

                    @Override
                    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                        listAdapter.swapCursor(cursor);
                        listAdapter.notifyDataSetChanged();
                        // This runs only on the first result. The collection list drops its footer
                        // and header because it is not paged. The search list fetches from the
                        // network, showing the loading dialog only when no rows are cached yet.
                        if (initDataLoad) {
                            initDataLoad = false;
                            if (!"0".equals(classid)) {
                                listview.removeFooterView(footView);
                                listview.removeHeaderView(headView);
                            } else {
                                if (cursor == null || cursor.getCount() == 0) {
                                    loadData(true);
                                } else {
                                    loadData(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<Cursor> loader) {
                        listAdapter.swapCursor(null);
                    }
                });
    }

    @Override
    protected SimpleCursorAdapter.ViewBinder getViewBinder() {
        return new ContactViewBinder1(getActivity());
    }

}
