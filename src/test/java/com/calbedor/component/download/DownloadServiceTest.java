/*
 * Runs the download service against a local HTTP server and the component's download table,
 * registered here by hand. A row stands for a download that stopped after its first 1000 bytes,
 * with a partial temp file to match. The test sends the service an add intent and waits for a
 * complete-state broadcast, then compares the saved file with the served bytes. It then deletes
 * the saved file and sends the same intent again to see that the file is fetched anew. The server
 * honours "bytes=N-" ranges, so a resumed request gets only the missing tail.
 */
package com.calbedor.component.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;

import com.calbedor.component.dao.ComponentContentProvider;
import com.calvivio.lndangzheng.AppDriver;
import com.calvivio.lndangzheng.xianyou.app.MainScreen;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The download service with the component's download table. The service and the table are in no
 * manifest of the app, so their meta-data is given here.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	/**
	 * The authority here must match the one the provider is set up under and the meta-data the
	 * service reads, or the insert and the service look at different tables.
	 */
	private static final String DOWNLOADS = "content://com.calbedor.component.test/download";
	/**
	 * The full download is 100000 bytes; the test compares the saved file with this array byte for
	 * byte.
	 */
	private final byte[] file = new byte[100000];
	private HttpServer server;
	private String url;

	/** Serves the file; a range "bytes=N-" gets the rest from N, as web servers answer it. */
	@Before
	public void start() throws Exception {
		for (int i = 0; i < file.length; i++) {
			// Byte i holds i mod 251; for example byte 1000 holds 1000 - 3*251 = 247. A tail
			// written at the wrong offset therefore fails the array compare.
			file[i] = (byte) (i % 251);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			// "bytes=1000-" has its non-digits stripped to "1000", so from is 1000. Any other
			// form, such as "bytes=0-99" or no header, starts from 0.
			int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
			// From 1000 the answer is 206 with 99000 bytes; from 0 it is 200 with all 100000. A
			// range of "bytes=0-" also gets 200.
			exchange.sendResponseHeaders(from > 0 ? 206 : 200, file.length - from);
			OutputStream out = exchange.getResponseBody();
			out.write(file, from, file.length - from);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/report.pdf";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void aDownloadResumesWhereItStoppedAndAFinishedOneCanBeAskedForAgain() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The application meta-data is edited in place on the package manager's shadow, so code
		// that reads the manifest meta-data sees these three keys.
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData;
		meta.putString("component_author", "com.calbedor.component.test");
		meta.putString("component_download_uri", DOWNLOADS);
		meta.putString("component_push_uri", "content://com.calbedor.component.test/push");
		// The provider is registered under the same authority that the DOWNLOADS URI and
		// component_author name.
		Robolectric.setupContentProvider(ComponentContentProvider.class, "com.calbedor.component.test");
		ServiceInfo info = new ServiceInfo();
		info.packageName = app.getPackageName();
		info.name = DownloadService.class.getName();
		info.applicationInfo = app.getApplicationInfo();
		info.metaData = new Bundle();
		// The service's own meta-data names its table, the action it listens for and the action it
		// broadcasts; the receiver below and the add intent use these same two actions.
		info.metaData.putString("downloadservice_datauri", DOWNLOADS);
		info.metaData.putString("downloadservice_receivemsg", "download.add");
		info.metaData.putString("downloadservice_sendmsg", "download.state");
		shadowOf(app.getPackageManager()).addOrUpdateService(info);
		// A one-element array lets the anonymous receiver change the count that the waiting
		// lambdas read.
		int[] completed = new int[1];
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only broadcasts whose JOB_STATUS equals the complete status are counted;
				// progress broadcasts are ignored.
				if (intent.getIntExtra(DownloadService.JOB_STATUS, 0) == DownloadService.DOWNLOAD_JOB_STATUS_COMPLETE) {
					completed[0]++;
				}
			}
		}, new IntentFilter("download.state"));

		// the first 1000 bytes came before the download was stopped
		File saved = new File(app.getCacheDir(), "report.pdf");
		File temp = new File(app.getCacheDir(), "report.pdf.tmp");
		// The temp file holds the first 1000 bytes, and the row's downloadsize is 1000, so the row
		// and the partial file agree on where the download stopped.
		Files.write(temp.toPath(), Arrays.copyOf(file, 1000));
		ContentValues row = new ContentValues();
		row.put("filename", "report.pdf");
		row.put("downloadurl", url);
		row.put("savefullpath", saved.getPath());
		row.put("tempsavefullpath", temp.getPath());
		row.put("filesize", file.length);
		row.put("downloadsize", 1000);
		row.put("complete", 0);
		// The insert returns the new row's URI, and its last segment is the job id. The id is cast
		// to int because JOBID is passed as an int extra.
		long job = ContentUris.parseId(app.getContentResolver().insert(Uri.parse(DOWNLOADS), row));
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		Intent add = new Intent("download.add").putExtra("actionid", DownloadService.ACTION_ADD_DOWNLOADTASK)
				.putExtra(DownloadService.JOBID, (int) job);
		// doReceive is called directly with the intent, with no broadcast sent through the system.
		service.doReceive(app, add);
		// Waits up to 30000 for the first complete broadcast, then checks that the joined file
		// equals the served bytes.
		assertTrue(MainScreen.until(30000, () -> completed[0] > 0));
		assertArrayEquals(file, Files.readAllBytes(saved.toPath()));

		// a while later the user removed the file and asks for it again
		AppDriver.run(1000);
		// With the saved file gone and the counter reset, the same add intent must bring about a
		// second complete broadcast and a full file.
		saved.delete();
		completed[0] = 0;
		service.doReceive(app, add);
		assertTrue(MainScreen.until(30000, () -> completed[0] > 0));
		assertArrayEquals(file, Files.readAllBytes(saved.toPath()));
	}
}
