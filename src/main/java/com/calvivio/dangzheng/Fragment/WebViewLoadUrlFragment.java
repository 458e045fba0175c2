/*
 * Shows a web page, taken from the "url" argument, in a WebView with a toolbar of forward, back
 * and reload buttons. onCreateViewSafe inflates the layout, reports a view action, configures the
 * settings and starts the load. The inner client keeps http and https links inside the view and
 * hands other schemes to external apps. canBack and goBack let a host route back presses into the
 * page history, and setZoomEnable switches built-in zoom while keeping the on-screen buttons
 * hidden. mDetail1 and mWebSettings are only assigned in onCreateViewSafe, so every other method
 * relies on it having run first.
 */
package com.calvivio.dangzheng.Fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ZoomButtonsController;

import com.calbedor.component.analytics.AnalyticsAgent;
import com.calbedor.tools.android.StorageUtils;
import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;
import com.calvivio.dz.R;

import java.lang.reflect.Method;

/**
 * 新闻加载详细信息，通过WebView直接加载
 */
public class WebViewLoadUrlFragment extends BaseFragment {

	private View myview;
	/**
	 * Package-private so the toolbar listeners, the public history methods and subclasses all work
	 * on this one WebView.
	 */
	WebView mDetail1;
	LinearLayout mToolbar;
	/**
	 * Kept so setZoomEnable can change zoom settings after the view is built.
	 */
	WebSettings mWebSettings;

	@Override
	public View onCreateViewSafe(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		myview = inflater.inflate(R.layout.news_web, container, false);
		mDetail1 = (WebView) myview.findViewById(R.id.detail_page_webview);
		mToolbar = (LinearLayout) myview.findViewById(R.id.webview_toolbar);
		// Both values come from the fragment arguments, so the fragment must be created with a
		// non-null arguments Bundle.
		String url = getArguments().getString("url");
		String RemoteID = getArguments().getString("RemoteID");
		// Reports the view as an analytics action built from code "01" and the RemoteID before the
		// page starts loading.
		AnalyticsAgent.onReport(mActivity,BehaviorInfoHelper.buildAction("01", RemoteID, ""));
		mDetail1.setWebViewClient(new webViewClient());
		mWebSettings = this.mDetail1.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		
		// Wide viewport plus overview mode makes pages laid out for a wide screen open scaled to
		// fit the screen width.
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		
		mWebSettings.setDatabaseEnabled(true);  
        // One app cache directory serves as the path for both the web database and the geolocation
        // database.
        String dir = StorageUtils.getOwnCacheDirectory(mActivity, "/CachePath/").getPath();        
        mWebSettings.setDatabasePath(dir);  
        
        //启用地理定位  
        mWebSettings.setGeolocationEnabled(true);  
        //设置定位的数据库路径  
        mWebSettings.setGeolocationDatabasePath(dir); 
        
        mWebSettings.setDomStorageEnabled(true);
		// The load is started only after the client and settings are in place, so the first page
		// already uses them.
		mDetail1.loadUrl(url);
		getArguments().getString("typeid");
		// 初始化下一页按钮，并设置事件
		ImageView iv = (ImageView) mToolbar.findViewById(R.id.webview_toolbar_next);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each history button checks first, so a tap with no history in that direction
				// does nothing.
				if (mDetail1.canGoForward()) {
					mDetail1.goForward();
				}
			}
		});
		// 初始化前一页按钮，并设置事件
		ImageView iv1 = (ImageView) mToolbar.findViewById(R.id.webview_toolbar_prev);
		iv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDetail1.canGoBack()) {
					mDetail1.goBack();
				}
			}
		});
		// 初始化重载按钮，并设置事件
		ImageView iv2 = (ImageView) mToolbar.findViewById(R.id.webview_toolbar_refresh);
		iv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDetail1.reload();
			}
		});
		return myview;
	}

	/**
	 * 查询WebView中本页面中，是否还可以返回上一页
	 */
	public boolean canBack(){
		// Lets the host decide whether a back press should go to the page history or close the
		// screen.
		return mDetail1.canGoBack();
	}
	
	/**
	 * WebView中返回上一页
	 */
	public void goBack(){
		if(mDetail1.canGoBack()){
			mDetail1.goBack();
		}
	}
	
	/**
	 * 是否使能缩放功能
	 * @param isZoom
	 */
	public void setZoomEnable(boolean isZoom){
		// Turning zoom on also hides both scroll bars; turning it off leaves the scroll bars as
		// they are.
		if (isZoom) {
			// 隐藏滚动条
			mDetail1.setVerticalScrollBarEnabled(false);
			mDetail1.setHorizontalScrollBarEnabled(false);
			// 启用缩放功能
			mWebSettings.setBuiltInZoomControls(true);
		} else {
			mWebSettings.setBuiltInZoomControls(false);
		}
		// Runs in both branches, so the on-screen zoom buttons stay hidden whether zoom is on or
		// off.
		setZoomContralInvisiable();
	}
	
	/**
	 * 隐藏webView的缩放按钮
	 */
	@SuppressLint("NewApi") 
	public void setZoomContralInvisiable() {
		// 隐藏缩放控件
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// From Honeycomb on, this setting hides the buttons while pinch zoom keeps working.
			mWebSettings.setDisplayZoomControls(false);
		} else {
			try {
				Class<?> webview = Class.forName("android.webkit.WebView");
				Method method = webview.getMethod("getZoomButtonsController");
				// Before Honeycomb the buttons are hidden through the WebView's own zoom controller.
				((ZoomButtonsController) method.invoke(mDetail1)).getContainer().setVisibility(View.GONE);
			} catch (Exception e) {
				// On failure the error is only printed, and the zoom buttons may stay visible.
				e.printStackTrace();
			}
		}
	}

	class webViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			if (url.startsWith("http://") || url.startsWith("https://"))
			{
				view.loadUrl(url);
			}
			else
			{
				// Other schemes open in another app. Clearing component and selector leaves only
				// the system resolver to pick an app. If no app can handle the scheme, the tap
				// does nothing and the page stays.
				Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
			}
			// Always true, so the WebView never navigates on its own, and http and https pages
			// load only through the explicit loadUrl above.
			return true;
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {   
			// Any certificate error cancels the load, so such a page is never shown.
			handler.cancel();
		}

		/**
		 * These three overrides only call the superclass, so page events behave as in a plain
		 * WebViewClient.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

		}

	}
	

}
