/*
 * Opens a fixed web page inside a fragment under a simple back header. The layout is set first so
 * the header views and the fragment container exist, then the header gets a fixed title and back
 * icon. Last, the factory builds the fragment for type "98" with the page address under "url", and
 * initFragment places it.
 */
package com.calvivio.lndangzheng.xianyou.app;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.BaseActivity;

/**
 * 关于新华发布
 */
public class AboutXinhuaActivity extends  BaseActivity{

    LinearLayout simple_fragment;
    FrameLayout yx_head;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.position_aityall);
        simple_fragment= (LinearLayout) findViewById(R.id.simple_fragment);
        yx_head=(FrameLayout)findViewById(R.id.layout_yx_head);


        textView= (TextView) findViewById(R.id.textBack);
        textView.setText("新华发布");
        backBtn= (ImageView) findViewById(R.id.back);
        backBtn.setImageResource(R.drawable.ic_back);
        // Tapping back only finishes this screen; nothing is returned to the caller.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutXinhuaActivity.this.finish();
            }
        });

        // The "url" key is the only value passed to the fragment, so a different page needs only
        // this string changed.
        Bundle  bundles =new Bundle();
        bundles.putString("url","http://xhpfm.mobile.zhongguowangshi.com:8091/app/index.html?from=singlemessage&isappinstalled=0");
        initFragment(FragmentFactory.getInstance().createFragment(this, "98",bundles));
    }
}
