/*
 * Uploads form fields and files as a form post to the add-message endpoint and tells the handler
 * MSG_OK when the JSON reply's "code" is 0, otherwise MSG_ERROR. An IOException from the upload or
 * a JSONException from parsing also sends MSG_ERROR. Every message carries a null payload.
 */
package com.calvivio.lndangzheng.xianyou.thread;

import android.os.Handler;

import com.calbedor.tools.android.BaseRunnable;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PoliticsRunnable extends BaseRunnable {
	private Map<String, String> postdata;
	private Map<String, File> files;

	public PoliticsRunnable(Handler mHandler, Map<String, String> postdata,
			Map<String, File> files) {
		super(mHandler);
		this.postdata = postdata;
		this.files = files;
	}

	@Override
	public void run() {
		String result;
		try {
			result = HttpUtils.postForm(HttpHelper.URL_AddMessage, postdata,
					files);
			System.out.println("-------result---->>>>" + result);
			JSONObject json_result = new JSONObject(result);
			if (json_result != null) {
				// A missing "code" reads as 0 through optInt, so a reply without it counts as a
				// successful upload.
				int code = json_result.optInt("code");
				if (code == 0) {
					sendMessage(Contant.MSG_OK, null);// 0代表上传成功
				} else {
					sendMessage(Contant.MSG_ERROR, null);// -1代表上传失败
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
			sendMessage(Contant.MSG_ERROR, null);
		} catch (JSONException e) {
			e.printStackTrace();
			sendMessage(Contant.MSG_ERROR, null);
		}
	}
}
