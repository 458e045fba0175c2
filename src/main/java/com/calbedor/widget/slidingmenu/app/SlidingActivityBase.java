/*
 * Declares what an activity hosting a sliding menu offers: setting the behind view by layout id or
 * view, reaching the menu, and switching between content, menu and secondary menu.
 */
package com.calbedor.widget.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.calbedor.widget.slidingmenu.lib.SlidingMenu;

public interface SlidingActivityBase {

	public void setBehindContentView(int id);

	public void setBehindContentView(View v);

	public void setBehindContentView(View v, ViewGroup.LayoutParams lp);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean b);

}
