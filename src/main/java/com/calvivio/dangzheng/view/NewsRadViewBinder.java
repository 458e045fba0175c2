/*
 * A cursor binder that stores the given Context and returns false for every column, so
 * SimpleCursorAdapter binds each view in its default way.
 */
package com.calvivio.dangzheng.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.View;

public class NewsRadViewBinder extends BaseViewBinder {

	Context mContext;
	
	public NewsRadViewBinder(Context ct){
		mContext=ct;
	}
	
	
	@SuppressLint("ResourceAsColor")
	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

		return false;

	}

}
