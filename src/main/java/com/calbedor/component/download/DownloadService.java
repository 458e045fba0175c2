/*
 * Runs a background download queue that is driven by broadcasts. Incoming actions, whose names
 * come from the service's manifest meta-data, add, stop or clear jobs. Each job is a
 * StandardDwonloadTask keyed by its row id and scheduled on a shared thread pool. Tasks call back
 * through TaskListener, and each callback rebroadcasts the job id and a status code on a second
 * action; progress and completion also post a notification. onCreate must run first, because it
 * builds the executor, the jobs map, the outgoing intent and the receiver that the other methods
 * all use.
 */
package com.calbedor.component.download;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.calbedor.component.push.OliveNotification;
import com.calbedor.tools.android.ManifestMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadService extends Service implements TaskListener {
	public static final String TAG = "DownloadService";
	/**
	 * Parsed from meta-data in onCreate and handed to every task as the table of download rows; it
	 * is null until the service is created.
	 */
	public static Uri DOWNLOAD_CONTENT_URI = null;

	/**
	 * Values read from the "actionid" extra of an incoming broadcast; any other value is ignored
	 * by doReceive.
	 */
	public static final int ACTION_ADD_DOWNLOADTASK = 1; // 加入下载队列
	public static final int ACTION_STOP_DOWNLOADTASK = 2;// 暂停下载
	public static final int ACTION_Clear_DOWNLOADTASK = 3;// 清除下载任务

	public static final String JOBID = "jobid";
	public static final String JOB_STATUS = "status";
	/**
	 * Status codes put under JOB_STATUS in each outgoing broadcast, one per listener callback.
	 */
	public static final int DOWNLOAD_JOB_STATUS_COMPLETE = 1;
	public static final int DOWNLOAD_JOB_STATUS_FAIL = 2;
	public static final int DOWNLOAD_JOB_STATUS_CANCEL = 3;
	public static final int DOWNLOAD_JOB_STATUS_PROGRESS = 4;
	public static final int DOWNLOAD_JOB_STATUS_START = 5;
	public static final int DOWNLOAD_JOB_STATUS_REMOVE = 6;

	/**
	 * Sized by DownloadSettings.ThreadCount, so at most that many downloads run at once and later
	 * jobs wait in the executor's queue.
	 */
	ScheduledThreadPoolExecutor executor = null;
	List<Integer> delete;
	/**
	 * Jobs by row id; an entry stays after its task finishes until it is stopped, cleared, or
	 * replaced by a new add for the same id.
	 */
	Map<Integer, StandardDwonloadTask> jobs;

    protected  String ServiceReceiveMsg=null;
    protected  String ServiceSendMsg=null;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
        DOWNLOAD_CONTENT_URI=Uri.parse( ManifestMetaData.readServiceMetaData(this,"downloadservice_datauri", getClass()));
		executor = new ScheduledThreadPoolExecutor(DownloadSettings.ThreadCount);
        ServiceReceiveMsg=ManifestMetaData.readServiceMetaData(this,"downloadservice_receivemsg", getClass());
        ServiceSendMsg=ManifestMetaData.readServiceMetaData(this, "downloadservice_sendmsg", getClass());
        jobs = new HashMap<Integer, StandardDwonloadTask>();
        // This one intent is reused by every callback, which only overwrites its two extras before
        // each broadcast.
        intent=new Intent(ServiceSendMsg);
        notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver listens only for the receive action and is unregistered in onDestroy.
        mDownloadQueueBroadCastReceiver = initBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ServiceReceiveMsg);
        registerReceiver(mDownloadQueueBroadCastReceiver, filter);
        notification = new OliveNotification(getApplicationContext());
	}
    /**
     * 自定义广播类继承拓展
     * @return
     */
    protected BroadcastReceiver initBroadcastReceiver(){
        return new DownloadQueueBroadCastReceiver();
    }

	public void doReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ServiceReceiveMsg)) {
			// A missing extra gives -1, so an add without a job id is dropped, while a stop
			// without one finds no job and does nothing.
			int ActionId = intent.getIntExtra("actionid", -1);
			int JobId = intent.getIntExtra(JOBID, -1);
			if (ActionId == ACTION_ADD_DOWNLOADTASK) {
                if(JobId==-1)
                    return;
				// A second add for a job whose future has not finished only shows an "already
				// queued" toast; a finished or unknown id gets a fresh task that starts after a
				// one-second delay and replaces any old map entry.
				if (jobs.containsKey(JobId) && !jobs.get(JobId).getRunnable().isDone()) {
					Toast.makeText(context, "已经加入了下载队列", Toast.LENGTH_SHORT)
							.show();
				} else {
					StandardDwonloadTask job = new StandardDwonloadTask(JobId,
							this, DOWNLOAD_CONTENT_URI);
					job.setRunnable(executor.schedule(job, 1, TimeUnit.SECONDS));

					jobs.put(JobId, job);
				}
			}else if(ActionId == ACTION_STOP_DOWNLOADTASK) {
				StandardDwonloadTask job = jobs.get(JobId);
				if (job != null) {
					// Reason 1 keeps the partial file and saved progress. The flag only takes
					// effect after the running task's current read, while remove drops a task
					// still waiting in the executor's queue so that it never runs.
					job.stop(1);
					executor.remove((Runnable) job.getRunnable());
					jobs.remove(JobId);
                    clearNotify(JobId);
				}
			}else if(ActionId == ACTION_Clear_DOWNLOADTASK) {
				// Iterates over a copy of the key set because the loop removes entries from jobs,
				// which would otherwise throw ConcurrentModificationException; reason 2 makes each
				// running task delete its temp file and its row.
				for (Integer key : new ArrayList<Integer>(jobs.keySet())) {
					StandardDwonloadTask job = jobs.get(key);
					job.stop(2);
					executor.remove((Runnable) job.getRunnable());
					jobs.remove(key);
                    clearNotify(key);
				}
			}
		}
	}

	class DownloadQueueBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            doReceive(context,intent);
		}

	}

    private void clearNotify(int jobId){
        // Cancels the notification whose id equals the job id, the same id the callbacks pass to
        // showNotification.
        notificationManager.cancel(jobId);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 清除下载任务
		delete = new ArrayList<Integer>();
		for (Integer key : jobs.keySet()) {
			delete.add(key);
		}
		for (int i = 0; i < delete.size(); i++) {
			StandardDwonloadTask job = jobs.get(delete.get(i));
			job.stop(2);
			executor.remove((Runnable) job.getRunnable());
			jobs.remove(delete.get(i));
            clearNotify(delete.get(i));
		}
		unregisterReceiver(mDownloadQueueBroadCastReceiver);
		stopSelf();
	}

	 Intent intent;
    protected BroadcastReceiver mDownloadQueueBroadCastReceiver;
	NotificationManager notificationManager;

    protected   OliveNotification notification;

    /**
	 * @Description 下载取消
	 * @param task
	 * @see com.calbedor.component.download.TaskListener#taskCancelled(com.calbedor.component.download.DownloadTask)
	 */
	@Override
	public void taskCancelled(DownloadTask task) {
		intent.putExtra(JOBID, task.getJobId());
		intent.putExtra(JOB_STATUS, DOWNLOAD_JOB_STATUS_CANCEL);
		sendBroadcast(intent);

	}

	/**
	 * @Description 下载完成
	 * @param task
	 * @see com.calbedor.component.download.TaskListener#taskCompleted(com.calbedor.component.download.DownloadTask,
	 *      android.widget.RemoteViews)
	 */
	@Override
	public void taskCompleted(DownloadTask task,RemoteViews progress) {
		intent.putExtra(JOBID, task.getJobId());
		intent.putExtra(JOB_STATUS, DOWNLOAD_JOB_STATUS_COMPLETE);
		sendBroadcast(intent);
		if(progress!=null){
			// progress is null when run found the job already finished, and in that case no
			// notification is posted.
			notification.showNotification(progress, task.getJobId(),task.getTitle());
		}
	}

	/**
	 * @Description 下载失败
	 * @param task
	 * @param exception
	 * @see com.calbedor.component.download.TaskListener#taskFailed(com.calbedor.component.download.DownloadTask,
	 *      java.lang.Throwable)
	 */
	@Override
	public void taskFailed(DownloadTask task, Throwable exception) {
		intent.putExtra(JOBID, task.getJobId());
		intent.putExtra(JOB_STATUS, DOWNLOAD_JOB_STATUS_FAIL);
		sendBroadcast(intent);

	}

	/**
	 * @Description 下载进度
	 * @param task
	 * @see com.calbedor.component.download.TaskListener#taskProgress(com.calbedor.component.download.DownloadTask,
	 *      android.widget.RemoteViews)
	 */
	@Override
	public void taskProgress(DownloadTask task,RemoteViews progress) {
		intent.putExtra(JOBID, task.getJobId());
		intent.putExtra(JOB_STATUS, DOWNLOAD_JOB_STATUS_PROGRESS);
		sendBroadcast(intent);
		if(progress!=null){
			notification.showNotification(progress,task.getJobId(),task.getTitle());
		}
	}

	/**
	 * @Description 任务从队列移除
	 * @param task
	 * @see com.calbedor.component.download.TaskListener#taskRemoved(com.calbedor.component.download.DownloadTask)
	 */
	@Override
	public void taskRemoved(DownloadTask task) {
		intent.putExtra(JOBID, task.getJobId());
		intent.putExtra(JOB_STATUS, DOWNLOAD_JOB_STATUS_REMOVE);
		sendBroadcast(intent);
	}

	/**
	 * @Description 开始下载
	 * @param task
	 * @see com.calbedor.component.download.TaskListener#taskStarted(com.calbedor.component.download.DownloadTask)
	 */
	@Override
	public void taskStarted(DownloadTask task) {
		intent.putExtra(JOBID, task.getJobId());
		intent.putExtra(JOB_STATUS, DOWNLOAD_JOB_STATUS_START);
		sendBroadcast(intent);

	}

}
