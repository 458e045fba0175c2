/*
 * Lets this column list fragment be created with caller-supplied arguments; all list behaviour is
 * inherited.
 */
package com.calvivio.dangzheng.Fragment;

import android.os.Bundle;

/**
 * 要闻列表
 */
public class NewsListFragment0104 extends ResListWithColumnIDFragment {

	public static NewsListFragment0104 newInstance(Bundle args) {
		NewsListFragment0104 fragment = new NewsListFragment0104();
		fragment.setArguments(args);
		return fragment;
	}

}
