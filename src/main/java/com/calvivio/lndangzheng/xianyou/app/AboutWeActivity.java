/*
 * Shows a fixed about screen from its layout and hides the header's down control; it reads no
 * extras and keeps no state of its own.
 */
package com.calvivio.lndangzheng.xianyou.app;

import android.os.Bundle;
import android.view.View;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.BaseActivity;

public class AboutWeActivity extends BaseActivity{


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_we);
		
		handyView = getHandyView();
		handyView.setDownVisibility(View.GONE);
		
		
	}
}
