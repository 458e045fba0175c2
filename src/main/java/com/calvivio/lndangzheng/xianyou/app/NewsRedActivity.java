/*
 * Shows a column's article list, with a second fragment in the header area. onCreate reads the
 * name, column id, index, first, types, type and isVideo extras and titles the header. It then
 * builds one bundle for both fragments: type "9903" when isVideo is set, otherwise "9901", through
 * initFragment, and type "9902" in the header container unless the column id is "-1".
 * onActivityResult forwards results to the sharing library's SSO handler for that request code,
 * when one exists.
 */
package com.calvivio.lndangzheng.xianyou.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.UINineBaseActivity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class NewsRedActivity extends UINineBaseActivity {
    protected DisplayMetrics dm;
    LinearLayout simple_fragment;
    private boolean isVideo = false;
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.position_aityall);
        simple_fragment = (LinearLayout) findViewById(R.id.simple_fragment);
        initHead(2);
        fragmentManager = getSupportFragmentManager();
        // getExtras() is used directly and columnid is compared with equals below, so callers must
        // pass extras including columnid.
        Bundle bundle = getIntent().getExtras();
        String name = bundle.getString("columnname");
        String ParentID = bundle.getString("columnid");
        int index = bundle.getInt("index");
        String first = bundle.getString("first");
        String types = bundle.getString("types");
        String type = bundle.getString("type");
        isVideo = bundle.getBoolean("isVideo", false);
        // Only a type of "0" gives the back image a finish handler here; for other types this code
        // adds none.
        if (type != null && type.equals("0")) {
            mImageBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        mTop_main_text.setText(name);

        //第一个frament
        Bundle bundles = new Bundle();
        bundles.putString("menuId", ParentID);
        bundles.putString("first", first);
        bundles.putInt("index", index);
        bundles.putString("type", types);
        if (isVideo) {
            initFragment(FragmentFactory.getInstance().createFragment(mContext, "9903", bundles));
        } else {
            initFragment(FragmentFactory.getInstance().createFragment(mContext, "9901", bundles));
        }


        // A column id of "-1" leaves the header container without the "9902" fragment.
        if (!ParentID.equals("-1")) {
            replaceFragment(FragmentFactory.getInstance().createFragment(mContext, "9902", bundles));
        }
    }

    public void replaceFragment(Fragment fragment) {
        fragmentManager.beginTransaction().replace(R.id.layout_yx_head, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**SSO授权回调 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Created with the activity before onCreate runs, so onActivityResult can use it.
     */
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);


}
