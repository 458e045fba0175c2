/*
 * Shows a pushed news item as two fragments built from the same extras bundle. The body goes
 * through initFragment, and the header goes into simple_fragment_push by a replace transaction.
 * onActivityResult hands each result to the sharing SDK's sign-on handler for that request code,
 * when one exists, so a sharing login can complete.
 */
package com.calvivio.lndangzheng.xianyou.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.UINineBaseActivity;
import com.calvivio.lndangzheng.xianyou.fragment.PushHeadFragment;
import com.calvivio.lndangzheng.xianyou.fragment.PushNewsDeatailFragment;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 推送新闻详情：extras中的"news"（News）原样交给头部和正文两个Fragment
 */
public class TestActivity extends UINineBaseActivity {
	private FragmentManager fragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_detail);
		fragmentManager = getSupportFragmentManager();
		// getExtras returns null when the intent has no extras, and that value is passed to both
		// fragments as is.
		Bundle bundle = getIntent().getExtras();

		//正文
		initFragment(PushNewsDeatailFragment.getInstance(bundle));
		//头部（返回、分享）
		fragmentManager.beginTransaction()
				.replace(R.id.simple_fragment_push, PushHeadFragment.getInstence(bundle))
				.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**SSO授权回调 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Although it is declared last, this field is initialised when the activity is constructed,
	 * before onCreate or onActivityResult can run.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

}
