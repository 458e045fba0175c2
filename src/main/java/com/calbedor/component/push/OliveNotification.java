/*
 * Posts notifications whose body is a RemoteViews supplied by the caller, under one low-importance
 * channel that the constructor creates on Android 8.0 and later. Calling showNotification again
 * with the same id replaces the notification in place, which suits progress updates.
 */
package com.calbedor.component.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.calbedor.component.R;

/**
 * 以自定义视图显示通知（下载进度等）
 */
public class OliveNotification {

	static final String CHANNEL_ID = "olive_notification";

	private Context mContext;

	private NotificationManager mNotificationManager;

	public OliveNotification(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from API 26; the channel is named after the app's label.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
					context.getApplicationInfo().loadLabel(context.getPackageManager()),
					NotificationManager.IMPORTANCE_LOW);
			mNotificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * 显示（或以同一id更新）通知，内容为view
	 */
	public void showNotification(RemoteViews view, int id, String title) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			builder = new Notification.Builder(mContext, CHANNEL_ID);
		else
			builder = new Notification.Builder(mContext);
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContent(view)
				.setContentTitle(title)
				.setTicker(title)
				.setOnlyAlertOnce(true);
		mNotificationManager.notify(id, builder.build());
	}
}
