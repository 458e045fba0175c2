/*
 * Column news list with a header gallery whose page label shows the current slide, for example
 * "3/5". Taps on items open NewsRedActivity with the column name and id, the item type and its
 * position. Articles are marked with typeid "9901"; web items use "98" and also pass the row's
 * "url" column.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvivio.dangzheng.Fragment.ResListWithColumnIDFragment;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.xianyou.app.NewsRedActivity;

/**
 * 新闻列表
 */
public class NewsListFragment0000 extends ResListWithColumnIDFragment {

	TextView tv_page;
	
	@Override
	protected int getIsLun() {
		return isLun;
	}

	@Override
	public void onChangePageIndex(int pageIndex) {
		// pageIndex is zero-based, so index 2 of 5 slides shows "3/5".
		tv_page.setText((pageIndex + 1) + "/" + mGalleryAdapter.getCount());
	}
	
	@Override
	protected void customeHeadView(View view) {
		tv_page = (TextView) view.findViewById(R.id.gallery_tv_page);
	}
	
	@Override
	protected int getListHeadViewLayoutID() {
		return R.layout.top_gallery_head;
	}
	
	@Override
	protected void toArticle(int position, String type) {
		Intent intent = new Intent(getActivity(), NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("typeid", "9901");
		bundle.putString("types", type);
		bundle.putInt("index", position);
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(this, intent, -1);
	}

	@Override
	protected void toWebPage(Cursor tcursor, int position, String type) {
		Intent intent = new Intent(getActivity(), NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("typeid", "98");
		bundle.putString("types", type);
		bundle.putInt("index", position);
		// The link is read from the cursor at its current row, so the caller must have moved it to
		// the tapped item first.
		String dataurl = tcursor.getString(tcursor.getColumnIndex("url"));

		bundle.putString("url", dataurl);

		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(this, intent, -1);
	}
}
