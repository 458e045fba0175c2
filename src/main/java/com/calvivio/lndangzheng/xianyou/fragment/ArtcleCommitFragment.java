/*
 * Adds a comment box, a font-size toggle and a collect toggle to the parent class's article detail
 * page, working on the row at mCurrentPos of the inherited mCursor. Tapping the write label opens
 * the input area, and the ok icon calls edit(), which posts the comment through a background
 * ReplyRunnable whose result comes back on replyhandler; on success the cursor is queried again.
 * The font toggle walks fontSetClickCount between 1 and 3 and saves 3 minus it to preferences. The
 * collect label copies the row into the collect table or deletes it by resId, then refreshes its
 * text.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.dangzheng.uitls.StringUtils;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.calvivio.lndangzheng.xianyou.dao.DZXianYouContentProvider;
import com.calvivio.lndangzheng.xianyou.thread.ReplyRunnable;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 文章
 */
public class ArtcleCommitFragment extends NewsDetailWebViewFragment {

	private TextView edit_content;
	private ImageView imgFontSet;
	public EditText et_content;
	private TextView tv_collect;
	/**
	 * Runs from 1 to 3; preferences store 3 minus this value, so a stored 1 restores as 2.
	 */
	int fontSetClickCount = 1; // 文字大小设置次数
	// 字体按钮图片类型：0 显示放大图标，1 显示缩小图标
	int fontResType = 0;
	private LinearLayout layout_commit;
	public ImageView iv_ok, iv_no;
	private LinearLayout reply_write;

	/**
	 * resId of the article at mCurrentPos, read again before each post or collect.
	 */
	private String resId;
	int num;

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// The view is inflated only once, but the lookups and listeners below are redone on every
		// call.
		if (myview == null) {

			myview = inflater.inflate(R.layout.article_commit, container,
			        false);
		}

		edit_content = (TextView) myview
		        .findViewById(R.id.article_tv_write_comment);
		et_content = (EditText) myview.findViewById(R.id.et_content);
		imgFontSet = (ImageView) myview.findViewById(com.calvivio.dz.R.id.article_img_font_set);
		tv_collect = (TextView) myview.findViewById(R.id.article_tv_collect);
		layout_commit = (LinearLayout) myview.findViewById(R.id.ll_comment);
		reply_write = (LinearLayout) myview.findViewById(R.id.reply_write);
		iv_ok = (ImageView) myview.findViewById(R.id.iv_ok);
		iv_no = (ImageView) myview.findViewById(R.id.iv_no);

