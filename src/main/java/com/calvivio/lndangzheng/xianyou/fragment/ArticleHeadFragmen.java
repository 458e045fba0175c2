/*
 * Shows the header bar of an article screen, with back, share and reply-list actions.
 * onCreateViewSafe reads the "menuId", "type" and "index" arguments and chooses a content-provider
 * query: the collect URI for "-1", the search URI for "0", or a menu-and-type filter otherwise. It
 * copies the row at "index" into fields, closes the cursor and starts a loader that re-reads the
 * same row and shows its reply count. The share button builds Umeng share content from those
 * fields, in a video form when keys is "V", and registers a listener that reports the result and
 * then unregisters itself. onDestroyView removes the loader by the id kept in loaderId.
 */
package com.calvivio.lndangzheng.xianyou.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.dangzheng.uitls.ShareHelper;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.calvivio.lndangzheng.xianyou.app.ReplyListActivity;
import com.calvivio.lndangzheng.xianyou.dao.DZXianYouContentProvider;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.util.Random;

/**
 * The protected fields hold the current article's columns, which the share and reply actions read.
 * onCreateViewSafe fills them first, and the loader callback may overwrite them later; this
 * fragment handles the clicks of all three buttons.
 */
public class ArticleHeadFragmen extends BaseFragment implements View.OnClickListener {

	protected View myView;
	protected ImageView imageShare;
	protected ImageView article_head_img_back;

	protected LinearLayout article_linear_commitlist;
	protected TextView article_tv_count;

	/**
	 * This is the row index taken from the "index" argument; both the first query and the loader's
	 * cursor are read at this position.
	 */
	protected int mCurrentPos = 0;
	protected Cursor mCursor = null;

	/**
	 * This value is bound as the second selection argument of the menu query, so it must match the
	 * stored type values.
	 */
	protected String type;

	protected String mClassId;
	protected String articleid;
	protected String title;
	protected String desc;
	protected int num;
	protected String remoteId;
	/**
	 * The fragment uses one Umeng service under the descriptor "com.umeng.share", and configSso
	 * configures it again on each share click.
	 */
	protected UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * This is read from the row's "keys" column; the value "V" switches configSso to video
	 * sharing.
	 */
	protected String keys = "";
	protected String imgUrl = "";
	/**
	 * This keeps the id chosen in initListLoader, so onDestroyView can destroy the same loader.
	 */
	protected int loaderId;

	@Override
	public View onCreateViewSafe(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		myView = inflater.inflate(R.layout.article_head, null);

		// findViews must run before setOnClicks, because the click targets are the fields it
		// assigns.
		findViews();
		setOnClicks(imageShare, article_linear_commitlist,
				article_head_img_back);

		mCurrentPos = getArguments().getInt("index");

		mClassId = getArguments().getString("menuId");

		// A missing or empty argument gives "1", while a value such as "2" is kept as it is.
		type = "1";
		if (getArguments().getString("type") == null
				|| getArguments().getString("type").equals("")) {
			type = "1";
		} else if (getArguments().getString("type") != null) {
			type = getArguments().getString("type");
		}

		mCurrentPos = getArguments().getInt("index");

		// The arguments must hold a non-null "menuId", since equals is called on it here and again
		// in the loader.
		if (mClassId.equals("-1")) {

			mCursor = getActivity().getContentResolver().query(
					DZXianYouContentProvider.RES_Collect_URI, null, null, null,
					null);
		} else if (mClassId.equals("0")) {

			mCursor = getActivity().getContentResolver().query(
					DZXianYouContentProvider.RES_Search_URI, null, null, null,
					null);
		} else {

			mCursor = getActivity().getContentResolver().query(
					DZXianYouContentProvider.RES_URI, null,
					"menuId = ?  and type =?",
					new String[] { mClassId, type }, null);
		}

		// The reads below assume "index" names an existing row of the chosen cursor.
		mCursor.moveToPosition(mCurrentPos);

		articleid = mCursor.getString(mCursor.getColumnIndex("resId"));

		title = mCursor.getString(mCursor.getColumnIndex("resName"));

		desc = mCursor.getString(mCursor.getColumnIndex("description"));

		num = mCursor.getInt(mCursor.getColumnIndex("replycount"));

		keys = mCursor.getString(mCursor.getColumnIndex("keys"));

		imgUrl = mCursor.getString(mCursor.getColumnIndex("imgUrl"));
		// Unlike getColumnIndex, getColumnIndexOrThrow throws IllegalArgumentException when the
		// "remoteid" column is absent.
		remoteId = mCursor.getString(mCursor.getColumnIndexOrThrow("remoteid"));
		// Every needed column is already copied into a field at this point, so the cursor can be
		// closed before the view is returned.
		mCursor.close();
		// The loader starts only after the fields are set, so a later load overwrites values from
		// the same row.
		initListLoader();

		return myView;
	}

