/*
 * A title bar built on LinearLayout that inflates R.layout.layout_head into itself. It holds a
 * left image that finishes the host activity on click, a middle title, a right image, a right
 * button, a cancel button and a progress bar. The constructor reads the title and two image
 * resource ids from R.styleable.HeadView and makes the right image visible only when its id was
 * given. After that, each public method acts directly on one child view with no checks.
 */
package com.calvivio.dangzheng.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvivio.dz.R;

public class HeadView extends LinearLayout {

	private TextView head_middle;
	private ImageView head_left, head_right;
	private String title;
	private View view;
	private int leftsrc, rightsrc;

	private ProgressBar progressBar;
	private Button btn_right_cancle;
	private Button btn_right;
	private FrameLayout layout_2;

	public HeadView(Context context) {
		this(context, null);
	}

	public HeadView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 以下索引对应 R.styleable.HeadView 中的属性
		TypedArray tArray = context.obtainStyledAttributes(attrs,
				R.styleable.HeadView);
		title = tArray.getString(R.styleable.HeadView_middle_text);
		// -1 marks an absent image attribute; rightsrc is compared against it below to decide
		// whether to show the right image.
		leftsrc = tArray.getResourceId(R.styleable.HeadView_leftsrc, -1);
		rightsrc = tArray.getResourceId(R.styleable.HeadView_rightsrc, -1);

		// With this view as root, inflate attaches the layout and returns this HeadView, so view
		// is the widget itself.
		view = layoutInflater.inflate(R.layout.layout_head, this);
		layout_2 = (FrameLayout) view.findViewById(R.id.head_layout);
		head_left = (ImageView) view.findViewById(R.id.head_left);

		progressBar = (ProgressBar) view.findViewById(R.id.head_pb_load);

		btn_right_cancle = (Button) view
				.findViewById(R.id.btn_head_right_cancle);
		btn_right = (Button) view.findViewById(R.id.btn_head_right);
		
		// Casts the constructor's context to Activity, so the view must be created with an
		// Activity context or a click throws ClassCastException. setLeftOnClickListener replaces
		// this default.
		head_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.anim.zoomin,
						R.anim.zoomout);
			}
		});

		
		head_middle = (TextView) this.findViewById(R.id.head_middle);
		head_right = (ImageView) this.findViewById(R.id.head_right);
		// When rightsrc is absent, the right image keeps the visibility set in the layout;
		// setRightImageResource also makes it visible.
		if (rightsrc != -1)
			head_right.setVisibility(VISIBLE);
		head_middle.setText(title);
		head_left.setImageResource(leftsrc);
		head_right.setImageResource(rightsrc);
		tArray.recycle();
	}

	/**
	 * 设置左边按钮图片
	 * 
	 * @param resId
	 */
	public void setLefImageResource(int resId) {
		head_left.setImageResource(resId);
	}

	/**
	 * The int is widened to float, and TextView.setTextSize(float) reads it as sp.
	 */
	public void settextsize(int size) {
		btn_right.setTextSize(size);
	}

	/**
	 * 得到左边按钮控件
	 */
	public ImageView getLeftImg() {
		return head_left;
	}

	/**
	 * 设置中间text1
	 * 
	 * @param title
	 */
	public void setMiddleText(String title) {
		head_middle.setText(title);
	}

	/**
	 * 得到 中间text1 控件
	 */
	public TextView getMidTextView() {
		return head_middle;
	}

	/**
	 * 设置右边按钮图片并显示
	 * 
	 * @param resId
	 */
	public void setRightImageResource(int resId) {
		head_right.setImageResource(resId);
		head_right.setVisibility(VISIBLE);
	}

	/**
	 * 设置左边按钮事件
	 * 
	 * @param listener
	 */
	public void setLeftOnClickListener(OnClickListener listener) {
		head_left.setOnClickListener(listener);
	}

	/**
	 * 设置右边按钮事件
	 * 
	 * @param listener
	 */
	public void setRightOnClickListener(OnClickListener listener) {
		head_right.setOnClickListener(listener);
	}

	/**
	 * 设置背景颜色
	 * 
	 * @param color
	 */
	@Override
	public void setBackgroundColor(int color) {
		// Paints the inner FrameLayout rather than this LinearLayout, so the widget's own
		// background is unchanged.
		layout_2.setBackgroundColor(color);
	}

	/**
	 * 是否显示左边按钮
	 * 
	 * @param visibility
	 */
	public void setLeftVisibility(int visibility) {
		head_left.setVisibility(visibility);
	}

	/**
	 * 是否显示右边按钮
	 * 
	 * @param visibility
	 */
	public void setRightVisibility(int visibility) {
		head_right.setVisibility(visibility);
	}

	/**
	 * 设置中间text颜色
	 * 
	 * @param color
	 */
	public void setMiddleTextColor(int color) {
		head_middle.setTextColor(color);
	}

	/**
	 * 显示progressbar 这是顶部标题右边的那个
	 */
	public void showRightProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏progressbar 这是顶部标题右边的那个
	 */
	public void hideRightProgressBar() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 设置右边button显示内容 头部信息
	 * 
	 * @param text
	 */
	public void setRightButtonText(String text) {
		btn_right.setText(text);
	}

	/**
	 * 设置右边button显示状态 头部信息
	 * 
	 * @param visibility
	 */
	public void setRightButtonVisibility(int visibility) {
		btn_right.setVisibility(visibility);
	}

	/**
	 * 设置右边button背景
	 * 
	 * @param resid
	 */
	public void setRightButtonBackground(int resid) {
		btn_right.setBackgroundResource(resid);
	}

	/**
	 * 设置右边button背景 颜色
	 * 
	 * @param color
	 */
	public void setRightButtonBackgroundColor(int color) {
		btn_right.setBackgroundColor(color);
	}

	/**
	 * 设置右边button事件监听
	 */
	public void setRightButtonOnClickListener(OnClickListener listener) {
		btn_right.setOnClickListener(listener);
	}

	/**
	 * headview是否显示
	 * 
	 * @param flag
	 */
	public void setHeadViewVisibility(int flag) {
		// Because view is this HeadView, GONE hides the whole title bar and removes it from
		// layout.
		view.setVisibility(flag);
	}

	/**
	 * 获取 右边 取消 button 对象
	 */
	public Button getRightCancleButton() {

		// No listener is set on the cancel button here; callers attach one through the returned
		// Button.
		return btn_right_cancle;

	}

}
