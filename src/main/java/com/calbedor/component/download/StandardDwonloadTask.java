/*
 * Supplies the two notification layouts for DownloadTask. The progress view shows the name, the
 * size label, the percent text and a 0–100 bar. The done view shows the name and the current time
 * as "HH:mm".
 */
package com.calbedor.component.download;

import android.net.Uri;
import android.widget.RemoteViews;

import com.calbedor.component.R;
import com.calbedor.tools.CommonUtility;

public class StandardDwonloadTask extends DownloadTask {

	public StandardDwonloadTask(int jobId, TaskListener taskListener,
			Uri DOWNLOAD_CONTENT_URI) {
		super(jobId, taskListener, DOWNLOAD_CONTENT_URI);
	}

	@Override
	protected RemoteViews getProgressView(String title, String fileSize,int precent) {
		RemoteViews progerss = new RemoteViews(mTaskListener
				.getApplicationContext().getPackageName(),
				R.layout.notify_itme);
		progerss.setTextViewText(R.id.file_name, title);
		progerss.setTextViewText(R.id.file_size, fileSize);
		progerss.setTextViewText(R.id.file_progress, precent + "%");
		// The maximum is 100, so precent maps directly to the bar position; false makes the bar
		// determinate rather than spinning.
		progerss.setProgressBar(R.id.progress_horizontal, 100, precent, false);		  
		return progerss;
	}

	@Override
	protected RemoteViews getDownloadDoneView(String title) {
		RemoteViews progerss = new RemoteViews(mTaskListener
				.getApplicationContext().getPackageName(),
				R.layout.notify_download_done);
		progerss.setTextViewText(R.id.file_name, title);
		progerss.setTextViewText(R.id.file_time,CommonUtility.getDTCurrentTimeString("HH:mm"));
		return progerss;
	}
}
