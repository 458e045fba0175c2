/*
 * A news detail screen that pages through articles held in a cursor from the base class, showing
 * them in a view flipper. onClick sends the two slide buttons to toNextPage and toPrevPage. Each
 * moves mCurrentPos, checks it against the cursor, flips show1, rebinds the row and animates the
 * flipper. resetWebView sets a WebView's text size from a stored font-size preference.
 * RefreshCollectState sets the collect button's label from the current row's menuId.
 */
package com.calvivio.dangzheng.Fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.dz.R;

public class NewsDetailWebViewFragment003 extends BaseNewsDetailWebViewFragment {

    private EditText edit_content;
    private TextView tv_collect;
    private LinearLayout layout_commit;

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // The layout is inflated only on the first call and reused after that, but the view
        // lookups and listener setup run on every call.
        if (myview == null)
            myview = inflater.inflate(R.layout.news_page_content_003, container, false);

        edit_content = (EditText) myview.findViewById(R.id.article_tv_write_comment);
        tv_collect = (TextView) myview.findViewById(R.id.article_tv_collect);
        layout_commit = (LinearLayout) myview.findViewById(R.id.ll_comment);
        tv_collect.setOnClickListener(this);
        edit_content.setOnClickListener(this);
        initview();
        return myview;
    }

    @Override
    protected void load() {
    }

    @Override
    protected void loadArguments() {

    }

    @Override
    protected void resetWebView(WebView wb) {
        // The preference defaults to position 2 (NORMAL) when unset. Positions 0 to 3 run from
        // LARGEST down to SMALLER, and any other stored value leaves NORMAL.
        int fontSizePos = SharePreferenceHelper.getSharepreferenceInt(mActivity,"set",BaseContant.NewsBrowserFontSizePositionPrefKey,2);
        WebSettings.TextSize ts = WebSettings.TextSize.NORMAL;
        switch(fontSizePos){
            case 0:
                ts = WebSettings.TextSize.LARGEST;
                break;
            case 1:
                ts = WebSettings.TextSize.LARGER;
                break;
            case 2:
                ts = WebSettings.TextSize.NORMAL;
                break;
            case 3:
                ts = WebSettings.TextSize.SMALLER;
                break;
        }

        wb.getSettings().setTextSize(ts);
    }

    @Override
    public void onClick(View v) {
        // Only the slide buttons and the collect button have cases. A click on the comment field,
        // which also uses this listener, falls into default.
        switch (v.getId()) {
            case R.id.slide_to_left:
                toNextPage();
                break;
            case R.id.slide_to_right:
                toPrevPage();
                break;
            case R.id.article_tv_collect:
                Collection();
                break;
            default:
                break;
        }
    }

    private void toNextPage() {
        mPageLeft.clearFocus();
        // The position is advanced first and then tested by moveToPosition. With 10 rows and
        // mCurrentPos at 9, the move to 10 fails, the end-of-list toast shows and the position
        // goes back to 9, so it always names a valid row.
        mCurrentPos++;
        if (!mCursor.moveToPosition(mCurrentPos)) {
            showToast(R.string.newspage_endlist);
            mCurrentPos--;
            return;
        }
        mCursor.moveToPosition(mCurrentPos);
        // show1 is flipped before bindData, so the bind sees the new value for the page being
        // brought in.
        show1 = !show1;
        bindData(mCursor);
        // Both animations are set before showNext so that this flip uses the left-slide pair.
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity,
                R.anim.slide_left_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity,
                R.anim.slide_left_out));
        mViewFlipper.showNext();
    }

    private void toPrevPage() {
        mPageRight.clearFocus();
        // This mirrors toNextPage: at row 0 the move to -1 fails, the head-of-list toast shows and
        // the position is restored to 0.
        mCurrentPos--;
        if (!mCursor.moveToPosition(mCurrentPos)) {
            showToast(R.string.newspage_headlist);
            mCurrentPos++;
            return;
        }
        mCursor.moveToPosition(mCurrentPos);
        show1 = !show1;
        bindData(mCursor);
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity,
                R.anim.slide_right_out));
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity,
                R.anim.slide_right_in));
        mViewFlipper.showPrevious();

    }

    public void content() {

    }

    public void RefreshCollectState(Cursor tmpCursor) {
        // The given cursor is moved to the current row and its menuId is read. The label is 收藏
        // (collect) when the check returns false, and 取消收藏 (cancel collect) otherwise.
        tmpCursor.moveToPosition(mCurrentPos);
        String resid = tmpCursor.getString(tmpCursor.getColumnIndex("menuId"));
        if (!checkIfIsCollected(resid)) {
            tv_collect.setText("收藏");
        } else {
            tv_collect.setText("取消收藏");
        }
    }

    public boolean checkIfIsCollected(String resid) {
        return false;

    }

    public void Collection() {
    }

    @Override
    public void settingssize() {
    }
}
