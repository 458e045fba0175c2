/*
 * A news detail screen that shows the fragment FragmentFactory builds for a type id. The type id
 * is "99" unless the configured area code is "350322", in which case it comes from the intent.
 * Column id, first, index and types are passed to the fragment, and the "type" extra only controls
 * the back button.
 */
package com.calvivio.dangzheng.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.UIBaseActivity00001;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.dz.R;

public class NewsDetailActivity extends UIBaseActivity00001{
	
	private FragmentManager fragmentManager;

	protected DisplayMetrics dm;
	LinearLayout simple_fragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_withfragment);
		
		simple_fragment = (LinearLayout)findViewById(R.id.simple_fragment);
		
		initHead(2);
	
		//新闻
		fragmentManager = getSupportFragmentManager();
		Bundle bundle=getIntent().getExtras();
		String name = bundle.getString("columnname");
		String ParentID = bundle.getString("columnid");
		String typeid = "99";
		// AREA_CODE must be non-null, since equals is called on it.
		if (Settings.getInstance().AREA_CODE.equals("350322")) {
			typeid = bundle.getString("typeid");
		}
		int index = bundle.getInt("index");
		String first  = bundle.getString("first");
		String types  = bundle.getString("types");
		
		String type = bundle.getString("type");
		// Only a "type" of exactly "0" makes the back image finish the activity, and other values
		// leave whatever the base class set.
		if (type != null) {
			if (type.equals("0")) {
				mImageBack.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
		mTop_main_text.setText(name);
		Bundle bundles = new Bundle();
		bundles.putString("menuId", ParentID);
		bundles.putString("first", first);
		bundles.putInt("index", index);
		// The "types" extra goes to the fragment under the key "type", while the "type" extra
		// above never reaches the fragment.
		bundles.putString("type", types);
		//调用工厂类获取对应的Fragment对象
		initFragment(FragmentFactory.getInstance().createFragment(mContext, typeid,bundles));	
	}
}
