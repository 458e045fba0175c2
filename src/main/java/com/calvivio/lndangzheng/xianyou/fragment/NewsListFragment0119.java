/*
 * Shows a column's resources as a list whose rows hold two cells each, with the header's page
 * label hidden. A tap on either cell, or a tap reported through onViewClick, is dispatched on the
 * row's ZType value to the inherited video or picture-list handlers, a web page, or an article.
 * The web page and article screens open NewsRedActivity with the column name and id, a fixed type
 * id, the caller's type and the index. List-cell taps pass type "1", while onViewClick passes "0".
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calbedor.commonframework.view.adapter.ECFSimpleCursorMultiColumnAdapter;
import com.calvivio.dangzheng.Fragment.ResListWithColumnIDFragment;
import com.calvivio.dz.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.xianyou.app.NewsRedActivity;

public class NewsListFragment0119 extends ResListWithColumnIDFragment implements ECFSimpleCursorMultiColumnAdapter.ECFMultiColumnItemClickListener {

    /**
     * Header page label. This class only ever hides it, so no page count is shown.
     */
    TextView tv_page;

    @Override
    protected ECFSimpleCursorAdapter initListAdapter() {
        listview.setDivider(null);
        int imgWidth = getResources().getDimensionPixelSize(
                R.dimen.listvideo_image_width);
        int imgHeight = getResources().getDimensionPixelSize(
                R.dimen.listvideo_image_height);
        // The from array maps resName and imgUrl to one cell's title and image, then again to the
        // other cell's. The last id array lists the two cell containers, and no drawable argument
        // follows it.
        return new ECFSimpleCursorMultiColumnAdapter(
                getActivity(), com.calvivio.dangzheng.fjxianyou.R.layout.item0119, null, new String[]{
                "resName", "imgUrl", "resName", "imgUrl"},
                new int[]{com.calvivio.dangzheng.fjxianyou.R.id.item0119_title, com.calvivio.dangzheng.fjxianyou.R.id.item0119_img,
                        com.calvivio.dangzheng.fjxianyou.R.id.item0119_title1, com.calvivio.dangzheng.fjxianyou.R.id.item0119_img1},
                2, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, Contant.CachePath, false, imgWidth, imgHeight, 2, this,
                new int[]{com.calvivio.dangzheng.fjxianyou.R.id.item0119_linear, com.calvivio.dangzheng.fjxianyou.R.id.item0119_linear1});
    }

    @Override
    protected SimpleCursorAdapter.ViewBinder getViewBinder() {
        return null;
    }

    @Override
    protected int getIsLun() {
        return isLun;
    }

    /**
     * Does nothing: the page label is hidden, so there is no text to update when the slideshow
     * page changes.
     */
    @Override
    public void onChangePageIndex(int pageIndex) {
    }

    @Override
    protected void customeHeadView(View view) {
        tv_page = (TextView) view.findViewById(com.calvivio.dangzheng.fjxianyou.R.id.gallery_tv_page);
        // Hides the label as soon as the header view is found.
        tv_page.setVisibility(View.GONE);
    }

    /**
     * Opens NewsRedActivity for the article at position in this column, with a fixed typeid string
     * and the caller's type under "types". No URL or resource id is passed.
     */
    @Override
    protected void toArticle(int position, String type) {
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
     * Like toArticle, but with another typeid and the url column of the cursor's current row
     * added.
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

        // The cursor must already be on the clicked row.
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
     * Each cell gets its own handler. Group 0 goes on the container of item0119_title and any
     * other group on that of item0119_title1. The title view's parent must be a LinearLayout for
     * the cast to succeed.
     */
    @Override
    public void addItemClickListener(View convertView, int rows,
                                     final int dataPosition, int group) {

        if (group == 0) {

            ((LinearLayout) convertView.findViewById(com.calvivio.dangzheng.fjxianyou.R.id.item0119_title).getParent())
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The row is looked up through the adapter at click time, using the
                            // dataPosition captured when the listener was attached.
                            Cursor mcurosr = (Cursor) listAdapter.getItem(dataPosition);
                            int resType = mcurosr.getInt(mcurosr.getColumnIndex("ZType"));
                            String type = "1";
                            // ZType 0 or 4 plays a video, 2 shows the picture list, 6 opens the
                            // row's url, and any other value, for example 1, opens the article.
                            // List cells pass type "1".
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

            ((LinearLayout) convertView.findViewById(com.calvivio.dangzheng.fjxianyou.R.id.item0119_title1).getParent())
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
        // Positions the cursor on the tapped row before dispatch, because toWebPage reads the url
        // from the current row.
        cursor.moveToPosition(position);
        int resType = cursor.getInt(cursor.getColumnIndex("ZType"));
        // Taps reported here pass type "0" instead of "1", with the same ZType mapping as list
        // cells.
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
}
