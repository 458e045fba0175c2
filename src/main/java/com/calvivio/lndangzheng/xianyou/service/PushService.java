/*
 * Fetches one article whose ID comes from the starting intent's "ArticleID" extra and posts it to
 * the article-info endpoint. When the JSON reply has code 0 and a "data" object, it builds a News
 * from that object and opens SDialogActivity with it under the "news" extra. The work runs in
 * onHandleIntent on the IntentService worker thread, so queued intents are handled one after
 * another. An empty reply, another code, missing data or unparsable JSON ends quietly with no
 * activity shown.
 */
package com.calvivio.lndangzheng.xianyou.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvivio.dangzheng.fjxianyou.receiver.SDialogActivity;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.lndangzheng.entity.News;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends IntentService {
	public static String name = "PushService";

	/**
	 * No-argument constructor that the platform uses to create the service; the name becomes the
	 * worker thread's name.
	 */
	public PushService() {
		super(name);
	}

	public PushService(String name) {
		super(name);
	}

	private String ArticleID;

	@Override
	protected void onHandleIntent(Intent startIntent) {
		// Overwritten on each intent, then sent as the "ArtID" form field.
		ArticleID = startIntent.getStringExtra("ArticleID");
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("ArtID", ArticleID));

		String result = HttpHelper.getResult(HttpHelper.URL_GetArticleInfo,
				postData);
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json_result = new JSONObject(result);
				// A missing "code" reads as 0 through optInt, so only a present non-zero code
				// stops here.
				int code = json_result.optInt("code");
				if (code == 0) {
					JSONObject json_data = json_result.optJSONObject("data");
					if (json_data != null) {
						News news = new News();
						news.setArtCss(json_data.optString("ArtCss"));
						news.setArtID(json_data.optInt("ArtID"));
						news.setArtName(json_data.optString("ArtName"));
						news.setAuthor(json_data.optString("Author"));
						news.setContents(json_data.optString("Contents"));
						news.setPublishDate(json_data.optString("PublishDate"));
						news.setSource(json_data.optString("Source"));

						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("news", news);
						intent.putExtras(bundle);
						// Needed because the activity is started from a service rather than from
						// an activity context.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(this,
								SDialogActivity.class);
						startActivity(intent);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
