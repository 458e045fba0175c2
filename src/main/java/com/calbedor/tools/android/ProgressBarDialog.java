/*
 * A progress dialog that downloads a URL into a directory on a background thread, advancing its
 * bar as bytes arrive, then opens the saved file with the package installer. Call initDown before
 * Start so url and path are set. stop clears a flag the read loop checks, which aborts the copy
 * and skips the install. An IOException dismisses the dialog and posts a failure toast.
 */
package com.calbedor.tools.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calbedor.tools.FileUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ProgressBarDialog extends ProgressDialog {
	private String url;
	private String path;
	/**
	 * Once stop clears it nothing sets it back, so a stopped instance never installs again.
	 */
	private boolean mRunning = true;

	private Context context;

	public ProgressBarDialog(Context context) {
		super(context);
		this.context = context;
	}

	public void initDown(String url, String path) {
		this.url = url;
		this.path = path;
	}

	public void stop() {
		mRunning = false;
	}

	public void Start() {

		new Thread() {

			@Override
			public void run() {
				try {
					down_file(url, path);
				} catch (IOException e) {
					e.printStackTrace();
					dismiss();
					// The toast must be shown on the main thread, so it is posted to the main
					// looper from the download thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	public void down_file(String myURLString, String savePath)
			throws IOException {
		String savefile = myURLString.substring(myURLString
				.lastIndexOf("/") + 1);

		URL myURL = new URL(myURLString);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();

		double dMax = conn.getContentLength();
		// An unknown length (-1) aborts, since the percentage needs a positive denominator.
		if (dMax <= 0) {
			throw new IOException("无法获知文件大小 ");
		}

		if (is == null) {
			throw new IOException("stream is null");
		}

		FileUtility.deleteFile(savePath+savefile);
		FileOutputStream fos = new FileOutputStream(savePath+savefile);
		byte[] buf = new byte[1024];
		int numread;
		double dProgress = 0;

		double precent = dProgress / dMax;
		int prev = (int) (100 * precent);
		setProgress(prev);
		try {
			while ((numread = is.read(buf)) != -1) {
				fos.write(buf, 0, numread);
				dProgress += numread;
				precent = dProgress / dMax; // 统计写入的比例
				// 显示进度
				if (prev != (int) (100 * precent)) {
					MyLog.d("run", "prev=" + prev);
					prev = (int) (100 * precent);
					setProgress(prev);

				}
				// 已调用 stop() 则中止下载
				if (!mRunning) {
					break;
				}

			}
		} finally {
			try {
				is.close();
			} catch (Exception ex) {
				MyLog.d("tag", "error: " + ex.getMessage());
			}
			try {
				fos.close();
			} catch (Exception ex) {
				MyLog.d("tag", "error: " + ex.getMessage());
			}
		}

		// Only a download that ran to the end of the stream without stop launches the installer;
		// FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
		if (mRunning) {
			Uri uri = Uri.fromFile(new File(savePath+savefile));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

		dismiss();

	}
}
