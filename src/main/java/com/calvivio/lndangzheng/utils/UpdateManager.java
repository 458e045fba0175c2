/*
 * Takes the user through an update. checkUpdateInfo shows the update text. Accepting it opens a
 * non-cancelable progress dialog and starts a thread that runs downApkRunnable. That thread
 * streams apkUrl into a cache file and posts progress, completion or failure to mHandler. The
 * handler updates mProgress, dismisses downloadDialog, and either opens the installer or shows a
 * toast. showDownloadDialog sets both views before the thread starts, so they exist when messages
 * arrive.
 */
package com.calvivio.lndangzheng.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calbedor.tools.android.StorageUtils;
import com.calvivio.dangzheng.fjxianyou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示框显示更新说明，"立即更新"下载apk（进度显示在update_dialog_layout）后打开安装界面
 */
public class UpdateManager {

	/** 下载中，arg1为百分比 */
	private static final int DOWN_UPDATE = 1;
	/** 下载结束，obj为apk文件 */
	private static final int DOWN_OVER = 2;
	/** 下载失败 */
	private static final int DOWN_ERROR = 3;

	private Context mContext;
	/** apk下载地址 */
	private String apkUrl;
	/** 更新说明 */
	private String updateMsg;

	private Dialog downloadDialog;
	private ProgressBar mProgress;

	/**
	 * A Handler built without a looper binds to the thread that constructs UpdateManager, so the
	 * progress, dialog and toast calls run there rather than on the download thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(msg.arg1);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk((File) msg.obj);
				break;
			case DOWN_ERROR:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	public UpdateManager(Context context, String apkUrl, String desc) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		this.updateMsg = desc;
	}

	/** 显示更新提示框 */
	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.yx_version_update)
				.setMessage(updateMsg)
				.setPositiveButton(R.string.yx_version_update_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								showDownloadDialog();
							}
						})
				.setNegativeButton(R.string.yx_version_update_no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/** 显示下载进度并开始下载 */
	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.update_dialog_layout, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		downloadDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.yx_version_update).setView(v)
				.setCancelable(false).create();
		downloadDialog.show();
		new Thread(downApkRunnable).start();
	}

	private Runnable downApkRunnable = new Runnable() {
		@Override
		public void run() {
			// Always the same file name, so each download overwrites the previous one.
			File apkFile = new File(StorageUtils.getOwnCacheDirectory(mContext,
					"/updatedemo/"), "News.apk");
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl)
						.openConnection();
				// getContentLength returns -1 when the server sends no length.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				try {
					byte[] buf = new byte[1024];
					int count = 0;
					int progress = 0;
					int numread;
					while ((numread = is.read(buf)) != -1) {
						fos.write(buf, 0, numread);
						count += numread;
						// 长度未知时不更新进度
						if (length > 0 && count * 100L / length != progress) {
							progress = (int) (count * 100L / length);
							mHandler.obtainMessage(DOWN_UPDATE, progress, 0)
									.sendToTarget();
						}
					}
				} finally {
					// Closes the file and stream and disconnects even when a read or write throws;
					// the exception then goes on to the catch below.
					fos.close();
					is.close();
					conn.disconnect();
				}
				// Posted only after the whole body was read and the streams closed without error.
				mHandler.obtainMessage(DOWN_OVER, apkFile).sendToTarget();
			} catch (IOException e) {
				e.printStackTrace();
				// Any IOException, from connecting, opening the file or copying, ends in
				// DOWN_ERROR.
				mHandler.sendEmptyMessage(DOWN_ERROR);
			}
		}
	};

	/** 打开安装界面 */
	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when mContext is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
