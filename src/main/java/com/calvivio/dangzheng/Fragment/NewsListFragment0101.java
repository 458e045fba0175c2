/*
 * A column list fragment whose rows show an image, a title and a description in the today-hot item
 * layout. newInstance attaches the column arguments. The adapter gets the drawer logo size and the
 * app cache directory for its images.
 */
package com.calvivio.dangzheng.Fragment;

import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calbedor.tools.android.StorageUtils;
import com.calvivio.dz.R;

public class NewsListFragment0101 extends ResListWithColumnIDFragment {

    /**
     * The bundle becomes the fragment arguments, so it stays with the fragment if the fragment is
     * recreated.
     */
    public static NewsListFragment0101 newInstance(Bundle bundle) {
        NewsListFragment0101 f = new NewsListFragment0101();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected ECFSimpleCursorAdapter initListAdapter() {
        int height = (int) mActivity.getResources().getDimension(
                R.dimen.res_logo_height_drawer);
        int width = (int) mActivity.getResources().getDimension(
                R.dimen.res_logo_width_drawer);
        System.out.println("imgHeight>>" + height);
        System.out.println("imgWidth>>" + width);
        // The imgUrl, resName and description columns map in order to the image, title and content
        // views. FLAG_REGISTER_CONTENT_OBSERVER lets the adapter react to changes in its cursor.
        return new ECFSimpleCursorAdapter(
                mActivity, R.layout.listitem_main_todayhost, null, new String[] {
                "imgUrl", "resName", "description" },
                new int[] { R.id.iv_listitem_todayhot,
                        R.id.tv_listitem_todayhot_title,
                        R.id.tv_listitem_todayhot_content },
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, StorageUtils
                .getCacheDirectory(mActivity).toString(), true, width,
                height);
    }
}
