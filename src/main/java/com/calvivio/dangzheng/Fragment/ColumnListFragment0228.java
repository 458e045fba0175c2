package com.calvivio.dangzheng.Fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dz.R;

/**
 * Lists the child columns of classid, read from the content provider.
 */
public class ColumnListFragment0228 extends ResListWithColumnIDFragment {
    protected Cursor mCursor;
	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {
        int imgHeight=(int)(getActivity().getResources().getDimension(R.dimen.res_logo_height));
        int imgWidth=(int)getActivity().getResources().getDimension(R.dimen.res_logo_width);
		return new ECFSimpleCursorAdapter(getActivity(), R.layout.adapter_list_0228,
				null, new String[] { "imgUrl" }, new int[] { R.id.iv_img }, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER,   
				CachePath, true,imgWidth,imgHeight);
	}

	// Rows are columns, not resources: the resource binder (ZType) does not apply.
	@Override
	protected SimpleCursorAdapter.ViewBinder getViewBinder() {
		return null;
	}


	/**
	 * The loader uses the activity's LoaderManager with the column id (classid) as its id, so it
	 * lasts beyond this fragment and a fragment of another column gets a loader of its own.
	 */
	@Override
	protected void initListLoader() {
		

		getActivity().getSupportLoaderManager().initLoader(Integer.parseInt(classid), null,
				new LoaderManager.LoaderCallbacks<Cursor>() {
					@Override
					public Loader<Cursor> onCreateLoader(int flag, Bundle arg1) {
						// Selects rows whose parentId equals classid; loadArguments has already
						// run, so classid is set at this point.
						return new CursorLoader(
								getActivity(),DZContentProvider.COLUMN_URI, null,
								"parentId= ?",
								new String[] { classid }, null);
					}

					@Override
					public void onLoadFinished(Loader<Cursor> arg0,Cursor cursor) {
						// mCursor is kept for click handling; it is valid only until the loader
						// resets.
						mCursor = cursor;
						listAdapter.swapCursor(mCursor);
						listAdapter.notifyDataSetChanged();
					}

					@Override
					public void onLoaderReset(Loader<Cursor> arg0) {
						listAdapter.swapCursor(null);
					}

				});
	}
	

	@Override
	public  void onViewClick(final View  view,  final int position,
			final Cursor cursor) {

	}
}
