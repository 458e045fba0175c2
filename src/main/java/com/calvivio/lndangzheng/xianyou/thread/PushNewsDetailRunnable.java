/*
 * Fetches one article's details for the given ID from the article-info endpoint. It hands the
 * handler a News built from the reply's "data" object, with MSG_OK. An empty reply, a "code" other
 * than 0, missing "data" or unparsable JSON each send MSG_ERROR with null, so each path sends
 * exactly one message.
 */
package com.calvivio.lndangzheng.xianyou.thread;

import android.os.Handler;
import android.text.TextUtils;

import com.calbedor.tools.android.BaseRunnable;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.entity.News;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNewsDetailRunnable extends BaseRunnable {
	private String articleId;
	private Handler handler;

	public PushNewsDetailRunnable(Handler mHandler, String articleId) {
		super(mHandler);
		this.articleId = articleId;
		handler = mHandler;
	}

	@Override
	public void run() {
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("ArtID", articleId));
		String result = HttpHelper.getResult(HttpHelper.URL_GetArticleInfo,
				postData);
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json_result = new JSONObject(result);
				// A missing "code" reads as 0 through optInt, so only a present non-zero code
				// fails.
				int code = json_result.optInt("code");
				if (code == 0) {
					JSONObject json_data = json_result.optJSONObject("data");
					if (json_data != null) {
						News news = new News();
						news.setArtCss(json_data.optString("ArtCss"));
						// ArtID is read as an int and becomes 0 when absent; the string fields
						// become empty strings when absent.
						news.setArtID(json_data.optInt("ArtID"));
						news.setArtName(json_data.optString("ArtName"));
						news.setAuthor(json_data.optString("Author"));
						news.setContents(json_data.optString("Contents"));
						news.setPublishDate(json_data.optString("PublishDate"));
						news.setSource(json_data.optString("Source"));
						// The News object itself is the payload, so the handler reads it from the
						// message rather than from a bundle.
						sendMessage(Contant.MSG_OK, news);
					} else
						sendMessage(Contant.MSG_ERROR, null);
				} else
					sendMessage(Contant.MSG_ERROR, null);
			} catch (JSONException e) {
				e.printStackTrace();
				sendMessage(Contant.MSG_ERROR, null);
			}
		} else
			sendMessage(Contant.MSG_ERROR, null);
	}

}
