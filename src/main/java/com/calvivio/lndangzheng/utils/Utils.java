/*
 * Screen and image helpers for views. getBarHeight reads the status bar height through reflection
 * and falls back to 38 pixels on any exception. The image helpers ask the shared ImageLoader for a
 * drawable and use the ImageView's tag as a guard. The tag is set to the requested URL, and both
 * the returned drawable and the later callback are applied only while the tag still equals that
 * URL, so a reused view does not show an older image.
 */
package com.calvivio.lndangzheng.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.tools.ImageUtility;
import com.calbedor.tools.android.AsyncLoader;
import com.calbedor.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.fjxianyou.R;

import java.lang.reflect.Field;

public class Utils {
    /**
     * 获取当前状态栏的高度
     */
    public static int getBarHeight(Context context) {
        int sbar = 38;//默认为38
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            // status_bar_height is static, so the instance only satisfies Field.get. The value
            // read is a resource id, which getDimensionPixelSize turns into pixels.
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    public static void loadImage(final ImageView image, String imageUrl, final int imgResId, final boolean mHideImage) {
        if (!TextUtils.isEmpty(imageUrl)) {
            image.setTag(imageUrl);
            // The returned drawable is handled as an immediate result and the callback as a later
            // one; both paths apply the same show and fallback rules.
            Drawable cacheDrawable = ImageLoader.getInstance().loadData(imageUrl, new AsyncLoader.LoadDataCallback<Drawable>() {

                @Override
                public void dataLoaded(String url, Drawable imageDrawable) {
                    Object obj = image.getTag();
                    // Skips the result if the view has since been given another URL or none.
                    if (obj != null && obj.toString().equals(url))
                        if (imageDrawable != null) {
                            image.setVisibility(View.VISIBLE);
                            image.setImageDrawable(imageDrawable);
                        } else {
                            // Failure handling: with mHideImage the view is hidden; otherwise
                            // imgResId, when not -1, is shown as a placeholder. With -1 the view
                            // is left unchanged.
                            if (mHideImage) {
                                image.setVisibility(View.GONE);
                            } else if (imgResId != -1) {
                                image.setImageResource(imgResId);
                            }
                        }
                }
            });
            if (image.getTag() != null && image.getTag().toString().equals(imageUrl)) {
                if (cacheDrawable != null) {
                    image.setVisibility(View.VISIBLE);
                    image.setImageDrawable(cacheDrawable);
                } else {
                    if (mHideImage) {
                        image.setVisibility(View.GONE);
                    } else if (imgResId != -1) {
                        image.setImageResource(imgResId);
                    }
                }
            }
        } else {
            // Drops the URL an earlier call stored, so its late callback no longer matches.
            image.setTag(null);
            // With no URL, an imgResId of -1 falls back to yx_colum_mo, while the failure path
            // above leaves the view unchanged for -1.
            if (mHideImage) {
                image.setVisibility(View.GONE);
            } else if (imgResId != -1) {
                image.setImageResource(imgResId);
            } else {
                image.setImageResource(R.drawable.yx_colum_mo);
            }
        }
    }

    public static void loadImage(final ImageView image, String imageUrl, final int imgResId, final boolean mHideImage, int imgwidth, int imgheight) {
        // Does nothing unless both sizes are positive: 0 by 300 loads no image and leaves the view
        // and its tag as they were. ImageUtility turns the requested size into a target size for
        // this view.
        if (imgwidth > 0 && imgheight > 0) {
            Rect size = ImageUtility.defineTargetSizeForView(image, imgwidth, imgheight);
            setViewImage(image, imageUrl, imgResId, mHideImage, size.width(), size.height());
        }
    }

    private static void setViewImage(final ImageView v, String imageUrl, final int imgResId, final boolean mHideImage,
                                     int width, int height) {
        v.setTag(imageUrl);
        // The placeholder is set before loading starts, so it shows while the request runs; with
        // mHideImage set, nothing is shown up front.
        if (!mHideImage && imgResId != -1) {
            v.setImageResource(imgResId);
        }
        Drawable drawable = ImageLoader.getInstance().loadData(imageUrl, new AsyncLoader.LoadDataCallback<Drawable>() {

            @Override
            public void dataLoaded(String url, Drawable drawable) {
                Object obj = v.getTag();
                if (obj != null && obj.toString().equals(url))
                    if (drawable != null) {
                        v.setVisibility(View.VISIBLE);
                        v.setImageDrawable(drawable);
                    } else {
                        if (mHideImage) {
                            v.setVisibility(View.GONE);
                        } else if (imgResId != -1) {
                            v.setImageResource(imgResId);
                        }
                    }
            }
        }, width, height);
        // Same tag guard as in the callback. A null immediate result applies the failure rules,
        // which may hide the view until the callback delivers a drawable and makes it VISIBLE
        // again.
        if (v.getTag() != null && v.getTag().toString().equals(imageUrl)) {
            if (drawable != null) {
                v.setVisibility(View.VISIBLE);
                v.setImageDrawable(drawable);
            } else {
                if (mHideImage) {
                    v.setVisibility(View.GONE);
                } else if (imgResId != -1) {
                    v.setImageResource(imgResId);
                }
            }
        }
    }
}
