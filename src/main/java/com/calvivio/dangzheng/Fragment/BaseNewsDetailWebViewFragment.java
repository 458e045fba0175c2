/*
 * Shows a news article from a Cursor in one of two WebViews held in a ViewFlipper. Each WebView
 * renders the same HTML template, which is read once from the newspage.html asset into the static
 * html field. Article fields are exposed to the page's JavaScript through a MyJavaScript object
 * registered as "news" on each WebView. bindData points the WebView selected by show1 at a cursor
 * before loading the template. onCreateViewSafe inflates the layout once and calls initview, after
 * which onActivityCreated runs the subclass's loadArguments and then load.
 */
package com.calvivio.dangzheng.Fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.calbedor.commonframework.util.ActivityManager;
import com.calbedor.component.analytics.AnalyticsAgent;
import com.calbedor.tools.FileUtility;
import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;
import com.calvivio.dz.R;

public abstract class BaseNewsDetailWebViewFragment extends BaseFragment  implements View.OnClickListener, GestureDetector.OnGestureListener{

	public WebView mDetail1;
	public WebView mDetail2;
	public int mCurrentPos = 0; 
	/**
	 * Selects which WebView bindData fills: true means mDetail1 with javaScript1, and false means
	 * mDetail2 with javaScript2.
	 */
	public boolean show1 = true;
	int fontsize;


	/**
	 * Both bridges start with whatever this holds when initview runs; later changes reach a bridge
	 * only through bindData. It is closed in onDestroy.
	 */
	public Cursor mCursor = null;

	public String mClassId = null;

	public  ImageView mCollectBtn;
	
