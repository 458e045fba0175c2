/*
 * Prepares the column table behind DZXianYouContentProvider.COLUMN_URI on a background runnable
 * and reports progress to the handler. If the provider returns no rows, the table is filled from
 * the bundled menulist.json asset, and then message 2 is sent. When a network is available, the
 * list is fetched for the area code in Settings with type "0". A successful load replaces the
 * table and sends 0 after padding the wait to about five seconds; a failed load sends 2 again.
 * Both sources go through one JSON parser that clears the table and bulk-inserts one row per
 * MenuList entry.
 */
package com.calvivio.lndangzheng.xianyou.thread;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.calbedor.tools.CommonUtility;
import com.calbedor.tools.FileUtility;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.StringUtility;
import com.calbedor.tools.android.BaseRunnable;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.lndangzheng.xianyou.dao.DZXianYouContentProvider;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DZAppRunOnceInit extends BaseRunnable {
	static String AreaCode = null;
	static String TypeId = null;
	private Context mContext;

	public DZAppRunOnceInit(Context context, Handler mHandler) {
		super(mHandler);

		mContext = context;

	}

	@Override
	public void run() {
		//先检测数据库是否存在栏目信息
		//不存在，加载asset里初始文件
		Cursor cursor=mContext.getContentResolver().query(DZXianYouContentProvider.COLUMN_URI, null, null, null, null);
		// A null cursor is treated like an empty table, so the asset file is loaded in both cases.
		if(cursor==null||cursor.getCount()==0){
			loadColumnListWithAssetsFile(mContext);
		}else{
			cursor.close();
		}

		// Sent whether or not the asset load succeeded, so the handler gets 2 before any network
		// work starts.
		sendMessage(2, null);

		// 判断wifi，网络状况
		if (HttpUtility.isNetwork(mContext)) {
			//更新栏目信息
			long starttime = System.currentTimeMillis();
			// Reached only with a network; without one, run ends after the first message 2.
			if (loadColumnListWithNetwork(mContext, Settings.getInstance().AREA_CODE,
					"0")) {
				long endtime = System.currentTimeMillis();
				// The difference is used as seconds below; for example, a result of 2 makes the
				// thread sleep (5 - 2) * 1000 = 3000 ms, and 5 or more skips the wait.
				int result = CommonUtility.getDiffSec(endtime, starttime);
				if (result < 5) {
					try {
						Thread.sleep((5 - result) * 1000);
					} catch (InterruptedException e) {
						// An interrupt cuts the wait short, but 0 is still sent.
						e.printStackTrace();
					}
				}

				sendMessage(0, null);
			} else
				sendMessage(2, null);
		}
	}

	/**
	 * 解析栏目信息
	 */
	private boolean loadColumnListWithJson(Context context, JSONObject json) {
		boolean isSuccess = false;
		if (json != null) {
			// Only a present MenuList array changes the table; without it nothing is deleted and
			// false is returned.
			JSONArray array = json.optJSONArray("MenuList");
			if (array != null) {
				// All existing rows are deleted first, so the inserted list replaces the old one
				// instead of merging with it.
				context.getContentResolver().delete(DZXianYouContentProvider.COLUMN_URI, null, null);
				// One slot per array entry, filled at that entry's index.
				ContentValues[] values=new ContentValues[array.length()];
				for (int i = 0; i < array.length(); i++) {
					JSONObject data = array.optJSONObject(i);
					if (data != null) {
						ContentValues value = new ContentValues();
						value.put("areacode", data.optString("AreaID"));
						value.put("columnId", data.optInt("MenuID"));
						value.put("columnName", data.optString("OtherName"));
						value.put("description", data.optString("Description"));
						value.put("parentId", data.optInt("ParentID"));
						value.put("imgUrl", data.optString("Imgurl"));
						value.put("isShow", data.optInt("IsShow"));
						// Every row of one load gets the current time rather than a value from the
						// reply.
						value.put("timeStamp", System.currentTimeMillis());
						value.put("typeid", data.optString("Type_css"));
						value.put("remoteid", data.optString("RemoteID"));
						value.put("atype", data.optInt("AType"));
						value.put("isreview", data.optInt("IsReview"));
						value.put("isshare", data.optInt("IsShare"));
						value.put("iscollect", data.optInt("IsCollect"));
						value.put("dataurl", data.optString("DataUrl"));
						value.put("isLun",data.optInt("IsLun"));
						values[i]=value;
					
					}
				}
				context.getContentResolver().bulkInsert(DZXianYouContentProvider.COLUMN_URI, values);
				// True once bulkInsert has been called, whatever row count it reports.
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	private boolean loadColumnListWithAssetsFile(Context context) {
		String result;
		try {
			// Reads the asset as UTF-8; an encoding or JSON error is printed and false is returned
			// before the table is touched.
			result = StringUtility.getString(FileUtility.getAssetsFileStream(context, "menulist.json"), "utf-8");
			JSONObject json = new JSONObject(result);
			return loadColumnListWithJson(context, json);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean loadColumnListWithNetwork(Context context, String areacode, String typeid) {
		// A null reply returns false and leaves the table as it was.
		JSONObject json = HttpHelper.getColumnsList(areacode, typeid);
		if (json != null) {
			return loadColumnListWithJson(context, json);
		}
		return false;
	}

}
