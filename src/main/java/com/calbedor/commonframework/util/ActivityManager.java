/*
 * Application subclass that keeps a static reference to itself and records activities and service
 * intents so they can be finished or stopped together. getInstance returns null until onCreate has
 * run.
 */
package com.calbedor.commonframework.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.calbedor.tools.android.imageloader.ImageLoader;
import com.calbedor.tools.android.imageloader.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

public class ActivityManager extends Application
{
	private List<Activity> activities = new LinkedList<Activity>();
	
	private List<Intent> intents = new LinkedList<Intent>();
	
	private static ActivityManager manager;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		manager = this;
		
		// Initializes the shared image loader once per process with default settings.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
	}

	public static ActivityManager getInstance()
	{
		return manager;
	}
	
	public boolean add(Activity activity)
	{
		return activities.add(activity);
	}
	
	public boolean remove(Activity activity)
	{
		return activities.remove(activity);
	}
	
	public boolean add(Intent intent)
	{
		return intents.add(intent);
	}
	
	/**
	 * Finishes every recorded activity except the given one, compared by reference; finished
	 * activities stay in the list until remove is called.
	 */
	public void finish(Activity activity)
	{
		for (Activity ac : activities) 
		{
			if (activity != ac)
			{
				ac.finish();
			}
		}
	}
	
	public void exit()
	{
		for (Intent itt : intents)
		{
			stopService(itt);
		}
		
		for (Activity ac : activities) 
		{
			ac.finish();
		}
	}
}
