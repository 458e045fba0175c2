/*
 * A title-bar widget built on RelativeLayout that inflates a fixed layout into itself and exposes
 * five TextViews: left, middle, down, right and a second right view. The constructor reads each
 * R.styleable.HandyView attribute into a field and passes it to the matching public setter, so XML
 * and code settings go through the same checks. Setters that skip a zero resource id, null text or
 * a non-positive size leave the layout's own value in place. The fields only record what was read
 * at construction; later setter calls do not update them.
 */
package com.calvivio.dangzheng.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.dz.R;

public class HandyView extends RelativeLayout {

	private RelativeLayout containerView;
	private TextView middleView;
	private TextView downView;
	private TextView leftView;
	private TextView rightView;
	private TextView rightExpandView;

	private int leftView_background;
	private int rightView_background;
	private int rightExpandView_background;

	private String middleView_text;
	private String downView_text;

	private int leftView_marginLeft;
	private int rightView_marginRight;
	private int rightExpandView_marginRight;

	private String leftView_text;
	private String rightView_text;
	private String rightExpandView_text;

	private int leftView_drawableLeft;

	private float leftView_textSize;
	private float rightView_textSize;
	private float middleView_textSize;
	private float downView_textSize;
	private float rightExpandView_textSize;

	private int leftView_drawablePadding;

	private int leftView_textColor;
	private int middleView_textColor;
	private int downView_textColor;
	private int rightView_textColor;
	private int rightExpandView_textColor;

	private boolean leftView_finishActivity = false;

	/**
	 * Raw pixel count used as the fallback for every text-size attribute; convertToSp turns it
	 * back into sp, so at scaledDensity 2.0 it gives 15 sp, which renders as 30 px.
	 */
	final private int default_textSize = 30;

	/**
	 * Builds the view in code: the layout is inflated as from XML with no attributes set.
	 */
	public HandyView(Context context) {
		this(context, null);
	}

