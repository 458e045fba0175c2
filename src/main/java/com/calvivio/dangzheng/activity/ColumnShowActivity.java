/*
 * Hosts one column screen. It reads the column name, id, type id, URL, type and RemoteID from the
 * launching intent, reports a view action, puts the name in the header and shows the fragment that
 * FragmentFactory builds for the type id. All other values go to that fragment in a Bundle.
 */
package com.calvivio.dangzheng.activity;

import android.os.Bundle;

import com.calbedor.component.analytics.AnalyticsAgent;
import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.UIBaseActivity00001;
import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;
import com.calvivio.dz.R;

public class ColumnShowActivity extends UIBaseActivity00001{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withfragment);
		
		String name = getIntent().getStringExtra("columnname");
		String ParentID = getIntent().getStringExtra("columnid");
		String typeid = getIntent().getStringExtra("typeid");
		String url = getIntent().getStringExtra("url");
		String type = getIntent().getStringExtra("type");
		// A missing type becomes "", so the fragment never receives null under "type".
		if (type == null) {
			type = "";
		}
		String RemoteID = getIntent().getStringExtra("RemoteID");
		AnalyticsAgent.onReport(mContext,BehaviorInfoHelper.buildAction("001", RemoteID, ""));
		
		setHeadView();
		mTop_main_text.setText(name);
		Bundle bundles = new Bundle();
		// The column id is passed on under the key "menuId".
		bundles.putString("menuId", ParentID);
		bundles.putString("columnname", name);
		bundles.putString("url", url);
		bundles.putString("RemoteID", RemoteID);
		bundles.putString("type", type);
		initFragment(FragmentFactory.getInstance().createFragment(mContext, typeid,bundles));

	}
	
    protected void setHeadView()
    {
		// The "typeid" extra must be present, because equals is called on it directly. "0112"
		// selects head style 4 and any other value selects style 2.
		if(getIntent().getStringExtra("typeid").equals("0112")){
			initHead(4);
		}else{
			initHead(2);
		}
    }

	
}
