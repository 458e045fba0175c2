/*
 * Shows one news item from a content-provider cursor in a WebView by filling an HTML template read
 * from assets. onCreate loads the template into a static field shared by every instance.
 * onCreateViewSafe wires the WebView, its "news" JavaScript bridge and the page buttons.
 * onActivityCreated then picks a query from the "menuId" argument, moves the cursor to the "index"
 * argument and calls bindData, which fills the template placeholders through the inner
 * MyJavaScript getters. A font-size dialog stores a preference position that resetWebView turns
 * into a WebView text size, and the item is then rendered again.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calbedor.commonframework.util.ActivityManager;
import com.calbedor.tools.FileUtility;
import com.calbedor.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.calvivio.lndangzheng.xianyou.dao.DZXianYouContentProvider;

public class NewsDetailWebViewFragment extends BaseFragment
	implements View.OnClickListener, GestureDetector.OnGestureListener {
	
	protected ViewFlipper mViewFlipper;
	protected WebView mDetail1;
	protected LinearLayout mLoading1;
	/**
	 * Static, so every instance shares the last template read; it must be loaded before bindData
	 * runs.
	 */
	protected static String html = null;
	/**
	 * Row of the cursor to show, taken from the "index" argument.
	 */
	protected int mCurrentPos = 0;
	protected View myview;
	protected GestureDetector detector1;
	protected GestureDetector detector2;
	int fontsize;

	/**
	 * Gates rendering in bindData; it starts true and nothing here clears it.
	 */
	protected boolean show1 = true;
	protected MyJavaScript javaScript1;

	protected String type;
	
	/**
	 * Area code "350322" gets the article template; every other area gets the news template, both
	 * read as UTF-8.
	 */
	public void getTemplateHtml(){
		if (Settings.getInstance().AREA_CODE.equals("350322")) {
			html = FileUtility.readStringfromFile(
					FileUtility.getAssetsFileStream(ActivityManager.getInstance().getApplicationContext(), "articlepage.html"), "utf-8");
		} else {
			html = FileUtility.readStringfromFile(
					FileUtility.getAssetsFileStream(ActivityManager.getInstance().getApplicationContext(), "newspage.html"), "utf-8");
		}
	}

	public static NewsDetailWebViewFragment newInstance(Bundle bundle) {
		NewsDetailWebViewFragment f = new NewsDetailWebViewFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTemplateHtml();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The "menuId" argument selects the data source; "type" falls back to "1" when it is
		// missing or empty, and it only filters the per-column query.
		mClassId = getArguments().getString("menuId");
		if (getArguments().getString("type") != null && !getArguments().getString("type").equals("")) {
			type = getArguments().getString("type");
		} else {
			type = "1";
		}
		mCurrentPos = getArguments().getInt("index");
		
		// "-1" shows collected items, newest first by _id; "0" shows search results; any other id
		// is a column id.
		if(mClassId.equals("-1")){
			mCursor = getActivity().getContentResolver().query(DZXianYouContentProvider.RES_Collect_URI, null, null, null, "_id desc");
			mCursor.moveToPosition(mCurrentPos);
			bindData(mCursor);
		}else if(mClassId.equals("0")){
			mCursor = getActivity().getContentResolver().query(DZXianYouContentProvider.RES_Search_URI, null, null, null, null);
			mCursor.moveToPosition(mCurrentPos);
			bindData(mCursor);
		}else{
			BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
			
			mCursor = getActivity().getContentResolver().query(DZXianYouContentProvider.RES_URI, null, "menuId = ?  and type =?", new String[]{mClassId, type}, null);
			// Marks the row read and renders only if the requested position exists, so an
			// out-of-range index leaves the page blank.
			if(mCursor.moveToPosition(mCurrentPos)){
				db.addNewsReadState(mCursor.getString(mCursor.getColumnIndex("resId")), mClassId);
				
				//更新已读状态后通知列表刷新
				getActivity().getContentResolver().notifyChange(DZXianYouContentProvider.RES_URI, null);
				
				bindData(mCursor);
			}
			// The read state is already written, so the database helper is released here; the
			// cursor stays open for later re-rendering.
			db.close();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling counts as a page swipe only if it drifts at most 120 px vertically. For example,
		// x going from 400 to 250 gives 150 > 80, which means next page, and 250 to 400 gives -150
		// < -80, which means previous page.
		int verticalDistance = (int) Math.abs(e1.getY() - e2.getY());
		if (verticalDistance <= 120) {
			if (e1.getX() - e2.getX() > 80) {
				toNextPage();
			} else if (e1.getX() - e2.getX() < -80) {
				toPrevPage();
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	protected Cursor mCursor = null;
	protected String mClassId = null;

	/**
	 * Builds an id from the current millisecond count, prefixed by type when it is non-null; for
	 * example, "img" gives "img" followed by the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cursor comes from onActivityCreated and is used by the bridge until the fragment is
		// destroyed, so it is closed here.
		if (mCursor != null) {
			mCursor.close();
		}
		System.gc();
	}

	private void toPrevPage() {
	}

	private void toNextPage() {
	}
	
	protected LinearLayout mOriginal_loadingbar;
	protected LinearLayout mLoadingError;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The right-arrow id goes to the previous page and the left-arrow id to the next one.
		case R.id.slide_to_right:
			toPrevPage();
			break;
		case R.id.slide_to_left:
			toNextPage();
			break;
		default:
			break;
		}
	}
	protected void bindData(Cursor cursor) {
		cursor.getString(cursor.getColumnIndex("resId"));
		String RemoteID = cursor.getString(cursor.getColumnIndex("remoteid"));
		
		// Logs analytics event "004" with the row's remoteid on each render, including re-renders
		// after a font change or a retry.
		AnalyticsUtils.setEvent(getActivity(), "004", RemoteID, "");
		
		if (show1) {
			// Re-points the bridge at the given cursor; in pageInit it was set before
			// onActivityCreated had queried anything.
			javaScript1.setCursor(cursor);
			
			// String.replace returns new strings, so the shared template stays unchanged for the
			// next call. Every getter returns "" rather than null, which replace would reject.
			String tmpHtml = html;
			
			tmpHtml = tmpHtml.replace("{title}", javaScript1.getTitle());
			tmpHtml = tmpHtml.replace("{ptime}", javaScript1.getTime());
			tmpHtml = tmpHtml.replace("{source}", javaScript1.getSource());
			tmpHtml = tmpHtml.replace("{article_body}", javaScript1.getBody());
			// The "{0}" placeholder takes the item's image URL.
			tmpHtml = tmpHtml.replace("{0}", javaScript1.getImageUrl());
			
			// A null base URL means the page has no origin for resolving relative links.
			mDetail1.loadDataWithBaseURL(null, tmpHtml, "text/html", "utf-8", null);
			
		} 
	}

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused when the view is recreated, but findViews and
		// pageInit run again each time.
		if (myview == null) {
			myview = inflater.inflate(R.layout.news_page_content, container, false);
		}

		findViews();
		pageInit();
		return myview;
	}

	protected void findViews() {
		// 视图分割器
		mViewFlipper = (ViewFlipper) myview.findViewById(R.id.webview_flipper);
		// Needed so onOptionsItemSelected receives the font-size menu item.
		setHasOptionsMenu(true);

		View view = myview.findViewById(R.id.new_frame_1);
		mDetail1 = (WebView) view.findViewById(R.id.detail_page_webview);
		mLoading1 = (LinearLayout) view.findViewById(R.id.content_loadding);
		detector1 = new GestureDetector(this);
		detector2 = new GestureDetector(this);
	}

	protected ImageView mPageLeft;
	protected ImageView mPageRight;
	protected ImageView mCollectBtn;

	protected void pageInit() {

		// JavaScript must be on for the page to call the "news" bridge methods of MyJavaScript.
		mDetail1.getSettings().setJavaScriptEnabled(true);
		javaScript1 = new MyJavaScript();
		javaScript1.setCursor(mCursor);
		mDetail1.addJavascriptInterface(javaScript1, "news");
		resetWebView(mDetail1);
		

		mPageLeft = (ImageView) myview.findViewById(R.id.slide_to_left);
		mPageLeft.setOnClickListener(this);
		mPageRight = (ImageView) myview.findViewById(R.id.slide_to_right);
		mPageRight.setOnClickListener(this);
		

		mOriginal_loadingbar = (LinearLayout) myview.findViewById(R.id.original_loadingbar);
		mLoadingError = (LinearLayout) myview.findViewById(R.id.original_netease_bg);
		// Tapping the error view renders the current row again.
		mLoadingError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindData(mCursor);
			}
		});
		
		// Touches go to the gesture detector for swipe paging. The callbacks here return false, so
		// the WebView keeps handling its own scrolling.
		mDetail1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector1.onTouchEvent(event);
			}
		});	
	}
	
	protected void resetWebView(
			final WebView wb) {
		
		// The stored position defaults to 2. Positions 0–3 map to LARGEST, LARGER, NORMAL and
		// SMALLER, so 1 gives LARGER; any other value keeps NORMAL.
		int fontSizePos = SharePreferenceHelper.getSharepreferenceInt(getActivity(), "set",
				Contant.NewsBrowserFontSizePositionPrefKey, 2);

		WebSettings.TextSize t = WebSettings.TextSize.NORMAL;
		switch (fontSizePos) {
		case 0:
			t = WebSettings.TextSize.LARGEST;
			break;
		case 1:
			t = WebSettings.TextSize.LARGER;
			break;
		case 2:
			t = WebSettings.TextSize.NORMAL;
			break;
		case 3:
			t = WebSettings.TextSize.SMALLER;
			break;
		default:
			break;
		}
		wb.getSettings().setTextSize(t);

	}

	/**
	 * Lists the font-size names as single-choice items, with the stored position pre-checked.
	 */
	protected void FontSet() {
		final Dialog dlg = new Dialog(getActivity(), R.style.MyDialog);
		dlg.setContentView(R.layout.dialog_fontsizeset_layout);

		final ListView mListViewBackgroundSelect = (ListView) dlg.findViewById(com.calvivio.dz.R.id.listView_backgroundselect);
		String[] mStrings = getResources().getStringArray(com.calvivio.dz.R.array.fontsize_names);
		mListViewBackgroundSelect.setAdapter(new ArrayAdapter<String>(getActivity(),
				com.calvivio.dz.R.layout.simple_list_item_single_choice, mStrings));
		mListViewBackgroundSelect.setItemsCanFocus(false);
		mListViewBackgroundSelect.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		int fontSizePos = SharePreferenceHelper.getSharepreferenceInt(getActivity(), "set",
				Contant.NewsBrowserFontSizePositionPrefKey, 2);

		mListViewBackgroundSelect.setItemChecked(fontSizePos, true);
		// The tapped position is saved at once; Cancel only closes the dialog and does not restore
		// the earlier value.
		mListViewBackgroundSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				SharePreferenceHelper.setSharepreferenceInt(getActivity(), "set",
						Contant.NewsBrowserFontSizePositionPrefKey, pos);
			}
		});

		((TextView) dlg.findViewById(R.id.titleTextView)).setText("设置字体大小");
		Button ok = (Button) dlg.findViewById(R.id.submitBtn);
		ok.setText(R.string.btn_OK);
		// OK applies the saved size to the WebView and re-renders, because the text size only
		// changes the view.
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				showToast(com.calvivio.dz.R.string.fontsizemsg);
				resetWebView(mDetail1);
				bindData(mCursor);
			}
		});

		Button cancel = (Button) dlg.findViewById(R.id.cancleBtn);
		cancel.setText(R.string.btn_NO);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		dlg.show();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.settingssize:
			FontSet();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Bridge registered as "news" for page script and also used by bindData. Each getter returns
	 * "" when the cursor is null or closed or the column is null.
	 */
	public class MyJavaScript {

		private Cursor cursor;

		public void setCursor(Cursor cursor) {
			this.cursor = cursor;
		}

		public String getBody() {
			if (cursor != null && !cursor.isClosed() && !cursor.isNull(cursor.getColumnIndex("contents"))) {
				String ret = "";
				ret += cursor.getString(cursor.getColumnIndex("contents"));
				// Appends a closing font tag after the stored contents.
				ret += "</font>";
				// Reads remoteid from the fragment's mCursor, not the bridge's own cursor, and
				// logs the same "004" event as bindData.
				String RemoteID = mCursor.getString(mCursor.getColumnIndex("remoteid"));
				
				AnalyticsUtils.setEvent(getActivity(), "004", RemoteID, "");
				cursor.getString(cursor.getColumnIndex("resId"));
				return ret;
			} else {
				return "";
			}
		}

		public String getMore() {
			if (cursor == null)
				return "";
			return "";
		}

		public String getMoreBody() {
			if (cursor == null)
				return "";
			return "";
		}

		public String getReplyBoard() {
			if (cursor == null)
				return "";
			return "";
		}

		public String getReplyCount() {
			if (cursor == null)
				return "";
			return "";
		}

		public String getSource() {
			if (cursor != null && !cursor.isClosed() && !cursor.isNull(cursor.getColumnIndex("Source"))) {
				return cursor.getString(cursor.getColumnIndex("Source"));
			} else {
				return "";
			}
		}

		public String getKeys() {
			if (cursor != null && !cursor.isClosed() && !cursor.isNull(cursor.getColumnIndex("description"))) {
				return cursor.getString(cursor.getColumnIndex("description"));
			} else {
				return "";
			}
		}

		public String getImageUrl() {
			if (cursor != null && !cursor.isClosed() && !cursor.isNull(cursor.getColumnIndex("imgUrl"))) {
				return cursor.getString(cursor.getColumnIndex("imgUrl"));
			} else {
				return "";
			}
		}

		public String getTime() {
			if (cursor != null && !cursor.isClosed() && !cursor.isNull(cursor.getColumnIndex("publishDate"))) {
				// Area "350322" shows the raw publishDate; other areas prefix it with a "时间："
				// label.
				if (Settings.getInstance().AREA_CODE.equals("350322")) {
					return cursor.getString(cursor.getColumnIndex("publishDate"));
				}
				return "时间：" + cursor.getString(cursor.getColumnIndex("publishDate"));
			} else {
				return "";
			}
		}

		public String getTitle() {
			if (cursor != null && !cursor.isClosed() && !cursor.isNull(cursor.getColumnIndex("resName"))) {
				return cursor.getString(cursor.getColumnIndex("resName"));
			} else {
				return "";
			}
		}

		public void play() {
			if (cursor != null && !cursor.isClosed() && !cursor.isNull(cursor.getColumnIndex("contents"))) {
				String contents = cursor.getString(cursor.getColumnIndex("contents"));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				Uri uri = Uri.parse(contents);
				intent.setDataAndType(uri, "video/*");

				startActivity(intent);
			}
		}

		public int hasNext() {
			if (cursor == null)
				return 0;
			return 0;
		}

		public void showBigPic(int index) {
			if (cursor == null)
				return;
		}

		public void toLink(int index) {
			if (cursor == null)
				return;
		}

		public void toRelative(int index) {
			if (cursor == null)
				return;
		}

		public void triggerFullScreen() {
			if (cursor == null)
				return;
		}
	};

}
