/*
 * Wraps a ViewPager, inflated from the slideshowviewpager layout, inside a FrameLayout and reports
 * page changes through its own PageChangeListener. Every constructor runs customeLayout, which
 * finds the pager, sets its offscreen limit and installs the forwarding listener, so viewPager is
 * ready before setAdapter or setCachePageLimit touch it. Both page selection and settled scrolling
 * report an index, so a listener can receive the same index more than once.
 */
package com.calbedor.widget.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.calbedor.widget.R;

import java.lang.ref.WeakReference;

public class SlideshowViewPager extends FrameLayout {

    protected PagerAdapter pagerAdapter;
    protected int pagerViewLayout;
    protected ViewPager viewPager;
    protected WeakReference<Context> mContext;
    /**
     * Only setCachePageLimit pushes a new value to the pager; assigning this public field directly
     * changes nothing on screen.
     */
    public int cachePageLimit = 1;

    public interface PageChangeListener {

        /**
         * 页面切换时回调
         *
         * @param index
         */
        public void onChangePageIndex(int index);
    }

    /**
     * Null until setOnPageChangeListener is called; the pager callbacks check it each time, so it
     * can be set or replaced at any point.
     */
    protected PageChangeListener pageChangeListener;

    public SlideshowViewPager(Context context) {
        super(context);
        customeLayout(context);
    }

    public SlideshowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        customeLayout(context);
    }

    public SlideshowViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        customeLayout(context);
    }

    /**
     * 加载布局并初始化ViewPager
     *
     * @param context
     */
    protected void customeLayout(Context context) {
        mContext = new WeakReference<Context>(context);
        LayoutInflater layoutinflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views as children, which is why
        // findViewById on this widget can find view_pager next.
        layoutinflater.inflate(R.layout.slideshowviewpager, this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        cachePageLimit = 1;
        viewPager.setOffscreenPageLimit(cachePageLimit);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                if (pageChangeListener != null) {
                    pageChangeListener.onChangePageIndex(index);
                }
            }

            // Fires on every scroll frame with the leftmost visible page; only a settled page
            // (no offset) is passed on, so the listener never hears an old index after the new one.
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                if (pageChangeListener != null && positionOffset == 0) {
                    pageChangeListener.onChangePageIndex(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    public void setCachePageLimit(int cacheLimit) {
        this.cachePageLimit = cacheLimit;
        viewPager.setOffscreenPageLimit(this.cachePageLimit);
    }

    /**
     * 设置关联的PagerAdapter
     *
     * @param adapter
     */
    public void setAdapter(PagerAdapter adapter) {
        pagerAdapter = adapter;
        viewPager.setAdapter(pagerAdapter);
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

}
