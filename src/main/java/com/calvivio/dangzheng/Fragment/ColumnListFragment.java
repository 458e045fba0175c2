/*
 * Abstract base for a list of columns fed by a cursor loader: onLoadFinished puts the loaded
 * cursor into mSimpleAdapter, and onLoaderReset detaches it. initAdapter builds the row adapter
 * that binds each column's image, name and description, with the image sized from the column_logo
 * dimensions.
 */
package com.calvivio.dangzheng.Fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calvivio.dz.R;

public abstract class ColumnListFragment extends ResListWithColumnIDFragment implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor>  {
	private View myview;
	protected ECFSimpleCursorAdapter mSimpleAdapter;
	private ListView listView;
	RelativeLayout pofeedback_btn;
	/**
	 * Hides the inherited public CachePath, so initAdapter passes this class's own empty string
	 * and not a value set on the parent's field.
	 */
	String CachePath="";
	protected ECFSimpleCursorAdapter initAdapter() {
        // getDimension gives pixels as a float, and the cast truncates it: 48.7 becomes 48.
        int imgWidth=(int)mActivity.getResources().getDimension(R.dimen.column_logo_width);
        int imgHeight=(int)mActivity.getResources().getDimension(R.dimen.column_logo_height);
		return new ECFSimpleCursorAdapter(mActivity, 
				R.layout.columnlist_item, null, 
				new String[] { "imgUrl", "columnName", "description" }, 
				new int[] { R.id.iv_listitem_pofeedback, R.id.tv_listitem_pofeed_title, R.id.tv_listitem_pofeedback_content }, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER,CachePath,
				false,imgWidth,imgHeight);
	}

	 
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
		mSimpleAdapter.swapCursor(arg1);
		mSimpleAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// Drops the cursor so the adapter stops reading it once the loader releases it.
		mSimpleAdapter.swapCursor(null);
	}
	
}
