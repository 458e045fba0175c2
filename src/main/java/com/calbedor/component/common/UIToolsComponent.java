/*
 * Shows a remote image in an ImageView through the shared ImageLoader, falling back to a resource
 * or hiding the view when no image is available. Each variant hands the URL to loadData with a
 * callback and also uses loadData's direct return value, so a drawable can arrive at once and
 * again later through the callback. The tagged variants store the requested URL as the view's tag
 * and apply a result only while the tag still matches. The value -1 for imgResId means there is no
 * fallback resource.
 */
package com.calbedor.component.common;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.tools.android.AsyncLoader;
import com.calbedor.tools.android.imageloader.ImageLoader;

public class UIToolsComponent {

    /**
     * Empty or null URL: applies the fallback at once and never calls the loader. Otherwise it
     * tags the view, requests the image, and handles both the direct result and the later callback
     * the same way. A non-null drawable makes the view visible. A null one either hides it
     * (mHideImage) or sets imgResId.
     */
    public static void SetViewImage(final ImageView image, String imageUrl, final int imgResId, final boolean mHideImage) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // The tag must be set before loadData runs, because both the callback and the
            // direct-result check below compare it with the URL.
            image.setTag(imageUrl);
            /** load image from url */
            Drawable drawable = ImageLoader.getInstance().loadData(imageUrl, new AsyncLoader.LoadDataCallback<Drawable>() {
                @Override
                public void dataLoaded(String imageUrl, Drawable imageDrawable) {
                    Object oTag = image.getTag();
                    // If the same view has since been given another URL, its tag differs and this
                    // older result is dropped. Otherwise it could overwrite the newer image.
                    if (oTag != null && oTag.toString().equals(imageUrl)) {
                        if (imageDrawable != null) {
                            // the image is loaded asynchronously, refresh the ui again
                            image.setVisibility(View.VISIBLE);
                            image.setImageDrawable(imageDrawable);
                        } else {
                            // set the default value
                            if (mHideImage) {
                                image.setVisibility(View.GONE);
                            } else {
                                // With mHideImage false and imgResId -1, the view keeps whatever
                                // it showed before.
                                if (imgResId != -1) {
                                    image.setImageResource(imgResId);
                                }
                            }
                        }
                    }
                }
            });
            // first refresh the ui, because maybe load data from cache synchronous
            if (image.getTag() != null && image.getTag().toString().equals(imageUrl)) {
                // A non-null return is shown right away. On a null return the fallback is applied
                // now, and a drawable that comes later through the callback can still replace it.
                if (drawable != null) {
                    // the image is loaded from the cache directly, refresh the ui
                    image.setVisibility(View.VISIBLE);
                    image.setImageDrawable(drawable);
                } else {
                    // set the default value
                    if (mHideImage) {
                        image.setVisibility(View.GONE);
                    } else {
                        if (imgResId != -1) {
                            image.setImageResource(imgResId);
                        }
                    }
                }
            }
        } else {
            // set the default value
            if (mHideImage) {
                image.setVisibility(View.GONE);
            } else {
                if (imgResId != -1) {
                    image.setImageResource(imgResId);
                }
            }
        }
    }

    /**
     * Sets no tag and checks nothing about the URL. Each non-null drawable, whether returned
     * directly or delivered later, is applied to the view. A null result leaves the view
     * unchanged.
     */
    public static void SetViewImage(final ImageView mimg, String ImagUrl) {
        Drawable drawable = ImageLoader.getInstance().loadData(ImagUrl, new AsyncLoader.LoadDataCallback<Drawable>() {
            @Override
            public void dataLoaded(String imageUrl, Drawable d) {
                if (d != null)
                    mimg.setImageDrawable(d);
            }
        });

        if (drawable != null)
            mimg.setImageDrawable(drawable);
    }

    /**
     * Same flow as the four-argument variant, but it passes the target size to loadData. If either
     * dimension is zero or negative, the method does nothing at all: no tag, no load, no fallback.
     */
    public static void SetViewImage(final ImageView image, String imageUrl, final int imgResId, final boolean mHideImage, int imgwidth, int imgheight, final int defaultPic) {

        if (imgwidth > 0 && imgheight > 0) {
            if (!TextUtils.isEmpty(imageUrl)) {
                image.setTag(imageUrl);
                /** load image from url */
                Drawable drawable = ImageLoader.getInstance().loadData(imageUrl, new AsyncLoader.LoadDataCallback<Drawable>() {
                    @Override
                    public void dataLoaded(String imageUrl, Drawable imageDrawable) {
                        Object oTag = image.getTag();

                        if (oTag != null && oTag.toString().equals(imageUrl)) {
                            if (imageDrawable != null) {
                                // the image is loaded asynchronously, refresh the ui again
                                image.setVisibility(View.VISIBLE);
                                image.setImageDrawable(imageDrawable);
                            } else {
                                // set the default value
                                if (mHideImage) {
                                    image.setVisibility(View.GONE);
                                } else {
                                    if (imgResId != -1) {
                                        image.setImageResource(imgResId);
                                    }
                                }
                            }
                        }
                    }
                }, imgwidth, imgheight);

                // first refresh the ui, because maybe load data from cache synchronous
                if (image.getTag() != null && image.getTag().toString().equals(imageUrl)) {
                    if (drawable != null) {
                        // the image is loaded from the cache directly, refresh the ui
                        image.setVisibility(View.VISIBLE);
                        image.setImageDrawable(drawable);
                    } else {
                        // set the default value
                        if (mHideImage) {
                            image.setVisibility(View.GONE);
                        } else {
                            if (imgResId != -1) {
                                image.setImageResource(imgResId);
                            }
                        }
                    }
                }
            } else {
                // set the default value
                if (mHideImage) {
                    // defaultPic is consulted only on this empty-URL path. For example, an empty
                    // URL with imgResId -1 and mHideImage false sets defaultPic, while a failed
                    // load in the callback leaves the view as it was.
                    image.setVisibility(View.GONE);
                } else {
                    if (imgResId != -1) {
                        image.setImageResource(imgResId);
                    } else {
                        image.setImageResource(defaultPic);
                    }
                }
            }
        }
    }

    /**
     * A null direct return changes nothing, and the view waits for the callback. A null drawable
     * in the callback sets defaultPic, so a failed load ends on that resource.
     */
    public static void SetViewImage(final ImageView mimg, String ImagUrl, final int defaultPic) {
        Drawable drawable = ImageLoader.getInstance().loadData(ImagUrl, new AsyncLoader.LoadDataCallback<Drawable>() {
            @Override
            public void dataLoaded(String imageUrl, Drawable d) {
                if (d != null)
                    mimg.setImageDrawable(d);
                else
                    mimg.setImageResource(defaultPic);
            }
        });

        if (drawable != null)
            mimg.setImageDrawable(drawable);
    }

    /**
     * Unlike the capitalised variants, this one shows the fallback resource before loading, so the
     * view has a placeholder while the request is pending. It passes width and height to loadData
     * without checking them.
     */
    public static void setViewImage(final ImageView v, String imageUrl, final int imgResId, final boolean mHideImage, int width, int height) {
        // The tag is set even for a null URL. In that case the direct-result check below fails on
        // the null tag and skips that block.
        v.setTag(imageUrl);
        if (!mHideImage && imgResId != -1) {
            v.setImageResource(imgResId);
        }
        Drawable drawable = ImageLoader.getInstance().loadData(imageUrl, new AsyncLoader.LoadDataCallback<Drawable>() {
            @Override
            public void dataLoaded(String imageUrl, Drawable drawable) {
                Object oTag = v.getTag();
                if (oTag != null && oTag.toString().equals(imageUrl)) {
                    if (drawable != null) {
                        // the image is loaded asynchronously, refresh the ui again
                        v.setVisibility(View.VISIBLE);
                        v.setImageDrawable(drawable);
                    } else {
                        // set the default value
                        if (mHideImage) {
                            v.setVisibility(View.GONE);
                        } else {
                            if (imgResId != -1) {
                                v.setImageResource(imgResId);
                            }
                        }
                    }
                }
            }
        }, width, height);
        // first refresh the ui, because maybe load data from cache synchronous
        if (v.getTag() != null && v.getTag().toString().equals(imageUrl)) {
            if (drawable != null) {
                // the image is loaded from the cache directly, refresh the ui
                v.setVisibility(View.VISIBLE);
                v.setImageDrawable(drawable);
            } else {
                // set the default value
                if (mHideImage) {
                    v.setVisibility(View.GONE);
                } else {
                    if (imgResId != -1) {
                        v.setImageResource(imgResId);
                    }
                }
            }
        }
    }
}
