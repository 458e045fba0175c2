/*
 * Maps database cursor rows to CommonColumn entities. getSingleColumn copies the row the cursor
 * currently points at, and getColumnList drives the cursor forward and collects one entity per
 * remaining row.
 */
package com.calvivio.dangzheng.uitls;

import android.database.Cursor;

import com.calvivio.dangzheng.entity.CommonColumn;

import java.util.ArrayList;
import java.util.List;

public class CommonColumnUtils {
	/**
	 * Reads only the current row and never moves the cursor, so the caller must position it first.
	 * Every named column must be in the query's projection. A null cursor yields a CommonColumn
	 * with whatever defaults its constructor sets.
	 */
	public static CommonColumn getSingleColumn(Cursor cursor) {
		CommonColumn column = new CommonColumn();
		if (cursor != null) {
			String columnId = cursor.getString(cursor
					.getColumnIndex("columnId"));
			column.setColumnId(columnId);

			String columnName = cursor.getString(cursor
					.getColumnIndex("columnName"));
			column.setColumnName(columnName);

			String parentId = cursor.getString(cursor
					.getColumnIndex("parentId"));
			column.setParentId(parentId);

			String imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
			column.setImgUrl(imgUrl);

			// Flag-like fields such as isShow, atype, isreview, isshare, iscollect and isLun are
			// read as ints, not booleans.
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			column.setIsShow(isShow);

			String typeid = cursor.getString(cursor.getColumnIndex("typeid"));
			column.setTypeid(typeid);

			// Read with getInt, so the stored timestamp is taken as a 32-bit value.
			int timeStamp = cursor.getInt(cursor.getColumnIndex("timeStamp"));
			column.setTimeStamp(timeStamp);

			String areacode = cursor.getString(cursor
					.getColumnIndex("areacode"));
			column.setAreacode(areacode);

			String remoteid = cursor.getString(cursor
					.getColumnIndex("remoteid"));
			column.setRemoteid(remoteid);

			int atype = cursor.getInt(cursor.getColumnIndex("atype"));
			column.setAtype(atype);

			int isreview = cursor.getInt(cursor.getColumnIndex("isreview"));
			column.setIsreview(isreview);

			int isshare = cursor.getInt(cursor.getColumnIndex("isshare"));
			column.setIsshare(isshare);

			int iscollect = cursor.getInt(cursor.getColumnIndex("iscollect"));
			column.setIscollect(iscollect);

			String dataurl = cursor
					.getString(cursor.getColumnIndex("dataurl"));
			column.setDataurl(dataurl);

			String description = cursor.getString(cursor
					.getColumnIndex("description"));
			column.setDescription(description);

			int isLun = cursor.getInt(cursor.getColumnIndex("isLun"));
			column.setIsLun(isLun);
		}

		return column;
	}

	/**
	 * Iteration starts from the cursor's current position. A fresh cursor at position -1 yields
	 * every row, but one already advanced yields only the rows after it. The cursor is not closed
	 * here, and a null cursor gives an empty list.
	 */
	public static List<CommonColumn> getColumnList(Cursor cursor) {
		List<CommonColumn> columnList = new ArrayList<CommonColumn>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				columnList.add(getSingleColumn(cursor));
			}
		}

		return columnList;
	}

}
