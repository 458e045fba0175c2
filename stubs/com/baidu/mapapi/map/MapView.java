/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry here serves: only what the
 * app uses. No map is drawn and no map server is called.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Where the map would be drawn: a plain FrameLayout, with no map rendering.
 */
public class MapView extends FrameLayout {

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
