/*
 * Shows a two-button dialog naming an article passed in as a serialized News extra, titled with
 * the app name. "现在查看" opens TestActivity with the same News and closes the activity; "以后再说" only
 * closes it.
 */
package com.calvivio.dangzheng.fjxianyou.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.lndangzheng.entity.News;
import com.calvivio.lndangzheng.ui.MyDialog;
import com.calvivio.lndangzheng.xianyou.app.TestActivity;

/**
 * 新闻提示弹窗
 */
public class SDialogActivity extends Activity {
	private String category;
	private String MenuID, ArticleID;
	private String MenuName;
	private int Id = 0 ;
	private News news ;

	int position ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		ArticleID = intent.getStringExtra("ArticleID");
		category = intent.getStringExtra("category");
		MenuID = intent.getStringExtra("MenuID");
		MenuName = intent.getStringExtra("MenuName");
		// Among the values read here, only news drives the dialog.
		news = (News) this.getIntent().getExtras().get("news");
		showMyDialog();

	}

	private void showMyDialog() {
		// If news is null, getArtName throws, the catch logs it, and the activity finishes.
		try {

			String titleText = Settings.getInstance().APP_NAME;
			final MyDialog myDialog = new MyDialog(this, R.style.MyDialog);
			myDialog.show();
			myDialog.setTitleText(titleText);
			myDialog.setText(news.getArtName());
			myDialog.setBtnText("现在查看", "以后再说");
			myDialog.setBtnOnClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null news skips navigation, but the dialog still dismisses and the
					// activity still finishes.
					if(news != null) {
						Intent intent = new Intent(getApplicationContext(), TestActivity.class);
						Bundle bundle = new Bundle() ;
						bundle.putSerializable("news", news);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					myDialog.dismiss();
					SDialogActivity.this.finish();
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					myDialog.dismiss();
					SDialogActivity.this.finish();

				}
			});
		} catch (Exception e) {
			System.out.println("sd:error:"+e.getMessage());
			this.finish();
		}
	}
}
