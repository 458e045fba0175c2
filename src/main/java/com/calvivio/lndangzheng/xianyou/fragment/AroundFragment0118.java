/*
 * Runs nearby-place searches and keeps a keyword history. A keyword comes from a preset category
 * button's label, the typed text, or a tapped history row. It is stored in keySearch, which
 * history() and ShowMap() both read, so it must be set before either is called. history() records
 * each distinct keyword once in the history content provider, and ShowMap() opens LifeActivity
 * with it. The list is fed by a CursorLoader over the same provider, its latest cursor is kept in
 * mCursor for row taps, and a footer entry deletes every stored keyword.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.calvivio.lndangzheng.xianyou.app.LifeActivity;
import com.calvivio.lndangzheng.xianyou.dao.HistoryContentProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AroundFragment0118 extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
	View myView;
	View footView;
	Cursor mCursor = null;
	SimpleCursorAdapter myadapter;
	EditText edit_searchkey;
	Button btn_bank, btn_supermarket, btn_gas_station, btn_cinema,
	        btn_catering, btn_hotel, btn_viewspot, btn_bus_station,
	        btn_KeySearch;
	TextView tv_cleanHistory;
	ListView historyListView;
	String keySearch;
	List<String> HistoryList;
	int loaderId;

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// The footer is inflated on every call, but only the copy made together with myView is
		// attached to the list and listened to, because later calls reuse myView and skip
		// findViews.
		footView = inflater.inflate(R.layout.item0118_foot, null);
		if (myView == null) {
			myView = inflater
			        .inflate(R.layout.round_fragment, container, false);
			findViews();
		}
		return myView;

	}

	private void findViews() {
		HistoryList = new ArrayList<String>();
		btn_bank = (Button) myView.findViewById(R.id.around_btn_bank);
		btn_supermarket = (Button) myView
		        .findViewById(R.id.around_btn_supermarket);
		btn_gas_station = (Button) myView
		        .findViewById(R.id.around_btn_gas_station);
		btn_cinema = (Button) myView.findViewById(R.id.around_btn_cinema);
		btn_catering = (Button) myView.findViewById(R.id.around_btn_catering);
		btn_hotel = (Button) myView.findViewById(R.id.around_btn_hotel);
		btn_viewspot = (Button) myView.findViewById(R.id.around_btn_viewspot);
		btn_bus_station = (Button) myView
		        .findViewById(R.id.around_btn_bus_station);
		edit_searchkey = (EditText) myView
		        .findViewById(R.id.around_edit_searchkey);

		btn_KeySearch = (Button) myView.findViewById(R.id.around_btn_search);
		// The clear button sits in the footer layout, so it is looked up in footView rather than
		// myView.
		tv_cleanHistory = (TextView) footView
		        .findViewById(com.calvivio.dz.R.id.around_btn_clean);
		historyListView = (ListView) myView
		        .findViewById(R.id.around_list_history);

		// The adapter starts with no cursor and shows the keyword column in the item title; rows
		// appear once the loader delivers a cursor.
		myadapter = new SimpleCursorAdapter(getActivity(),
		        R.layout.item0118, null, new String[] { "keyword" },
		        new int[] { com.calvivio.dz.R.id.item0218_title });
		// The footer is added before setAdapter, as older ListView versions require, and it sits
		// after the last history row.
		historyListView.addFooterView(footView);
		historyListView.setAdapter(myadapter);
		setOnClicks(btn_bank, btn_supermarket, btn_gas_station, btn_cinema,
		        btn_catering, btn_hotel, btn_viewspot, btn_bus_station,
		        btn_KeySearch, tv_cleanHistory);
		historyListView.setOnItemClickListener(this);
		// A ListView holds one item-click listener, so this one replaces the fragment set just
		// above. With three history rows the footer is at position 3, moveToPosition(3) fails, and
		// the tap does nothing.
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			        int position, long id) {

				// 移到被点击的历史记录行（页脚不对应任何记录）
				if (!mCursor.moveToPosition(position)) {
					return;
				}
				keySearch = mCursor.getString(mCursor
				        .getColumnIndex("keyword"));
				ShowMap();

			}
		});

		// The loader starts only after myadapter exists, because its callbacks swap cursors into
		// it.
		initListLoader();
	}

	/**
	 * Every view passed here shares this fragment as listener, and onClick tells them apart by id.
	 */
	private void setOnClicks(View... views) {
		for (View mview : views) {
			mview.setOnClickListener(this);
		}
	}

	/**
	 * Looks up the current keyword and inserts it only when no row matches, so searching the same
	 * word twice leaves one row and logs the analytics event once; a null cursor counts as no
	 * match.
	 */
	private void history() {
		Cursor cursor = getActivity().getContentResolver().query(
		        HistoryContentProvider.HISTORY_URI, null, "keyword =?",
		        new String[] { keySearch }, null);
		if (cursor == null || cursor.getCount() == 0) {
			ContentValues history = new ContentValues();
			history.put("keyword", keySearch);
			getActivity().getContentResolver().insert(
			        HistoryContentProvider.HISTORY_URI, history);

			AnalyticsUtils.setEvent(getActivity(), "017", "", keySearch);
		}
		// The query cursor is closed whether or not a row was inserted.
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A null selection deletes every history row.
		case com.calvivio.dz.R.id.around_btn_clean:
			getActivity().getContentResolver().delete(
			        HistoryContentProvider.HISTORY_URI, null, null);
			break;
		case R.id.around_btn_search:
			keySearch = edit_searchkey.getText().toString();

			// keySearch is already set, but an empty box only shows a toast: nothing is stored and
			// no map opens. Text of only spaces is not empty and goes through.
			if (TextUtils.isEmpty(edit_searchkey.getText())) {
				showToast("请输入关键字用于搜索！");
			} else {
				// 保存历史记录
				history();
				ShowMap();
			}
			break;
		case R.id.around_btn_bank:
			// A preset search uses the button's own label as the keyword, so that text is what
			// gets stored and sent.
			keySearch = btn_bank.getText().toString();
			// 保存历史记录
			history();
			ShowMap();
			break;
		case R.id.around_btn_supermarket:
			keySearch = btn_supermarket.getText().toString();
			history();
			ShowMap();
			break;
		case R.id.around_btn_gas_station:
			keySearch = btn_gas_station.getText().toString();
			history();
			ShowMap();
			break;
		case R.id.around_btn_cinema:
			keySearch = btn_cinema.getText().toString();
			history();
			ShowMap();
			break;
		case R.id.around_btn_catering:
			keySearch = btn_catering.getText().toString();
			history();
			ShowMap();
			break;
		case R.id.around_btn_hotel:
			keySearch = btn_hotel.getText().toString();
			history();
			ShowMap();
			break;
		case R.id.around_btn_viewspot:
			keySearch = btn_viewspot.getText().toString();
			history();
			ShowMap();
			break;
		case R.id.around_btn_bus_station:
			keySearch = btn_bus_station.getText().toString();
			history();
			ShowMap();
			break;

		default:
			break;
		}

	}

	/**
	 * Sends whatever keySearch holds as the key extra, so callers set it first.
	 */
	private void ShowMap() {
		Intent mintent = new Intent(getActivity(), LifeActivity.class);
		mintent.putExtra("key", keySearch);
		getActivity().startActivity(mintent);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the id saved by initListLoader to drop this fragment's loader.
		getActivity().getSupportLoaderManager().destroyLoader(loaderId);
	}

	public void initListLoader() {

		// A random loader id means each call asks the LoaderManager for a new loader instead of
		// reusing an earlier one; the id is kept so onDestroy can destroy this fragment's loader.
		loaderId = new Random().nextInt();
		getActivity()
		        .getSupportLoaderManager()
		        .initLoader(loaderId, null,
		                new LoaderManager.LoaderCallbacks<Cursor>() {

			                @Override
			                public Loader<Cursor> onCreateLoader(int id,
			                        Bundle args) {
				                System.out
				                        .println("come to oncreateloader==========around");
				                // Loads every history row with no filter and no sort order.
				                return new CursorLoader(
				                        getActivity(),
				                        HistoryContentProvider.HISTORY_URI,
				                        null, null, null, null);
			                }

			                @Override
			                public void onLoadFinished(Loader<Cursor> loader,
			                        Cursor cursor) {

				                // The cursor is kept for row taps; swapCursor hands back the old
				                // one without closing it, leaving that to the loader.
				                mCursor = cursor;

				                myadapter.swapCursor(mCursor);

				                myadapter.notifyDataSetChanged();

			                }

			                @Override
			                public void onLoaderReset(Loader<Cursor> loader) {

				                // On reset the adapter lets go of the loader's cursor.
				                myadapter.swapCursor(null);
			                }
		                });
	}
}
