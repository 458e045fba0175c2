/*
 * Lays out a cursor as a grid: each list row shows mColCount cursor records side by side, and the
 * adapter's count is the number of such rows rather than records. notifyDataSetChanged derives the
 * row count and how many records fill a partial last row. getView binds record
 * mColCount*row+column into that column's container view. The from and to arrays are read in
 * groups of mPerControlCount entries, one group per column, with optional ViewBinder, HTML text
 * and URL image binding. Each bound cell is reported to an ECFMultiColumnItemClickListener so the
 * owner can attach click handling.
 */
package com.calbedor.commonframework.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.tools.ImageUtility;
import com.calbedor.tools.android.AsyncLoader;
import com.calbedor.tools.android.MyLog;
import com.calbedor.tools.android.imageloader.ImageLoader;

public class ECFSimpleCursorMultiColumnAdapter extends ECFSimpleCursorAdapter {
	/**
	 * List rows, the ceiling of records / mColCount; for example, 7 records in 3 columns give 3.
	 */
	protected int numberOfRows;
	/**
	 * Records in the partial last row, records % mColCount; 0 when the last row is full.
	 */
	protected int extraDataCount;
	/**
	 * View ids bound per cell, laid out column by column in groups of mPerControlCount and
	 * parallel to flag, which holds the cursor column names.
	 */
	protected int[] ItemIDs;
	/**
	 * Container view id of each grid column, indexed by column; shown or hidden per row.
	 */
	protected int[] ParentIDs;
	protected int layoutID;
	/**
	 * Cursor read by getView and getItem; swapCursor keeps it in step with the parent's cursor.
	 */
	protected Cursor mData;
	protected String[] flag;
	protected SimpleCursorAdapter.ViewBinder mViewBinder;
	protected LayoutInflater mInflater;
	protected int mColCount=1;
	protected ECFMultiColumnItemClickListener mECFMultiColumnItemClickListener;
	/**
	 * These fields hide the parent's fields of the same names. The parent constructors leave the
	 * parent's copies at their defaults, and only the overrides in this class read these copies.
	 */
	protected boolean mHideImage = false;
	protected int[] bgcolors = null;
	private int imgwidth = -1;
	private int imgheight = -1;
	private int imgResId = -1;
	protected Context mContext;
	/**
	 * Number of from/to entries per grid column; column i starts at entry i*mPerControlCount.
	 */
	protected int mPerControlCount;

	public ECFSimpleCursorMultiColumnAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int colcount, int flags, String cachePath, boolean hideImg, int imgwidth, int imgheight, int ctrlcount,ECFMultiColumnItemClickListener listener,int[] parentIds) {
		super(context, layout, c, from, to, flags,cachePath);
		mInflater = LayoutInflater.from(context);
		mContext = context;
		flag = from;
		ItemIDs = to;
		layoutID = layout;
		this.imgwidth = imgwidth;
		this.imgheight = imgheight;
		ParentIDs=parentIds;
		// mData must be set before the notifyDataSetChanged call below, which reads its count.
		mData = c;
		mHideImage = hideImg;
		mColCount = colcount;
		mPerControlCount=ctrlcount;
		this.mECFMultiColumnItemClickListener=listener;
		// With a null cursor, the row count stays 0.
		if(c!=null) notifyDataSetChanged();
	}
	public ECFSimpleCursorMultiColumnAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int colcount, int flags, String cachePath, boolean hideImg, int imgwidth, int imgheight, int ctrlcount,ECFMultiColumnItemClickListener listener,int[] parentIds,int imgResId) {
		super(context, layout, c, from, to, flags,cachePath);
		mInflater = LayoutInflater.from(context);
		mContext = context;
		flag = from;
		ItemIDs = to;
		layoutID = layout;
		this.imgwidth = imgwidth;
		this.imgheight = imgheight;
		ParentIDs=parentIds;
		mData = c;
		mHideImage = hideImg;
		mColCount = colcount;
		mPerControlCount=ctrlcount;
		this.mECFMultiColumnItemClickListener=listener;
		this.imgResId=imgResId;
		if(c!=null) notifyDataSetChanged();
	}
	public ECFSimpleCursorMultiColumnAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, String cachePath) {
		super(context, layout, c, from, to, flags, cachePath);
		mContext = context;
	}

	public ECFSimpleCursorMultiColumnAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, String cachePath, boolean hideImg) {
		super(context, layout, c, from, to, flags, cachePath);
		mContext = context;
		mHideImage =hideImg;
	}

	public ECFSimpleCursorMultiColumnAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags,String cachePath, boolean hideImg, int imgwidth, int imgheight, int resId) {
		super(context, layout, c, from, to, flags, cachePath);
		mContext = context;
		this.imgwidth = imgwidth;
		this.imgheight = imgheight;
		mHideImage = hideImg;
		imgResId = resId;
	}

	public ECFSimpleCursorMultiColumnAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, int[] bgcolors, String cachePath) {
		super(context, layout, c, from, to, flags, cachePath);
		mContext = context;
		this.bgcolors = bgcolors;
	}

	public ECFSimpleCursorMultiColumnAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, int[] bgcolors, String cachePath, boolean hideImg) {
		super(context, layout, c, from, to, flags, cachePath);
		mContext = context;
		this.bgcolors = bgcolors;
		mHideImage = hideImg;
	}

	@Override
	public long getItemId(int position) {
		// Reads column 0 of the record at position as its id. Returns -1 for an empty cursor or a
		// position the cursor cannot reach.
		Cursor cursor = (Cursor) getItem(position);
		if (cursor != null) {
			return cursor.getLong(0);
		} else {
			return -1;
		}
	}

	@Override
	public Object getItem(int position) {
		if (mData == null||mData.getCount()==0)
			return null;
		// Returns the shared cursor itself, positioned on the record, so a later move, such as one
		// made by getView, changes what the caller sees.
		if(mData.moveToPosition(position))
			return mData;
		else
			return null;
	}

	@Override
	public int getCount() {

		// Only updated in notifyDataSetChanged, which the constructors and swapCursor call when
		// given a cursor.
		return numberOfRows;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, layoutID);
	}

	private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
		View v;
		// A new row view caches every cell lookup in an array tagged on its root; bindView reads
		// that array for recycled rows too.
		if (convertView == null) {
			v = mInflater.inflate(resource, parent, false);

			final int[] ItemIDs = this.ItemIDs;
			final int count = ItemIDs.length;
			final View[] holder = new View[count];

			for (int i = 0; i < count; i++) {
				holder[i] = v.findViewById(ItemIDs[i]);
			}

			v.setTag(holder);
		} else {
			v = convertView;
		}
		MyLog.d("kk", "position="+position);
		// A partially filled last row binds only extraDataCount columns. For example, with 7
		// records in 3 columns, row 2 binds record 6 into column 0 and hides columns 1 and 2.
		if(position==numberOfRows-1&&extraDataCount!=0){	
			for(int i=0;i<extraDataCount;i++){
				View mitem=v.findViewById(ParentIDs[i]);
				mitem.setVisibility(View.VISIBLE);
				int k=mColCount*position+i;
				if(k>=0&&k<=mData.getCount()-1){
					System.out.println("k==>"+k);
					System.out.println("position==>"+position+"mPerControlCount==>"+mPerControlCount+"i==>"+i);
					if(mData.moveToPosition(k)){
						bindView(v,mData,position,i*mPerControlCount);
						addListener(v,position,k,i);
					}
				}
			}
			// INVISIBLE rather than GONE keeps the empty columns' space, so the cells line up with
			// the rows above.
			for(int i=extraDataCount;i<mColCount;i++){
				v.findViewById(ParentIDs[i]).setVisibility(View.INVISIBLE);
			}

			return v;
		}
		
		// Full rows bind every column; the range check on k skips record indexes past the cursor's
		// end.
		for(int i=0;i<mColCount;i++){
			View mitem=v.findViewById(ParentIDs[i]);
			mitem.setVisibility(View.VISIBLE);			
			int k=mColCount*position+i;
			if(k>=0&&k<=mData.getCount()-1){
				mData.moveToPosition(k);
				bindView(v, mData,position,mPerControlCount*i);
				addListener(v,position,k,i);
			}
		}

		return v;
	}


	/**
	 * rows is the list row, used for background parity; ctrlpos is the first from/to entry of this
	 * cell's column.
	 */
	private void bindView(View view, Cursor dataSet,int rows,int ctrlpos) {
		if (dataSet == null) {
			return;
		}
		
		MyLog.d("kk", "rows="+rows+",ctrlpos="+ctrlpos);
		final SimpleCursorAdapter.ViewBinder binder = mViewBinder;
		final String[] from = this.flag;
		final int[] to = ItemIDs;
		final int count = to.length;
		final View[] holder = (View[]) view.getTag();

		// Binds only this column's group of entries, clipped to the length of to.
		for (int i = ctrlpos; i < mPerControlCount+ctrlpos &&  i < count; i++) {
			final View v = holder[i];

			if (v != null) {
				v.setVisibility(View.VISIBLE);
				String text;
				// getString yields a String or null, so data is not a Boolean here. A Checkable
				// that is a TextView gets text, and any other Checkable throws.
				final Object data = dataSet.getString(dataSet.getColumnIndex(from[i]));
				if (data == null) {				
					text = "";
				} else {				
					text = data.toString();
				}
				if (text == null) {
					text = "";
				}
				MyLog.d("kk", "i="+i+",from="+from[i]+",text="+text);
				boolean bound = false;
				// A ViewBinder returning true takes over the cell and skips the default binding.
				if (binder != null) {
					bound = binder.setViewValue(v, dataSet, dataSet.getColumnIndex(from[i]));
				}
				
				
				if (!bound) {
					if (v instanceof Checkable) {
						if (data instanceof Boolean) {
							((Checkable) v).setChecked((Boolean) data);
						} else if (v instanceof TextView) {
							this.setViewText((TextView) v, text);
						} else {
							throw new IllegalStateException(v.getClass().getName() + " should be bound to a Boolean, not a "
									+ (data == null ? "<unknown type>" : data.getClass()));
						}
					} else if (v instanceof TextView) {
						this.setViewText((TextView) v, text);
					} else if (v instanceof ImageView) {
						
						this.setViewImage((ImageView) v, text);
					} else {
						throw new IllegalStateException(v.getClass().getName() + " is not a " + " view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}

		if (bgcolors != null) {
			// Alternates background resources by list row parity; for example, row 3 uses
			// bgcolors[1].
			view.setBackgroundResource(bgcolors[rows % 2]);
		}
	}

	@Override
	public SimpleCursorAdapter.ViewBinder getViewBinder() {

		return mViewBinder;
	}

	@Override
	public void setViewBinder(SimpleCursorAdapter.ViewBinder viewBinder) {

		mViewBinder = viewBinder;

	}
	/**
	 * Reports each cell with its list row, cursor position and column index, and does nothing
	 * without a listener.
	 */
	public void addListener(View convertView, int rows,int dataPosition,int group){
		if(this.mECFMultiColumnItemClickListener!=null){
			this.mECFMultiColumnItemClickListener.addItemClickListener(convertView, rows, dataPosition, group);
		}
	}

	@Override
	public Cursor swapCursor(Cursor c) {
		// mData is replaced before super.swapCursor, so any recount triggered during the swap
		// reads the new cursor.
		this.mData=c;
		return super.swapCursor(c);
		
	}
	@Override
	public void notifyDataSetChanged(){
		// mData must be non-null and mColCount nonzero here. Both branches agree for fewer records
		// than columns: 2 records in 3 columns give 1 row with 2 extra.
		if(mData.getCount()<mColCount&&mData.getCount()>0){
			numberOfRows=1;
			extraDataCount=mData.getCount()%mColCount;
		}else{
		// Ceiling division: 7 records in 3 columns give 2 full rows plus 1 extra, so 3 rows.
		numberOfRows=mData.getCount()/mColCount;
		extraDataCount=mData.getCount()%mColCount;
		if(extraDataCount!=0) numberOfRows=numberOfRows+1;		
		}
		super.notifyDataSetChanged();
		
	}

	@Override
	public void setImageUrlHeader(String url) {
		// Sets this class's own header field, which its setViewImage overrides read.
		imgUrlHead = url;
	}
	private String imgUrlHead;
	
	@Override
	public void setViewImage(final ImageView v, final String value) {
		// Same image flow as the parent, but it reads this class's size, placeholder and hide
		// settings.
		if (imgwidth > 0 && imgheight > 0) {
			Rect size = ImageUtility.defineTargetSizeForView(v, imgwidth, imgheight);
			setViewImage(v, value, size.width(), size.height());
		} else {
			String url = value;
			if (imgUrlHead != null)
				url = imgUrlHead + value;
			MyLog.d("ECFSimpleCursorAdapter", url + "");
			if (!mHideImage && imgResId != -1)
				v.setImageResource(imgResId);
			// Tag the view with its URL so that results for a recycled view are ignored
			v.setTag(url);

			Drawable d = ImageLoader.getInstance().loadData(url, new AsyncLoader.LoadDataCallback<Drawable>() {

				@Override
				public void dataLoaded(String url, Drawable drawable) {
					
					Object obj = v.getTag();
					if (obj == null || !obj.toString().equals(url))
						return;
					if (drawable != null) {
						v.setVisibility(View.VISIBLE);
						v.setImageDrawable(drawable);
					} 
					else if (mHideImage)
						v.setVisibility(View.GONE);
					else if (imgResId != -1)
						v.setImageResource(imgResId);
				}

			});
			// Apply an immediate result only while the view still carries this URL.
			if (v.getTag() != null && v.getTag().toString().equals(url)) {
				if (d != null) {
					v.setVisibility(View.VISIBLE);
					v.setImageDrawable(d);					
				} else if (mHideImage)
					v.setVisibility(View.GONE);
				else if (imgResId != -1)
					v.setImageResource(imgResId);
			}
		}
	}

	@Override
	public void setViewImage(final ImageView v, final String value, int width, int height) {
		String url = value;
		if (imgUrlHead != null)
			url = imgUrlHead + value;
		MyLog.d("ECFSimpleCursorAdapter", url + "");
		v.setTag(url);
		if (!mHideImage && imgResId != -1)
			v.setImageResource(imgResId);
		// The callback again drops results whose URL no longer matches the view's tag.
		Drawable d = ImageLoader.getInstance().loadData(url, new AsyncLoader.LoadDataCallback<Drawable>() {

			@Override
			public void dataLoaded(String url, Drawable drawable) {
				Object obj = v.getTag();
				if (obj == null || !obj.toString().equals(url))
					return;
				if (drawable != null) {
					v.setVisibility(View.VISIBLE);
					v.setImageDrawable(drawable);
				} else if (mHideImage)
					v.setVisibility(View.GONE);
				else if (imgResId != -1)
					v.setImageResource(imgResId);
			}

		}, width, height);
		if (v.getTag() != null && v.getTag().toString().equals(url)) {
			if (d != null) {
				v.setVisibility(View.VISIBLE);
				v.setImageDrawable(d);
			} else if (mHideImage)
				v.setVisibility(View.GONE);
			else if (imgResId != -1)
				v.setImageResource(imgResId);
		}
	}
	@Override
	public void setViewText(TextView v, String text) {
		// Renders column text as HTML.
		v.setText(Html.fromHtml(text));
	}
	/**
	 * Lets the owner attach listeners to each bound cell: rows is the list row, dataPosition the
	 * cursor position, and group the grid column.
	 */
	public interface ECFMultiColumnItemClickListener{
		public void addItemClickListener(View convertView, int rows,int dataPosition,int group);		
	}
}
