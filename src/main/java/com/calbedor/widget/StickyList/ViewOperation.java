/*
 * Pairs a view with a flag telling whether it should be removed.
 */
package com.calbedor.widget.StickyList;

import android.view.View;

public class ViewOperation {

    View view;
    boolean remove;

    public ViewOperation(View view, boolean remove) {
        this.view = view;
        this.remove = remove;
    }
}
