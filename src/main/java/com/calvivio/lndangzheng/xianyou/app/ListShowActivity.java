/*
 * Hosts one content fragment, chosen by the caller's "typeid" extra, under a header titled with
 * "columnname". It logs analytics event "001" with the "RemoteID" extra. It then passes the "url"
 * extra under both "dataurl" and "url", plus "menuId", to the fragment the factory creates and
 * hands it to initFragment.
 */
package com.calvivio.lndangzheng.xianyou.app;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.LinearLayout;

import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.UINineBaseActivity;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;

public class ListShowActivity extends UINineBaseActivity {
    protected DisplayMetrics dm;
    LinearLayout simple_fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, since Android only accepts it
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_listshow);
        simple_fragment = (LinearLayout) findViewById(R.id.simple_fragment);

        String RemoteID = getIntent().getStringExtra("RemoteID");
        AnalyticsUtils.setEvent(mContext, "001", RemoteID, "");


        String name = getIntent().getStringExtra("columnname");
        String typeid = getIntent().getStringExtra("typeid");
        String dataurl = getIntent().getStringExtra("url");
        String menuId = getIntent().getStringExtra("menuId");
        initHandyView(name);
        Bundle bundles = new Bundle();
        bundles.putString("dataurl", dataurl);
        bundles.putString("url", dataurl);
        bundles.putString("menuId", menuId);
        initFragment(FragmentFactory.getInstance().createFragment(mContext, typeid, bundles));
    }


    /**
     * Looks the header up in this activity's own layout and stores it in handyView before setting
     * the middle text.
     */
    public void initHandyView(String title) {
        handyView = (HandyView) findViewById(R.id.hv_handyview);
        handyView.setMiddleViewText(title);
    }


}
