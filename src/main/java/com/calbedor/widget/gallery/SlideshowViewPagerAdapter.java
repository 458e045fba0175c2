/*
 * Supplies ViewPager pages from either a list of maps or a Cursor, inflating layoutID once per
 * position and filling it by pairing each key or column name in flag with the view id at the same
 * index in ItemIDs. When dataSource is set it wins over the cursor for both counting and binding.
 * Inflated pages are kept in mHashMap by position and rebound each time they are instantiated, and
 * image values go through ImageLoader at the imgWidth by imgHeight size.
 */
package com.calbedor.widget.gallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.tools.android.AsyncLoader;
import com.calbedor.tools.android.imageloader.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlideshowViewPagerAdapter extends PagerAdapter {

    /**
     * Pages by position, kept after destroyItem, so a page coming back into view reuses its
     * inflated layout instead of inflating again.
     */
    private HashMap<Integer, View> mHashMap = new HashMap<Integer, View>();

    private WeakReference<Context> context;
    protected Cursor cursor;
    protected List<? extends Map<String, ?>> dataSource;
    protected int layoutID;
    /**
     * Keys into each map or column names in the cursor; flag[i] fills the view with id ItemIDs[i],
     * so ItemIDs must be at least as long as flag.
     */
    protected String[] flag;
    protected int[] ItemIDs;
    protected SlideshowViewPagerClickListener viewPagerClickListener;
    /**
     * Size passed to ImageLoader for each image; it stays 0 with the first constructor, which
     * takes no size.
     */
    protected int imgWidth;
    protected int imgHeight;

    public interface SlideshowViewPagerClickListener {

        /**
         * c is the adapter's shared cursor as it stands, not moved to position;
         * getCursor(position) gives a positioned one.
         */
        public void onViewClick(View v, int position, Cursor c);
    }

    /**
     * @param context        上下文
     * @param dataSource     Map数据源
     * @param layoutID       布局
     * @param item           索引
     * @param ItemIDs        组件ID
     * @param onViewPagerCilck
     */
    public SlideshowViewPagerAdapter(Context context,
                                     List<? extends Map<String, ?>> dataSource, int layoutID,
                                     String[] item, int[] ItemIDs, SlideshowViewPagerClickListener onViewPagerCilck) {
        this.context = new WeakReference<Context>(context);
        this.dataSource = dataSource;
        this.cursor = null;
        this.layoutID = layoutID;
        this.flag = item;
        this.ItemIDs = ItemIDs;
        this.viewPagerClickListener = onViewPagerCilck;
    }

    /**
     * @param context        上下文
     * @param dataSource     Map数据源
     * @param layoutID       布局
     * @param item           索引
     * @param ItemIDs        组件ID
     * @param onViewPagerCilck
     */
    public SlideshowViewPagerAdapter(Context context,
                                     List<? extends Map<String, ?>> dataSource, Cursor cursor, int layoutID,
                                     String[] item, int[] ItemIDs, int iw, int ih, SlideshowViewPagerClickListener onViewPagerCilck) {
        this.context = new WeakReference<Context>(context);
        this.dataSource = dataSource;
        this.cursor = cursor;
        this.layoutID = layoutID;
        this.flag = item;
        this.ItemIDs = ItemIDs;
        this.viewPagerClickListener = onViewPagerCilck;
        this.imgWidth = iw;
        this.imgHeight = ih;
    }

    /**
     * @param context        上下文
     * @param layoutID       布局
     * @param item           索引
     * @param ItemIDs        组件ID
     * @param onViewPagerCilck
     */
    public SlideshowViewPagerAdapter(Context context, Cursor cursor,
                                     int layoutID, String[] item, int[] ItemIDs, int iw, int ih, SlideshowViewPagerClickListener onViewPagerCilck) {
        this.context = new WeakReference<Context>(context);
        this.cursor = cursor;
        this.dataSource = null;
        this.layoutID = layoutID;
        this.flag = item;
        this.ItemIDs = ItemIDs;
        this.viewPagerClickListener = onViewPagerCilck;
        this.imgWidth = iw;
        this.imgHeight = ih;
    }

    /**
     * A null cursor is ignored and the current one kept; otherwise the old cursor is closed before
     * being replaced. Nothing is rebound here; new rows appear only when the pager instantiates
     * pages again.
     */
    public void swapCursor(Cursor newCursor) {
        if (newCursor != null) {
            if (this.cursor != null)
                this.cursor.close();
            this.cursor = newCursor;
        }
    }

    /**
     * Counts the source that binding reads: the map rows when present, else the cursor rows.
     */
    public int getCount() {
        // With both sources only the map list is counted: 5 maps and a 20-row cursor give 5,
        // matching instantiateItem, which then binds from the maps.
        int total = 0;
        if (dataSource == null && cursor == null)
            return total;
        else {
            if (dataSource != null)
                total += dataSource.size();
            else if (cursor != null)
                total += cursor.getCount();
        }
        return total;
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * 强制不使用缓存
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every page;
        // mHashMap hands back the same views, which are then rebound to current data.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Only direct ImageView children lose their drawable; images nested deeper in the page
        // keep theirs, and the page itself stays in mHashMap.
        View ll = (View) object;
        if (ll instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) ll;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = vg.getChildAt(i);
                if (v instanceof ImageView) {
                    ((ImageView) v).setImageDrawable(null);
                }
            }
        }
        ((ViewPager) container).removeView(ll);

    }

    @Override
    public Object instantiateItem(View container, final int position) {
        View contentView = null;
        // A cached page is reused without inflating; otherwise it is inflated with no parent and
        // stored for this position.
        if (mHashMap.containsKey(position)) {
            contentView = mHashMap.get(position);
        } else {
            if (this.context != null) {
                Context ct = context.get();
                LayoutInflater inflater = (LayoutInflater) ct
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                contentView = inflater.inflate(layoutID, null);
                mHashMap.put(position, contentView);
            }
        }
        ((ViewPager) container).addView(contentView);
        // Binding runs on every instantiation, cached or new, so a reused page shows the current
        // row for its position.
        if (contentView != null) {
            if (dataSource != null) {
                bindView(contentView, position);
            } else {
                bindWithDB(contentView, position);
            }
        }
        final View fView = contentView;
        contentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (viewPagerClickListener != null) {
                    viewPagerClickListener.onViewClick(fView, position, cursor);
                }
            }
        });

        return contentView;
    }

    /**
     * Missing or null map values become empty strings; views that are neither ImageView nor
     * TextView, or are not found, are skipped, and ImageView is tested first.
     */
    private void bindView(View contentView, int pos) {
        Map<String, ?> dataSet = dataSource.get(pos);
        for (int i = 0; i < flag.length; i++) {
            Object data = dataSet.get(flag[i]);
            View view = contentView.findViewById(ItemIDs[i]);

            String value;
            if (data == null) {
                value = "";
            } else {
                value = data.toString();
            }
            if (view instanceof ImageView) {
                ImageView v = (ImageView) view;
                setImageView(v, value);
            } else if (view instanceof TextView) {
                TextView v = (TextView) view;
                setViewText(v, value);
            }
        }
    }

    private void bindWithDB(View contentView, int pos) {
        // Moves the shared cursor to pos before reading, so any other reader of cursor finds it at
        // this row afterwards.
        cursor.moveToPosition(pos);
        for (int i = 0; i < flag.length; i++) {
            String value = cursor.getString(cursor.getColumnIndex(flag[i]));
            View view = contentView.findViewById(ItemIDs[i]);
            if (view instanceof ImageView) {
                ImageView v = (ImageView) view;
                setImageView(v, value);
            } else if (view instanceof TextView) {
                TextView v = (TextView) view;
                setViewText(v, value);
            }
        }
    }

    /**
     * 更新图片，仅在标签仍与路径一致且图片已加载时显示
     */
    private void setImageView(final ImageView v, final String value) {
        // The tag records which value the view should show, so a load that finishes after the view
        // has been rebound to another value is dropped.
        v.setTag(value);
        // A drawable may come back from loadData directly or later through the callback; either
        // path shows it only while the tag still matches and the drawable is not null.
        Drawable d = ImageLoader.getInstance().loadData(value, new AsyncLoader.LoadDataCallback<Drawable>() {
            @Override
            public void dataLoaded(String url, Drawable drawable) {
                Object tag = v.getTag();
                if (tag != null && tag.toString().equals(url)) {
                    if (drawable != null) {
                        v.setVisibility(View.VISIBLE);
                        v.setImageDrawable(drawable);
                    }
                }
            }
        }, imgWidth, imgHeight);
        // A directly returned drawable passes the same tag check; a null result leaves the current
        // image and visibility unchanged.
        Object tag = v.getTag();
        if (tag != null && tag.toString().equals(value)) {
            if (d != null) {
                v.setVisibility(View.VISIBLE);
                v.setImageDrawable(d);
            }
        }
    }

    /**
     * 更新TextView
     */
    public void setViewText(TextView v, String text) {
        v.setText(text);
    }

    /**
     * Returns the shared cursor moved to position, or null when there is no cursor or the move
     * fails, for example past the last row.
     */
    public Cursor getCursor(int position) {
        if (cursor != null && cursor.moveToPosition(position))
            return cursor;
        else
            return null;

    }

}
