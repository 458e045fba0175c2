/*
 * Shows a column's resources as a list whose rows hold two cells each, under a slideshow header
 * that is sized to the screen width and carries a "current/total" page label. onChangePageIndex
 * stores the page index in currentIndex, and refreshCount reuses it when only the total changes.
 * Taps on either cell of a row, and taps reported through onViewClick, are dispatched on the row's
 * ZType value to video playback, the inherited picture list, a web page or an article. Each of
 * these screens except the picture list opens NewsRedActivity, with a bundle naming the column,
 * the mode and the index.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calbedor.commonframework.view.adapter.ECFSimpleCursorMultiColumnAdapter;
import com.calbedor.widget.gallery.SlideshowViewPagerAdapter;
import com.calvivio.dangzheng.Fragment.ResListWithColumnIDFragment;
import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dz.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.calvivio.lndangzheng.xianyou.app.NewsRedActivity;

public class NewsListFragment0116 extends ResListWithColumnIDFragment
        implements ECFSimpleCursorMultiColumnAdapter.ECFMultiColumnItemClickListener {
    /**
     * Page label in the slideshow header. It is assigned only in customeHeadView, so
     * onChangePageIndex and refreshCount depend on that method having run first.
     */
    TextView tv_page;

    /**
     * Zero-based index of the slideshow page last reported to onChangePageIndex.
     */
    protected int currentIndex = 0;

    @Override
    protected ECFSimpleCursorAdapter initListAdapter() {
        listview.setDivider(null);
        int imgWidth = getResources().getDimensionPixelSize(
                R.dimen.listvideo_image_width);
        int imgHeight = getResources().getDimensionPixelSize(
                R.dimen.listvideo_image_height);
        // The from array names resName and imgUrl twice. They pair in order with the title and
        // image views of one cell and then with those of the other cell, and the next id array
        // lists the two cell containers.
        return new ECFSimpleCursorMultiColumnAdapter(
                getActivity(), com.calvivio.dangzheng.fjxianyou.R.layout.item0116, null, new String[]{
                "resName", "imgUrl", "resName", "imgUrl"},
                new int[]{R.id.item0215_title, R.id.item0215_img, com.calvivio.dangzheng.fjxianyou.R.id.item0215_title1,
                        com.calvivio.dangzheng.fjxianyou.R.id.item0215_img1}, 2, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, Contant.CachePath, false, imgWidth, imgHeight, 2, this,
                new int[]{com.calvivio.dangzheng.fjxianyou.R.id.item0215_linear, com.calvivio.dangzheng.fjxianyou.R.id.item0215_linear1},
                com.calvivio.dangzheng.fjxianyou.R.drawable.yx_colum_mo);
    }

    @Override
    protected SimpleCursorAdapter.ViewBinder getViewBinder() {
        return null;
    }

    @Override
    protected int getIsLun() {
        return isLun;
    }

    @Override
    public void onChangePageIndex(int pageIndex) {
        currentIndex = pageIndex;
        // Shows a one-based position over the slideshow size: pageIndex 0 with 5 pages gives
        // "1/5".
        tv_page.setText(new StringBuilder().append(pageIndex + 1).append("/")
                .append(mGalleryAdapter.getCount()));

    }

    @Override
    protected void customeHeadView(View view) {
        tv_page = (TextView) view.findViewById(com.calvivio.dangzheng.fjxianyou.R.id.gallery_tv_page);
    }

    @Override
    protected SlideshowViewPagerAdapter initTopGalleryAdapter() {
        int width = dm.widthPixels;
        // Keeps a 1.6:1 ratio at full screen width: 1080 px wide gives (int)(1080 / 1.6) = 675 px
        // high. The gallery is resized to match, and the adapter is built with the same size.
        int height = (int) (width / 1.6);
        mGallery.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        return new SlideshowViewPagerAdapter(mActivity, null, null,
                com.calvivio.dangzheng.fjxianyou.R.layout.item0116_head, new String[]{"imgUrl", "resName"},
                new int[]{com.calvivio.dangzheng.fjxianyou.R.id.item0215_head_img,
                        com.calvivio.dangzheng.fjxianyou.R.id.item0215_head_tv_title},
                width, height, this);
    }

    @Override
    protected void toArticle(int position, String type) {
        // Opens NewsRedActivity for the article at position in this column, with a fixed typeid
        // string and the caller's type under "types". No URL or resource id is passed.
        Intent intent = new Intent(getActivity(), NewsRedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("columnname", classname);
        bundle.putString("columnid", classid);
        bundle.putString("typeid", "9901");
        bundle.putString("types", type);
        bundle.putInt("index", position);
        intent.putExtras(bundle);
        // A request code of -1 means no result is delivered back to this fragment.
        getActivity().startActivityFromFragment(this, intent, -1);
    }

    /**
     * Same launch as toArticle, but with another typeid and with the url column of the cursor's
     * current row added.
     */
    @Override
    protected void toWebPage(Cursor tcursor, int position, String type) {
        Intent intent = new Intent(getActivity(), NewsRedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("columnname", classname);
        bundle.putString("columnid", classid);
        bundle.putString("typeid", "98");
        bundle.putString("types", type);
        bundle.putInt("index", position);

        // Callers must pass a cursor that is already positioned on the clicked row.
        String dataurl = tcursor.getString(tcursor.getColumnIndex("url"));
        bundle.putString("url", dataurl);
        intent.putExtras(bundle);
        getActivity().startActivityFromFragment(this, intent, -1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * Each cell gets its own handler. Group 0 goes on the container of item0215_title and any
     * other group on that of item0215_title1. The title view's parent must be a LinearLayout for
     * the cast to succeed.
     */
    @Override
    public void addItemClickListener(View convertView, int rows,
                                     final int dataPosition, int group) {

        if (group == 0) {

            ((LinearLayout) convertView.findViewById(R.id.item0215_title).getParent()).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row is looked up through the adapter at click time, using the
                    // dataPosition captured when the listener was attached.
                    Cursor mcurosr = (Cursor) listAdapter.getItem(dataPosition);
                    int resType = mcurosr.getInt(mcurosr.getColumnIndex("ZType"));
                    String type = "1";
                    // ZType 0 or 4 plays a video, 2 shows the picture list, 6 opens the row's url,
                    // and any other value, for example 3, opens the article. List cells pass type
                    // "1".
                    switch (resType) {
                        case 0:
                        case 4:
                            PlayVideo(mcurosr, dataPosition, type);
                            break;
                        case 2:
                            showPicList(dataPosition, mcurosr, type);
                            break;
                        case 6:
                            toWebPage(mcurosr, dataPosition, type);
                            break;
                        default:
                            toArticle(dataPosition, type);
                            break;
                    }
                }
            });

        } else {

            ((LinearLayout) convertView.findViewById(com.calvivio.dangzheng.fjxianyou.R.id.item0215_title1).getParent())
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Cursor mcurosr = (Cursor) listAdapter
                                    .getItem(dataPosition);
                            int resType = mcurosr.getInt(mcurosr
                                    .getColumnIndex("ZType"));
                            String type = "1";
                            switch (resType) {
                                case 0:
                                case 4:
                                    PlayVideo(mcurosr, dataPosition, type);
                                    break;
                                case 2:
                                    showPicList(dataPosition, mcurosr, type);
                                    break;
                                case 6:
                                    toWebPage(mcurosr, dataPosition, type);
                                    break;
                                default:
                                    toArticle(dataPosition, type);
                                    break;
                            }
                        }
                    });

        }

    }


    @Override
    public void onViewClick(View view, int position, Cursor cursor) {
        // The cursor is moved first because PlayVideo and toWebPage read column values from its
        // current row.
        cursor.moveToPosition(position);
        int resType = cursor.getInt(cursor.getColumnIndex("ZType"));
        // Taps arriving here pass type "0" instead of the "1" used by list cells, with the same
        // ZType mapping.
        String type = "0";
        switch (resType) {
            case 0:
            case 4:
                PlayVideo(cursor, position, type);
                break;
            case 2:
                showPicList(position, cursor, type);
                break;
            case 6:
                toWebPage(cursor, position, type);
                break;
            default:
                toArticle(position, type);
                break;
        }
    }

    @Override
    public void refreshCount(int count) {
        // Keeps the current page but shows the new total: currentIndex 2 with count 4 gives "3/4".
        tv_page.setText(new StringBuilder().append(currentIndex + 1).append("/")
                .append(count));
    }

    /**
     * Reads resId, keys and remoteid from the cursor's current row and records the item as read by
     * resId and menuId. It then opens NewsRedActivity in video mode, with the caller's type under
     * both "type" and "types".
     */
    @Override
    protected void PlayVideo(Cursor mc, int position, String type) {

        // 资源ID
        String resid = mc.getString(mc.getColumnIndex("resId"));
        String keys = mc.getString(mc.getColumnIndex("keys"));
        String RemoteID = mc.getString(mc.getColumnIndex("remoteid"));
        BusinessDataBase db = BusinessDataBase
                .getInstance(getActivity());
        db.addNewsReadState(mc.getString(mc.getColumnIndex("resId")), mc
                .getString(mc.getColumnIndex("menuId")));
        // The database instance is closed right after its single write, before the activity
        // starts.
        db.close();
        Intent intent = new Intent(getActivity(), NewsRedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("columnname", classname);
        bundle.putString("columnid", classid);
        bundle.putString("resid", resid);
        bundle.putString("keys", keys);
        bundle.putString("type", type);
        bundle.putString("types", type);
        bundle.putString("classid", "9903");
        bundle.putString("RemoteID", RemoteID);
        bundle.putBoolean("isVideo", true);
        bundle.putInt("index", position);

        intent.putExtras(bundle);
        // Logs an analytics event keyed by the remote id before launching. The launch goes through
        // the inherited mFragment rather than this.
        AnalyticsUtils.setEvent(getActivity(), "004", RemoteID, "");
        getActivity().startActivityFromFragment(mFragment, intent, -1);
    }
}
