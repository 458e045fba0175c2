/*
 * Converts database cursor rows into CommonNews entities, one row per getSingleNews call.
 * getNewsList walks the cursor to collect every remaining row. Some columns are renamed on the
 * way: description becomes keywords and ZType becomes the article css.
 */
package com.calvivio.dangzheng.uitls;

import android.database.Cursor;

import com.calvivio.dangzheng.entity.CommonNews;

import java.util.ArrayList;
import java.util.List;

public class CommonNewsUtils {
	/**
	 * Copies the row at the cursor's current position without moving it. A null cursor returns an
	 * empty CommonNews.
	 */
	public static CommonNews getSingleNews(Cursor cursor) {
		CommonNews cursor_new = new CommonNews();
		if (cursor != null) {
			String resId = cursor.getString(cursor.getColumnIndex("resId"));
			// Integer.parseInt throws NumberFormatException on a null or non-numeric resId, for
			// example "12a". The exception leaves this method and getNewsList.
			cursor_new.setArtID(Integer.parseInt(resId));

			String resName = cursor.getString(cursor.getColumnIndex("resName"));
			cursor_new.setArtName(resName);

			String description = cursor.getString(cursor
					.getColumnIndex("description"));
			cursor_new.setKeyWords(description);

			// The areacode value is read but not stored on the entity.
			cursor.getString(cursor.getColumnIndex("areacode"));

			String contents = cursor.getString(cursor.getColumnIndex("contents"));
			cursor_new.setContents(contents);

			String menuId = cursor.getString(cursor.getColumnIndex("menuId"));
			// menuId is parsed the same way as resId and fails the same way on non-numeric text.
			cursor_new.setMenuID(Integer.parseInt(menuId));

			String author = cursor.getString(cursor.getColumnIndex("author"));
			cursor_new.setAuthor(author);

			String puBlishDate = cursor.getString(cursor
					.getColumnIndex("publishDate"));
			cursor_new.setPublishDate(puBlishDate);

			String url = cursor.getString(cursor.getColumnIndex("url"));
			cursor_new.setUrl(url);

			String imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
			cursor_new.setImgurl(imgUrl);

			// The types column is read and discarded, while type is read below as an int.
			cursor.getString(cursor.getColumnIndex("types"));

			String keys = cursor.getString(cursor.getColumnIndex("keys"));
			cursor_new.setKeys(keys);

			String remoteId = cursor.getString(cursor.getColumnIndex("remoteid"));
			cursor_new.setRemoteID(remoteId);
			
			int replycount = cursor.getInt(cursor.getColumnIndex("replycount"));
			// The int count is stored as text, so 3 becomes "3".
			cursor_new.setReviewCount(replycount + "");
			
			 String  Source = cursor.getString(cursor.getColumnIndex("Source"));
			 cursor_new.setSource(Source);
			 
			 int  type = cursor.getInt(cursor.getColumnIndex("type"));
			 cursor_new.setType(type);
			 
			 String ZType= cursor.getString(cursor.getColumnIndex("ZType"));
			 cursor_new.setArtCss(ZType);
		}
		return cursor_new;
	}

	/**
	 * Collects from the current position onward via moveToNext and leaves the cursor open. A null
	 * cursor gives an empty list.
	 */
	public static List<CommonNews> getNewsList(Cursor cursor) {
		List<CommonNews> newsList = new ArrayList<CommonNews>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				newsList.add(getSingleNews(cursor));
			}
		}
		return newsList;
	}
}
