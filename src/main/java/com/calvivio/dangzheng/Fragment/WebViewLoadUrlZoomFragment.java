/*
 * The same page fragment with built-in zoom switched on once the activity exists, and with its
 * WebView exposed to callers.
 */
package com.calvivio.dangzheng.Fragment;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * 加载外部网页,可进行缩放<br>
 */
public class WebViewLoadUrlZoomFragment extends WebViewLoadUrlFragment{

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		//设置可缩放
		setZoomEnable(true);
		super.onActivityCreated(savedInstanceState);
	}
	
	public WebView getWebView(){
		return mDetail1;
	}
	
}
