/*
 * Base for the app's support-library fragments. onCreateView hands view creation to the subclass's
 * onCreateViewSafe and then passes the result to the initCtrolAndSkin hook. onAttach caches the
 * host as mActivity, which the toast, footer, dialog and navigation helpers all use. onResume and
 * onPause report page start and end to AnalyticsAgent under the concrete class name, so each
 * subclass is tracked as its own page.
 */
package com.calvivio.dangzheng.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonframework.util.ActivityManager;
import com.calbedor.tools.HttpUtility;
import com.calvivio.dz.R;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public abstract class BaseFragment extends Fragment {

	protected FragmentActivity mActivity;
	protected Fragment mFragment;
	/**
	 * Created lazily on the first showProgress call and reused by later calls; hideProgress only
	 * dismisses it and never clears it.
	 */
	protected ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The subclass builds the view first, so initCtrolAndSkin receives the finished hierarchy;
		// if onCreateViewSafe returns null, the hook gets null as well.
		View v = onCreateViewSafe(inflater, container, savedInstanceState);
		initCtrolAndSkin(v);
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity; any other Activity throws
		// ClassCastException here. Until this runs, mActivity is null, and the helpers' null
		// checks rely on that.
		mActivity = (FragmentActivity) activity;
	}

	protected void initCtrolAndSkin(View v) {
	}

	protected void showToast(String msg) {
		// Does nothing before attach, while mActivity is still null.
		if (mActivity != null)
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(int msg) {
		if (mActivity != null)
			Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}

	protected void initView(View view) {
	}

	/**
	 * The bundle becomes the Intent's extras, and the launch goes through the host with request
	 * code -1, so no result is delivered back to this fragment.
	 */
	protected void startActivityFromFragment(Bundle bundle, Class tarActivity) {
		Intent intent = new Intent(mActivity, tarActivity);
		intent.putExtras(bundle);
		if (mActivity != null)
			mActivity.startActivityFromFragment(BaseFragment.this, intent, -1);
	}

	// 当底部加载更多被点击后，更改其样式，加载中和加载更多两种状态
	public void changeFootViewState(View footView, boolean isloading) {
		// The footer layout must contain tv_footview_tip and probar_footview; otherwise these
		// lookups return null and the calls below throw.
		TextView textView = (TextView) footView
				.findViewById(R.id.tv_footview_tip);
		ProgressBar progressBar = (ProgressBar) footView
				.findViewById(R.id.probar_footview);
		if (isloading) {
			textView.setText("加载中...");
			progressBar.setVisibility(View.VISIBLE);
		} else {
			textView.setText("点击加载更多");
			progressBar.setVisibility(View.GONE);
		}
	}

	// 返回listview的底部footview
	public View getFootView() {
		// Inflated with no parent, so each call returns a new, unattached view that the caller
		// adds to a list.
		return LayoutInflater.from(mActivity).inflate(
				R.layout.listview_footview, null);
	}

	protected boolean checkNetwork() {
		// Uses the application context held by ActivityManager rather than mActivity, so the check
		// does not depend on this fragment being attached.
		return HttpUtility
				.isNetwork(ActivityManager.getInstance()
						.getApplicationContext());
	}

	protected void showProgress() {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(mActivity);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		// Called after show(), because ProgressDialog builds its own layout when first shown and
		// would replace an earlier setContentView.
		progressDialog.setContentView(R.layout.loadingbar_p);
	}

	protected void hideProgress() {
		// Does nothing if the dialog was never created or is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Subclasses build their view here instead of overriding onCreateView, so the initCtrolAndSkin
	 * step always follows.
	 */
	public abstract View onCreateViewSafe(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause; using the runtime class name keeps two subclasses apart
		// in the reports.
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
}
