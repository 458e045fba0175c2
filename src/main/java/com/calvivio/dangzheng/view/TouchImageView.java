/*
 * Draws the drawable through mMatrix. fitImage resets the matrix to fit-and-centre and sets mScale
 * to 1. zoomTo scales the matrix around a focus point by the ratio of the new scale to mScale, and
 * keepInside then shifts the result so the image is centred or its edges stay flush with the view.
 * Pinch gestures come through the scale detector; pans, double taps and single taps come through
 * the gesture detector. onTouchEvent feeds every event to both detectors.
 */
package com.calvivio.dangzheng.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的 ImageView：图片先按视图大小居中放下（倍数 1），双指捏合或双击放大（最多 MAX_SCALE 倍），
 * 放大后单指拖动平移，图片边缘不离开视图。单击仍走 OnClickListener。
 * 放大时按下手指会请父视图（如 ViewPager）不要拦截，这样拖动是平移图片而不是翻页。
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4.0f;
	private static final float DOUBLE_TAP_SCALE = 2.0f;

	/**
	 * mMatrix is changed in place by fitImage, zoomTo, keepInside and panning, then pushed to the
	 * view with setImageMatrix; mScale must always describe this matrix relative to the fitted
	 * one.
	 */
	private Matrix mMatrix;
	/** 相对于刚放下时的倍数 */
	private float mScale = 1.0f;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mMatrix = new Matrix();
		// The MATRIX scale type makes the view draw with exactly the matrix passed to
		// setImageMatrix; other scale types would ignore it.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				disallowParentIntercept();
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// getScaleFactor is the change since the previous scale event, so it is multiplied
				// by mScale to get the new absolute scale. For example, mScale 2 and a factor of
				// 1.1 gives 2.2 before clamping.
				zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector follow the rest of the gesture, so it
				// can report scrolls and taps.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Panning happens only while zoomed and not mid-pinch. distanceX and distanceY are
				// the previous position minus the current one, so the image is moved by their
				// negation and follows the finger.
				if (isZoomed() && !mScaleDetector.isInProgress()) {
					mMatrix.postTranslate(-distanceX, -distanceY);
					keepInside();
					setImageMatrix(mMatrix);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap on a zoomed image returns it to the fitted size; otherwise it zooms
				// to 2x around the tapped point.
				zoomTo(isZoomed() ? 1.0f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// onSingleTapConfirmed fires only after the double-tap window passes, so a double
				// tap never also triggers a click.
				performClick();
				return true;
			}
		});
		// A drawable set from layout attributes arrives during the super constructor, while
		// mMatrix is still null and fitImage returns early, so the fit is applied here instead.
		fitImage();
	}

	/** 图片是否比刚放下时大 */
	public boolean isZoomed() {
		return mScale > 1.0f;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** 倍数回到 1：整张图按比例放进视图并居中 */
	private void fitImage() {
		Drawable d = getDrawable();
		// 父类构造时（读 src）mMatrix 还没建
		if (mMatrix == null || d == null) {
			return;
		}
		int vw = getWidth(), vh = getHeight();
		int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		// mScale is reset before the size check, so a new drawable counts as unzoomed even when
		// the view has no size yet; onSizeChanged fits it later.
		mScale = 1.0f;
		if (vw <= 0 || vh <= 0 || dw <= 0 || dh <= 0) {
			return;
		}
		// The fit scale is the smaller of the two axis ratios. For a 1080x1920 view and a
		// 2000x1000 image, that is min(0.54, 1.92) = 0.54, giving a 1080x540 image that is moved
		// down by (1920 - 540) / 2 = 690.
		float base = Math.min((float) vw / dw, (float) vh / dh);
		mMatrix.setScale(base, base);
		mMatrix.postTranslate((vw - dw * base) / 2, (vh - dh * base) / 2);
		setImageMatrix(mMatrix);
	}

	/** 以 (focusX, focusY) 为中心缩放到 scale 倍（限在 1 到 MAX_SCALE） */
	private void zoomTo(float scale, float focusX, float focusY) {
		scale = Math.max(1.0f, Math.min(scale, MAX_SCALE));
		// A clamped scale of 1 rebuilds the fitted matrix from scratch instead of scaling by a
		// ratio, so the image returns exactly to its fitted position.
		if (scale == 1.0f) {
			fitImage();
			return;
		}
		// The factor is relative to the current matrix. Going from 2 to 4 gives a factor of 2,
		// applied around the focus point.
		float factor = scale / mScale;
		mScale = scale;
		mMatrix.postScale(factor, factor, focusX, focusY);
		keepInside();
		setImageMatrix(mMatrix);
	}

	/** 图比视图小的方向居中，比视图大的方向不让边缘露出空白 */
	private void keepInside() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		// Maps the drawable's intrinsic bounds through the matrix to get where the image now lies
		// in view coordinates.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		mMatrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			// The image fits on this axis, so it is centred. For example, with size 1080, start
			// 100 and end 700, the width is 600 and the shift is (1080 - 600) / 2 - 100 = 140,
			// moving the image to 240..840.
			return (size - (end - start)) / 2 - start;
		}
		// The image is larger than the view: a gap at the start is closed by shifting back by
		// start, and a gap at the end by shifting forward by size - end. If the image overhangs
		// both edges, it stays put.
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	private void disallowParentIntercept() {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A new touch on a zoomed image asks the parent not to intercept, so a drag pans the image
		// instead of being taken by the parent.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isZoomed()) {
			disallowParentIntercept();
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always returning true keeps the rest of every gesture coming to this view.
		return true;
	}
}
