/*
 * Shows a pushed article in a WebView. onAttach reads the News from the arguments. initview then
 * either fetches the full article by id on a background thread, when the item is a notification
 * news, or binds it directly. bindData fills the asset template from MyJavaScript, which is also
 * exposed to the page's script as "news".
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calbedor.commonframework.util.ActivityManager;
import com.calbedor.tools.FileUtility;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.entity.News;
import com.calvivio.lndangzheng.xianyou.thread.PushNewsDetailRunnable;

/**
 * @ClassName: PushNewsDeatailFragment
 * @Description: 推送详情用
 */
public class PushNewsDeatailFragment extends BaseFragment {

	protected News news;// 传入的new对象
	public MyJavaScript javaScript;//javascript接口
	public String html = null;//html模板代码
	public WebView webView;

	public static PushNewsDeatailFragment getInstance(Bundle bundle) {
		PushNewsDeatailFragment fragment = new PushNewsDeatailFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	public View myview;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The News is read here so it is set before onCreateViewSafe calls initview.
		news = (News) getArguments().get("news");
	}

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused, but initview runs on every call, so the WebView is
		// set up and loaded again each time.
		if (myview == null) {
			myview = inflater.inflate(R.layout.fragment_push_news_detail,
					container, false);
		}
		initview(myview);
		return myview;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "SetJavaScriptEnabled" })
	public void initview(View myview) {
		webView = (WebView) myview.findViewById(R.id.wv_push_news);
		webView.getSettings().setJavaScriptEnabled(true);
		javaScript = new MyJavaScript();
		// Page script can call this object's public methods through the name "news".
		webView.addJavascriptInterface(javaScript, "news");
		// For a notification news only the id goes to the runnable, and the fetched News arrives
		// later through handler.
		if (news != null && news.isNotificationNews()) {
			PushNewsDetailRunnable runnable = new PushNewsDetailRunnable(
					handler, String.valueOf(news.getArtID()));
			new Thread(runnable).start();
		}else {
			javaScript.setNews(news);
			bindData(news);
		}

	}

	// 获取html页面模板
	protected void bindData(News news) {
		// The template is read from assets on every bind, so html always holds the unfilled
		// template.
		html = FileUtility.readStringfromFile(FileUtility
				.getAssetsFileStream(
						ActivityManager.getInstance()
								.getApplicationContext(),
						"articlepage.html"), "utf-8");
		String tmpHtml = html;
		// Title, time and source are HTML-escaped, so "A & B" becomes "A &amp; B".
		tmpHtml = tmpHtml.replace("{title}", TextUtils.htmlEncode(javaScript.getTitle()));
		tmpHtml = tmpHtml.replace("{ptime}", TextUtils.htmlEncode(javaScript.getTime()));
		tmpHtml = tmpHtml.replace("{source}", TextUtils.htmlEncode(javaScript.getSource()));
		// The body is inserted unescaped so its own markup renders.
		tmpHtml = tmpHtml.replace("{article_body}", javaScript.getBody());
		webView.loadDataWithBaseURL(null, tmpHtml, "text/html", "utf-8", null);

	}

	/**
	 * Supplies the bound News's fields to bindData and to page script; setNews must be called
	 * before any getter.
	 */
	public class MyJavaScript {

		private News news;

		public void setNews(News news) {
			this.news = news;
		}

		public String getBody() {
			return news.getContents();
		}

		/**
		 * These three getters always return empty strings.
		 */
		public String getMore() {
			return "";
		}

		public String getMoreBody() {
			return "";
		}

		public String getReplyCount() {
			return "";
		}

		public String getSource() {
			return news.getSource();
		}

		public String getTime() {
			return news.getPublishDate();
		}

		public String getTitle() {
			return news.getArtName();
		}
	}

	/**
	 * For MSG_OK, msg.obj is the fetched News, which is bound as in the direct case; other codes
	 * are ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Contant.MSG_OK:
				News news = (News) msg.obj;
				javaScript.setNews(news);
				bindData(news);
				break;
			}
		}

	};//获取文章数据的handle处理请求返回消息

}
