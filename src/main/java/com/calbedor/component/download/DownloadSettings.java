/*
 * Holds the pool size that DownloadService reads when it creates its executor.
 */
package com.calbedor.component.download;

public class DownloadSettings {
	public static int ThreadCount = 3;
}
