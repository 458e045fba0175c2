/*
 * Shows the page named by the "url" argument in a WebView. Each view creation first reports an
 * analytics action with the "RemoteID" argument. findView then configures the WebView and loads
 * the page. Cached resources are preferred over the network, and link clicks load inside the same
 * WebView.
 */
package com.calvivio.dangzheng.Fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calbedor.component.analytics.AnalyticsAgent;
import com.calbedor.tools.android.StorageUtils;
import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;
import com.calvivio.dz.R;

public class WebViewCacheLoadUrlFragment extends BaseFragment{
	
	WebView mDetail1;
	private View  myview;
	
	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated only once, but findView runs on every call, so the page is
		// configured and loaded again each time.
		if(myview==null){
			myview = inflater.inflate(R.layout.news_web, container,false);

		}
		mDetail1 = (WebView) myview.findViewById(R.id.detail_page_webview);
		String url = getArguments().getString("url");
		String RemoteID = getArguments().getString("RemoteID");
		// 日志
		AnalyticsAgent.onReport(
				mActivity,
				BehaviorInfoHelper.buildAction(
						"01",
						RemoteID, ""));
		
		findView(url);
		
		
		return myview;
	}
	
	
	

 public void initWebView() {
	         mDetail1.getSettings().setJavaScriptEnabled(true);//设置是否加载javascript
	         mDetail1.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//设置渲染的优先级           
	         // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has expired, and goes to
	         // the network only when there is none.
	         mDetail1.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先缓存

	         // One cache directory serves as both the database path and the application cache
	         // path.
	         final String cacheDirPath = StorageUtils.getCacheDirectory(getActivity()).getPath();
	         Log.i("cachePath", cacheDirPath);
	
	         //开启 DOM storage API 功能
	         mDetail1.getSettings().setDomStorageEnabled(true);
	         //开启 database storage API 功能
	         mDetail1.getSettings().setDatabaseEnabled(true);
	         //设置数据库缓存路径
	         mDetail1.getSettings().setDatabasePath(cacheDirPath);
	         //设置Application Caches 缓存目录
	         mDetail1.getSettings().setAppCachePath(cacheDirPath);
	         //开启 Application Caches 功能
	         mDetail1.getSettings().setAppCacheEnabled(true);
	        
	         Log.i("databasepath", mDetail1.getSettings().getDatabasePath());
	        
	     }
	 
		
    public void findView(String url) {
    	 initWebView();
    	// 设置不用系统浏览器打开,直接显示在当前Webview
    	 mDetail1.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing it to a browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
			}
		});
        mDetail1.loadUrl(url);
    }
  
 

}
