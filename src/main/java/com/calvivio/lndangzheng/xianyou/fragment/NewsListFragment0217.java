/*
 * Shows a column's child columns as a three-per-row grid, with a gallery header of that column's
 * resources. Two loaders are keyed by the column id: one reads COLUMN_URI rows whose ParentID is
 * classid into listAdapter, and on its first result calls loadData. The other reads RES_URI rows
 * whose menuId is classid and whose type is 0 into mGalleryAdapter. The multi-column adapter calls
 * addItemClickListener for each cell, and a cell tap goes through menuClick to List0199Activity or
 * ListShowActivity. Gallery taps go through onViewClick, which chooses a video, picture list, web
 * page or article by the row's ZType.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calbedor.commonframework.view.adapter.ECFSimpleCursorMultiColumnAdapter;
import com.calvivio.dangzheng.Fragment.ResListWithColumnIDFragment;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.xianyou.app.List0199Activity;
import com.calvivio.lndangzheng.xianyou.app.ListShowActivity;
import com.calvivio.lndangzheng.xianyou.app.NewsRedActivity;

public class NewsListFragment0217 extends ResListWithColumnIDFragment implements ECFSimpleCursorMultiColumnAdapter.ECFMultiColumnItemClickListener{
    TextView tv_page;

    /**
     * Example: classid "12" gives list loader id 12 and gallery loader id 1012. A non-numeric
     * classid makes parseInt throw.
     */
    @Override
    protected void initListLoader() {
            mActivity.getSupportLoaderManager().initLoader(Integer.parseInt(classid), null,
                new LoaderManager.LoaderCallbacks<Cursor>() {
                    @Override
                    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                        return new CursorLoader(
                                mActivity,
                                DZContentProvider.COLUMN_URI, null,
                                "ParentID =?", new String[]{classid},
                                null);
                    }

                    @Override
                    public void onLoadFinished(Loader<Cursor> loader,
                                               Cursor cursor) {
                        listAdapter.swapCursor(cursor);
                        listAdapter.notifyDataSetChanged();
                        // Only the first result triggers loadData. The loading dialog is shown
                        // only when no child columns are cached yet.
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
            // gallery loader, id offset from the list loader
            mActivity.getSupportLoaderManager().initLoader(Integer.parseInt(classid)+1000, null,
                    new LoaderManager.LoaderCallbacks<Cursor>() {
                        @Override
                        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                            return new CursorLoader(
                                    mActivity,
                                    DZContentProvider.RES_URI, null,
                                    "menuId= ? and type = 0", new String[]{classid},
                                    null);
                        }
                        @Override
                        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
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
    protected com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter initListAdapter() {
        // The divider is removed because each row already holds three side-by-side cells.
        listview.setDivider(null);
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080-pixel-wide screen gives imgWidth 360 and imgHeight 270, one third of the
        // width per cell.
        int screenWidth = dm.widthPixels;
        int imgWidth = screenWidth/3 ;//三列
        int imgHeight = screenWidth/3 - 90;

         // Each row holds 3 cells, and each cell takes one columnName/imgUrl pair from the six
         // from/to entries. Passing this registers the fragment as the cell click listener, and
         // the last array gives each cell's container.
         return new ECFSimpleCursorMultiColumnAdapter(getActivity(),
                R.layout.item02171, null,
                new String[] { "columnName", "imgUrl", "columnName", "imgUrl", "columnName", "imgUrl"},
                new int[] { com.calvivio.dz.R.id.item0217_title, com.calvivio.dz.R.id.item0217_img, R.id.item0217_title1, R.id.item0217_img1 , R.id.item0217_title2, R.id.item0217_img2},
                3, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER,
                Contant.CachePath, false, imgWidth, imgHeight,2,this,new int[]{R.id.item0217_linear,R.id.item0217_linear1,R.id.item0217_linear2});
    }

    @Override
    protected SimpleCursorAdapter.ViewBinder getViewBinder() {
        // No view binder is supplied to the base class.
        return null;
    }

    @Override
    protected int getIsLun() {
        return isLun;
    }

    /**
     * The page indicator is hidden in customeHeadView, so there is nothing to update here.
     */
    @Override
    public void onChangePageIndex(int index) {
    }

    @Override
    protected void customeHeadView(View headView) {
        tv_page = (TextView) headView.findViewById(R.id.gallery_tv_page);
        tv_page.setVisibility(View.GONE);
    }

    /**
     * Opens the resource at pos as an article page for this column, using typeid "9901".
     */
    @Override
    protected void toArticle(int pos, String type) {
        Intent intent = new Intent(getActivity(), NewsRedActivity.class);
        Bundle bd = new Bundle();
        bd.putString("columnname", classname);
        bd.putString("columnid", classid);
        bd.putString("typeid", "9901");
        bd.putString("types", type);
        bd.putInt("index", pos);
        intent.putExtras(bd);
        getActivity().startActivityFromFragment(this, intent, -1);
    }

    /**
     * tcursor must already be positioned on the tapped row, as onViewClick does. The "url" column
     * is passed on with typeid "98".
     */
    @Override
    protected void toWebPage(Cursor tcursor, int pos, String type) {
        Intent intent = new Intent(getActivity(), NewsRedActivity.class);

        Bundle bd = new Bundle();
        bd.putString("columnname", classname);
        bd.putString("columnid", classid);

        bd.putString("typeid", "98");//单页面

        bd.putString("types", type);
        bd.putInt("index", pos);

        String dataurl = tcursor.getString(tcursor.getColumnIndex("url"));

        bd.putString("url", dataurl);

        intent.putExtras(bd);

        getActivity().startActivityFromFragment(this, intent, -1);

    }

    /**
     * Left empty because grid taps arrive through the per-cell listeners set in
     * addItemClickListener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * group picks the cell within a row: 0 is the first, 1 the second, and any other value the
     * third. The listener goes on the title view's parent LinearLayout so the whole cell responds.
     * dataPosition is that cell's row in listAdapter's cursor.
     */
    @Override
    public void addItemClickListener(View convertView,int rows,final int dataPosition, int group) {
        System.out.println("group==>" + group);
        if(group == 0){
            ((LinearLayout)convertView.findViewById(com.calvivio.dz.R.id.item0217_title).getParent()).
                    setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuClick(dataPosition);
                }
            });
        }else if(group == 1){
            ((LinearLayout)convertView.findViewById(R.id.item0217_title1).getParent()).
                    setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuClick(dataPosition);
                }
            });
        }else{
            ((LinearLayout)convertView.findViewById(R.id.item0217_title2).getParent()).
                    setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuClick(dataPosition);
                }
            });
        }

    }
    private void menuClick(int position) {
        // CursorAdapter.getItem returns the adapter's cursor moved to position, so the reads below
        // come from that child column.
        Cursor cur = (Cursor) listAdapter.getItem(position);
        cur.getString(cur.getColumnIndex("columnId"));
        String typeId = cur.getString(cur.getColumnIndex("typeid"));


        Intent mintent = new Intent();
        // Type id "0199" opens List0199Activity, and every other type id opens ListShowActivity.
        if ("0199".equals(typeId)) {//跳转至党政服务
            mintent.setClass(getActivity(), List0199Activity.class);
        } else {//跳转到一页式带图列表
            mintent.setClass(getActivity(), ListShowActivity.class);
        }
        mintent.putExtra("columnname", cur.getString(cur.getColumnIndex("columnName")));
        // The child's columnId is sent both as menuId and as RemoteID, and the url comes from the
        // "dataurl" column.
        mintent.putExtra("menuId", cur.getString(cur.getColumnIndex("columnId")));
        mintent.putExtra("RemoteID", cur.getString(cur.getColumnIndex("columnId")));
        mintent.putExtra("typeid", cur.getString(cur.getColumnIndex("typeid")));
        mintent.putExtra("url", cur.getString(cur.getColumnIndex("dataurl")));
        getActivity().startActivity(mintent);
    }
    /**
     * cursor must be non-null, since it is moved and read without a check. ZType 0 or 4 plays a
     * video, 2 shows a picture list, 6 opens a web page, and any other value opens an article.
     * type is always "0".
     */
    @Override
    public void onViewClick(View view, int position, Cursor cursor) {
        cursor.moveToPosition(position);
        int resType = cursor.getInt(cursor.getColumnIndex("ZType"));
        String type = "0";
        switch (resType) {
            case 0:
            case 4:
                PlayVideo(cursor, position, type);
                break;
            case 2:
                showPicList(position, cursor, type);
                break;
            case 6:
                toWebPage(cursor, position, type);
                break;
            default:
                toArticle(position, type);
                break;
        }
    }

}
