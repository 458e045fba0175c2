/*
 * Sends user feedback. The header's right control calls send, which trims the text and, if
 * anything is left, posts it with a device id on a background thread. FeedbackRunnable answers
 * through feedbackhandler, which shows a failure toast or, on success, clears the box and closes
 * the screen.
 */
package com.calvivio.lndangzheng.xianyou.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.calbedor.tools.android.CommonHelper;
import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.dangzheng.uitls.StringUtils;
import com.calvivio.lndangzheng.BaseActivity;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.calvivio.lndangzheng.xianyou.thread.FeedbackRunnable;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 意见反馈
 */
public class SetFeedbackActivity extends BaseActivity {

	EditText et_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setfeedback);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		handyView = getHandyView();
		handyView.setDownVisibility(View.GONE);
		handyView.setRightViewOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send();
				// Analytics event "021" is logged on every tap, even when send refuses empty text.
				AnalyticsUtils.setEvent(SetFeedbackActivity.this,"021","","");
			}
		});

	}

	public void send() {
		String content = et_feedback.getText().toString().trim();
		// The check runs on trimmed text, so input of only spaces is refused and never sent.
		if (StringUtils.isEmpty(content)) {
			showToast("反馈不能为空");
			return;
		} else {
			List<NameValuePair> postdata = new ArrayList<NameValuePair>();
			postdata.add(new BasicNameValuePair("Contents", content));
			postdata.add(new BasicNameValuePair("Imei", CommonHelper.getMidNotSecret(this)));

			new Thread(new FeedbackRunnable(feedbackhandler, this, postdata, null)).start();
		}
	}

	/**
	 * On MSG_ERROR the screen and text stay, so the user can send again.
	 */
	private Handler feedbackhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Contant.MSG_ERROR:
				showToast("反馈失败");
				break;
			case Contant.MSG_OK:
				showToast("反馈成功");
				et_feedback.setText("");
				finish();
				break;
			default:
				break;
			}
		};
	};
}
