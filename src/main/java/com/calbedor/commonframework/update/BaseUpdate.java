/*
 * Template for an update: doUpdate asks the subclass to fetch data and return a local file name,
 * then hands that name, possibly null, to the subclass to store.
 */
package com.calbedor.commonframework.update;

import android.content.Context;

public abstract class BaseUpdate {
	protected Context mContext;
	
	protected boolean isForceUpdate=false;
	
	public BaseUpdate(Context context,boolean isForceUpdate)
	{
		this.mContext=context;
		this.isForceUpdate=isForceUpdate;
	}

	public void doUpdate()
	{
		String dataFileName=getDataHead();
		writeToAppSettings(dataFileName);
	}
	
	protected abstract String getDataHead();
	
	protected abstract void writeToAppSettings(String src);
}
