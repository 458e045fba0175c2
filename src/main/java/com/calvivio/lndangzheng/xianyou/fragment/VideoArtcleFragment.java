/*
 * Video article variant of ArtcleCommitFragment. It picks the template asset by area code, logs an
 * analytics event "004" with the row's remote id, and when show1 is set gives the row to
 * javaScript1 and loads the template into mDetail1.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.database.Cursor;

import com.calbedor.commonframework.util.ActivityManager;
import com.calbedor.tools.FileUtility;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;

public class VideoArtcleFragment extends ArtcleCommitFragment {
    @Override
    public void getTemplateHtml() {
        // Only area code "350322" uses the video template; every other area uses the news page
        // template.
        if (Settings.getInstance().AREA_CODE.equals("350322"))
            html = FileUtility.readStringfromFile(FileUtility.getAssetsFileStream(ActivityManager.getInstance().getApplicationContext(), "articlewithvideopage.html"),"utf-8");
        else
            html = FileUtility.readStringfromFile(FileUtility.getAssetsFileStream(ActivityManager.getInstance().getApplicationContext(), "newspage.html"),"utf-8");
    }

    @Override
    protected void bindData(Cursor cursor) {
        cursor.getString(cursor.getColumnIndex("resId"));
        String RemoteID = cursor.getString(cursor.getColumnIndex("remoteid"));
        // The event is logged on each bind, whether or not show1 is set.
        AnalyticsUtils.setEvent(getActivity(), "004", RemoteID, "");
        if (show1) {
            javaScript1.setCursor(cursor);
            // The template is loaded without substitution; the row is handed to javaScript1 just
            // before the load.
            mDetail1.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }
}
