package com.viewpagerindicator.lib;

/**
 * Simple interface for a PagerAdapter that supplies an icon for each page
 */
public interface IconPagerAdapter {

	/**
	 * @return Icon resource id for the page
	 */
	int getIconResId(int index);

	/**
	 * @return Total number of pages
	 */
	int getCount();
}
