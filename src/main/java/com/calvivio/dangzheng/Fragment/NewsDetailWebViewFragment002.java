/*
 * News detail page shown in a WebView, paged through the rows of a cursor with a ViewFlipper.
 * Clicking slide_to_left or slide_to_right moves to the next or previous row, rebinds the page to
 * it and animates the flip. resetWebView sets the page's text size from a saved preference.
 */
package com.calvivio.dangzheng.Fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calbedor.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.dz.R;

public class NewsDetailWebViewFragment002 extends BaseNewsDetailWebViewFragment {
 public void SetShare(){
	 
 }
 
 
	@Override
	protected void resetWebView(WebView wb) {
		// Reads the position from the "set" preferences, with a default of 2; 0 maps to LARGEST, 1
		// to LARGER, 2 to NORMAL and 3 to SMALLER, and any other value keeps NORMAL.
		int fontSizePos=SharePreferenceHelper.getSharepreferenceInt(mActivity, "set", BaseContant.NewsBrowserFontSizePositionPrefKey, 2);
		WebSettings.TextSize t=WebSettings.TextSize.NORMAL;
		switch (fontSizePos) {
		case 0:
			 t=WebSettings.TextSize.LARGEST;	
			break;
		case 1:
			 t=WebSettings.TextSize.LARGER;
			break;
		case 2:
			 t=WebSettings.TextSize.NORMAL;
		break;
		case 3:
			 t=WebSettings.TextSize.SMALLER;
		break;
		
		default:
			break;
		}
		wb.getSettings().setTextSize(t);
	}
	
	@Override
	protected void loadArguments() {

	}
	
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.slide_to_left:
				toNextPage();
				break;
			case R.id.slide_to_right:
				toPrevPage();
				break;

			}

	}
	private void toNextPage() {
		mPageLeft.clearFocus();
		// The position is advanced first and rolled back if the cursor has no such row: with 5
		// rows at position 4, moving to 5 fails, the end-of-list toast shows and the position goes
		// back to 4.
		mCurrentPos++;

		if (!mCursor.moveToPosition(mCurrentPos)) {
			showToast(R.string.newspage_endlist);
			mCurrentPos--;
		} else {
			mCursor.moveToPosition(mCurrentPos);
			// show1 flips on each successful move, before bindData fills the page from the
			// cursor's new row.
			show1 = !show1;
			bindData(mCursor);
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.slide_left_in));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.slide_left_out));
			mViewFlipper.showNext();
		}
	}
	
	private void toPrevPage() {
		mPageRight.clearFocus();
		// Mirror of toNextPage: at position 0, moving to -1 fails, the start-of-list toast shows
		// and the position goes back to 0.
		mCurrentPos--;

		if (!mCursor.moveToPosition(mCurrentPos)) {
			showToast(R.string.newspage_headlist);
			mCurrentPos++;
		} else {
			mCursor.moveToPosition(mCurrentPos);
			show1 = !show1;
			bindData(mCursor);

			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.slide_right_out));
			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.slide_right_in));
			mViewFlipper.showPrevious();

		}
	}

	@Override
	public void settingssize() {

		
		
	}

	@Override
	protected void load() {
		
	}

}
