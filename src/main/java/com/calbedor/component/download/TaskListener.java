/*
 * Callbacks that a DownloadTask uses to report its life cycle; DownloadService implements them and
 * turns each one into a status broadcast.
 */
package com.calbedor.component.download;

import android.content.Context;
import android.widget.RemoteViews;

/**
 * 继承此接口方法去实现下载监听器的方法
 */
public interface TaskListener
{
    /**
     * 下载开始被触发的方法
     */
    public void taskStarted(DownloadTask task);

    /**
     * 下载取消被触发的方法
     */
    public void taskCancelled(DownloadTask task);

    /**
     * 下载完成触发的方法
     */
    public void taskCompleted(DownloadTask task,RemoteViews progress);
    /**
     * 从队列移除
     * @param task
     */
    public void taskRemoved(DownloadTask task);
    /**
     * 下载失败被触发的方法
     */
    public void taskFailed(DownloadTask task, Throwable e);

    /**
     * 下载进度被触发的方法
     * @param task
     */
    public void taskProgress(DownloadTask task,RemoteViews progress);
    
    /**
     * Tasks use this to reach the content resolver and the package name; a Service already has the
     * method through Context.
     */
    public Context getApplicationContext();
}
