/*
 * Downloads one file described by a content-provider row selected by _id, streams it into a
 * temporary file and copies it to its final path when done. The constructor reads the row's sizes
 * into fields. run reads the other columns and resumes with an HTTP Range request when the temp
 * file matches the saved size. While it runs, it writes progress back to the row and reports to
 * its TaskListener. stop only sets the running flag and a reason, which run checks between reads
 * to decide whether to keep progress or delete the file and the row.
 */
package com.calbedor.component.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.widget.RemoteViews;

import com.calbedor.tools.FileUtility;

import java.io.BufferedInputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ScheduledFuture;

public abstract class DownloadTask implements Runnable {
	private static String TAG = "DownloadTask";
	/**
	 * Read size per loop pass, 32768 bytes.
	 */
	public final static int BYTES_BUFFER_SIZE = 1024 * 32;

	public Uri DOWNLOAD_CONTENT_URI = null;
	// 文件大小
	protected long mFileSize = 0;
	// 下载大小
	protected long mDownloadSize = 0;
	protected int JobId;

	/**
	 * Volatile because stop is called from the service's broadcast thread while run polls the flag
	 * on a pool thread.
	 */
	protected volatile boolean mIsRunning;
	protected TaskListener mTaskListener;
	protected String fileName;

	protected Cursor mDownloadData;

	protected ScheduledFuture scheduledFuture;

	/**
	 * Set by stop: 0 means not stopped, 1 keeps progress, and 2 deletes the temp file and the row.
	 */
	protected int stopReason = 0;

	public DownloadTask() {

	}

	public DownloadTask(int jobId, TaskListener taskListener,
			Uri DOWNLOAD_CONTENT_URI) {
		this.DOWNLOAD_CONTENT_URI = DOWNLOAD_CONTENT_URI;
		this.JobId = jobId;
		this.mTaskListener = taskListener;

		// Runs on the caller's thread; if no row matches, failure is reported at once and both
		// size fields stay 0.
		this.mDownloadData = mTaskListener
				.getApplicationContext()
				.getContentResolver()
				.query(this.DOWNLOAD_CONTENT_URI, null,
						"_id = ?",
						new String[] { String.valueOf(jobId) }, null);

		if (this.mDownloadData == null
				|| this.mDownloadData.getCount() == 0) {
			this.mTaskListener.taskFailed(this,
					new Exception("No data in DB!"));
		} else {
			this.mIsRunning = false;
			// Positions the cursor on the matched row; run later reads its other columns from this
			// same position.
			this.mDownloadData.moveToFirst();
			int fileSizeIndex = this.mDownloadData.getColumnIndex("filesize");
			this.mFileSize = this.mDownloadData.getLong(fileSizeIndex);
			int downloadSizeIndex = this.mDownloadData.getColumnIndex("downloadsize");
			this.mDownloadSize = this.mDownloadData.getLong(downloadSizeIndex);
		}
	}

	public boolean isRunning() {
		return mIsRunning;
	}

	/**
	 * 停止下载
	 * 
	 * @param flag
	 *            1普通取消 2任务移除
	 */
	public void stop(int flag) {
		this.mIsRunning = false;
		this.stopReason = flag;
	}

	public int getJobId() {
		return JobId;
	}
	
	public String getTitle() {
		return fileName;
	}

	public void setRunnable(ScheduledFuture schedule) {
		this.scheduledFuture = schedule;
	}

	public ScheduledFuture getRunnable() {
		return this.scheduledFuture;
	}

	/**
	 * 更新下载状态
	 * @param downloadSize
	 * @param complete
	 */
	private void UpdateDownloadState(long downloadSize, int complete) {
		// Values of complete: 1 while downloading, 0 after a normal stop and 2 when finished; run
		// skips rows already at 2 whose final file exists.
		ContentValues values = new ContentValues();
		values.put("downloadsize", downloadSize);
		values.put("filesize", mFileSize);
		values.put("complete", complete);
		this.mTaskListener.getApplicationContext().getContentResolver()
				.update(DOWNLOAD_CONTENT_URI, values,
						"_id=?",
						new String[] { String.valueOf(JobId) });
	}

	/**
	 * 删除下载信息
	 */
	private void DeleteDownloadInfo() {
		// Deletes by appending JobId to the content URI rather than by a selection.
		Uri downloadJobUri = ContentUris.withAppendedId(DOWNLOAD_CONTENT_URI,
				JobId);
		this.mTaskListener.getApplicationContext().getContentResolver()
				.delete(downloadJobUri, null, null);
	}

