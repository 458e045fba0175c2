package com.calbedor.commonframework.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calbedor.tools.android.AsyncLoader;
import com.calbedor.tools.android.MyLog;
import com.calbedor.tools.android.imageloader.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out mData in a grid: each list row holds up to mColCount items, and each item uses
 * mPerControlCount consecutive entries of ItemIDs and flag.
 */
public class ECFSimpleMultiColumnAdapter extends BaseAdapter
{
	protected List<? extends Map<String, ?>> mData;
	protected int layoutID;
	protected String[] flag;
	protected int[] ItemIDs;
	protected SimpleAdapter.ViewBinder mViewBinder;
	protected int[] bgcolors = null;
	protected LayoutInflater mInflater;
	protected Context mContext;
	protected int mColCount = 1;
	protected int mPerControlCount;
	protected int numberOfRows;
	protected int extraDataCount;

	public ECFSimpleMultiColumnAdapter(Context context, List<Map<String, Object>> data,
			int layout, String[] froms, int[] ItemIDs, String cacheDir,
			int colcount, int ctrlcount)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = data;
		layoutID = layout;
		flag = froms;
		this.ItemIDs = ItemIDs;		
		mColCount = colcount;
		// Rows round up, so 7 items in 3 columns give 2 full rows plus 1 partial row, 3 rows in
		// all. colcount must not be 0, or the division throws.
		if (mData.size() < mColCount && mData.size() > 0)
			numberOfRows = 1;
		else
		{
			numberOfRows = mData.size() / mColCount;
			extraDataCount = mData.size() % mColCount;
			if (extraDataCount != 0)
				numberOfRows++;
		}
		// ctrlcount is the stride into ItemIDs per column. Column i binds ItemIDs[i*ctrlcount] up
		// to, but not including, ItemIDs[(i+1)*ctrlcount].
		this.mPerControlCount = ctrlcount;
	}

	private String imgUrlHead;

	public ECFSimpleMultiColumnAdapter(Context context, List<Map<String, Object>> data,
			int layout, String[] froms, int[] ItemIDs, int[] _bgcolors,
			String cacheDir,int colcount, int ctrlcount)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = data;
		layoutID = layout;
		flag = froms;
		this.ItemIDs = ItemIDs;
		this.bgcolors = _bgcolors;
		mColCount = colcount;
		// When there are fewer items than columns, extraDataCount stays 0, so the single row takes
		// the full-column branch in getView and skips the missing indexes.
		if (mData.size() < mColCount && mData.size() > 0)
			numberOfRows = 1;
		else
		{
			numberOfRows = mData.size() / mColCount;
			extraDataCount = mData.size() % mColCount;
			if (extraDataCount != 0)
				numberOfRows++;
		}
		this.mPerControlCount = ctrlcount;		
	}

	/**
	 * Returns the number of grid rows, not the number of items.
	 */
	public int getCount()
	{
		return numberOfRows;
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		return createViewFromResource(position, convertView, parent, layoutID);
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource)
	{
		View v;
		// A new row caches one View per ItemIDs entry in its tag, so bindView can reuse the
		// lookups on recycled rows. Nothing else may overwrite this row's tag.
		if (convertView == null)
		{
			v = mInflater.inflate(resource, parent, false);

			final int[] to = ItemIDs;
			final int count = to.length;
			final View[] holder = new View[count];

			for (int i = 0; i < count; i++)
				holder[i] = v.findViewById(to[i]);

			v.setTag(holder);
		}
		else
			v = convertView;
		
		MyLog.d("kk", "position=" + position);
		// Only the last row binds the leftover columns. Its empty columns are bound to an empty
		// item, so recycled controls there keep nothing from the row they showed before.
		if (position == numberOfRows - 1 && extraDataCount != 0)
		{
			for (int i = 0; i < extraDataCount; i++)
			{
				// Maps a row and column to a flat index. With 3 columns, row 2, column 1 is item
				// 7.
				int k = position * mColCount + i;
				if (k < 0 || k > mData.size() - 1)
					continue;
				Map dataSet = mData.get(k);
				bindView(dataSet, v, position, i * mPerControlCount);
				addListener(v, dataSet, i * mPerControlCount);
			}
			for (int i = extraDataCount; i < mColCount; i++)
				bindView(new HashMap<String, Object>(), v, position, i * mPerControlCount);
		}
		else
		{
			for (int i = 0; i < mColCount; i++)
			{
				int k = position * mColCount + i;
				if (k < 0 || k > mData.size() - 1)
					continue;
				Map dataSet = mData.get(k);
				bindView(dataSet, v, position, i * mPerControlCount);
				addListener(v, dataSet, i * mPerControlCount);
			}
		}		

		return v;
	}

	public void addListener(View convertView, Object data, int group)
	{

	}

	/**
	 * Call this after mData changes size and before notifyDataSetChanged, or getCount stays stale.
	 */
	public void computerRows()
	{
		if (mData.size() < mColCount && mData.size() > 0)
		{
			numberOfRows = 1;
			extraDataCount = mData.size() % mColCount;
		}
		else
		{
			numberOfRows = mData.size() / mColCount;
			extraDataCount = mData.size() % mColCount;
			if (extraDataCount != 0)
				numberOfRows++;
		}
	}

	@SuppressWarnings("rawtypes")
	private void bindView(Map dataSet, View view, int rows, int ctrlpos)
	{
		if (dataSet == null)
			return;

		final SimpleAdapter.ViewBinder binder = mViewBinder;
		final String[] from = flag;
		final int[] to = ItemIDs;
		final int count = to.length;
		final View[] holder = (View[]) view.getTag();

		// Binds only this column's slice of the holder and stops at ItemIDs.length. flag must be
		// at least as long as ItemIDs.
		for (int i = ctrlpos; i < mPerControlCount + ctrlpos && i < count; i++)
		{
			final View v = holder[i];
			if (v != null)
			{
				final Object data = dataSet.get(from[i]);
				String text = data == null ? "" : data.toString();
				if (text == null)
					text = "";
				MyLog.d("kk", "i=" + i + ",from=" + from[i] + ",text=" + text);

				boolean bound = false;
				if (binder != null)
					bound = binder.setViewValue(v, data, text);

				if (!bound)
				{
					if (v instanceof Checkable)
					{
						if (data instanceof Boolean)
							((Checkable) v).setChecked((Boolean) data);
						else if (v instanceof TextView)
							setViewText((TextView) v, text);
						else
							throw new IllegalStateException(
									v.getClass().getName()
											+ " should be bound to a Boolean, not a "
											+ (data == null ? "<unknown type>"
													: data.getClass()));
					}
					else if (v instanceof TextView)
					{
						setViewText((TextView) v, text);
					}
					else if (v instanceof ImageView)
					{
						if (data instanceof Integer)
							setViewImage((ImageView) v, (Integer) data);
						else
							setViewImage((ImageView) v, text);
					}
					else
					{
						throw new IllegalStateException(
								v.getClass().getName()
										+ " is not a "
										+ " view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}

		// bgcolors alternates by row parity, so it needs at least 2 entries.
		if (bgcolors != null)
			view.setBackgroundResource(bgcolors[rows % 2]);
	}

	/**
	 * Returns the {@link SimpleAdapter.ViewBinder} used to bind data to views.
	 * 
	 * @return null if the binder does not exist, or the
	 *         {@link SimpleAdapter.ViewBinder} used to bind data to views.
	 * 
	 * @see #setViewBinder(android.widget.SimpleAdapter.ViewBinder)
	 */
	public SimpleAdapter.ViewBinder getViewBinder()
	{
		return mViewBinder;
	}

	/**
	 * Sets the binder used to bind data to views.
	 * 
	 * @param viewBinder
	 *            the binder used to bind data to views, can be null to remove
	 *            the existing binder
	 * 
	 * @see #getViewBinder()
	 */
	public void setViewBinder(SimpleAdapter.ViewBinder viewBinder)
	{
		mViewBinder = viewBinder;
	}

	/**
	 * Called by bindView() to set the image for an ImageView but only if there
	 * is no existing ViewBinder or if the existing ViewBinder cannot handle
	 * binding to an ImageView.
	 * 
	 * By default, the value is set as the image resource of the ImageView.
	 * 
	 * This method is called instead of
	 * {@link #setViewImage(ImageView, String)} if the supplied data is an int
	 * or Integer.
	 * 
	 * @param v
	 *            ImageView to receive an image
	 * @param value
	 *            the image resource id
	 */
	public void setViewImage(ImageView v, int value)
	{
		v.setImageResource(value);
	}

	public void setImageUrlHeader(String urlHead)
	{
		imgUrlHead = urlHead;
	}

	/**
	 * Called by bindView() to set the image for an ImageView but only if there
	 * is no existing ViewBinder or if the existing ViewBinder cannot handle
	 * binding to an ImageView.
	 * 
	 * By default, the image is loaded through the ImageLoader from the value,
	 * prefixed with the url header if one is set, and shown once it is loaded.
	 * 
	 * This method is called instead of
	 * {@link #setViewImage(ImageView, int)} if the supplied data is NOT
	 * an int or Integer.
	 * 
	 * @param v
	 *            ImageView to receive an image
	 * @param value
	 *            the image url
	 */
	public void setViewImage(final ImageView v, final String value)
	{
		if (value == null || value.length() == 0)
		{
			v.setImageDrawable(null);
			v.setTag(null);
			return;
		}

		String realName = value;
		if (imgUrlHead != null)
		{
			realName = imgUrlHead + value;
		}
		MyLog.d("ECFSimpleAdapter", realName + "");
		// The tag records the URL this ImageView currently expects. A recycled view gets a new
		// tag, so late callbacks for the old URL are ignored.
		v.setTag(realName);
		Drawable drawable = ImageLoader.getInstance().loadData(realName,
				new AsyncLoader.LoadDataCallback<Drawable>()
				{
					@Override
					public void dataLoaded(String key, Drawable data)
					{
						Object url = v.getTag();
						if (url != null && url.toString().equals(key))
						{
							if (data != null)
								v.setImageDrawable(data);
						}
					}
				});

		// A non-null return is an image that is already available. It is applied straight away,
		// under the same tag check.
		if (drawable != null)
		{
			if (v.getTag() != null && v.getTag().toString().equals(realName))
				v.setImageDrawable(drawable);
		}
	}

	/**
	 * Called by bindView() to set the text for a TextView but only if there is
	 * no existing ViewBinder or if the existing ViewBinder cannot handle
	 * binding to an TextView.
	 * 
	 * By default, the value will be set as the text for the TextView.
	 * 
	 * @param v
	 *            TextView to receive text
	 * @param text
	 *            the text to be set for the TextView
	 */
	public void setViewText(TextView v, String text)
	{
		v.setText(text);
	}
}
