/*
 * Shows every item of a BaseAdapter at once as a horizontal row of children, with no view
 * recycling, and forwards taps on a child to an AdapterView.OnItemClickListener. setAdapter
 * appends children without clearing; refresh removes them first.
 */
package com.calbedor.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class CustomGalleryByLinearlayout extends LinearLayout {

	private Context mContext;
	private BaseAdapter adapter;
	
	private AdapterView.OnItemClickListener onItemClickListener;
	
	public CustomGalleryByLinearlayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
	}
	public CustomGalleryByLinearlayout(Context context) {
		super(context);
		mContext = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
	}
	/**
	 * Views come from getView with a null convertView and parent; the position and id captured for
	 * each child are what a click reports, together with a null AdapterView.
	 */
	public void setAdapter(BaseAdapter adapter){
		this.adapter = adapter;
		for(int i = 0 ; i < adapter.getCount() ; i++){
			final int position = i;
			View v = adapter.getView(i, null, null);
			final long id = adapter.getItemId(position);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so it may be set before or after
					// setAdapter.
					if(onItemClickListener!=null)
						onItemClickListener.onItemClick(null, v, position, id);
				}
			});
			v.setPadding(10, 0, 10, 0);
			this.addView(v,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener l){
		onItemClickListener = l;
	}
	
	public void refresh(BaseAdapter adapter){
		this.removeAllViews();
		setAdapter(adapter);
	}
}
