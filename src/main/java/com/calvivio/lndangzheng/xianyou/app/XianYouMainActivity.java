/*
 * Hosts the main screen: a sliding left menu holds MainLeftFragment, and the content area shows
 * one fragment at a time, chosen by the column the user picks. At start the top-level columns
 * (ParentID "0") are read from DZXianYouContentProvider, and the first one is opened through
 * onCallBack(Cursor). Later picks come back from the menu through either onCallBack overload. Each
 * pick builds a Bundle from the column's fields and asks FragmentFactory for a fragment by type
 * id, which replaceFragment swaps in; type "0228" starts the search activity instead.
 * selectColumnId links the calls, so a repeated pick only toggles the menu.
 */
package com.calvivio.lndangzheng.xianyou.app;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.calbedor.component.analytics.AnalyticsAgent;
import com.calbedor.tools.android.SharePreferenceHelper;
import com.calbedor.widget.slidingmenu.app.SlidingFragmentActivity;
import com.calbedor.widget.slidingmenu.lib.SlidingMenu;
import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.thread.ResRunnable;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.dz.R;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.calvivio.lndangzheng.xianyou.dao.DZXianYouContentProvider;
import com.calvivio.lndangzheng.xianyou.fragment.MainLeftFragment;
import com.calvivio.lndangzheng.xianyou.fragment.ViewPagerStyleFragment;