	protected void findViews() {
		imageShare = (ImageView) myView.findViewById(R.id.article_img_share);

		article_head_img_back = (ImageView) myView
				.findViewById(com.calvivio.dz.R.id.article_head_img_back);

		article_tv_count = (TextView) myView
				.findViewById(R.id.article_tv_count);

		article_linear_commitlist = (LinearLayout) myView
				.findViewById(R.id.article_linear_commitlist);

	}

	/**
	 * Each passed view gets this fragment as its listener, so a null view here would throw a
	 * NullPointerException.
	 */
	private void setOnClicks(View... views) {
		for (View mview : views) {
			mview.setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The back button id comes from com.calvivio.dz.R, not this app's R; it must match the id used
		// in findViews.
		case com.calvivio.dz.R.id.article_head_img_back:

			getActivity().finish();
			break;

		case R.id.article_img_share:

			configSso();

			break;

		case R.id.article_linear_commitlist:

			// The reply list receives the article id read from the row as the "articleId" extra.
			Intent mintent = new Intent();
			mintent.setClass(getActivity(), ReplyListActivity.class);

			mintent.putExtra("articleId", this.articleid);
			getActivity().startActivity(mintent);
			break;
		}
	}

	/**
	 * The listener is kept in a field so its onComplete can unregister that same instance.
	 */
	SocializeListeners.SnsPostListener uSnsPostListener;
	protected String url;

	/**
	 * Both branches build the share link as appurl + "ArtCom.aspx?ArtID=" + articleid; for
	 * example, an articleid of "42" gives appurl + "ArtCom.aspx?ArtID=42". They also hide mail,
	 * SMS, QZONE, Douban, Renren and QQ from the panel, then differ only in the media attached to
	 * each platform.
	 */
	protected void configSso() {

		String appname = "艺都仙游";
		String murl;

		// "V" marks a video article, shared as a video
		if ("V".equals(this.keys)) {
			String ShareUrl = BaseContant.appurl + "ArtCom.aspx";
			murl = ShareUrl + "?ArtID=" + articleid;

			mController.getConfig().setShareMail(false);
			mController.getConfig().setShareSms(false);

			mController.getConfig().removePlatform(SHARE_MEDIA.QZONE);
			mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);
			mController.getConfig().removePlatform(SHARE_MEDIA.RENREN);
			mController.getConfig().removePlatform(SHARE_MEDIA.QQ);

			mController.getConfig().setSsoHandler(new SinaSsoHandler());
			mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

			// The video wraps the article link. Its thumbnail is the remote imgUrl when that is
			// non-empty, and the launcher icon otherwise.
			UMVideo mUMVideo = new UMVideo(murl);

			UMImage mUMImgBitmap = new UMImage(getActivity(),
					com.calvivio.dz.R.drawable.ic_launcher);

		if (imgUrl != null && !imgUrl.equals("")) {
			mUMVideo.setThumb(imgUrl);
		} else {
			mUMVideo.setThumb(mUMImgBitmap);
		}

		QQShareContent qqContent = new QQShareContent(mUMVideo);
		qqContent.setShareContent(title);
		qqContent.setTitle(appname);

		qqContent.setShareVideo(mUMVideo);
		mController.setShareMedia(qqContent);

		WeiXinShareContent weixinContent = new WeiXinShareContent(mUMVideo);
		weixinContent.setShareContent(title);
		weixinContent.setTitle(appname);

		weixinContent.setShareVideo(mUMVideo);
		mController.setShareMedia(weixinContent);

		// WeChat circle gets the launcher image with the link as its target, instead of the video.
		CircleShareContent circleMedia = new CircleShareContent(mUMImgBitmap);
		circleMedia.setShareContent(title);
		circleMedia.setTitle(title);
		circleMedia.setTargetUrl(murl);
		mController.setShareMedia(circleMedia);

		SinaShareContent sinaMedia = new SinaShareContent(mUMVideo);

		sinaMedia.setShareContent(title);
		sinaMedia.setTitle(appname);
		sinaMedia.setShareVideo(mUMVideo);
		mController.setShareMedia(sinaMedia);


		// QQ, WeChat and WeChat circle are each registered with the article link as their target
		// URL.
		mController.getConfig().supportQQPlatform(getActivity(),
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY", murl);

		UMWXHandler wxHandler = mController.getConfig().supportWXPlatform(
				getActivity(), "YOUR_WX_APP_ID", murl);

		wxHandler.setWXTitle(appname);

		UMWXHandler circleHandler = mController.getConfig()
				.supportWXCirclePlatform(getActivity(), "YOUR_WX_APP_ID",
						murl);
		circleHandler.setCircleTitle(appname);

		// The service-level text is the title and its image is the launcher icon, set after the
		// per-platform contents.
		mController.setShareContent(title);
		mController.setShareMedia(new UMImage(getActivity(),
				com.calvivio.dz.R.drawable.ic_launcher));

		// The panel lists Tencent Weibo, Sina, WeChat circle and WeChat, in that order.
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.WEIXIN);

		mController.openShare(getActivity(), false);

		}else {
			String ShareUrl = BaseContant.appurl + "ArtCom.aspx";
			murl = ShareUrl + "?ArtID=" + articleid;

			mController.getConfig().setShareMail(false);
			mController.getConfig().setShareSms(false);

			mController.getConfig().removePlatform(SHARE_MEDIA.QZONE);
			mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);
			mController.getConfig().removePlatform(SHARE_MEDIA.RENREN);
			mController.getConfig().removePlatform(SHARE_MEDIA.QQ);
			mController.getConfig().setSsoHandler(new SinaSsoHandler());
			mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

