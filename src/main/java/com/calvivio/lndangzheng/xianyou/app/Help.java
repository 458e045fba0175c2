/*
 * Shows a swipeable guide of four full-screen images in a custom gallery. The adapter builds one
 * image view per position from the drawable table, and only the last image gets a tap handler.
 * That handler reads "isFirst" from the "UserDefault" preferences, defaulting to true. On the
 * first run it stores false, starts the main activity and finishes. Otherwise it only finishes.
 */
package com.calvivio.lndangzheng.xianyou.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.calbedor.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.xianyou.view.MyGallery;

public class Help extends Activity {

	private MyGallery infoshow_gallery;
	private GalleryAdapter galleryAdapter;
	
	/**
	 * Array order is page order. The last entry is the one that ends the guide, so adding a page
	 * moves that behaviour to the new last image.
	 */
	private Integer[] infoIds = { R.drawable.guide1, R.drawable.guide2,
			R.drawable.guide3, R.drawable.guide4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		infoshow_gallery = (MyGallery) findViewById(R.id.infoshow_gallery);
		galleryAdapter = new GalleryAdapter(this);
		infoshow_gallery.setAdapter(galleryAdapter);
		
		infoshow_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}
		

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});

	}

	class GalleryAdapter extends BaseAdapter {
		
		private Context context_;
		
		public GalleryAdapter(Context context) {
			context_ = context;
		}

		@Override
		public int getCount() {
			return infoIds.length;
		}

		@Override
		public Object getItem(int position) {
			return infoIds[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {		
			// convertView is not reused; each call creates a fresh image view filling the gallery
			// cell.
			ImageView img = new ImageView(context_);
			img.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
			img.setBackgroundDrawable(getResources().getDrawable(
					infoIds[position]));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// position equal to length minus one selects the final page; with four images that is
			// position 3.
			if (position == infoIds.length - 1) {
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isFirst = SharePreferenceHelper.getSharepreferenceBoolean(Help.this, "UserDefault", 
                          "isFirst", true);
						if (isFirst) {
							SharePreferenceHelper.setSharepreferenceBoolean(Help.this, "UserDefault", "isFirst",  false);
							
							Intent intent = new Intent(Help.this,XianYouMainActivity.class);
							startActivity(intent);
							Help.this.finish();
						} else {
							Help.this.finish();
						}
					}
				});
			}
			return img;
		}

	}

}
