/*
 * A SimpleCursorAdapter.ViewBinder whose setViewValue returns false, which tells the adapter to
 * bind the column itself, so every view gets the adapter's default text or image binding.
 */
package com.calvivio.dangzheng.view;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.TextView;

import com.calvivio.dz.R;

/**
 * 列表View数据绑定基类
 */
public class BaseViewBinder implements SimpleCursorAdapter.ViewBinder {

	public void dispos(){

	}
	
	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		TextView textView = (TextView) view.findViewById(R.id.textView1);
		if(textView!=null){ 
			String user_doc_uuid = cursor.getString(cursor.getColumnIndex("news_doc_uuid"));
		}
		return false;
	}

}
