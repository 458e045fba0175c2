/*
 * Downloads one page of articles for an area and menu with HttpHelper.getResList and caches them
 * through DZContentProvider. It then reports the outcome to the handler via sendMessage. Items in
 * "datelist" are stored with type 1 and items in "toplist" with type 0. Menu id "0" routes rows to
 * the search table, and any other menu id goes to a menu-specific list URI. Each item's "fujian"
 * attachments replace its rows in the accessory table. Success sends what 0 with a Bundle of
 * counts, and failure sends what -1 with null.
 */
package com.calvivio.dangzheng.thread;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.calbedor.tools.android.BaseRunnable;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.http.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResRunnable extends BaseRunnable {
	Context mContext;
	String Imei;
	String AreaID;
	String MenuID;
	String Count;
	String PageIndex;
	String KeyWord;

	/**
	 * Builds a plain menu request: the keyword is set to an empty string.
	 */
	public ResRunnable(Handler mHandler, Context context, String mImei,
			String mAreaID, String mMenuID, String mCount, String mPageIndex) {
		super(mHandler);
		mContext = context;
		Imei = mImei;
		AreaID = mAreaID;
		MenuID = mMenuID;
		Count = mCount;
		PageIndex = mPageIndex;
		KeyWord = "";
	}

	/**
	 * Same as the constructor above, but passes a search keyword to getResList.
	 */
	public ResRunnable(Handler mHandler, Context context, String mImei,
			String mAreaID, String mMenuID, String mCount, String mPageIndex,
			String KeyWord) {
		super(mHandler);
		mContext = context;
		Imei = mImei;
		AreaID = mAreaID;
		MenuID = mMenuID;
		Count = mCount;
		PageIndex = mPageIndex;
		this.KeyWord = KeyWord;
	}

	@Override
	public void run() {
		// The network call runs on the thread that executes this runnable. All constructor fields
		// are passed through unchanged.
		JSONObject jsonObject = HttpHelper.getResList(Imei, AreaID, MenuID,
				Count, PageIndex, KeyWord);

		if (jsonObject != null && !"0".equals(jsonObject.optInt("AllCount"))) {
			// optInt yields 0 when "AllCount" is absent or not a number. The value is passed on as
			// dataCount.
			int dataCount = jsonObject.optInt("AllCount");
			int dataHas = 0;
			JSONArray json = jsonObject.optJSONArray("datelist");
			ContentValues[] values;
			if (json != null) {
				// An empty list stops here after sending what -1. For a search (menu "0"), the
				// cached search results are cleared after the message is sent. The "toplist" is
				// not read in this case.
				if (json.length() == 0) {
					sendMessage(-1, null);
					if ("0".equals(MenuID)) {
						mContext.getContentResolver().delete(
								DZContentProvider.RES_Search_URI, null, null);
					}
					return;
				} else {
					// Page "1" starts a fresh list, so old rows are deleted before new ones are
					// inserted, and later pages append. PageIndex must not be null.
					if (PageIndex.equals("1")) {
						if ("0".equals(MenuID)) {
							mContext.getContentResolver().delete(
									DZContentProvider.RES_Search_URI, null,
									null);
						} else {
							mContext.getContentResolver()
									.delete(DZContentProvider.RES_URI,
											"menuId =?", new String[] { MenuID });
							// Menu "20" also empties the whole accessory table, not only the
							// attachments of this menu.
							if (MenuID.equals("20")) {
								mContext.getContentResolver()
										.delete(DZContentProvider.RES_Accessory_URI,
												null, null);
							}

						}
					}
					values = new ContentValues[json.length()];
					for (int i = 0; i < json.length(); i++) {
						JSONObject data = json.optJSONObject(i);
						if (data != null) {

							String KeyWords = "";
							if (data.optString("KeyWords") != null) {
								KeyWords = data.optString("KeyWords");
							}
							String RemoteID = "";
							if (data.optString("RemoteID") != null) {
								RemoteID = data.optString("RemoteID");
							}
							String Leavel = data.optString("Leavel");
							// A missing or empty level is stored as "0".
							if (Leavel == null || Leavel.equals("")) {
								Leavel = "0";
							}
							ContentValues map = new ContentValues();
							map.put("resId", data.optString("ArtID"));
							map.put("resName", data.optString("ArtName"));
							map.put("description", KeyWords);
							map.put("areacode", data.optString("AreaID"));
							map.put("contents", data.optString("Contents"));
							map.put("menuId", data.optString("MenuID"));
							map.put("author", data.optString("Author"));
							// Keeps only the first 10 characters, e.g. "2014-03-05 10:20:00"
							// becomes "2014-03-05"; a shorter or missing date is stored as is.
							String PublishDate = data.optString("PublishDate");
							// Keeps only the first 10 characters; for example, "2014-03-05
							// 10:20:00" becomes "2014-03-05". A shorter or missing date is stored
							// as is.
							map.put("publishDate", PublishDate.length() > 10 ? PublishDate
									.substring(0, 10) : PublishDate);

							map.put("isCheck", data.optString("isCheck"));
							map.put("url", data.optString("Url"));
							map.put("imgUrl", data.optString("Imgurl"));
							map.put("types", data.optString("Types"));
							map.put("keys", data.optString("Keys"));
							map.put("remoteid", RemoteID);
							map.put("replycount", data.optInt("ReviewCount"));
							map.put("Source", data.optString("Source"));
							// Type 1 marks normal list rows. The "toplist" rows below use type 0.
							map.put("type", 1);
							map.put("ZType", data.optString("ArtCss"));
							map.put("Leavel", Leavel);

							values[i] = map;

							JSONArray jsonarr;
							try {
								// getJSONArray throws when "fujian" is absent or not an array, and
								// control jumps to the catch, so that item's existing attachments
								// are kept. When the array is present, the item's old attachment
								// rows are deleted first. An empty array therefore just clears
								// them.
								jsonarr = data.getJSONArray("fujian");
								mContext.getContentResolver().delete(
										DZContentProvider.RES_Accessory_URI,
										"resId =?",
										new String[] { data
												.optString("ArtID") });
								if (jsonarr != null && jsonarr.length() > 0) {
									for (int j = 0; j < jsonarr.length(); j++) {
										JSONObject dataf = jsonarr
												.optJSONObject(j);
										if (dataf != null) {
											String decs = "";
											if (dataf.optString("ReMarks") != null) {
												decs = dataf
														.optString("ReMarks");
											}
											ContentValues value = new ContentValues();
											// The attachment's own "Artid" becomes its resId,
											// while resName is taken from the parent article.
											value.put("resId",
													dataf.optString("Artid"));
											value.put("resName",
													data.optString("ArtName"));
											value.put("description", decs);
											value.put("accessoryId",
													dataf.optString("ID"));
											value.put("attachment",
													dataf.optString("Attachment"));
											value.put("filePath",
													dataf.optString("FilePath"));
											value.put("fileType",
													dataf.optString("FileType"));
											value.put("fileSize",
													dataf.optString("FileSize"));
											value.put("fileTime",
													dataf.optString("FileTime"));
											value.put("insertDate",
													dataf.optString("InsertDate"));
											value.put("UpdateDate",
													dataf.optString("UpdateDate"));
											mContext.getContentResolver().insert(
													DZContentProvider.RES_Accessory_URI,
													value);
										}
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					Uri tmpUri;
					// Search results go to the search URI. Menu rows go to a URI built from
					// RES_LIST_URI and the menu id, in one bulk insert.
					if ("0".equals(MenuID)) {
						mContext.getContentResolver().bulkInsert(
								DZContentProvider.RES_Search_URI, values);
					} else {
						tmpUri = DZContentProvider.createUri(
								DZContentProvider.RES_LIST_URI, MenuID);

						mContext.getContentResolver().bulkInsert(tmpUri,
								values);
					}
					// dataHas counts the non-empty lists that were written. A non-empty "datelist"
					// adds 1 here and a non-empty "toplist" adds 1 below. For example, 10 list
					// items and an empty top list give 1.
					dataHas++;
				}

			}

			// The top list is read even when "datelist" is missing. Its rows are never cleared
			// beforehand, and unlike the list rows they keep the full PublishDate and get no
			// Leavel.
			JSONArray topjson = jsonObject.optJSONArray("toplist");
			if (topjson != null) {
				values = new ContentValues[topjson.length()];
				for (int i = 0; i < topjson.length(); i++) {
					JSONObject data = topjson.optJSONObject(i);
					if (data != null) {
						String KeyWords = "";
						if (data.optString("KeyWords") != null) {
							KeyWords = data.optString("KeyWords");
						}
						String RemoteID = "";
						if (data.optString("RemoteID") != null) {
							RemoteID = data.optString("RemoteID");
						}
						ContentValues map = new ContentValues();
						map.put("resId", data.optString("ArtID"));
						map.put("resName", data.optString("ArtName"));
						map.put("description", KeyWords);
						map.put("areacode", data.optString("AreaID"));
						map.put("contents", data.optString("Contents"));
						map.put("menuId", data.optString("MenuID"));
						map.put("author", data.optString("Author"));
						map.put("publishDate", data.optString("PublishDate"));
						map.put("isCheck", data.optString("isCheck"));
						map.put("url", data.optString("Url"));
						map.put("imgUrl", data.optString("Imgurl"));
						map.put("types", data.optString("Types"));
						map.put("keys", data.optString("Keys"));
						map.put("replycount", data.optInt("ReviewCount"));
						map.put("Source", data.optString("Source"));
						map.put("remoteid", RemoteID);
						// Type 0 marks pinned top rows.
						map.put("type", 0);
						map.put("ZType", data.optString("ArtCss"));
						values[i] = map;

						JSONArray jsonarr;
						try {
							jsonarr = data.getJSONArray("fujian");

							mContext.getContentResolver().delete(
									DZContentProvider.RES_Accessory_URI,
									"resId =?",
									new String[] { data.optString("ArtID") });
							if (jsonarr != null && jsonarr.length() > 0) {
								for (int j = 0; j < jsonarr.length(); j++) {
									JSONObject dataf = jsonarr.optJSONObject(j);
									if (dataf != null) {
										String decs = "";
										if (dataf.optString("ReMarks") != null) {
											decs = dataf.optString("ReMarks");
										}
										ContentValues value = new ContentValues();

										value.put("resId",
												dataf.optString("Artid"));
										value.put("resName",
												data.optString("ArtName"));
										value.put("description", decs);
										value.put("accessoryId",
												dataf.optString("ID"));
										value.put("attachment",
												dataf.optString("Attachment"));
										value.put("filePath",
												dataf.optString("FilePath"));
										value.put("fileType",
												dataf.optString("FileType"));
										value.put("fileSize",
												dataf.optString("FileSize"));
										value.put("fileTime",
												dataf.optString("FileTime"));
										value.put("insertDate",
												dataf.optString("InsertDate"));
										value.put("UpdateDate",
												dataf.optString("UpdateDate"));

										mContext.getContentResolver()
												.insert(DZContentProvider.RES_Accessory_URI,
														value);
									}

								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
				Uri tmpUri;
				// The same routing as the list rows. The bulk insert also runs when the top list
				// is empty.
				if ("0".equals(MenuID)) {
					mContext.getContentResolver().bulkInsert(
							DZContentProvider.RES_Search_URI, values);
				} else {
					tmpUri = DZContentProvider.createUri(
							DZContentProvider.RES_LIST_URI, MenuID);
					mContext.getContentResolver().bulkInsert(tmpUri, values);
				}

				// Only a non-empty top list raises dataHas, so its value ranges from 0 to 2.
				if (values.length > 0) {
					dataHas++;
				}
			}

			// The receiver gets how many lists were stored and the server's total item count.
			Bundle bundle = new Bundle();
			bundle.putInt("dataHas", dataHas);
			bundle.putInt("dataCount", dataCount);
			sendMessage(0, bundle);
		} else {
			// A null response from getResList is reported as a failure.
			sendMessage(-1, null);
		}
	}

}
