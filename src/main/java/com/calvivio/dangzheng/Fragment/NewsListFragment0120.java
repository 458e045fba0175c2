/*
 * Column list fragment, created through newInstance with caller-supplied arguments, whose rows
 * show an image, title, source, date and reply count from item0120. It replaces the inherited
 * adapter with one sized from the img_width and img_height dimensions.
 */
package com.calvivio.dangzheng.Fragment;

import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calbedor.tools.android.StorageUtils;
import com.calvivio.dz.R;

public class NewsListFragment0120 extends ResListWithColumnIDFragment {

	public static NewsListFragment0120 newInstance(Bundle args) {
		NewsListFragment0120 fragment = new NewsListFragment0120();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {
		int imgHeight = (int) (mActivity.getResources()
				.getDimension(R.dimen.img_height));
		int imgWidth = (int) (mActivity.getResources().getDimension(
				R.dimen.img_width));
		System.out.println("imgHeight>>" + imgHeight);
		System.out.println("imgWidth>>" + imgWidth);
		// Names and ids pair by position, so "replycount" fills item0120_follows; the adapter
		// starts with no cursor and reloads through its content observer once one is swapped in.
		return new ECFSimpleCursorAdapter(mActivity,
				R.layout.item0120, null, new String[] { "imgUrl", "resName",
						"Source", "publishDate", "replycount" }, new int[] {
						R.id.item0120_img, R.id.item0120_title,
						R.id.item0120_source, R.id.item0120_date,
						R.id.item0120_follows },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, StorageUtils
						.getCacheDirectory(mActivity).toString(), true,
				imgWidth, imgHeight);
	}
}
