package com.calvivio.lndangzheng.xianyou.thread;

import android.content.Context;
import android.os.Handler;

import com.calbedor.tools.android.BaseRunnable;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.lndangzheng.Contant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新
 * 
 * 
 */
public class CheckVersionRunnbale extends BaseRunnable {
	/**
	 * Both fields are passed to HttpHelper.getCheckVersion unchanged; the context argument is not
	 * kept.
	 */
	String Imei;
	String verson;

	public CheckVersionRunnbale(Handler mHandler, Context mcontext,String Imei,String verson) {
		super(mHandler);
		this.Imei = Imei;
		this.verson = verson;
	}

	@Override
	public void run() {
		String result = HttpHelper.getCheckVersion(Imei, verson);
		// result holds the response body, parsed as JSON below.
		if (result != null && !result.equals("")) {
			try {
				JSONObject json = new JSONObject(result);

				String type = json.optString("Version");
				String dow = json.optString("Url");
				String desc = json.optString("Introduce");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("url", dow);
				map.put("desc", desc);
				// What 1 means is left to the handler; a JSON parse error sends -1, as an empty
				// answer does.
				sendMessage(1, map);

			} catch (JSONException e) {

				e.printStackTrace();
				sendMessage(Contant.MSG_ERROR, null);
			}

		} else
			sendMessage(Contant.MSG_ERROR, null);
	}

}
