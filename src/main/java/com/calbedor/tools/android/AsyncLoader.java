/*
 * Base for loaders that return cached data at once or deliver it later through LoadDataCallback,
 * with a per-instance soft-reference cache.
 */
package com.calbedor.tools.android;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class AsyncLoader<T> {
	protected HashMap<String, SoftReference<T>>TCache = new HashMap();
	protected static ScheduledThreadPoolExecutor sExecutor = null;
	static {
		// One static executor serves all loaders, starting with three core threads.
		sExecutor = new ScheduledThreadPoolExecutor(3);
	}
	
	public AsyncLoader(int poolSize) {
		sExecutor.setCorePoolSize(poolSize);
	}
	
	public AsyncLoader() {
		
	}
	
	public interface LoadDataCallback<T> {
		public void dataLoaded(String url, T data);
	}
	public abstract T loadData(String url, LoadDataCallback<T> dataCallback);
}