	public int getFileSizeAtURL(URL url) {
		// Returns -1 when the connection fails or the server sends no length.
		int filesize = -1;
		try {
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			filesize = http.getContentLength();
			http.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filesize;
	}

	public boolean getHttpStatus(URL url) {

		boolean result = false;
		try {
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			// Only a 200 response counts; any other code, or an exception, yields false, with a
			// 3-second connect timeout.
			http.setConnectTimeout(3000);
			if (http.getResponseCode() == HttpURLConnection.HTTP_OK)
				result = true;
			http.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 获取下载视图
	 * @param title
	 * @param fileSize
	 * @return
	 */
	protected abstract RemoteViews getProgressView(String title,String fileSize,int precent);
	/**
	 * 下载完成的通知
	 * @param title
	 * @return
	 */
	protected abstract RemoteViews getDownloadDoneView(String title);
	/**
	 * 下载线程
	 */
	public void run() {
		/*
		 * process Download START
		 */

		mIsRunning = true;// 开始下载
		int complete = mDownloadData.getInt(mDownloadData
				.getColumnIndex("complete"));
		String savefullpath = mDownloadData.getString(mDownloadData
				.getColumnIndex("savefullpath"));

		// 检查是否已完成下载，防止再次添加
		if (complete == 2 && FileUtility.fileIsExists(savefullpath)) {
			// The job is already finished, so completion is reported with no view and the service
			// posts no notification.
			mIsRunning = false;
			mTaskListener.taskCompleted(this,null);
			return;
		}

		String tempsavefullpath = mDownloadData
				.getString(mDownloadData
						.getColumnIndex("tempsavefullpath"));

		try {
			int iCount = 0;
			long totalBytesRead = 0;

			// 创建链接
			String tmpUrl = mDownloadData.getString(mDownloadData
					.getColumnIndex("downloadurl"));
			
			// Rewrites one fixed host prefix to another; URLs with other prefixes pass through
			// unchanged.
			tmpUrl=tmpUrl.replace("http://old-download.example/", "http://new-download.example/");

			// Only the last path segment is encoded: for "a/b/report 1.pdf", docname is "report
			// 1.pdf", which encodes to "report+1.pdf" and gives "a/b/report+1.pdf".
			String docname = tmpUrl.substring(tmpUrl.lastIndexOf("/") + 1);
			String fileUrl = tmpUrl.substring(0, tmpUrl.lastIndexOf("/"));

			fileUrl += ("/" + URLEncoder.encode(docname, "utf-8"));

			URL url = new URL(fileUrl);
			fileName = mDownloadData.getString(mDownloadData
					.getColumnIndex("filename"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(1000 * 15);
			conn.setRequestMethod("GET");

			// "rwd" makes each write reach the storage device synchronously; an existing file is
			// opened without truncation.
			RandomAccessFile savedFile = new RandomAccessFile(tempsavefullpath,
					"rwd");
			// 已有部分下载时断点续传
			if (mDownloadSize > 0 && mFileSize > 0
					&& FileUtility.fileIsExists(tempsavefullpath)
					&& FileUtility.getFileSize(tempsavefullpath) == mDownloadSize) {
				// Resumes only when the temp file's length equals the saved count. For example,
				// 40960 saved bytes and a 40960-byte file send "bytes=40960-" and append at that
				// offset; otherwise the size is re-read from the response and writing starts at 0.
				conn.setRequestProperty("Range", "bytes=" + mDownloadSize + "-");
				savedFile.seek(mDownloadSize);
				totalBytesRead = mDownloadSize;
			} else {
				mFileSize = conn.getContentLength();
				mDownloadSize = 0;
			}

			BufferedInputStream bufferedInputStream = new BufferedInputStream(
					conn.getInputStream());

			byte[] buffer = new byte[BYTES_BUFFER_SIZE];
			int length = 0;

			while ((length = bufferedInputStream.read(buffer)) != -1
					&& mIsRunning) {
				totalBytesRead += length;
				savedFile.write(buffer, 0, length);
				// The row and the view update on every 100th read (the 1st, the 101st, and so on).
				// The percent is bytes*100/total: 512000 of 1024000 gives 50, and the size label
				// shows 1024000/1024 as "1000KB".
				if (iCount++ % 100 == 0) { // 优化下载显示ui
					UpdateDownloadState(totalBytesRead, 1);
					RemoteViews progerss = getProgressView(fileName,
							String.format("%sKB", (mFileSize / 1024)),
							(int) (totalBytesRead * 100l / mFileSize));
					mTaskListener.taskProgress(this,progerss);
				}
			}
			savedFile.close();
			bufferedInputStream.close();
			// A stopped download reports cancelled in both cases; reason 1 saves the temp file's
			// actual length with complete 0 so a later run can resume.
			if (!mIsRunning) {
				if (this.stopReason == 1) {
					// 普通取消要保存进度
					UpdateDownloadState(
							FileUtility.getFileSize(tempsavefullpath), 0);
				} else if (this.stopReason == 2) {
					// 任务被移除
					FileUtility.deleteFile(tempsavefullpath);
					DeleteDownloadInfo();
				}
				mTaskListener.taskCancelled(this);
				return;
			}
			// The final file is produced by copying; the temp file is then removed and the row
			// marked complete with 2.
			FileUtility.copyFile(tempsavefullpath, savefullpath);
			FileUtility.deleteFile(tempsavefullpath);
			UpdateDownloadState(totalBytesRead, 2);
			RemoteViews progerss=getDownloadDoneView(fileName);
			mTaskListener.taskCompleted(this,progerss);
			mIsRunning = false;
		} catch (Exception e) {
			/*
			 * process Download FAIL
			 */
			FileUtility.deleteFile(tempsavefullpath);
			FileUtility.deleteFile(savefullpath);
			DeleteDownloadInfo();
			mTaskListener.taskFailed(this, e);
			return;
		} finally {
			// The cursor is closed on every exit from the try block, including the cancel, success
			// and failure paths.
			mDownloadData.close();
		}
		/*
		 * process Download END.
		 */
	}
}
