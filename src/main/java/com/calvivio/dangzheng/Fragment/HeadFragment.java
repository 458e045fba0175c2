/*
 * Fragment that creates no view, since onCreateViewSafe returns null; HEAD_NORMAL_TYPE holds the
 * constant 1 for use by other code.
 */
package com.calvivio.dangzheng.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HeadFragment extends BaseFragment {

	public  final static int HEAD_NORMAL_TYPE=1;
	
	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}
}