	public HandyView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 以下索引对应 R.styleable.HandyView 中的属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.HandyView);
		// With a non-null root, inflate attaches the layout to this view and returns the root, so
		// containerView is this HandyView itself.
		containerView = (RelativeLayout) layoutInflater.inflate(
				R.layout.handyview, this);
		middleView = (TextView) containerView
				.findViewById(R.id.tv_head_middle);
		downView = (TextView) containerView.findViewById(R.id.tv_head_down);
		leftView = (TextView) containerView.findViewById(R.id.tv_head_left);
		rightView = (TextView) containerView.findViewById(R.id.tv_head_right);
		rightExpandView = (TextView) containerView
				.findViewById(R.id.tv_head_right_expand);

		// A resource id of 0 means the attribute is absent, and each background setter skips 0, so
		// the layout's own background stays.
		leftView_background = typedArray.getResourceId(R.styleable.HandyView_leftView_background, 0);
		setLeftViewBackground(leftView_background);
		rightView_background = typedArray.getResourceId(R.styleable.HandyView_rightView_background, 0);
		setRightViewBackground(rightView_background);
		rightExpandView_background = typedArray.getResourceId(R.styleable.HandyView_rightExpandView_background, 0);
		setRightExpandViewBackground(rightExpandView_background);

		middleView_text = typedArray.getString(R.styleable.HandyView_middleView_text);
		setMiddleViewText(middleView_text);

		// R.styleable.HandyView has no down text attribute, so the down view starts hidden.
		downView_text = null;
		// setDownViewText(null) sets the down view to GONE, so it takes no space until text is set
		// from code.
		setDownViewText(downView_text);

		leftView_marginLeft = typedArray.getDimensionPixelSize(R.styleable.HandyView_leftView_marginLeft, 0);
		setLeftViewMarginLeft(leftView_marginLeft);

		rightView_marginRight = typedArray.getDimensionPixelSize(R.styleable.HandyView_rightView_marginRight, 0);
		rightExpandView_marginRight = typedArray.getDimensionPixelSize(R.styleable.HandyView_rightExpandView_marginRight, 0);

		leftView_text = typedArray.getString(R.styleable.HandyView_leftView_text);
		setLeftViewText(leftView_text);

		rightView_text = typedArray.getString(R.styleable.HandyView_rightView_text);
		setRightViewText(rightView_text);

		rightExpandView_text = typedArray.getString(R.styleable.HandyView_rightExpandView_text);
		setRightExpandViewText(rightExpandView_text);

		leftView_drawableLeft = typedArray.getResourceId(R.styleable.HandyView_leftView_drawableLeft, 0);
		// This runs even when the attribute is absent: the int overload with 0 clears the left
		// drawable, including any drawable set in the inflated layout.
		setLeftViewDrawableLeft(leftView_drawableLeft);

		// getDimensionPixelSize returns pixels, converting sp or dp from XML; for example, 15sp at
		// scaledDensity 2.0 comes back as 30, and the setter turns that back into 15 sp.
		leftView_textSize = typedArray.getDimensionPixelSize(R.styleable.HandyView_leftView_textSize,
				default_textSize);
		setLeftViewTextSize(leftView_textSize);

		rightView_textSize = typedArray.getDimensionPixelSize(R.styleable.HandyView_rightView_textSize,
				default_textSize);
		setRightViewTextSize(rightView_textSize);

		middleView_textSize = typedArray.getDimensionPixelSize(R.styleable.HandyView_middleView_textSize,
				default_textSize);
		setMiddleViewTextSize(middleView_textSize);

		downView_textSize = typedArray.getDimensionPixelSize(R.styleable.HandyView_downView_textSize,
				default_textSize);
		setDownViewTextSize(downView_textSize);

		rightExpandView_textSize = typedArray.getDimensionPixelSize(R.styleable.HandyView_rightExpandView_textSize,
				default_textSize);
		setRightExpandViewTextSize(rightExpandView_textSize);

		leftView_drawablePadding = typedArray.getDimensionPixelSize(R.styleable.HandyView_leftView_drawablePadding, 0);
		setLeftViewCompoundDrawablePadding(leftView_drawablePadding);

		// Color.GRAY is used for every text colour whose attribute is absent, so these setters
		// always run and override the layout's colours.
		leftView_textColor = typedArray.getColor(R.styleable.HandyView_leftView_textColor, Color.GRAY);
		setLeftViewTextColor(leftView_textColor);

		middleView_textColor = typedArray.getColor(R.styleable.HandyView_middleView_textColor, Color.GRAY);
		setMiddleViewTextColor(middleView_textColor);

		// The styleable has no colour of its own for the down view: it takes the middle view's.
		downView_textColor = typedArray.getColor(R.styleable.HandyView_middleView_textColor, Color.GRAY);
		setDownViewTextColor(downView_textColor);

		rightView_textColor = typedArray.getColor(R.styleable.HandyView_rightView_textColor, Color.GRAY);
		setRightViewTextColor(rightView_textColor);

		rightExpandView_textColor = typedArray.getColor(R.styleable.HandyView_rightExpandView_textColor, Color.GRAY);
		setRightExpandViewTextColor(rightExpandView_textColor);

		leftView_finishActivity = typedArray.getBoolean(R.styleable.HandyView_leftView_finishActivity, false);

		// The click handler casts the constructor's context to Activity. This works only when the
		// view was inflated with an Activity context; any other Context throws ClassCastException
		// on click. overridePendingTransition is called straight after finish so that the zoom
		// animations apply to this closing transition.
		if (leftView_finishActivity) {
			// 如果需要自动实现关闭页面功能，则监听左边按钮的点击事件
			leftView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity) context).finish();
					((Activity) context).overridePendingTransition(
							R.anim.zoomin, R.anim.zoomout);
				}
			});
		}
		// Recycled after the last read; the TypedArray must not be touched afterwards, and the
		// click listener captures only the context.
		typedArray.recycle();
	}

	/**
	 * 设置左边Button的文字
	 * 
	 * @param text
	 */
	public void setLeftViewText(String text) {
		// A null argument leaves the current text unchanged rather than clearing it.
		if (text != null)
			leftView.setText(text);
	}

	/**
	 * 设置左边按钮的背景图片
	 * 
	 * @param resId
	 */
	public void setLeftViewBackground(int resId) {
		// Resource id 0 is treated as no background and ignored; a Drawable can be set through
		// setLeftViewBackgroundDrawable instead.
		if (resId != 0)
			leftView.setBackgroundDrawable(getResources().getDrawable(resId));
	}

	/**
	 * 设置右边按钮的背景图片
	 * 
	 * @param resId
	 */
	public void setRightViewBackground(int resId) {
		if (resId != 0)
			rightView.setBackgroundDrawable(getResources().getDrawable(resId));
	}

	/**
	 * 设置右边2的按钮的背景图片
	 * 
	 * @param resId
	 */
	public void setRightExpandViewBackground(int resId) {
		if (resId != 0)
			rightExpandView.setBackgroundDrawable(getResources().getDrawable(
					resId));
	}

	/**
	 * 设置左边按钮的背景图片（使用Drawable）
	 * 
	 * @param drawable
	 */
	public void setLeftViewBackgroundDrawable(Drawable drawable) {
		// Unlike the id-based setters there is no check here, so null removes the background.
		leftView.setBackgroundDrawable(drawable);
	}

	/**
	 * 设置右边按钮的背景图片（使用Drawable）
	 * 
	 * @param drawable
	 */
	public void setRightViewBackgroundDrawable(Drawable drawable) {

		rightView.setBackgroundDrawable(drawable);
	}

	/**
	 * 设置中间TextView的背景
	 * 
	 * @param drawable
	 */
	public void setMiddleViewBackgroundDrawable(Drawable drawable) {
		middleView.setBackgroundDrawable(drawable);
	}

	/**
	 * 设置右边按钮VISIBILITY
	 * 
	 * @param flag
	 */
	public void setRightVisibility(int flag) {
		// Takes View.VISIBLE, View.INVISIBLE or View.GONE.
		rightView.setVisibility(flag);
	}

	/**
	 * 设置左边按钮VISIBILITY
	 * 
	 * @param flag
	 */
	public void setLeftVisibility(int flag) {
		leftView.setVisibility(flag);
	}

	/**
	 * 设置下方TextView VISIBILITY
	 * 
	 * @param flag
	 */
	public void setDownVisibility(int flag) {
		downView.setVisibility(flag);
	}

	/**
	 * 设置左边按钮的左边drawable
	 * 
	 * @param drawble
	 */
	public void setLeftViewDrawableLeft(Drawable drawble) {
		leftView.setCompoundDrawablesWithIntrinsicBounds(drawble, null, null,
				null);
	}

	/**
	 * 设置左边按钮的左边drawable的ID
	 * 
	 * @param drawble
	 */
	public void setLeftViewDrawableLeft(int drawble) {
		// In this overload, 0 means no drawable for that side.
		leftView.setCompoundDrawablesWithIntrinsicBounds(drawble, 0, 0, 0);
	}

	/**
	 * 设置右边第二个按钮的右边距离
	 * 
	 * @param right
	 */
	public void setExpandRightViewMarginRight(int right) {
		// The cast assumes RelativeLayout.LayoutParams. setMargins replaces all four margins, so
		// left, top and bottom are reset to 0. setLayoutParams is needed to make the new margin
		// take effect in layout.
		LayoutParams params = (LayoutParams) rightExpandView.getLayoutParams();
		params.setMargins(0, 0, right, 0);
		rightExpandView.setLayoutParams(params);
	}

	/**
	 * 设置右边按钮的右边离屏幕的间距
	 * 
	 * @param right
	 */
	public void setRightViewMarginRight(int right) {
		LayoutParams params = (LayoutParams) rightView.getLayoutParams();
		params.setMargins(0, 0, right, 0);
		rightView.setLayoutParams(params);
	}

	/**
	 * 设置左边按钮左边离屏幕的间距
	 * 
	 * @param left
	 */
	public void setLeftViewMarginLeft(int left) {
		// Only the left margin is kept; top, right and bottom margins become 0.
		LayoutParams params = (LayoutParams) leftView.getLayoutParams();
		params.setMargins(left, 0, 0, 0);
		leftView.setLayoutParams(params);
	}

	/**
	 * 设置标题栏 中间文字
	 * 
	 * @param text
	 */
	public void setMiddleViewText(String text) {
		// Non-null text also forces the view VISIBLE. Null only blanks the text and leaves
		// visibility unchanged, unlike setDownViewText, which hides the view.
		if (text != null) {
			middleView.setText(text);
			middleView.setVisibility(View.VISIBLE);
		} else {
			middleView.setText("");
		}

	}

	/**
	 * 设置下方文字
	 * 
	 * @param text
	 */
	public void setDownViewText(String text) {
		// The down view is the only one that null text hides with GONE, so it stops taking up
		// space in the bar.
		if (text != null) {
			downView.setText(text);
			downView.setVisibility(View.VISIBLE);
		} else {
			downView.setVisibility(View.GONE);
			downView.setText("");
		}
	}

	/**
	 * 设置右边按钮text
	 * 
	 * @param text
	 */
	public void setRightViewText(String text) {
		if (text != null) {
			rightView.setText(text);
			rightView.setVisibility(View.VISIBLE);
		} else {
			rightView.setText("");
		}

	}

	/**
	 * 设置右边第二个按钮text
	 * 
	 * @param text
	 */
	public void setRightExpandViewText(String text) {
		if (text != null) {
			rightExpandView.setText(text);
			rightExpandView.setVisibility(View.VISIBLE);
		} else {
			rightExpandView.setText("");
		}

	}

	/**
	 * 设置左边按钮textView 字体大小
	 * 
	 * @param textsize
	 */
	public void setLeftViewTextSize(float textsize) {
		// The argument is in pixels. TextView.setTextSize(float) reads its value as sp, so
		// dividing by scaledDensity first keeps the rendered size: 45 px at scaledDensity 1.5
		// becomes 30 sp, which draws at 45 px. Zero or negative sizes are ignored.
		if (textsize > 0) {
			textsize = convertToSp(textsize);
			leftView.setTextSize(textsize);
		}

	}

	/**
	 * 设置右边按钮textView 字体大小
	 * 
	 * @param textsize
	 */
	public void setRightViewTextSize(float textsize) {
		if (textsize > 0) {
			textsize = convertToSp(textsize);
			rightView.setTextSize(textsize);
		}
	}

	/**
	 * 设置中间textview字体大小
	 * 
	 * @param textsize
	 */
	public void setMiddleViewTextSize(float textsize) {
		if (textsize > 0) {
			textsize = convertToSp(textsize);
			middleView.setTextSize(textsize);
		}

	}

	public void setDownViewTextSize(float textsize) {
		if (textsize > 0) {
			textsize = convertToSp(textsize);
			downView.setTextSize(textsize);
		}

	}

	/**
	 * 设置右边第二个按钮textView 字体大小
	 * 
	 * @param textsize
	 */
	public void setRightExpandViewTextSize(float textsize) {
		if (textsize > 0) {
			textsize = convertToSp(textsize);
			rightExpandView.setTextSize(textsize);
		}
	}

	/**
	 * 设置左边按钮的 drawbale padding
	 * 
	 * @param padding
	 */
	public void setLeftViewCompoundDrawablePadding(int padding) {
		// Zero or negative padding is ignored, keeping whatever padding the layout set.
		if (padding > 0) {

			leftView.setCompoundDrawablePadding(padding);
		}
	}

	/**
	 * Converts a pixel size to sp by dividing by the display's scaledDensity, which includes the
	 * user's font scale. When there is no context, it uses the system display metrics.
	 */
	private float convertToSp(float textsize) {
		Context context = getContext();
		Resources r;

		if (context == null) {
			r = Resources.getSystem();
		} else {
			r = context.getResources();
		}
		textsize /= r.getDisplayMetrics().scaledDensity;

		return textsize;
	}

	public void setLeftViewTextColor(int color) {
		leftView.setTextColor(color);
	}

	public void setMiddleViewTextColor(int color) {
		middleView.setTextColor(color);
	}

	public void setDownViewTextColor(int color) {
		downView.setTextColor(color);
	}

	public void setRightViewTextColor(int color) {
		rightView.setTextColor(color);
	}

	public void setRightExpandViewTextColor(int color) {
		rightExpandView.setTextColor(color);
	}

	public void setLeftViewOnClickListener(
			android.view.View.OnClickListener onClickListener) {
		// setOnClickListener replaces any earlier listener, including the finish-activity listener
		// the constructor installs when leftView_finishActivity is true.
		leftView.setOnClickListener(onClickListener);
	}

	public void setRightViewOnClickListener(
			android.view.View.OnClickListener onClickListener) {
		rightView.setOnClickListener(onClickListener);
	}

	public void setMiddleViewOnClickListener(
			android.view.View.OnClickListener onClickListener) {
		middleView.setOnClickListener(onClickListener);
	}

	public void setRightExpandViewOnClickListener(
			android.view.View.OnClickListener onClickListener) {
		rightExpandView.setOnClickListener(onClickListener);
	}

	/**
	 * 获取左边按钮TextView控件
	 */
	public TextView getLeftView() {
		// Returns the live child view; changes made through it bypass the null, zero and size
		// checks of the setters.
		return leftView;
	}

	/**
	 * 获取中间TextView
	 */
	public TextView getMiddleView() {
		return middleView;
	}

	/**
	 * 获取下方TextView
	 */
	public TextView getDownView() {
		return downView;
	}

	/**
	 * 获取右边按钮TextView控件
	 */
	public TextView getRightView() {
		return rightView;
	}

	/**
	 * 获取右边第二个按钮TextView控件
	 */
	public TextView getRightExpandView() {
		return rightExpandView;
	}

}
