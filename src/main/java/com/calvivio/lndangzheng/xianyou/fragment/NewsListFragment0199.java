/*
 * Shows the resources of one column as a list of images. A cursor loader reads
 * DZContentProvider.RES_URI rows whose parentId equals classid and swaps them into an adapter that
 * binds only "imgUrl" to an image view. Tapping an item opens NewsRedActivity for this column at
 * that index. Nothing in this class starts a network fetch; the list shows whatever the provider
 * already holds.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calvivio.dangzheng.Fragment.ResListWithColumnIDFragment;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.xianyou.app.NewsRedActivity;

public class NewsListFragment0199 extends ResListWithColumnIDFragment {
    /**
     * The last cursor the loader delivered. The loader owns it, and it is not closed here.
     */
    protected Cursor mCursor;
    /**
     * Integer.parseInt throws NumberFormatException unless classid is a decimal integer, so this
     * fragment needs a numeric column id.
     */
    @Override
    protected void initListLoader() {
        // The loader id is the column id, so instances for different columns in one activity each
        // get their own loader and parentId filter.
        getActivity().getSupportLoaderManager().initLoader(Integer.parseInt(classid), null,
                new LoaderManager.LoaderCallbacks<Cursor>() {
                    @Override
                    public Loader<Cursor> onCreateLoader(int id,
                                                         Bundle args) {
                        return new CursorLoader(
                                getActivity(),
                                DZContentProvider.RES_URI, null,
                                "parentId= ?", new String[]{classid},
                                null);
                    }
                    @Override
                    public void onLoadFinished(Loader<Cursor> loader,
                                               Cursor cursor) {
                        // The cursor is saved before the swap so other code can reach the rows
                        // currently shown.
                        mCursor = cursor;
                        listAdapter.swapCursor(cursor);
                        listAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onLoaderReset(Loader<Cursor> loader) {
                        listAdapter.swapCursor(null);
                    }
                });
    }
    @Override
    protected com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter initListAdapter() {
        // The logo dimension resources set the size the adapter uses for each loaded image.
        // CachePath from the base class is its cache directory.
        int imgHeight = (int) getActivity().getResources().getDimension(R.dimen.res_logo_height);
        int imgWidth = (int) getActivity().getResources().getDimension(R.dimen.res_logo_width);

        return new ECFSimpleCursorAdapter(
                getActivity(), R.layout.adapter_list_0199, null,
                new String[]{"imgUrl"},
                new int[]{R.id.iv_img},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, CachePath, true,
                imgWidth, imgHeight);
    }

    @Override
    public void onViewClick(View view, int position, Cursor cursor) {//实现列表点击事件
        // Does nothing for a null, closed or empty cursor. For a usable cursor it passes the index
        // on with typeid "99" and types "0"; the moveToPosition result is not checked.
        if (cursor != null && !cursor.isClosed() && cursor.getCount() != 0) {
            cursor.moveToPosition(position);
            Intent intent = new Intent(getActivity(), NewsRedActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("columnname", classname);
            bundle.putString("columnid", classid);
            bundle.putString("typeid", "99");
            bundle.putString("types", "0");
            bundle.putInt("index", position);
            intent.putExtras(bundle);
            getActivity()
                    .startActivityFromFragment(this, intent, -1);
        }

    }

}
