/*
 * Fetches reply data by posting the given name-value pairs to HttpHelper.URL_GetReply on whatever
 * thread runs it. It reports through the inherited sendMessage. When the reply's "code" is 0, it
 * sends what 0 with the parsed JSON object. Every other outcome sends what -1 with an empty
 * string.
 */
package com.calvivio.dangzheng.thread;

import android.content.Context;
import android.os.Handler;

import com.calbedor.tools.android.BaseRunnable;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.dangzheng.uitls.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyListRunnable extends BaseRunnable {
    private List<NameValuePair> list;

    public ReplyListRunnable(Handler mHandler, Context context, List<NameValuePair> list, String SoureID) {
        super(mHandler);
        this.list = list;
    }

    @Override
    public void run() {
        System.out.println("=====list======" + list);

        String result = HttpHelper.getResult(HttpHelper.URL_GetReply, list);
        System.out.println("=====result======" + result);

        // An empty result from the request is reported as a failure without parsing.
        if (!StringUtils.isEmpty(result)) {
            try {
                JSONObject json_result = new JSONObject(result);
                // A missing or non-numeric "code" falls back to -1 and so counts as a failure.
                int code = json_result.optInt("code", -1);
                if (code == 0) {
                    sendMessage(0, json_result);
                } else {
                    sendMessage(-1, "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparseable text is reported the same way as a non-zero code.
                sendMessage(-1, "");
            }
        } else {
            sendMessage(-1, "");
        }

    }
}
