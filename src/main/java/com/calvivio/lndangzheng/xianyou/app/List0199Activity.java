/*
 * Lists the child columns of one parent column as image rows and opens a column's content when a
 * row is tapped. readParams takes the parent id from the "menuId" extra before the loader starts,
 * because the query filters the column table by parentId equal to that id. Loader 1111 hands its
 * cursor to the adapter and also keeps it in mCursor, which the click handler reads by position. A
 * tap starts ListShowActivity with the row's name, id and data address plus fixed type values.
 */
package com.calvivio.lndangzheng.xianyou.app;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calbedor.widget.RefreshListView.ScrollListView;
import com.calvivio.dangzheng.UIBaseActivity;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.fjxianyou.R;

public class List0199Activity extends UIBaseActivity {


    protected ECFSimpleCursorAdapter listAdapter;
    protected ScrollListView listView;
    /**
     * The same cursor the adapter shows; it is assigned only in onLoadFinished, so it is null
     * until the first load arrives.
     */
    protected Cursor mCursor;
    protected TextView tv_title;

    protected String classid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listshow_0199);
        readParams();

        listView = (ScrollListView) findViewById(R.id.lv_standard_list);
        listAdapter = initListAdapter();
        listView.setAdapter(listAdapter);

        initListLoader();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Cursor rows are one behind list positions, so tapping list position 3 reads
                // cursor row 2.
                mCursor.moveToPosition(position - 1);
                Intent intent = new Intent(List0199Activity.this, ListShowActivity.class);

                String columnname = mCursor.getString(mCursor.getColumnIndex("columnName"));
                String classid = mCursor.getString(mCursor.getColumnIndex("columnId"));
                String url = mCursor.getString(mCursor.getColumnIndex("dataurl"));
                Bundle bundle = new Bundle();
                bundle.putString("columnname", columnname);
                bundle.putString("columnid", classid);
                bundle.putString("typeid", "98");
                bundle.putString("types", "0");
                // index carries the list position, not the cursor row, so it is one higher than
                // the row just read.
                bundle.putInt("index", position);
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    /**
     * Only menuId is kept; the other extras are read and their values dropped.
     */
    private void readParams() {
        Intent intent = getIntent();
        intent.getStringExtra("columnname");
        classid = intent.getStringExtra("menuId");
        intent.getStringExtra("typeid");
        intent.getStringExtra("dataurl");

    }


    /**
     * Starts with a null cursor and binds only the imgUrl column to the row's image view; the
     * loader supplies the data later.
     */
    protected ECFSimpleCursorAdapter initListAdapter() {
        return new ECFSimpleCursorAdapter(List0199Activity.this, R.layout.adapter_list_0199, null,
                new String[]{"imgUrl"

                }, new int[]{R.id.iv_img
        }, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, "");
    }

    protected void initListLoader() {
        getSupportLoaderManager().initLoader(1111, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // The selection argument is captured when the loader is created, so classid must
                // already be set by readParams.
                return new CursorLoader(List0199Activity.this,
                        DZContentProvider.COLUMN_URI,
                        null,
                        "parentId= ?",
                        new String[]{classid},
                        null);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
                mCursor = cursor;
                listAdapter.swapCursor(cursor);
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoaderReset(Loader<Cursor> cursorLoader) {
                listAdapter.swapCursor(null);
            }
        });
    }
}
