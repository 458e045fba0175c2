/*
 * Posts the given fields to the reply-list endpoint. When the JSON reply has "code" 0, it sends
 * the handler MSG_OK with a list of maps, one per entry of the "data" array, each holding
 * UserName, PubTime and ContentsR strings. An empty reply, any other code or a parse error sends
 * MSG_ERROR with an empty string.
 */
package com.calvivio.lndangzheng.xianyou.thread;

import android.content.Context;
import android.os.Handler;

import com.calbedor.tools.android.BaseRunnable;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.dangzheng.uitls.StringUtils;
import com.calvivio.lndangzheng.Contant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyListRunnable extends BaseRunnable {
	private List<NameValuePair> list;

	public ReplyListRunnable(Handler mHandler, Context context,
			List<NameValuePair> list, String SoureID) {
		super(mHandler);
		this.list = list;

	}

	@Override
	public void run() {
		System.out.println("=====list======" + list);
		String result = HttpHelper.getResult(HttpHelper.URL_GetReply, list);
		System.out.println("=====result======" + result);
		if (StringUtils.isEmpty(result)) {
			sendMessage(Contant.MSG_ERROR, "");
		} else {
			try {
				JSONObject json_result = new JSONObject(result);
				// The default of -1, instead of optInt's usual 0, means a reply without "code"
				// fails.
				int code = json_result.optInt("code", -1);
				if (code == 0) {
					// This local list shadows the field that holds the request fields; from here
					// on "list" is the result.
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					// If "data" is missing or not an array, or an entry is not an object, this
					// throws a JSONException, which is answered as a failure below.
					JSONArray json = json_result.getJSONArray("data");
					// An empty "data" array still sends MSG_OK, with an empty list.
					for (int i = 0; i < json.length(); i++) {
						JSONObject jobj = json.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						// A key missing from an entry becomes an empty string through optString,
						// so each map always has all three keys.
						map.put("UserName", jobj.optString("UserName"));
						map.put("PubTime", jobj.optString("PubTime"));
						map.put("ContentsR", jobj.optString("ContentsR"));
						list.add(map);

					}

					sendMessage(Contant.MSG_OK, list);

				} else {
					sendMessage(Contant.MSG_ERROR, "");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				sendMessage(Contant.MSG_ERROR, "");
			}
		}

	}

}
