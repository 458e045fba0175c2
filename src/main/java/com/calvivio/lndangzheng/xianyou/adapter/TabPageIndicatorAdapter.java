/*
 * A fragment pager adapter over a fragment list and a title array that share positions. The page
 * count comes from the fragment list alone, so titles needs at least as many entries or
 * getPageTitle fails.
 */
package com.calvivio.lndangzheng.xianyou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 栏目页签：第i页为fragments.get(i)，标题为titles[i]
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

	private String[] titles;
	private List<Fragment> fragments;

	public TabPageIndicatorAdapter(FragmentManager fm, String[] titles,
			List<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
