/*
 * Draws a row of mMaxPoint dot bitmaps near the right edge of the view, with the dot at zero-based
 * index mCurrentPoint using the light bitmap and the rest the normal one. Both bitmaps are decoded
 * once in init, and each setter stores its value and calls invalidate, so onDraw repaints with the
 * new count or index. The defaults show three dots with the second one lit.
 */
package com.calbedor.widget.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.widget.R;

public class TipPointView extends View{
	
	private int mMaxPoint = 3;
	private int mCurrentPoint = 1;
	private Bitmap mLightPoint;
	private Bitmap mNormalPoint;

	public TipPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public TipPointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * 初始化
	 * 
	 * @param attrs
	 */
	private void init(AttributeSet attrs) {
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.FILL_PARENT));
		mLightPoint = BitmapFactory.decodeResource(getResources(),R.drawable.point_light);
		mNormalPoint = BitmapFactory.decodeResource(getResources(),R.drawable.point_normal);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		Rect dst = new Rect();
		dst.left = 0;
		dst.top = 0;
		dst.right = getWidth();
		dst.bottom = getHeight();
		int pointSpaceWidth = 5;
		int itemWidth = mLightPoint.getWidth() + pointSpaceWidth;
		
		
		// Both bitmaps are centred vertically using the light dot's height.
		int startDrawY = (this.getHeight()/2 - mLightPoint.getHeight()/2);
		// x starts one step left of the first dot because the loop adds itemWidth before drawing:
		// width 200 and dot width 10 give step 15 and start 125, so dots sit at 140, 155 and 170,
		// the last at width - 30.
		int startDrawX = this.getWidth()-30 - itemWidth * mMaxPoint;
		
		for(int i=0;i<mMaxPoint;i++){
			startDrawX += itemWidth;
			
			
			if(i==mCurrentPoint)
				canvas.drawBitmap(mLightPoint, startDrawX, startDrawY, p);
			else
				canvas.drawBitmap(mNormalPoint, startDrawX, startDrawY, p);
		}
	}
	
	/**
	 * 获取当前位置
	 * @return
	 */
	public int getCurrentPoint(){
		return mCurrentPoint;
	}
	
	/**
	 * 设置当前位置
	 * @param currentPoint
	 */
	public void setCurrentPoint(int currentPoint) {
		mCurrentPoint = currentPoint;
		invalidate();
	}
	
	/**
	 * 设置最大
	 * @param maxPoint
	 */
	public void setPointCount(int maxPoint){
		mMaxPoint = maxPoint;
		invalidate();
	}

}
