/*
 * Posts the given reply fields to the reply endpoint and sends the handler MSG_OK when the JSON
 * reply's "code" is 0, otherwise MSG_ERROR. An empty reply or unparsable JSON also sends
 * MSG_ERROR. Every message carries an empty string as its payload.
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

/**
 * 回复
 * 
 */
public class ReplyRunnable extends BaseRunnable {
	private List<NameValuePair> list;
	private String SoureID;
	private Context context;

	public ReplyRunnable(Handler mHandler, Context context,
			List<NameValuePair> list, String SoureID) {
		super(mHandler);
		this.list = list;
		this.SoureID = SoureID;
		this.context = context;
	}

	@Override
	public void run() {
		System.out.println("=====list======" + list);
		String result = HttpHelper.getResult(HttpHelper.URL_Reply, list);
		System.out.println("=====result======" + result);
		if (StringUtils.isEmpty(result)) {
			sendMessage(Contant.MSG_ERROR, "");
		} else {
			try {
				JSONObject json_result = new JSONObject(result);
				// The default of -1 makes a reply without "code" a failure: {"code":0} gives
				// MSG_OK, while {} gives MSG_ERROR.
				int code = json_result.optInt("code", -1);
				if (code == 0) {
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