public class XianYouMainActivity extends SlidingFragmentActivity implements MainLeftFragment.CallBack,
		View.OnClickListener {
	private HandyView handyView;
	SlidingMenu sm;
	private FragmentManager fragmentManager;
	Context mContext;
	/**
	 * Time in milliseconds of the first key press in the press-twice-to-exit check; 0 means no
	 * press is pending.
	 */
	long firstTime = 0;
	private PopupWindow mPopupWindow;
	ResRunnable mNewsListRunnable;
	/**
	 * Cursor over the top-level columns from initView; onCallBack reads its first row at start.
	 */
	Cursor mCursor = null;
	ViewPagerStyleFragment viewPagerStyleFragment;
	EditText et_changename;
	/**
	 * Parallel arrays filled for the "0201" case, one slot per child column in query order; each
	 * call replaces them.
	 */
	private String[] TITLE;
	private String[] typeids;
	private Bundle[] bundles;
	/**
	 * columnId of the item on screen; picking the same column again only toggles the menu instead
	 * of rebuilding the fragment. Search ("0228") opens its own activity and is never remembered.
	 */
	private String selectColumnId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		mContext = this;
		// initSlidingMenu must run before initView, because initView may call onCallBack, which
		// reads sm.
		initSlidingMenu();
		initView();
	}

	private void initSlidingMenu() {
		sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);// 设置是左滑还是右滑，还是左右都可以滑
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);// 设置滑动的屏幕范围
		sm.setBehindOffsetRes(com.calvivio.dangzheng.fjxianyou.R.dimen.slidingmenu_offset);// 设置菜单宽度
		sm.setFadeDegree(0.35f);// 设置淡入淡出的比例
		sm.setFadeEnabled(true);
		setBehindContentView(com.calvivio.dangzheng.fjxianyou.R.layout.left_content);// 设置左菜单
		// MainLeftFragment sits in the behind view, and its item taps reach this activity through
		// the MainLeftFragment.CallBack methods.
		getSupportFragmentManager().beginTransaction()
				.replace(com.calvivio.dangzheng.fjxianyou.R.id.left_content_id, new MainLeftFragment()).commit();
	};

	private void initView() {
		handyView = (HandyView) findViewById(com.calvivio.dangzheng.fjxianyou.R.id.hv_handyview);
		fragmentManager = getSupportFragmentManager();
		mCursor = mContext.getContentResolver().query(
				DZXianYouContentProvider.COLUMN_URI, null, "ParentID = ? ",
				new String[] { "0" }, null);
		// Resets the stored menu position in the "xianyou" preference file to 0, matching the
		// first column opened just below.
		SharePreferenceHelper.setSharepreferenceInt(this, "xianyou",
				"left_position", 0);
		// A fresh cursor sits before its first row, so it is moved to row 0 before onCallBack
		// reads it; with no rows, no content fragment is opened.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToPosition(0);
			onCallBack(mCursor);
		}
		handyView.setLeftViewOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.calvivio.dangzheng.fjxianyou.R.id.tv_head_left:
			showMenu();
			break;
		case com.calvivio.dangzheng.fjxianyou.R.id.iv_head_right:
			sm.showSecondaryMenu(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void showMenu() {
		super.showMenu();
		// peekDecorView returns null while the window has no decor yet, so the keyboard is hidden
		// only when there is a window token to use.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// Announces with the action "mainleft_itemselect" that the menu opened, after the keyboard
		// is out of the way.
		Intent intent0 = new Intent();
		intent0.setAction("mainleft_itemselect");
		sendBroadcast(intent0);
	}

	public void showToastShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void replaceFragment(Fragment fragment) {
		fragmentManager.beginTransaction()
				.replace(com.calvivio.dangzheng.fjxianyou.R.id.framelayout_main, fragment).commit();
	}

	/**
	 * Applies to every key code. The first press shows a toast and stores the time. A second press
	 * within 3000 ms goes to the superclass. A later one clears firstTime, so the next press
	 * starts over. Example: presses at 10000 and 12000 ms differ by 2000 < 3000, so the second is
	 * passed on; a press at 14000 instead (4000 apart) resets firstTime. All other presses return
	 * false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// When a popup exists, it is dismissed and the trimmed text of et_changename is saved as
		// "name" in the "userinfo" preferences.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			String newName = et_changename.getText().toString().trim();
			getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
					.putString("name", newName).commit();

		}
		long secondTime = System.currentTimeMillis();
		if (firstTime == 0) {
			showToastShort("再按一次退出!");
			firstTime = secondTime;
		} else {
			if (secondTime - firstTime < 3000) {
				flag = super.onKeyDown(keyCode, event);
			} else {
				firstTime = 0;
			}
		}
		return flag;
	}

	/**
	 * Reads the cursor's current row, so the caller must have moved it onto a row that has these
	 * columns.
	 */
	@Override
	public void onCallBack(Cursor tcursor) {
		String typeid = tcursor.getString(tcursor
				.getColumnIndex("typeid"));
		String columnId = tcursor.getString(tcursor
				.getColumnIndex("columnId"));
		String RemoteID = tcursor.getString(tcursor
				.getColumnIndex("remoteid"));
		String columnName = tcursor.getString(tcursor
				.getColumnIndex("columnName"));
		int isLun = tcursor.getInt(tcursor
				.getColumnIndex("isLun"));
		String dataurl = tcursor.getString(tcursor
				.getColumnIndex("dataurl"));
		// Picking the column already on screen only toggles the menu and rebuilds nothing; while
		// selectColumnId is empty (first call), this never matches.
		if (!TextUtils.isEmpty(selectColumnId)
				&& selectColumnId.equals(columnId)) {
			toggle();
			return;
		}
		if (sm.isShown())
			toggle();
		// For search, the header keeps the previous column's title, since the content area is not
		// replaced.
		if (!"0228".equals(typeid)) {
			selectColumnId = columnId;
			handyView.setMiddleViewText(columnName);
			handyView.setDownVisibility(View.GONE);
		}
		Bundle bundle = new Bundle();
		bundle.putString("typeid", typeid);
		bundle.putString("menuId", columnId);
		bundle.putString("columnname", columnName);
		bundle.putInt("isLun", isLun);
		bundle.putString("url", dataurl);
		// Loads this column's children (ParentID = columnId) into TITLE, typeids and bundles,
		// giving each child bundle the type id "0101".
		if ("0201".equals(typeid)) {
			Cursor mCursor = mContext.getContentResolver().query(
					DZXianYouContentProvider.COLUMN_URI, null,
					"ParentID = ?", new String[] { columnId }, null);
			TITLE = new String[mCursor.getCount()];
			typeids = new String[mCursor.getCount()];
			bundles = new Bundle[mCursor.getCount()];
			int i = 0;
			if (mCursor != null && mCursor.moveToFirst()) {
				while (!mCursor.isAfterLast()) {
					Bundle b = new Bundle();
					TITLE[i] = mCursor
							.getString(mCursor
									.getColumnIndex("columnName"));
					typeids[i] = mCursor
							.getString(mCursor
									.getColumnIndex("typeid"));
					b.putString("typeid", "0101");
					b.putInt(	"isLun",
										mCursor.getInt(mCursor
												.getColumnIndex("isLun")));
					// columnId is read as an int and turned back into a string, so a stored 12
					// becomes "12".
					b.putString(
							"menuId",
										mCursor.getInt(mCursor
												.getColumnIndex("columnId"))
												+ "");
					b.putString("columnname", TITLE[i]);
					bundles[i] = b;
					System.out.println("TITLE[i]>>" + TITLE[i]
							+ ", typeids[i]" + typeids[i]);
					i++;
					mCursor.moveToNext();
				}
			}
			mCursor.close();
			// The fragment gets the parent's bundle; the child data stays in the array fields.
			replaceFragment(FragmentFactory.getInstance().createFragment(this,
					typeid, bundle));
			// In this overload, only this branch records the "001" event, keyed by RemoteID.
			AnalyticsUtils.setEvent(mContext, "001",
					RemoteID, "");
		} else if ("0228".equals(typeid)) {
			Intent mintent = new Intent();
			mintent.setClass(this, ArticleSearchFragmentActivity.class);
			startActivity(mintent);
		} else if ("0129".equals(typeid)) {
			// Replaces the "url" taken from dataurl, and builds the fragment under type id "98"
			// instead of typeid.
			bundle.putString(
					"url",
					"http://xhpfm.mobile.zhongguowangshi.com:8091/app/index.html?from=singlemessage&isappinstalled=0");
			replaceFragment(FragmentFactory.getInstance().createFragment(
					mContext, "98", bundle));
		} else {
			replaceFragment(FragmentFactory.getInstance().createFragment(
					mContext, typeid, bundle));
		}

	}

	/**
	 * Same flow as the Cursor overload, but with the fields passed in. It sets no "url" from the
	 * data, sets the header in each branch, and records the "001" event with columnId after every
	 * branch, search included.
	 */
	@Override
	public void onCallBack(String typeid, String columnId, String columnName,
			int isLun) {
		if (!TextUtils.isEmpty(selectColumnId)
				&& selectColumnId.equals(columnId)) {
			toggle();
			return;
		}
		// Here the selection is remembered before the menu is toggled; the Cursor overload does it
		// after.
		if (!"0228".equals(typeid))
			selectColumnId = columnId;
		if (sm.isShown())
			toggle();
		System.out.println("typeid>>" + typeid + ",columnId>>" + columnId
				+ ",columnName>>" + columnName + ",int isLun>>" + isLun);
		Bundle bundle = new Bundle();
		bundle.putString("typeid", typeid);
		bundle.putString("menuId", columnId);
		bundle.putString("columnname", columnName);
		bundle.putInt("isLun", isLun);
		if ("0201".equals(typeid)) {
			Cursor mCursor = mContext.getContentResolver().query(
					DZXianYouContentProvider.COLUMN_URI, null,
					"ParentID = ?", new String[] { columnId }, null);
			TITLE = new String[mCursor.getCount()];
			typeids = new String[mCursor.getCount()];
			bundles = new Bundle[mCursor.getCount()];
			int i = 0;
			if (mCursor != null && mCursor.moveToFirst()) {
				while (!mCursor.isAfterLast()) {
					Bundle b = new Bundle();
					TITLE[i] = mCursor
							.getString(mCursor
									.getColumnIndex("columnName"));
					typeids[i] = mCursor
							.getString(mCursor
									.getColumnIndex("typeid"));
					b.putString("typeid", "0101");
					b.putInt(	"isLun",
										mCursor.getInt(mCursor
												.getColumnIndex("isLun")));
					b.putString(
							"menuId",
										mCursor.getInt(mCursor
												.getColumnIndex("columnId"))
												+ "");
					b.putString("columnname", TITLE[i]);
					bundles[i] = b;
					System.out.println("TITLE[i]>>" + TITLE[i]
							+ ", typeids[i]" + typeids[i]);
					i++;
					mCursor.moveToNext();
				}
			}
			mCursor.close();
			handyView.setMiddleViewText(columnName);
			handyView.setDownVisibility(View.GONE);
			replaceFragment(FragmentFactory.getInstance().createFragment(this,
					typeid, bundle));
		} else if ("0228".equals(typeid)) {
			Intent mintent = new Intent();
			mintent.setClass(this, ArticleSearchFragmentActivity.class);
			startActivity(mintent);
		} else if ("0129".equals(typeid)) {
			// This branch shows a fixed header title instead of columnName.
			handyView.setMiddleViewText("新华社发布客户端");
			handyView.setDownVisibility(View.GONE);
			bundle.putString(
					"url",
					"http://xhpfm.mobile.zhongguowangshi.com:8091/app/index.html?from=singlemessage&isappinstalled=0");
			replaceFragment(FragmentFactory.getInstance().createFragment(
					mContext, "98", bundle));
		} else {
			handyView.setMiddleViewText(columnName);
			handyView.setDownVisibility(View.GONE);
			replaceFragment(FragmentFactory.getInstance().createFragment(
					mContext, typeid, bundle));
		}
		AnalyticsUtils.setEvent(mContext, "001",
				columnId, "");
	}

	/**
	 * Both analytics agents get onResume here and onPause below, so each sees matched pairs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
		org.xinhua.analytics.analytics.AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
		org.xinhua.analytics.analytics.AnalyticsAgent.onPause(this);
	}

}