	public MyJavaScript javaScript1;
	public MyJavaScript javaScript2;

public  LinearLayout mOriginal_loadingbar;//加载进度条
public  LinearLayout mLoadingError;//中间错误背景
public ViewFlipper mViewFlipper;

public  ImageView mPageLeft, mPageRight;// 底部，向左翻页和向右翻页图标

public LinearLayout mLoading1;//加载中背景1
public LinearLayout mLoading2;//加载中背景2

public View myview;
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// loadArguments runs before load, so load can rely on what the subclass reads from its
		// arguments.
		loadArguments();
		load();
	}

	protected abstract void loadArguments();
	protected abstract void load();

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflates through the activity's MenuInflater rather than the one passed in; the menu
		// appears because initview calls setHasOptionsMenu(true).
		mActivity.getMenuInflater().inflate(R.menu.news_lists, menu);
		

		super.onCreateOptionsMenu(menu, inflater);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		
		int menuid = item.getItemId(); 
			
		// Only settingssize is handled here; every item is still passed to super, and super's
		// result is returned.
		if ( menuid == R.id.settingssize) {
			settingssize();
		}
		return super.onOptionsItemSelected(item);
	}

	public void settingssize(){
		
	}
	
	private void toNextPage() {
		
	}

	private void toPrevPage() {
		
	}

	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		// A fling counts as horizontal only when vertical travel is at most 120 px. A leftward
		// move of more than 80 px goes to toNextPage, and a rightward move of more than 80 px goes
		// to toPrevPage. Example: start (300,500) and end (150,540) give dy 40 and e1.x−e2.x 150,
		// so toNextPage runs.
		if ((int) Math.abs(e1.getY() - e2.getY()) <= 120) {
			if (e1.getX() - e2.getX() > 80) {

				toNextPage();
			} else if (e1.getX() - e2.getX() < -80) {

				toPrevPage();
				
			}
		}
		
		// Returning false here, as every gesture callback does, makes the touch listeners in
		// initview return false, so the WebView still handles each event itself.
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}
	

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	@SuppressWarnings("unused")
	private String buildTransaction(final String type) {
		// Appends the current time in milliseconds to type, or returns the time alone when type is
		// null.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only mCursor is closed here. The bridges hold references to it, and their field getters
		// check isClosed before reading.
		if (mCursor != null) {
			mCursor.close();
		}
		System.gc();
	}
	
	public GestureDetector detector1;
	public GestureDetector detector2;
	public void initview(){
		// Relies on myview having been inflated by onCreateViewSafe.
		mViewFlipper = (ViewFlipper) myview.findViewById(R.id.webview_flipper);
		setHasOptionsMenu(true);
		View frame=null;
		// Both frames include the same layout, so each WebView and loading view is looked up
		// inside its own frame rather than across the whole view.
		frame=myview.findViewById(R.id.new_frame_1);
		mDetail1 = (WebView) frame.findViewById(R.id.detail_page_webview);
		mLoading1 = (LinearLayout) frame.findViewById(R.id.content_loadding);
		
		frame=myview.findViewById(R.id.new_frame_2);
		mDetail2 = (WebView) frame.findViewById(R.id.detail_page_webview);
		mLoading2 = (LinearLayout)frame.findViewById(R.id.content_loadding);
		
		mDetail1.getSettings().setJavaScriptEnabled(true);
		// Each WebView gets its own bridge instance, so the two pages can point at different
		// cursors independently.
		javaScript1 = new MyJavaScript();
		javaScript1.setCursor(mCursor);
		mDetail1.addJavascriptInterface(javaScript1, "news");
		// Subclass hook for further WebView settings; it runs after JavaScript is enabled and the
		// bridge is attached.
		resetWebView(mDetail1);
		
		mDetail2.getSettings().setJavaScriptEnabled(true);
		javaScript2 = new MyJavaScript();
		javaScript2.setCursor(mCursor);
		mDetail2.addJavascriptInterface(javaScript2, "news");
		resetWebView(mDetail2);
		
		mPageLeft = (ImageView) myview.findViewById(R.id.slide_to_left);
		mPageLeft.setOnClickListener(this);
		mPageRight = (ImageView) myview.findViewById(R.id.slide_to_right);
		mPageRight.setOnClickListener(this);

		mOriginal_loadingbar = (LinearLayout)myview.findViewById(R.id.original_loadingbar);
		mLoadingError = (LinearLayout)myview.findViewById(R.id.original_netease_bg);

		// Tapping the error background reloads by rebinding mCursor into whichever WebView show1
		// selects.
		mLoadingError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindData(mCursor);
			}});

		// A separate detector for each WebView keeps their gesture state apart, and both report to
		// this fragment's gesture callbacks.
		detector1 = new GestureDetector(this);
		detector2 = new GestureDetector(this);
		
		mDetail1.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector1.onTouchEvent(event);				
			}});
		mDetail2.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector2.onTouchEvent(event);				
			}});
	}
	protected abstract void resetWebView(WebView wv);
	protected void bindData(Cursor cursor) {
		if(show1){
			javaScript1.setCursor(cursor);
			// The cursor is set before loading, so the bridge already points at the new row when
			// the page runs. A null base URL loads the template as about:blank.
			mDetail1.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}else{
			javaScript2.setCursor(cursor);
			mDetail2.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
	}

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused when the view is recreated, so initview runs again
		// on the same hierarchy and rebinds listeners and bridges.
		if(myview == null){
			myview = inflater.inflate(R.layout.news_page_content, container, false);
		}
		initview();
		return myview;
	}
	/**
	 * Shared by all instances and filled by the static initializer below.
	 */
	static String html=null;
	/**
	 * JavaScript bridge over the cursor's current row. The field getters never move the cursor and
	 * return an empty string when the cursor is null or closed, or when the column value is null.
	 */
	public class MyJavaScript {
		private Cursor cursor;

		public void setCursor(Cursor c) {
			this.cursor = c;
		}
		public int hasNext() {
			if (cursor == null) return 0;
			return 0;
		}

		public String getTitle() {
			return cursor != null && !cursor.isClosed() 
					&& !cursor.isNull(cursor.getColumnIndex("resName")) ?
					cursor.getString(cursor.getColumnIndex("resName")) : "";
		}

		public String getTime() {
			return cursor != null && !cursor.isClosed() 
					&& !cursor.isNull(cursor.getColumnIndex("publishDate")) ?
					cursor.getString(cursor.getColumnIndex("publishDate")) : "";
		}

		public String getSource() {
			// The author label is prefixed only when an author value exists; otherwise the result
			// is empty.
			return cursor != null && !cursor.isClosed() 
					&& !cursor.isNull(cursor.getColumnIndex("author")) ?
					"作者：" + cursor.getString(cursor.getColumnIndex("author")) : "";
		}

		public String getBody() {
			String ret = "";
			// When the contents column has a value, a closing font tag is appended, and an
			// analytics action is reported with the remoteid read from mCursor each time the body
			// is read.
			if (cursor != null && !cursor.isClosed()
					&& !cursor.isNull(cursor.getColumnIndex("contents"))) {
				ret = cursor.getString(cursor.getColumnIndex("contents"));
				ret += "</font>";
				String RemoteID = mCursor.getString(mCursor.getColumnIndex("remoteid"));
				AnalyticsAgent.onReport(mActivity, BehaviorInfoHelper.buildAction(
						"004", RemoteID, ""));
			}
			return ret;
		}

		public String getMore() {
			if (cursor == null) return "";
			return "";
		}

		public String getMoreBody() {
			if (cursor == null) return "";
			return "";
		}

		public void showBigPic(int index) {
			if(cursor == null) return;
		}

		public void toRelative(int index) {
			if(cursor == null) return;
		}
		
		public void toLink(int index) {
			if(cursor == null) return;
		}

		public void triggerFullScreen() {
			if(cursor == null) return;
		}
		
		public String getReplyCount() {
			if (cursor == null) return "";
			return "";
		}
		
		public String getReplyBoard() {
			if (cursor == null) return "";
			return "";
		}
	}

	public void
	onClick(View arg0) {
	
	}
	static{
		// Runs when the class is first loaded and decodes the asset as UTF-8, so ActivityManager
		// must already hold the application context by then.
		if(html==null)
		html=FileUtility.readStringfromFile(FileUtility.getAssetsFileStream(ActivityManager.getInstance().getApplicationContext(), "newspage.html"), "utf-8");
	}
	
}
