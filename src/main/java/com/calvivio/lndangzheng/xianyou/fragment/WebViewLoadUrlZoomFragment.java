/*
 * A WebViewLoadUrlFragment with zoom enabled; the flag is set before the parent's
 * onActivityCreated runs.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.os.Bundle;

import com.calvivio.dangzheng.Fragment.WebViewLoadUrlFragment;

/**
 * @ClassName: WebViewLoadUrlZoomFragment
 * @Description:	webview,缩放有效
 */
public class WebViewLoadUrlZoomFragment extends WebViewLoadUrlFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setZoomEnable(true);
		super.onActivityCreated(savedInstanceState);
	}

}
