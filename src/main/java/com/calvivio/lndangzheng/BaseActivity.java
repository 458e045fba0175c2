/*
 * Shared base screen built on UIBaseActivity that sets up the common title bars, a waiting dialog,
 * short toasts and the list footer used for paging. Each init method looks its views up with
 * findViewById and uses them at once, so the subclass must have set a layout containing those ids
 * first. Every exit through finish plays the zoom transition.
 */
package com.calvivio.lndangzheng;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.dangzheng.UIBaseActivity;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.ui.MyHeadView;

public class BaseActivity extends UIBaseActivity {
	/**
	 * Resolved once when the class loads, from the primary external storage directory.
	 */
	public static final String SDCARD = Environment
			.getExternalStorageDirectory().getAbsolutePath();
    
	public int page_count = 1;
    
    protected ProgressDialog progress;
    
	public ImageView backBtn;

	protected ImageView mImageBack;
	
	public ImageView rightBtn;
	
	public MyHeadView myHeadView;
	
	protected HandyView handyView;
	
	public TextView textView;
	
	/**
	 * 顶部标题栏设置标题
	 * @param title title.
	 */
	public void initHeadView(String title) {
		myHeadView = (MyHeadView) findViewById(R.id.my_head_view);
		myHeadView.setTitle(title);
	}
	
	/** 
	 * 显示等待框
	 */
	protected void showDialog() {
		// A new dialog is built on each call and replaces the earlier reference held in progress.
		progress = new ProgressDialog(this,R.style.dialog);
		progress.show();
		progress.setIndeterminate(false);
		// Set after show() because the progress dialog builds its own default content during its
		// first show and would overwrite a layout set earlier.
		progress.setContentView(R.layout.progressbar_layout);
	}
	
	/**
	 * 显示顶部标题信息
	 * @param title 栏目名称
	 */
	public void initHeadView2(String title) {
		textView = (TextView) findViewById(R.id.tv_head_title);
		textView.setText(title);
		backBtn = (ImageView) findViewById(R.id.iv_head_left);
		backBtn.setImageResource(R.drawable.ic_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the isDie preference is true, the splash screen is started before this one
				// finishes, so leaving here goes back through the start-up flow.
				boolean isDie=getSharedPreferences("isDie", Context.MODE_PRIVATE).getBoolean("isDie", false);
				if (isDie) {
					Intent i = new Intent(BaseActivity.this, Splash.class);
					BaseActivity.this.startActivity(i);
				}
				finish();
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		});
		rightBtn = (ImageView) findViewById(R.id.iv_head_right);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
	
	public void showToastShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public View getFootView() {
		return LayoutInflater.from(this).inflate(R.layout.listview_footview, null);
	}
	
	@Override
	public void changeFootViewState(View footView, boolean isloading) {
		// Both lookups expect the view returned by getFootView; isloading true shows the loading
		// text with the spinner, false shows the load-more text and removes the spinner from
		// layout with GONE.
		TextView textView = (TextView)footView.findViewById(R.id.tv_footview_tip);
		ProgressBar progressBar = (ProgressBar)footView.findViewById(R.id.probar_footview);
		
		if (isloading) {
			// 显示加载提示
			textView.setText("加载中...");
			progressBar.setVisibility(View.VISIBLE);
		} else {
			textView.setText("点击加载更多");
			progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示顶部HandyView数据
	 * @param str 标题信息
	 */
	public void initHandyView(String str) {
		handyView = (HandyView) findViewById(R.id.hv_handyview);
		handyView.setMiddleViewText(str);
	}
	
	public HandyView getHandyView() {
		// Looks the view up again on each call and stores it in handyView, so it works even when
		// initHandyView was never called.
		return handyView = (HandyView) findViewById(R.id.hv_handyview);
	}
	
}
