/*
 * Shows an about page whose only wired control is a download button: onCreateViewSafe inflates the
 * layout and passes it to init, which finds the button and makes a tap start AboutXinhuaActivity.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.xianyou.app.AboutXinhuaActivity;

/**
 * 关于新华网
 */
public class AboutXinhuaFragment extends BaseFragment {

	/** 下载保存路径 */
	private static final String savePath = "/sdcard/updatedemo/";
	private static final String saveFileName = savePath + "News.apk";

	/** 下载中 */
	private static final int DOWN_UPDATE = 1;

	/** 下载结束 */
	private static final int DOWN_OVER = 2;

	private int progress;
	private Thread downLoadThread;
	private boolean interceptFlag = false;

	private Context mContext;
	private ProgressBar mProgress;
	// 内容布局
	RelativeLayout layout_head;
	Button download;

	AlertDialog updlg = null;

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.about_xinhua, null);

		init(view);
		return view;
	}

	private void init(View view) {

		// The button is looked up in the view just inflated, so init has to run before
		// onCreateViewSafe returns that view; each new view gets its own listener.
		download = (Button) view.findViewById(R.id.download);
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getActivity() is read at tap time, so the tap relies on the fragment still being
				// attached.
				startActivity(new Intent(getActivity(), AboutXinhuaActivity.class));
			}
		});

	}

}
