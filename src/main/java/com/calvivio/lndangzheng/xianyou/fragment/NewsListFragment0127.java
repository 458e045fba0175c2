/*
 * Variant of NewsListFragment0125 that keeps its loading, paging and adapter, but whose row tap
 * opens NewsRedActivity with columnid "-1" and does not query the table for a video flag.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.dangzheng.thread.ResRunnable;
import com.calvivio.lndangzheng.xianyou.app.NewsRedActivity;

public class NewsListFragment0127 extends NewsListFragment0125 {
    /**
     * These fields hide the parent's fields of the same names. The parent's loadData stores its
     * runnable in its own mNewsListRunnable, not in this one.
     */
    BusinessDataBase db;
    ResRunnable mNewsListRunnable;

    /**
     * Static methods are not overridden, so this one hides the parent's factory. It returns a
     * NewsListFragment0127 under the parent's declared type.
     */
    public static NewsListFragment0125 newInstance(Bundle bundle) {
      return   NewsListFragment0127.newInstance_2(bundle);
    }

    public static NewsListFragment0127 newInstance_2(Bundle bundle) {
        NewsListFragment0127 fragment = new NewsListFragment0127();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String type = "1";
        switch (parent.getId()) {
            case R.id.lv_standard_list:
                type = "1";
                // Subtracts the header views so the position becomes the cursor row, as in the
                // parent.
                position = position - listview.getHeaderViewsCount();
                break;
            case R.id.gallery:
                type = "0";
                break;
        }
        Intent intent = new Intent(getActivity(), NewsRedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("columnname", classname);
        bundle.putString("columnid", "-1");
        bundle.putString("typeid", "9901");
        bundle.putString("types", type);
        bundle.putInt("index", position);
        intent.putExtras(bundle);
        getActivity().startActivityFromFragment(this, intent, -1);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }
}
