/*
 * Builds one tab for each child column of the column named by the "menuId" argument. onCreate
 * queries the content provider for rows whose ParentID matches, collects each row's name as a
 * title, and collects a fragment from FragmentFactory for that row's typeid. onCreateView then
 * inflates the layout once and binds both lists, through TabPageIndicatorAdapter, to a ViewPager
 * and its tab indicator. Without arguments, TITLE and fragmentList stay null when initView uses
 * them.
 */
package com.calvivio.dangzheng.Fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.widget.viewpagerindicator.TabPageIndicator;
import com.calvivio.lndangzheng.xianyou.adapter.TabPageIndicatorAdapter;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的分页fragment
 */
public class ViewPagerStyleFragment extends Fragment {

	/**
	 * Cached so that later onCreateView calls return the same view and initView runs only once.
	 */
	private View myView;
	private String[] TITLE;
	private List<Fragment> fragmentList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//获取参数
		Bundle bundle = getArguments();
		if(bundle!=null){
			fragmentList = new ArrayList<Fragment>();
			//查找父标签id的子标签
			Cursor mCursor = getActivity().getContentResolver().query(
					DZContentProvider.COLUMN_URI,
					null,
					"ParentID = ?",
					new String[]{
						bundle.getString("menuId")
					},
					null
			);

			System.out.println("mCursor.count"+mCursor.getCount());
			//初始化标题
			TITLE = new String[mCursor.getCount()];
			
			if(mCursor!=null && mCursor.moveToFirst()){
				int i = 0;
				while(!mCursor.isAfterLast()){
					
					int id = 
						mCursor.getInt(mCursor.getColumnIndex("columnId"));
					String cname = 
						mCursor.getString(mCursor.getColumnIndex("columnName"));
					String dataurl =
						mCursor.getString(mCursor.getColumnIndex("dataurl"));
					TITLE[i] = cname;
					i++;
					String mtype = mCursor.getString(mCursor.getColumnIndex("typeid"));
					//构建参数
					Bundle b = new Bundle();
					// The child's arguments use the keys the list fragment reads: "menuId" from
					// columnId, "columnname", and "isLun" for getIsLun.
					b.putString("menuId", id+"");
					b.putString("columnname", cname);
                    b.putInt("isLun", mCursor.getInt(mCursor.getColumnIndex("isLun")));
					b.putString("url",dataurl);
					//根据类型加入不同类型的fragment
					fragmentList.add(FragmentFactory.getInstance().createFragment
							(getActivity(),mtype,b));
					
					
					mCursor.moveToNext();
				}
			}
			mCursor.close();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(myView==null){
			myView = inflater.inflate(R.layout.fragment_main, container, false);
			initView();
		}
		return myView;
	}
	
	
	//初始化视图
	public void initView(){
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(
				getChildFragmentManager(),TITLE,fragmentList);
		ViewPager pager = (ViewPager)myView.findViewById(R.id.pager_main);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator)myView.findViewById(R.id.indicator_main);
		indicator.setViewPager(pager);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	
}
