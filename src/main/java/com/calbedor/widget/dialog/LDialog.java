/*
 * Dialog always built with the ldialog style from library resources.
 */
package com.calbedor.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.calbedor.widget.R;

public class LDialog extends Dialog {

	public LDialog(Context context) {
		super(context,R.style.ldialog);
	}
	
}
