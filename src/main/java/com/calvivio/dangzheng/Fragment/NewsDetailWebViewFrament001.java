/*
 * A news detail screen that reuses the base fragment's layout and pages through a cursor of
 * articles with a view flipper. The two slide buttons move mCurrentPos forward or back, and the
 * cursor check keeps it in range. resetWebView maps the stored font-size position to a WebView
 * text size.
 */
package com.calvivio.dangzheng.Fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calbedor.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.dz.R;

public class NewsDetailWebViewFrament001 extends BaseNewsDetailWebViewFragment {

    @Override
    protected void loadArguments() {
    }

    @Override
    protected void resetWebView(WebView wb) {
        // The position defaults to 2 (NORMAL) when nothing is stored. Positions 0, 1, 2 and 3 give
        // LARGEST, LARGER, NORMAL and SMALLER, and any other value stays NORMAL.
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
        // Only the two slide buttons are handled; every other view id is ignored.
        switch (v.getId()) {
            case R.id.slide_to_left:
                toNextPage();
                break;
            case R.id.slide_to_right:
                toPrevPage();
                break;
            default:
                break;
        }
    }


    private void toNextPage() {
        mPageLeft.clearFocus();
        // If the cursor has no row at the new position, the toast shows and the increment is
        // undone. With 5 rows, position 4 tries 5, fails and stays at 4.
        mCurrentPos++;
        if (!mCursor.moveToPosition(mCurrentPos)) {
            showToast(R.string.newspage_endlist);
            mCurrentPos--;
            return;
        }
        mCursor.moveToPosition(mCurrentPos);
        // show1 toggles on every successful move, before bindData fills the incoming page.
        show1 = !show1;
        bindData(mCursor);
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity,
                R.anim.slide_left_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity,
                R.anim.slide_left_out));
        mViewFlipper.showNext();
    }

    private void toPrevPage() {
        mPageRight.clearFocus();
        // At position 0 the move to -1 fails, so the position is restored and the flipper is left
        // unchanged.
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

    @Override
    public void settingssize() {

    }

    @Override
    protected void load() {
    }

}
