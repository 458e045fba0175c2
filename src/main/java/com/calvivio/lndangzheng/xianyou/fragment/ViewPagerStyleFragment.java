/*
 * Builds a tabbed pager of child fragments from the column rows whose ParentID equals the "menuId"
 * argument. onCreate reads the rows and makes one title and one fragment per row, in the same
 * order. onCreateView inflates the layout once and initView binds the adapter and tab indicator.
 * onCreate must fill both lists before initView runs; without arguments they stay null.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.widget.R;
import com.calbedor.widget.viewpagerindicator.TabPageIndicator;
import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.lndangzheng.xianyou.adapter.TabPageIndicatorAdapter;
import com.calvivio.lndangzheng.xianyou.dao.DZXianYouContentProvider;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerStyleFragment extends Fragment {

	private List<Fragment> fragmentList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			fragmentList = new ArrayList<Fragment>();
			Cursor mCursor = getActivity()
					.getContentResolver()
					.query(DZXianYouContentProvider.COLUMN_URI, null,
							"ParentID = ?",
							new String[] { bundle.getString("menuId") }, null);
			
			System.out.println("mCursor.count"+mCursor.getCount());
			
			// The array is sized to the row count and filled in row order, so tab i is titled for
			// page i.
			TITLE = new String[mCursor.getCount()];
			int i = 0;
			if (mCursor != null && mCursor.moveToFirst()) {
				while (!mCursor.isAfterLast()) {
					int id = mCursor.getInt(mCursor.getColumnIndex("columnId"));
					String cname = mCursor.getString(mCursor.getColumnIndex("columnName"));
					TITLE[i] = cname;
					i++;
					String mtype = mCursor.getString(mCursor.getColumnIndex("typeid"));
					// Each child gets its column id as a string, its name, data url and isLun
					// flag; typeid decides which fragment the factory creates.
					Bundle mbundle = new Bundle();
					mbundle.putString("menuId", id + "");
					mbundle.putString("columnname", cname);
					mbundle.putString("url", mCursor.getString(mCursor.getColumnIndex("dataurl")));
					mbundle.putInt("isLun", mCursor.getInt(mCursor.getColumnIndex("isLun")));
					fragmentList.add(FragmentFactory.getInstance().createFragment(getActivity(), mtype, mbundle));
					mCursor.moveToNext();
				}
				// The cursor is closed on both paths: here after reading rows, below when there
				// are none.
				mCursor.close();
				return;
			}
			mCursor.close();
		}
	}

	private String[] TITLE;
	private View myView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and its pager are built once and reused when the view is requested again.
		if (myView == null) {
			myView = inflater.inflate(R.layout.fragment_main, container, false);
			initView();
		}
		return myView;
	}

	public void initView() {
		// The child fragment manager nests the pages inside this fragment.
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(
				getChildFragmentManager(), TITLE, fragmentList);
		ViewPager pager = (ViewPager) myView.findViewById(com.calvivio.dangzheng.fjxianyou.R.id.pager_main);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) myView
				.findViewById(com.calvivio.dangzheng.fjxianyou.R.id.indicator_main);
		indicator.setViewPager(pager);
	}

	@Override
	public void onDestroy() {
		 super.onDestroy();
	}
}
