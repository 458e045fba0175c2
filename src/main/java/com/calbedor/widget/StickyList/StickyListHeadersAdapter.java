/*
 * Extends ListAdapter so each item position also yields a header view and a header id.
 */
package com.calbedor.widget.StickyList;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);

}
