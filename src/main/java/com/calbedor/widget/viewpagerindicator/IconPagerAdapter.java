package com.calbedor.widget.viewpagerindicator;

/**
 * Adapter side of an icon indicator; getCount must agree with the PagerAdapter it is paired with.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	int getCount();
}
