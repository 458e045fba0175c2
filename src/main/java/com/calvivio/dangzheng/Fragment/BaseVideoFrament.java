/*
 * Fragment for a list of video items, created through newInstance with a Bundle as its arguments.
 * Its loadData and initListLoader are empty, so it starts no loading of its own.
 */
package com.calvivio.dangzheng.Fragment;

import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calvivio.dz.R;

public class BaseVideoFrament extends ResListWithColumnIDFragment {

	public static BaseVideoFrament newInstance(Bundle bundle) {
		BaseVideoFrament f = new BaseVideoFrament();
		// Supply index input as an argument.
		f.setArguments(bundle);
		return f;
	}
	@Override
	protected void loadData(boolean isShowDlg) {
		
	}
	 
	@Override
	protected void initListLoader() {
	}
	


	/**
	 * Maps the cursor's resName and publishDate columns to the title and time views of the
	 * video_item row. The three parameters are not used, and this is an overload, not the
	 * no-argument initListAdapter that initView calls.
	 */
	protected ECFSimpleCursorAdapter initListAdapter(String imgUrlname,
			String resName, String descriptionname) {
		
		
	return new ECFSimpleCursorAdapter(mActivity, R.layout.video_item,
			null, new String[] { "resName","publishDate"}, new int[] {R.id.text_list_title, R.id.txt_list_time}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER,CachePath,
			true);
		
	}

}
