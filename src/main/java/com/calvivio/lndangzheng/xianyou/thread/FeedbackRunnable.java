/*
 * Posts the given form fields to the feedback endpoint on the runnable's thread and reports the
 * outcome to the handler. MSG_OK is sent when the JSON reply's "Types" is 1. MSG_ERROR is sent for
 * an empty reply, for any other or missing "Types", and for unparsable JSON. Every message carries
 * an empty string as its payload.
 */
package com.calvivio.lndangzheng.xianyou.thread;

import android.content.Context;
import android.os.Handler;

import com.calbedor.tools.android.BaseRunnable;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.dangzheng.uitls.StringUtils;
import com.calvivio.lndangzheng.Contant;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRunnable extends BaseRunnable {
	private List<NameValuePair> list;
	private String SoureID;
	private Context context;

	public FeedbackRunnable(Handler mHandler, Context context,
			List<NameValuePair> list, String SoureID) {
		super(mHandler);
		this.list = list;
		this.SoureID = SoureID;
		this.context = context;
	}

	@Override
	public void run() {
		System.out.println("=====list======" + list);
		String result = HttpHelper.getResult(HttpHelper.URL_FEEDBACK, list);
		System.out.println("=====result======" + result);
		if (StringUtils.isEmpty(result)) {
			sendMessage(Contant.MSG_ERROR, "");
		} else {
			try {
				JSONObject json_result = new JSONObject(result);
				// The default of -1 makes a missing "Types" a failure: {"Types":1} gives MSG_OK,
				// while {"Types":0} and {} both give MSG_ERROR.
				int code = json_result.optInt("Types",-1);
				if (code==1) {
					sendMessage(Contant.MSG_OK, "");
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
