/*
 * Supplies the news-list fragment for one column, created through newInstance with caller-supplied
 * arguments. Its adapter maps three cursor columns, named by the caller, onto the image, title and
 * description views of list_item_0102. Image size comes from the res_logo dimension resources, and
 * images are cached in the app cache directory.
 */
package com.calvivio.dangzheng.Fragment;

import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calbedor.tools.android.StorageUtils;
import com.calvivio.dz.R;

/**
 * 要闻列表
 */
public class NewsListFragment0102 extends ResListWithColumnIDFragment {

	public static NewsListFragment0102 newInstance(Bundle args) {
		NewsListFragment0102 fragment = new NewsListFragment0102();
		fragment.setArguments(args);
		return fragment;
	}

	protected ECFSimpleCursorAdapter initListAdapter(String imgUrlname,
			String resName, String descriptionname) {
		// getDimension returns pixels as a float, and the cast drops the fraction, so 90.5 px
		// becomes 90.
		int imgHeight = (int) (mActivity.getResources()
				.getDimension(R.dimen.res_logo_height));
		int imgWidth = (int) (mActivity.getResources()
				.getDimension(R.dimen.res_logo_width));
		// The adapter starts with a null cursor, so the list shows no rows until a cursor is
		// swapped in; the content-observer flag makes it reload when that cursor's data changes.
		return new ECFSimpleCursorAdapter(mActivity,
				R.layout.list_item_0102, null,
				new String[] { imgUrlname, resName, descriptionname },
				new int[] { R.id.iv_listitem_cinema_movieshowing,
						R.id.text_list_title, R.id.txt_list_desc },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, StorageUtils
						.getCacheDirectory(mActivity).toString(), true,
				imgWidth, imgHeight);
	}

}
