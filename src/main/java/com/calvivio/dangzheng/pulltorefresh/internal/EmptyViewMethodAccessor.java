/*
 * Declares two setters that take the view to show when there is no content: a public one and an
 * internal variant.
 */
package com.calvivio.dangzheng.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);

}
