/*
 * Loads Drawables from URIs in the background and keeps them in the inherited per-instance map of
 * soft references. The map is keyed by SecretUtility.getMD5Str of the URI. Each loadData overload
 * first checks that map and returns a still-live Drawable at once. Otherwise it returns null and
 * schedules a task on the shared executor after 50 ms. The task fetches through ImageUtility,
 * caches a non-null result and posts it to a Handler that calls dataLoaded. The overloads differ
 * only in how width, height and cropping are chosen, and recyleDrawable recycles the live cached
 * bitmaps and empties the map.
 */
package com.calbedor.tools.android;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.calbedor.tools.ImageUtility;
import com.calbedor.tools.SecretUtility;

import java.lang.ref.SoftReference;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoader extends AsyncLoader<Drawable> {
	/**
	 * Prefix for on-disk copies; when null, no file name is passed to ImageUtility. No separator
	 * is inserted before the key, so "cache/" plus key names a file inside that folder while
	 * "cache" would be glued to the key.
	 */
	String mCacheSavePicPath = null;
	/**
	 * Stays -1 unless a sizing constructor sets it; only a width and height both above zero select
	 * a scaled or cropped load.
	 */
	int width = -1;
	int height = -1;
	/**
	 * Chooses ImageUtility.getCropDrawableFromUrl over the plain scaled load, and only matters
	 * when both sizes are positive.
	 */
	boolean isCrop = false;
	
	public AsyncImageLoader(String cachePicPath) {
		mCacheSavePicPath = cachePicPath;
	}
	
	public AsyncImageLoader(String cachePicPath, int imgLoadPoolSize) {
		// Changes the core size of the executor that every loader shares, not one owned by this
		// instance.
		super(imgLoadPoolSize);
		mCacheSavePicPath = cachePicPath;
	}
	
	public AsyncImageLoader(String cachePicPath, int width, int height) {
		mCacheSavePicPath = cachePicPath;
		this.width = width;
		this.height = height;		
	}
	
	public AsyncImageLoader(String cachePicPath, int width, int height, boolean iscrop) {
		mCacheSavePicPath = cachePicPath;
		this.width = width;
		this.height = height;
		this.isCrop = iscrop;
	}
		
	@Override
	public Drawable loadData(final String uri, final LoadDataCallback<Drawable> dataCallback) {
		final String key = SecretUtility.getMD5Str(uri);
		// An entry whose soft reference the garbage collector has cleared falls through to a fresh
		// load, which replaces the stale entry if it succeeds.
		if(TCache.containsKey(key))	{
				SoftReference<Drawable> softReference = TCache.get(key);
				Drawable drawable = softReference.get();
				if(drawable != null) {
					return drawable;
				} 
		}
		
		// new Handler() binds to the Looper of the thread calling loadData, so dataLoaded runs on
		// that thread; calling from a thread without a Looper throws.
		final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					dataCallback.dataLoaded(uri, (Drawable)msg.obj);
				}
		};
		Runnable run = new Runnable() {
				public void run() {	
					String  fileName = null;
					if(mCacheSavePicPath != null) {
						fileName = mCacheSavePicPath + key + ".pic";
					}
					Drawable drawable = null;
					if(width > 0 && height > 0) {
						if(isCrop)
							drawable = ImageUtility.getCropDrawableFromUrl(uri, fileName, width, height);
						else
							drawable = ImageUtility.getDrawableFromUrl(uri, fileName, width, height);
					} else {
						drawable = ImageUtility.getDrawableFromUrl(uri, fileName);
					}
					
					// Failed loads are not cached, so the next call retries, but the callback
					// still receives null for this one.
					if(drawable != null) 
						TCache.put(key, new SoftReference(drawable));
					
					Message msg = handler.obtainMessage(0, drawable);
					handler.sendMessage(msg);
				}									
		};
		// Whenever the image is not already cached the caller gets null here and must wait for
		// dataLoaded.
		sExecutor.schedule(run, 50, TimeUnit.MILLISECONDS);
		return null;
	}
	
	public Drawable loadData(final String uri, final LoadDataCallback<Drawable> dataCallback,
			final int width) {
		final String key = SecretUtility.getMD5Str(uri);
		if(TCache.containsKey(key))	{
				SoftReference<Drawable> softReference = TCache.get(key);
				Drawable drawable = softReference.get();
				if(drawable != null) {
					return drawable;
				} 
		}
		
		final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					dataCallback.dataLoaded(uri, (Drawable)msg.obj);
				}
		};
		Runnable run = new Runnable() {
				public void run() {	
					String  fileName = null;
					if(mCacheSavePicPath != null) {
						fileName = mCacheSavePicPath + key + ".pic";
					}
					Drawable drawable = null;
					// Only width is known, so height 0 is passed: width 200 calls
					// getDrawableFromUrl(uri, fileName, 200, 0), and the crop setting plays no
					// part.
					if(width > 0) {
						drawable = ImageUtility.getDrawableFromUrl(uri, fileName, width, 0);						
					} else {
						drawable = ImageUtility.getDrawableFromUrl(uri, fileName);
					}
					
					if(drawable != null) 
						TCache.put(key, new SoftReference(drawable));
					
					Message msg = handler.obtainMessage(0, drawable);
					handler.sendMessage(msg);
				}									
		};
		sExecutor.schedule(run, 50, TimeUnit.MILLISECONDS);
		return null;
	}
	
	public Drawable loadData(final String uri, final LoadDataCallback<Drawable> dataCallback,
			final int width, final int height) {
		final String key = SecretUtility.getMD5Str(uri);
		if(TCache.containsKey(key))	{
				SoftReference<Drawable> softReference = TCache.get(key);
				Drawable drawable = softReference.get();
				if(drawable != null) {
					return drawable;
				} 
		}
		
		final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					dataCallback.dataLoaded(uri, (Drawable)msg.obj);
				}
		};
		Runnable run = new Runnable() {
				public void run() {	
					String  fileName = null;
					if(mCacheSavePicPath != null) {
						fileName = mCacheSavePicPath + key + ".pic";
					}
					Drawable drawable = null;
					// These parameters shadow the size fields, but the crop choice still reads the
					// isCrop field set by the constructor.
					if(width > 0 && height > 0) {
						if(isCrop)
							drawable = ImageUtility.getCropDrawableFromUrl(uri, fileName, width, height);
						else
							drawable = ImageUtility.getDrawableFromUrl(uri, fileName, width, height);
					} else {
						drawable = ImageUtility.getDrawableFromUrl(uri, fileName);
					}
					
					if(drawable != null) 
						TCache.put(key, new SoftReference(drawable));
					
					Message msg = handler.obtainMessage(0, drawable);
					handler.sendMessage(msg);
				}									
		};
		sExecutor.schedule(run, 50, TimeUnit.MILLISECONDS);
		return null;
	}
	
	public Drawable loadData(final String uri, final LoadDataCallback<Drawable> dataCallback,
			final int width, final int height,final boolean isCrop) {
		final String key = SecretUtility.getMD5Str(uri);
		if(TCache.containsKey(key))	{
				SoftReference<Drawable> softReference = TCache.get(key);
				Drawable drawable = softReference.get();
				if(drawable != null) {
					return drawable;
				} 
		}
		
		final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					dataCallback.dataLoaded(uri, (Drawable)msg.obj);
				}
		};
		Runnable run = new Runnable() {
				public void run() {	
					String  fileName = null;
					if(mCacheSavePicPath != null) {
						fileName = mCacheSavePicPath + key + ".pic";
					}
					Drawable drawable = null;
					// Here isCrop is the parameter, so the constructor's crop setting is bypassed
					// for this call.
					if(width > 0 && height > 0) {
						if(isCrop)
							drawable = ImageUtility.getCropDrawableFromUrl(uri, fileName, width, height);
						else
							drawable = ImageUtility.getDrawableFromUrl(uri, fileName, width, height);
					} else {
						drawable = ImageUtility.getDrawableFromUrl(uri, fileName);
					}
					
					if(drawable != null) 
						TCache.put(key, new SoftReference(drawable));
					
					Message msg = handler.obtainMessage(0, drawable);
					handler.sendMessage(msg);
				}									
		};
		sExecutor.schedule(run, 50, TimeUnit.MILLISECONDS);
		return null;
	}
	
	public void recyleDrawable() {
		Set<String> keys = TCache.keySet();
			for(String  key : keys)	{
				if(TCache.containsKey(key))	{
					SoftReference<Drawable> softReference = TCache.get(key);
					Drawable drawable = softReference.get();
					if(drawable != null) {
						// Each live Drawable is cast to BitmapDrawable so its bitmap can be
						// recycled, and its callback is detached. Later loads then fetch again
						// because the map is cleared.
						ImageUtility.recycle(((BitmapDrawable)drawable).getBitmap());
						drawable.setCallback(null);
					}
				}
			}
			TCache.clear();
	}
}
