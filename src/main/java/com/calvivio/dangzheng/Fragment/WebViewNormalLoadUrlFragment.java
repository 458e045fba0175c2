/*
 * A minimal page fragment that reports a view action and loads the "url" argument in a WebView. It
 * leaves the settings unchanged, adds no toolbar handlers, and cancels any load that hits a
 * certificate error.
 */
package com.calvivio.dangzheng.Fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.component.analytics.AnalyticsAgent;
import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;
import com.calvivio.dz.R;

/**
 * 加载外部网页<br>
 */
public class WebViewNormalLoadUrlFragment extends BaseFragment {

	private View myview;
	WebView mDetail1;

	@Override
	public View onCreateViewSafe(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once per fragment instance and reused on later calls, but the
		// WebView is looked up and the URL loaded again each time.
		if (myview==null) {
			myview = inflater.inflate(R.layout.news_web, container, false);
		}
		mDetail1 = (WebView) myview.findViewById(R.id.detail_page_webview);
		String url = getArguments().getString("url");
		String RemoteID = getArguments().getString("RemoteID");
		AnalyticsAgent.onReport(mActivity,BehaviorInfoHelper.buildAction("01", RemoteID, ""));
		WebViewClient mWebviewclient = new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {   
				// Cancelling on every certificate error means such pages never load.
				handler.cancel();
			}
		};
		mDetail1.setWebViewClient(mWebviewclient);
		mDetail1.loadUrl(url);
		return myview;
	}
}
