/*
 * Title bar view that inflates layout_head into itself and offers setters for the left and right
 * images, the title text and its colours. Only the two-argument constructor, which is the one used
 * when the view is inflated from XML, builds the child views. The one-argument constructor leaves
 * every child field null, so the setters need an instance built the XML way.
 */
package com.calvivio.lndangzheng.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.dangzheng.fjxianyou.R;

/**
 * 自定义头部部分 包括标题、左右两个按钮
 */

public class MyHeadView extends LinearLayout {

	/**
	 * 左侧按钮
	 */
	private ImageView head_left;
	/**
	 * 右侧按钮
	 */
	private ImageView head_right;
	/**
	 * 布局
	 */
	private View view;

	/**
	 * 中间标题
	 */
	private TextView head_middle;

	/**
	 * Root of the inflated header; setBackgroundColor below colours this inner layout rather than
	 * the LinearLayout itself.
	 */
	private RelativeLayout layout;

	public MyHeadView(final Context context) {

		super(context);

	}

	public MyHeadView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		view = inflater.inflate(R.layout.layout_head, this);

		layout = (RelativeLayout) view.findViewById(R.id.layout_head);

		head_left = (ImageView) view.findViewById(R.id.iv_head_left);
		// By default the left image closes the hosting screen: it casts the context to Activity,
		// finishes it and plays the zoomin/zoomout transition. The context must be an Activity for
		// the cast to work, and setLeftOnClickListener replaces this listener.
		head_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.anim.zoomin,
						R.anim.zoomout);
			}
		});

		// inflate with this as root returns this view, so these lookups find the same children
		// that view.findViewById would.
		head_middle = (TextView) findViewById(R.id.tv_head_title);

		head_right = (ImageView) findViewById(R.id.iv_head_right);

	}

	public void setLefImageResource(int resId) {
		head_left.setImageResource(resId);
	}

	public void setTitle(String title) {
		head_middle.setText(title);
	}

	public void setRightImageResource(int resId) {
		head_right.setImageResource(resId);
	}

	public void setLeftOnClickListener(OnClickListener listener) {
		head_left.setOnClickListener(listener);
	}

	public void setRightOnClickListener(OnClickListener listener) {
		head_right.setOnClickListener(listener);
	}

	/**
	 * The argument is a colour value passed straight to setBackgroundColor, not a resource id; the
	 * same holds for setMiddleTextColor.
	 */
	public void setBackgroundColor(int color) {
		layout.setBackgroundColor(color);
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE and passes it on unchanged; the same holds for
	 * setRightVisibility.
	 */
	public void setLeftVisibility(int visibility) {
		head_left.setVisibility(visibility);
	}

	public void setRightVisibility(int visibility) {
		head_right.setVisibility(visibility);
	}
	public void setMiddleTextColor(int color){
		head_middle.setTextColor(color);
	}

}