			// The launcher icon is used unless imgUrl is set; TextUtils.isEmpty treats both null
			// and "" as unset.
			UMImage mUMImgBitmap = new UMImage(getActivity(),
					com.calvivio.dz.R.drawable.ic_launcher);

			if (!TextUtils.isEmpty(imgUrl)) {
				mUMImgBitmap = new UMImage(getActivity(), imgUrl);
			} 


			QQShareContent qqContent = new QQShareContent(mUMImgBitmap);
			// The QQ, Tencent Weibo and Sina texts append the link straight after the title, with
			// no separator.
			qqContent.setShareContent(title + murl);
			qqContent.setTitle(appname);
			qqContent.setTargetUrl(title);
			mController.setShareMedia(qqContent);

			TencentWbShareContent tencentWbShareContent = new TencentWbShareContent(
					mUMImgBitmap);
			tencentWbShareContent.setShareContent(title + murl);
			tencentWbShareContent.setTitle(appname);
			tencentWbShareContent.setTargetUrl(title);
			mController.setShareMedia(tencentWbShareContent);

			WeiXinShareContent weixinContent = new WeiXinShareContent(
					mUMImgBitmap);
			weixinContent.setShareContent(title);
			weixinContent.setTitle(appname);
			weixinContent.setTargetUrl(murl);
			mController.setShareMedia(weixinContent);

			CircleShareContent circleMedia = new CircleShareContent(mUMImgBitmap);
			circleMedia.setShareContent(title);
			circleMedia.setTitle(title);
			circleMedia.setTargetUrl(murl);
			mController.setShareMedia(circleMedia);

			SinaShareContent sinaMedia = new SinaShareContent(mUMImgBitmap);
			sinaMedia.setShareContent(title + murl);
			sinaMedia.setTitle(appname);
			sinaMedia.setTargetUrl(murl);
			mController.setShareMedia(sinaMedia);



			mController.getConfig().supportQQPlatform(getActivity(),
					"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY", murl);

			UMWXHandler wxHandler = mController.getConfig().supportWXPlatform(
					getActivity(), "YOUR_WX_APP_ID", murl);

			wxHandler.setWXTitle(appname);

			UMWXHandler circleHandler = mController.getConfig()
					.supportWXCirclePlatform(getActivity(),
							"YOUR_WX_APP_ID", murl);
			circleHandler.setCircleTitle(appname);


