/*
 * Binds each left-menu cell: the text is columnName in white, and the parent layout gets the
 * item_menu_bg highlight only when the cursor position equals the stored left_position preference.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.fjxianyou.R;

class ContactViewBinder implements SimpleCursorAdapter.ViewBinder {

    Context mcontext;

    public ContactViewBinder(Context context){
        mcontext=context;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int colIndex) {
        // The preference is read on every bind, so a notifyDataSetChanged after it changes moves
        // the highlight; -2 matches no row.
        int oposition= SharePreferenceHelper.getSharepreferenceInt(mcontext, "xianyou", "left_position");
        int mposition=cursor.getPosition();
        if(oposition==mposition){
            ((LinearLayout)view.getParent()).setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.item_menu_bg));
        }else{
            ((LinearLayout)view.getParent()).setBackgroundDrawable(null);
        }
        ((TextView) view).setTextColor(mcontext.getResources().getColor(R.color.white));
        ((TextView)view).setText(cursor.getString(cursor.getColumnIndex("columnName")));
        return true;
    }

}
