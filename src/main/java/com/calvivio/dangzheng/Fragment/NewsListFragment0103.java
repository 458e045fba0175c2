/*
 * Lets this column list fragment be created with caller-supplied arguments; all list behaviour is
 * inherited.
 */
package com.calvivio.dangzheng.Fragment;

import android.os.Bundle;

/**
 * 要闻列表
 */
public class NewsListFragment0103 extends ResListWithColumnIDFragment {

	public static NewsListFragment0103 newInstance(Bundle args) {
		NewsListFragment0103 fragment = new NewsListFragment0103();
		fragment.setArguments(args);
		return fragment;
	}

}