			mController.setShareContent(title);
			mController.setShareMedia(new UMImage(getActivity(),
					com.calvivio.dz.R.drawable.ic_launcher));

			mController.getConfig().setPlatformOrder(SHARE_MEDIA.TENCENT,
					SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE,
					SHARE_MEDIA.WEIXIN);

			mController.openShare(getActivity(), false);
		}

		// The listener is registered only after openShare has been called; onComplete removes it
		// again.
		uSnsPostListener = new USnsPostListener();

		mController.getConfig().registerListener(uSnsPostListener);

	}



	/**
	 * This returns true only when the WeChat app is installed and supports the API; api must not
	 * be null.
	 */
	public static boolean isWXAppInstalledAndSupported(IWXAPI api) {
		System.out.println("isWXAppInstalledAndSupported=====");
		return api.isWXAppInstalled()
				&& api.isWXAppSupportAPI();
	}

	class USnsPostListener implements SocializeListeners.SnsPostListener {

		public void onStart() {

		}

		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity socializeEntity) {
			// Only code 200 counts as success. It shows a toast and sends analytics event "008"
			// with remoteId and a parameter that ShareHelper maps from the platform name.
			if (eCode == 200) {

				Toast.makeText(mActivity, "分享成功.", Toast.LENGTH_SHORT).show();

				AnalyticsUtils.setEvent(getActivity(),
						"008", remoteId, ShareHelper.getServiceParmByTag(platform.toString()));

			} else {
				String eMsg = "";
				// Code -101 adds a short explanation to the failure toast, which always includes
				// the numeric code.
				if (eCode == -101) {
					eMsg = "没有授权";
				}
				Toast.makeText(mActivity, "分享失败[" + eCode + "] " + eMsg,
						Toast.LENGTH_SHORT).show();
			}
			// The listener unregisters itself on success and on failure alike, so each click's
			// listener handles one result.
			mController.getConfig().unregisterListener(uSnsPostListener);
		}
	}

	// Reloads the current article's row to keep the reply count up to date
	public void initListLoader() {

		// The loader id is random, so every call registers a new loader rather than reusing one;
		// the id is kept so onDestroyView can destroy it. The row is re-read from the same query as
		// onCreateViewSafe so mCurrentPos still points at the same article.
		loaderId = new Random().nextInt();
		getActivity().getSupportLoaderManager().initLoader(
				loaderId, null,
				new LoaderManager.LoaderCallbacks<Cursor>() {

					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {
						// This uses the same three-way choice of URI and selection as
						// onCreateViewSafe, so the row order matches mCurrentPos.
						CursorLoader cursorLoader;
						if (mClassId.equals("-1")) {
							cursorLoader = new CursorLoader(getActivity(),
									DZXianYouContentProvider.RES_Collect_URI,
									null, null, null, null);
						} else if (mClassId.equals("0")) {
							cursorLoader = new CursorLoader(getActivity(),
									DZXianYouContentProvider.RES_Search_URI,
									null, null, null, null);
						} else {
							cursorLoader = new CursorLoader(getActivity(),
									DZXianYouContentProvider.RES_URI, null,
									"menuId = ?  and type =?",
									new String[] { mClassId, type }, null);
						}
						return cursorLoader;
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader,
							Cursor cursor) {
						// The loader's cursor replaces the one queried in onCreateViewSafe, which
						// was closed there after its last read.
						mCursor = cursor;
						// When the cursor is null, closed or shorter than mCurrentPos, the fields
						// keep their earlier values and the count is not updated.
						if (mCursor != null && !mCursor.isClosed()
								&& mCursor.moveToPosition(mCurrentPos)) {
							articleid = mCursor.getString(mCursor
									.getColumnIndex("resId"));
							title = mCursor.getString(mCursor
									.getColumnIndex("resName"));
							num = mCursor.getInt(mCursor
									.getColumnIndex("replycount"));
							remoteId = mCursor.getString(mCursor
									.getColumnIndexOrThrow("remoteid"));
							System.out.println("=====num=====" + num);
							// The int is converted to a String first, because setText(int) would
							// treat it as a string resource id.
							article_tv_count.setText(String.valueOf(num));
						}
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {

					}
				});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The loader is destroyed by the random id that initListLoader stored, which is the only
		// way to find it again.
		getActivity().getSupportLoaderManager().destroyLoader(loaderId);
	}
}
