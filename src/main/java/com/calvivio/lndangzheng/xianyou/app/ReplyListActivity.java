/*
 * Requests the first page of an article's replies, 50 per page, and lists them. onCreate builds
 * the adapter over the shared list, then starts a background thread with the "articleId" extra,
 * count 50 and page 1. The runnable reports back through replylisthandler. On MSG_OK the handler
 * appends the received maps, attaches the adapter and refreshes it.
 */
package com.calvivio.lndangzheng.xianyou.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.BaseActivity;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.xianyou.thread.ReplyListRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReplyListActivity extends BaseActivity {

	private ListView lv_reply;
	private SimpleAdapter adapter;
	/**
	 * Backing list shared with the adapter; only the handler changes it, on the main thread.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	ImageView article_head_img_back;
	LinearLayout tvCommit;
	ImageView  imageShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replylist);
		initHandyView("");
		lv_reply = (ListView) findViewById(R.id.lv_reply);
		imageShare=(ImageView)findViewById(R.id.article_img_share);

		initadapter();
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		String SoureID = getIntent().getStringExtra("articleId");
		postdata.add(new BasicNameValuePair("SoureID", SoureID));
		postdata.add(new BasicNameValuePair("Count", "50"));
		postdata.add(new BasicNameValuePair("PageIndex", "1"));

		new Thread(new ReplyListRunnable(replylisthandler, null, postdata, SoureID)).start();
	}

	/**
	 * Created as a field on the main thread, so messages run on the main looper; codes other than
	 * MSG_OK are ignored.
	 */
	private Handler replylisthandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
            case Contant.MSG_OK:
                    List<Map<String, Object>> list_item = (List<Map<String, Object>>) msg.obj;
                        list.addAll(list_item);
                    lv_reply.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	private void initadapter() {
		// Each map's UserName, PubTime and ContentsR values fill a row's name, time and content
		// text views.
		adapter = new SimpleAdapter(this, list, R.layout.item_reply,
				new String[] { "UserName", "PubTime", "ContentsR" }, new int[] { R.id.tv_name,
						R.id.tv_time, R.id.tv_content });
	}

}
