/*
 * Binds one news row of a SimpleCursorAdapter by choosing among three layouts according to the
 * row's ZType. Types 0, 5 and 6 use the single large image layout, type 2 uses the three-image
 * layout, and every other type uses the list layout. Each layout block hides itself for types it
 * does not serve, so exactly one is visible per row. For type 2, the binder queries the content
 * provider for that resource's attachment images. All images go through loadImage, which tags each
 * view with its URL so that a late asynchronous result for a recycled view is ignored.
 */
package com.calvivio.dangzheng.adp;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.tools.android.AsyncLoader;
import com.calbedor.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dz.R;

import java.util.ArrayList;

/**
 * The hide flag and fallback drawable are fixed at construction and decide what loadImage shows
 * when an image is missing.
 */
public class ResViewBinder implements SimpleCursorAdapter.ViewBinder{
	Context mcontext;
	/**
	 * With the default true, a missing image hides its view instead of showing a fallback.
	 */
	boolean mHideImage = true;
	/**
	 * -1 means no fallback drawable was given.
	 */
	int imgResId = -1;
	int width = -1;
	int height = -1;
    public ResViewBinder (Context context) { mcontext = context; }
    /**
     * 构造函数
     * @param context
     * @param hideImg 当指定的地址找不到图片资源时，隐藏图片
     */
	public ResViewBinder (Context context,boolean hideImg) { mcontext = context; mHideImage=hideImg; }
	/**
	 * 构造函数
	 * @param context
	 * @param hideImg 当指定的地址找不到图片资源时，隐藏图片
	 * @param resid 图片加载失败时显示的图片，使用R.drawable.
	 */
	public ResViewBinder (Context context,boolean hideImg,int resid) {
        mcontext = context; mHideImage=hideImg;imgResId = resid;
    }
	/**
	 * 按照资源类型(ZType)决定各个布局的显示与隐藏，并绑定图片、标题等数据
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		// ZType is read on every call and decides which of the three layout views this call shows.
		int typeid = cursor.getInt(cursor.getColumnIndex("ZType"));
		if(view.getId()==R.id.restype0){
			switch (typeid) {
			case 0:
			case 5:
			case 6:
				view.setVisibility(View.VISIBLE);
				ImageView ztype0_img = (ImageView) view.findViewById(R.id.ztype0_img);
				loadImage(ztype0_img, cursor.getString(cursor.getColumnIndex("imgUrl")),ztype0_img.getLayoutParams().width,ztype0_img.getLayoutParams().height);
				ImageView ztype0_video = (ImageView) view.findViewById(R.id.ztype0_video);
				// Only type 0 gets the video badge; types 5 and 6 share the layout without it.
				if (typeid==0) {
					ztype0_video.setVisibility(View.VISIBLE);
				}else {
					ztype0_video.setVisibility(View.GONE);
				}
				TextView ztype0_title = (TextView) view.findViewById(R.id.ztype0_title);
				ztype0_title.setText(cursor.getString(cursor.getColumnIndex("resName")));
				break;
			default:
				view.setVisibility(View.GONE);
				break;
			}
		}else if(view.getId()==R.id.restype2){
			switch (typeid) {
			case 2:
				view.setVisibility(View.VISIBLE);
				ImageView ztype2_img1 = (ImageView) view.findViewById(R.id.ztype2_img0);
				ImageView ztype2_img2 = (ImageView) view.findViewById(R.id.ztype2_img1);
				ImageView ztype2_img3 = (ImageView) view.findViewById(R.id.ztype2_img2);
				ArrayList<ImageView> ImageViewList = new ArrayList<ImageView>();
				ImageViewList.add(ztype2_img1);
				ImageViewList.add(ztype2_img2);
				ImageViewList.add(ztype2_img3);
				String resId = cursor.getString(cursor.getColumnIndex("resId"));
				// Runs a content-provider query each time a type-2 row is bound, to collect that
				// resource's attachment URLs.
				Cursor tcoursor = mcontext.getContentResolver().query(DZContentProvider.RES_Accessory_URI, null, "resId=?", new String[]{resId}, null);
				// A null cursor gives an empty array, so the row shows no attachment images.
				String[] ImageList = new String[tcoursor == null ? 0 : tcoursor.getCount()];
				int i = 0;
				// The array is sized by getCount, so the loop fills exactly one slot per row, and
				// i never passes its length.
				if (tcoursor!=null && tcoursor.moveToFirst()) {
					while (!tcoursor.isAfterLast()) {
						ImageList[i] = tcoursor.getString(tcoursor.getColumnIndex("attachment"));
						i++;
						tcoursor.moveToNext();
					}
				}
				if (tcoursor != null) {
					tcoursor.close();
				}
				// Only the first three attachments are shown. For example, with 2 URLs, slots 0
				// and 1 are loaded and slot 2 becomes INVISIBLE, which keeps its space in the row;
				// with 5 URLs, the last two are ignored.
				for (i=0;i<3;i++) {
					if (i<ImageList.length) {
						loadImage(ImageViewList.get(i), ImageList[i],ImageViewList.get(i).getLayoutParams().width,ImageViewList.get(i).getLayoutParams().height);
						ImageViewList.get(i).setVisibility(View.VISIBLE);
					}else {
						ImageViewList.get(i).setVisibility(View.INVISIBLE);
					}
				}
				TextView ztype2_title = (TextView) view.findViewById(R.id.ztype2_title);
				ztype2_title.setText(cursor.getString(cursor.getColumnIndex("resName")));
				break;
			default:
				view.setVisibility(View.GONE);
				break;
			}
		}else if(view.getId()==R.id.restype4){
			switch (typeid) {
			case 0:
			case 2:
			case 5:
			case 6:
				view.setVisibility(View.GONE);
				break;
			default:
				view.setVisibility(View.VISIBLE);
				ImageView ztype4_img = (ImageView) view.findViewById(R.id.ztype4_img);
				ImageView ztype4_video = (ImageView) view.findViewById(R.id.ztype4_video);
				TextView ztype4_follows = (TextView) view.findViewById(R.id.ztype4_follows);
				cursor.getString(cursor.getColumnIndex("imgUrl"));
				loadImage(ztype4_img, cursor.getString(cursor.getColumnIndex("imgUrl")),ztype4_img.getLayoutParams().width,ztype4_img.getLayoutParams().height);
				// The video badge is shown only for type 4, and the follow count only for type 7.
				// For example, a replycount of "12" is shown as "12跟帖".
				if (typeid!=4) {
					ztype4_video.setVisibility(View.GONE);
				}else {
					ztype4_video.setVisibility(View.VISIBLE);
				}
				if (typeid!=7) {
					ztype4_follows.setVisibility(View.GONE);
				}else {
					ztype4_follows.setVisibility(View.VISIBLE);
					ztype4_follows.setText(cursor.getString(cursor.getColumnIndex("replycount"))+"跟帖");
				}
				TextView ztype4_title = (TextView) view.findViewById(R.id.ztype4_title);
				ztype4_title.setText(cursor.getString(cursor.getColumnIndex("resName")));
				TextView ztype4_source = (TextView) view.findViewById(R.id.ztype4_source);
				ztype4_source.setText(cursor.getString(cursor.getColumnIndex("Source")));
				TextView ztype4_date = (TextView) view.findViewById(R.id.ztype4_date);
				ztype4_date.setText(cursor.getString(cursor.getColumnIndex("publishDate")));
				break;
			}
		}
		
		// Returning true tells SimpleCursorAdapter this binder handled the view, so it does no
		// default binding; any other view is left to the adapter's own text and image binding.
		return view.getId()==R.id.restype0 || view.getId()==R.id.restype2 || view.getId()==R.id.restype4;
	}
	
	private void loadImage(final ImageView image,String imageUrl,int imgWidth,int imgHeight) {
		if (!TextUtils.isEmpty(imageUrl)) {
			// The tag records the URL this view currently wants; the callback compares against it
			// so that an image arriving for a view since rebound to another row is dropped.
			image.setTag(imageUrl);
			Drawable cacheDrawable = ImageLoader.getInstance().loadData(imageUrl,
					new AsyncLoader.LoadDataCallback<Drawable>() {
						@Override
						public void dataLoaded(String imgUrl, Drawable imgDrawable) {
							Object tag = image.getTag();
							if (tag != null && tag.toString().equals(imgUrl)) {
								// A failed load either hides the view or shows the fallback
								// drawable. When neither applies, the view keeps whatever it
								// showed before.
								if (imgDrawable != null) {
									image.setVisibility(View.VISIBLE);
									image.setImageDrawable(imgDrawable);
								} else {
									if (mHideImage) {
										image.setVisibility(View.GONE);
									} else if (imgResId != -1) {
										image.setImageResource(imgResId);
									}
								}
							}
						}
					},imgWidth,imgHeight);
			if (image.getTag() != null && image.getTag().toString().equals(imageUrl)) {
				// A non-null return is shown at once. On null, the view is hidden or given the
				// fallback until the callback delivers the image, and a successful load then makes
				// it visible again.
				if (cacheDrawable != null) {
					image.setVisibility(View.VISIBLE);
					image.setImageDrawable(cacheDrawable);
				} else if (mHideImage) {
					image.setVisibility(View.GONE);
				} else if (imgResId != -1) {
					image.setImageResource(imgResId);
				}
			}
		}else{
			// With no URL there is nothing to load: the view is hidden, given the configured
			// fallback, or, when no fallback was set, given the yx_colum_mo drawable.
			if (mHideImage) {
				image.setVisibility(View.GONE);
			} else if (imgResId != -1) {
				image.setImageResource(imgResId);
			} else {
				image.setImageResource(R.drawable.yx_colum_mo);
			}
		}
		
		
	}
}
