/*
 * Handles push broadcasts: only custom-message intents are read, their payload parsed as JSON into
 * fields, then Types decides the path. "002" posts a notification with the title and opens
 * TestActivity carrying a News flagged as notification news, "001" starts PushService with the
 * article id, and any other value does nothing. showNotification reads ArticleID from the fields,
 * so onReceive must fill them first.
 */
package com.calvivio.dangzheng.fjxianyou.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.calvivio.dangzheng.fjxianyou.R;
import com.calvivio.lndangzheng.entity.News;
import com.calvivio.lndangzheng.xianyou.app.TestActivity;
import com.calvivio.lndangzheng.xianyou.service.PushService;
import com.calvivio.lndangzheng.xianyou.thread.PushNewsDetailRunnable;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 * 
 * 如果不定义这个 Receiver，则： 1) 默认用户会打开主界面 2) 接收不到自定义消息
 */
public class MyReceiver extends BroadcastReceiver {

	private NotificationManager notificationManager = null;
	private String imei = null;
	private Context context;
	protected PushNewsDetailRunnable pushRunnable;
	/**
	 * Overwritten on every received message, so each holds only the latest payload's values.
	 */
	private String MenuID , ArticleID , ArtName ,Types ,Imei ;
	@Override
	public void onReceive(Context context, Intent intent) {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle bundle = intent.getExtras();
		// Any other action falls through with no effect beyond the service lookups above.
		boolean isAction = JPushInterface.ACTION_MESSAGE_RECEIVED
				.equals(intent.getAction());
		try {
			if (isAction) {
				// 自定义消息不会展示在通知栏，完全要开发者写代码去处理
				String message = bundle
						.getString(JPushInterface.EXTRA_MESSAGE);
				System.out.println("接受到的push消息是-------------------->" + message);
				JSONObject obj = null;
				try {
					// On a parse failure obj stays null, the next optString throws, and the outer
					// catch prints the trace.
					obj = new JSONObject(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// optString yields "" for absent keys, so a payload without Types matches neither
				// branch below.
				Imei = obj.optString("Imei");
				ArticleID = obj.optString("ArticleID");
				Types = obj.optString("Types");
				MenuID = obj.optString("MenuID");
				ArtName = obj.optString("ArtName");

				if("002".equals(Types)) {
					showNotification(ArtName);
				} else if("001".equals(Types)) {
					Intent service = new Intent();
					service.setClass(context, PushService.class);
					service.putExtra("ArticleID", ArticleID);
					context.startService(service);
				}


			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	// 发送通知消息至通知中心
	@SuppressWarnings("deprecation")
	public void showNotification(String artName) {

		Random random = new Random();
		// Ids run 0 to 99 and also serve as the PendingIntent request code, so a repeat draw
		// replaces the earlier notification and, under FLAG_UPDATE_CURRENT, its extras.
		int notifiId = random.nextInt(100);
		// 得到通知管理器
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		Intent mIntent = new Intent();
		mIntent.setClass(context, TestActivity.class);
		Bundle bundle = new Bundle();
		News news = new News() ;
		// ArticleID must be a decimal integer string; otherwise NumberFormatException leaves this
		// method and onReceive's catch absorbs it.
		news.setArtID(Integer.parseInt(ArticleID));
		//设置为通知消息的新闻
		news.setNotificationNews(true) ;

		bundle.putSerializable("news", news);
		mIntent.putExtras(bundle);
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				notifiId, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;

		// ///////自定义布局//////////////////////////
		String pkg = context.getPackageName();
		RemoteViews contentView = new RemoteViews(pkg,
				R.layout.layout_notification);
		contentView.setTextViewText(R.id.tv_title, artName);
		notification.contentView = contentView;
		notificationManager.notify(notifiId, notification);
	}

}