		edit_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening the editor hides the comment bar, makes et_content editable and focused,
				// shows the keyboard and then the write area.
				layout_commit.setVisibility(View.GONE);
				et_content.setFocusable(true);
				// 设置是否可编辑
				et_content.setFocusableInTouchMode(true);
				et_content.requestFocus();
				et_content.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
					        int before, int count) {
						// The ok and cancel icons are lit only while the box holds text.
						if (TextUtils.isEmpty(s)) {

							iv_ok.setImageResource(R.drawable.ok);
							iv_no.setImageResource(R.drawable.no);
						} else {

							iv_ok.setImageResource(R.drawable.ok_light);
							iv_no.setImageResource(R.drawable.no_light);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s,
					        int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
				// 获得焦点在管理器显示输入法窗口
				InputMethodManager inputManager = (InputMethodManager) et_content
				        .getContext().getSystemService(
				                Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_content, 0);
				reply_write.setVisibility(View.VISIBLE);
			}
		});
		// 上次已经设置的字体大小
		fontSetClickCount = 3
		        - SharePreferenceHelper.getSharepreferenceInt(getActivity(),
		                "set", "FontSizeClickCount", 2);

		// With no saved value the default 2 gives a count of 1; a saved 0 gives 3, the largest
		// size, so the button starts as the reduce icon.
		if (fontSetClickCount == 3) { // 已经是最大了
			fontResType = 1;
		}
		findViews();
		pageInit();
		// The icon is set only after fontResType is settled from the saved count.
		fontSetResChange();
		imgFontSet.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		iv_ok.setOnClickListener(this);
		iv_no.setOnClickListener(this);
		return myview;
	}

	/**
	 * Reads resId from the current row and sends SoureID and ContentsR on a new thread; text that
	 * is empty after trimming only shows a toast and sends nothing. The result arrives later on
	 * replyhandler.
	 */
	public void edit() {

		mCursor.moveToPosition(mCurrentPos);

		resId = mCursor.getString(mCursor.getColumnIndex("resId"));

		String content = et_content.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			showToast("评论不能为空");
		} else {
			List<NameValuePair> postdata = new ArrayList<NameValuePair>();
			postdata.add(new BasicNameValuePair("SoureID", resId));
			postdata.add(new BasicNameValuePair("ContentsR", content));

			new Thread(new ReplyRunnable(replyhandler, getActivity(), postdata,
			        resId)).start();

		}
	}

	/**
	 * Built without a Looper, the handler runs on the thread that creates the fragment, so
	 * ReplyRunnable's messages are handled there.
	 */
	private Handler replyhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Contant.MSG_OK:

				showToast("评论成功");
				et_content.setText("");
				reply_write.setVisibility(View.GONE);
				layout_commit.setVisibility(View.VISIBLE);
				et_content.clearFocus();
				InputMethodManager inputManager = (InputMethodManager) et_content
				        .getContext().getSystemService(
				                Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput hides the keyboard when it is showing.
				inputManager.toggleSoftInput(0, 0);

				// The cursor is queried again from the same source the list came from. "-1" means
				// the collection (newest first), "0" means search results, and any other value
				// means that menu and type. The cursor is then moved back to mCurrentPos so later
				// reads stay on the same article. The old cursor is closed and the page's bridge
				// reads the new one.
				mCursor.close();
				if (mClassId.equals("-1")) {

					mCursor = getActivity()
					        .getContentResolver()
					        .query(DZXianYouContentProvider.RES_Collect_URI,
					                null, null, null, "_id desc");

				} else if (mClassId.equals("0")) {
					mCursor = getActivity()
					        .getContentResolver()
					        .query(DZXianYouContentProvider.RES_Search_URI,
					                null, null, null, null);
				} else {
					mCursor = getActivity()
					        .getContentResolver()
					        .query(DZXianYouContentProvider.RES_URI,
					                null,
					                "menuId = ?" + " " + " and type =?",
					                new String[] { mClassId, type }, null);
				}

				mCursor.moveToPosition(mCurrentPos);
				javaScript1.setCursor(mCursor);
				break;
			case Contant.MSG_ERROR:
				// MSG_ERROR falls through to default, which only ends the switch.
				showToast("评论失败");

			default:
				break;
			}

		}
	};

	@Override
	protected void bindData(Cursor cursor) {

		// The web page is reloaded only when show1 is set, but the collect label is refreshed
		// every time.
		if (show1) {
			javaScript1.setCursor(cursor);
			mDetail1.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
		RefreshCollectState(cursor);

	}

	// 设置字体按钮显示图片
	private void fontSetResChange() {
		// 0 shows the enlarge icon and 1 the reduce icon; any other value falls back to enlarge.
		switch (fontResType) {
		case 0:

			imgFontSet.setImageDrawable(getResources().getDrawable(
			        com.calvivio.dz.R.drawable.article_fontset_plus));
			break;

		case 1:

			imgFontSet.setImageDrawable(getResources().getDrawable(
			        R.drawable.article_fontset_reduce));
			break;
		default:

			imgFontSet.setImageDrawable(getResources().getDrawable(
			        com.calvivio.dz.R.drawable.article_fontset_plus));

			break;

		}
	}

	// 设置字体大小
	@Override
	protected void FontSet() {
		// Both keys get the same value: a count of 3 stores 0 and a count of 1 stores 2. The web
		// view is then reset and the current cursor bound again.
		SharePreferenceHelper.setSharepreferenceInt(getActivity(), "set",
		        Contant.NewsBrowserFontSizePositionPrefKey, 3
		                - fontSetClickCount);
		SharePreferenceHelper.setSharepreferenceInt(getActivity(), "set",
		        "FontSizeClickCount", 3
		                - fontSetClickCount);
		resetWebView(mDetail1);
		bindData(mCursor);

	}

	// 设置字体大小,更改图片
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case com.calvivio.dz.R.id.article_img_font_set:
			// Starting from 1 with type 0, taps give 2, then 3 and type 1, then 2, then 1 and type
			// 0, so sizes go up and back down.
			if (fontResType == 0) {
				fontSetClickCount++;
				if (fontSetClickCount == 3) {
					fontResType = 1;
				}
			} else {
				fontSetClickCount--;
				if (fontSetClickCount == 1) {
					fontResType = 0;
				}
			}
			FontSet();
			// 设置字体按钮显示图片
			fontSetResChange();
			break;

		case R.id.article_tv_collect: // 收藏
			mCursor.moveToPosition(mCurrentPos);
			resId = mCursor.getString(mCursor.getColumnIndex("resId"));
			if (!checkIfIsCollected(resId)) {
				ContentValues myitem = new ContentValues();
				// Every listed column of the current row is copied into the collect table.
				myitem.put("resId",
				        mCursor.getString(mCursor.getColumnIndex("resId")));
				myitem.put("resName",
				        mCursor.getString(mCursor.getColumnIndex("resName")));
				myitem.put("description", mCursor.getString(mCursor
				        .getColumnIndex("description")));
				myitem.put("areacode",
				        mCursor.getString(mCursor.getColumnIndex("areacode")));
				myitem.put("contents",
				        mCursor.getString(mCursor.getColumnIndex("contents")));
				myitem.put("menuId",
				        mCursor.getString(mCursor.getColumnIndex("menuId")));
				myitem.put("author",
				        mCursor.getString(mCursor.getColumnIndex("author")));
				myitem.put("publishDate",
				        mCursor.getString(mCursor.getColumnIndex("publishDate")));
				myitem.put(
				        "isCheck",
				        mCursor.getString(mCursor.getColumnIndex("isCheck")));
				myitem.put("url",
				        mCursor.getString(mCursor.getColumnIndex("url")));
				myitem.put("imgUrl",
				        mCursor.getString(mCursor.getColumnIndex(("imgUrl"))));

				myitem.put("type", mCursor.getString(
				        mCursor.getColumnIndex("type")));
				myitem.put("types", mCursor.getString(
				        mCursor.getColumnIndex("types")));
				myitem.put("keys",
				        mCursor.getString((mCursor.getColumnIndex("keys"))));
				myitem.put(
				        "remoteid",
				        mCursor.getString(mCursor.getColumnIndex("remoteid")));
				myitem.put(
				        "replycount",
				        mCursor.getString(mCursor.getColumnIndex("replycount")));
				myitem.put("Source",
				        mCursor.getString(mCursor.getColumnIndex("Source")));
				myitem.put("ZType",
				        mCursor.getString(mCursor.getColumnIndex("ZType")));

				Uri mybackuri = getActivity().getContentResolver().insert(
				        DZXianYouContentProvider.RES_Collect_URI, myitem);
				// The second path segment of the returned URI is read as the new row id, and only
				// a value other than -1 counts as success.
				String rowId = mybackuri.getPathSegments().get(1);
				if (Integer.parseInt(rowId) != -1) {
					showToast("收藏成功！");
					AnalyticsUtils.setEvent(
					        getActivity(),
					        "006",
					        mCursor.getString(mCursor.getColumnIndex("remoteid")),
					        "");
				}
				System.out.println("rowId====>" + rowId);
			} else {
				int backdata = getActivity().getContentResolver().delete(
				        DZXianYouContentProvider.RES_Collect_URI,
				        "resId = ?",
				        new String[] { resId });
				// Removal counts as done only when exactly one row is deleted.
				if (backdata == 1) {
					showToast("取消收藏成功！");
					AnalyticsUtils.setEvent(
					        getActivity(),
					        "007",
					        mCursor.getString(mCursor.getColumnIndex("remoteid")),
					        "");
				}
			}
			// Either branch refreshes the label from the collect table.
			RefreshCollectState(mCursor);

			break;
		case R.id.iv_no:
			// Cancel hides the write area, brings back the comment bar and clears the typed text.
			reply_write.setVisibility(View.GONE);
			layout_commit.setVisibility(View.VISIBLE);
			et_content.setText("");

			break;

		case R.id.iv_ok:
			// 发送评论
			edit();
			reply_write.setVisibility(View.GONE);
			layout_commit.setVisibility(View.VISIBLE);
			// The analytics event is logged once edit() returns, whether it started a post or
			// showed the empty-comment toast; the case then falls through to default.
			AnalyticsUtils.setEvent(
			        getActivity(),
			        "009",
			        mCursor.getString(mCursor.getColumnIndex("remoteid")), "");

		default:
			break;
		}

	}

	// 收藏状态根据 resId是否在收藏表中进行更新
	private void RefreshCollectState(Cursor cursor) {
		// Moves the given cursor to mCurrentPos as a side effect, so callers passing mCursor find
		// it on the current article.
		cursor.moveToPosition(mCurrentPos);
		String resId = cursor.getString(cursor.getColumnIndex("resId"));
		if (!checkIfIsCollected(resId)) {
			tv_collect.setText("收藏");
		} else {
			tv_collect.setText("取消收藏");
		}
	}

	// 判断该资源是否已经被收藏
	private boolean checkIfIsCollected(String resId) {
		// Counts rows with this resId in the collect table; the cursor is closed on both paths.
		Cursor mcursor = getActivity().getContentResolver().query(
		        DZXianYouContentProvider.RES_Collect_URI,
		        null,
		        " resId=?",
		        new String[] { resId }, null);
		if (mcursor.getCount() > 0) {
			mcursor.close();
			return true;
		} else {
			mcursor.close();
			return false;
		}
	}

}
