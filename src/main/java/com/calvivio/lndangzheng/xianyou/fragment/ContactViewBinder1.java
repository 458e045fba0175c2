/*
 * Binds a news row from the cursor by view id: title, source and date text come from resName,
 * Source and publishDate, and the video badge visibility comes from keys.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.TextView;

import com.calvivio.dz.R;

class ContactViewBinder1 implements SimpleCursorAdapter.ViewBinder {

    Context mcontext;

    public ContactViewBinder1(Context context) {
        mcontext = context;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int colIndex) {
        // keys is read on every call, whichever view is being bound.
        String keys = cursor.getString(cursor.getColumnIndex("keys"));
        switch (view.getId()) {
            case R.id.item0225_tv_title:
                String resName = cursor.getString(cursor.getColumnIndex("resName"));
                ((TextView) view).setText(resName);
                break;
            case R.id.item0225_tv_source:
                String Source = cursor.getString(cursor.getColumnIndex("Source"));
                ((TextView) view).setText(Source);
                break;
            case R.id.item0225_tv_date:
                String publishDate = cursor.getString(cursor.getColumnIndex("publishDate"));
                ((TextView) view).setText(publishDate);
                break;
            case R.id.item0225_img:
                // Hides the badge for other rows and shows it again for a "V" row, so a recycled
                // view that was hidden does not stay hidden.
                if (!keys.equals("V")) {
                    view.setVisibility(View.GONE);      //不显示视频标志
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                break;

        }
        // Returning true for every view, including ids not listed in the switch, keeps the adapter
        // from binding any of them itself.
        return true;
    }

}
