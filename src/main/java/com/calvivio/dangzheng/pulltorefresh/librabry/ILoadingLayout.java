package com.calvivio.dangzheng.pulltorefresh.librabry;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text and drawable hooks for a pull-to-refresh loading layout; each setter affects only the state
 * its label belongs to.
 */
public interface ILoadingLayout {

	/**
	 * Set the label that is shown when pulling starts. This is only shown when
	 * the Layout is in the 'Pull To Refresh' state.
	 * 
	 * @param pullLabel
	 *            - CharSequence to display, null to remove
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the label that is shown when Refreshing. This is only shown when the
	 * Layout is in the 'Refreshing' state.
	 * 
	 * @param refreshingLabel
	 *            - CharSequence to display, null to remove
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the label that is shown when Releasing starts. This is only shown
	 * when the Layout is in the 'Release To Refresh' state.
	 * 
	 * @param releaseLabel
	 *            - CharSequence to display, null to remove
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set the Typeface that is used for all of the Text in this Layout
	 * 
	 * @param tf
	 *            - Typeface to display text in
	 */
	public void setTextTypeface(Typeface tf);

	/**
	 * Sets the label that tells when the content was last updated.
	 * 
	 * @param label
	 *            - CharSequence to display
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Sets the drawable that will be shown in the 'Pull to Refresh' state.
	 * 
	 * @param drawable
	 *            - Drawable to display, null to remove
	 */
	public void setLoadingDrawable(Drawable drawable);

}
