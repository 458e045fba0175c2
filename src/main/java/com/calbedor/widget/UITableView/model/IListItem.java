/*
 * Contract for list items that carry a settable clickable flag.
 */
package com.calbedor.widget.UITableView.model;

public interface IListItem {

	public void setClickable(boolean clickable);
	
	public boolean isClickable();
}
