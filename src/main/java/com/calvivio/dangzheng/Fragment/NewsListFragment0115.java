/*
 * Pull-refresh list fragment, created through newInstance with caller-supplied arguments, whose
 * rows show an image, title, source and publish date from item0115. Everything else is inherited
 * from PullRefreshListFragmentImpl, including loading, paging and click dispatch.
 */
package com.calvivio.dangzheng.Fragment;

import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calbedor.tools.android.StorageUtils;
import com.calvivio.dz.R;

public class NewsListFragment0115 extends PullRefreshListFragmentImpl {

	public static NewsListFragment0115 newInstance(Bundle args) {
		NewsListFragment0115 fragment = new NewsListFragment0115();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {
		int imgHeight = (int) (mActivity.getResources()
				.getDimension(R.dimen.img_height));
		int imgWidth = (int) (mActivity.getResources().getDimension(
				R.dimen.img_width));
		// The computed pixel sizes are printed to standard output.
		System.out.println("imgHeight>>" + imgHeight);
		System.out.println("imgWidth>>" + imgWidth);
		// The four column names pair by position with the four view ids, so "Source" fills
		// item0115_source; the cursor handed to this adapter must contain every one of these
		// columns.
		return new ECFSimpleCursorAdapter(mActivity,
				R.layout.item0115, null, new String[] { "imgUrl", "resName",
						"Source", "publishDate" }, new int[] {
						R.id.item0115_img, R.id.item0115_title,
						R.id.item0115_source, R.id.item0115_date },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, StorageUtils
						.getCacheDirectory(mActivity).toString(), true,
				imgWidth, imgHeight);
	}
}
