/*
 * Shows one image full screen from the "logo" extra. A drawable returned at once by the loader is
 * set straight away, and a later asynchronous load fills the view when it arrives. The
 * "OnlyPreview" extra, false by default, hides the delete button.
 */
package com.calvivio.lndangzheng.xianyou.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.calbedor.tools.android.AsyncLoader;
import com.calbedor.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.BaseActivity;

public class PreviewImageActivity extends BaseActivity {

	private ImageView imageView;
	private ImageButton btn_delete;
	private boolean flag;
	private int position;
	private String logo;
	private boolean OnlyPreview=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_image);

		logo = getIntent().getStringExtra("logo");
		flag = getIntent().getBooleanExtra("flag", true);
		position = getIntent().getIntExtra("position", 0);

		imageView = (ImageView) findViewById(R.id.iv_preview_image);
        //是否仅预览，仅预览时隐藏删除按钮
		OnlyPreview=getIntent().getBooleanExtra("OnlyPreview",false);

		// A non-null return value is shown at once below; the callback shows a drawable delivered
		// later and skips null ones.
		Drawable cacheDrawable = ImageLoader.getInstance().loadData(logo,
				new AsyncLoader.LoadDataCallback<Drawable>() {
					@Override
					public void dataLoaded(String key, Drawable imageDrawable) {
						if (imageDrawable != null)
							imageView.setImageDrawable(imageDrawable);
					}
				}, 500);
		if (cacheDrawable != null)
			imageView.setImageDrawable(cacheDrawable);

		btn_delete = (ImageButton) findViewById(R.id.btn_preview_image_delete);

		if(OnlyPreview){
			btn_delete.setVisibility(View.GONE);
		}
		btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
}
