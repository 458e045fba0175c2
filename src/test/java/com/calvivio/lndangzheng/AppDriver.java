package com.calvivio.lndangzheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Does the host's part for the app under Robolectric: starts the news server's replacement, lets
 * the main looper's timers run while the app's own threads work, starts each activity the app
 * asks for, and reads or saves what a screen shows.
 */
public class AppDriver {

	/**
	 * The address the app is pointed at (system property xianyou.appurl). Unless a run gives one,
	 * the news server's replacement (stubs/server) is started once for the whole JVM, on a copy of
	 * its data and a free port, since HttpHelper keeps the address it first read.
	 */
	public static String serverUrl() throws IOException {
		// A given xianyou.appurl skips the copy and the start and is returned as is.
		if (System.getProperty("xianyou.appurl") == null) {
			Path source = Paths.get("stubs/server");
			// A copy, so what the server writes (received.jsonl) never changes stubs/server.
			Path dir = Files.createTempDirectory("newsserver");
			try (Stream<Path> files = Files.walk(source)) {
				for (Path p : (Iterable<Path>) files::iterator) {
					// The walk includes stubs/server itself; its empty relative path resolves to
					// dir, which already exists.
					Path target = dir.resolve(source.relativize(p).toString());
					if (Files.isDirectory(p)) {
						Files.createDirectories(target);
					} else {
						Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
			System.setProperty("xianyou.server.dir", dir.toString());
			// Port "0" lets the server pick a free one; the port it took is read from its first
			// line.
			startServer("0");
		}
		return System.getProperty("xianyou.appurl");
	}

	private static void startServer(String port) throws IOException {
		String dir = System.getProperty("xianyou.server.dir");
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// Runs NewsServer.java as a single source file on this JVM's java; errors are merged into
		// the output read below.
		Process process = new ProcessBuilder(java, dir + "/NewsServer.java", port, dir).redirectErrorStream(true)
				.start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		// Blocks until the server prints its first line, which must announce its address.
		String first = out.readLine();
		if (first == null || !first.contains("http://127.0.0.1:")) {
			process.destroy();
			throw new IOException("news server did not start: " + first);
		}
		// Keeps reading so the server never blocks on a full output pipe.
		Thread drain = new Thread(() -> {
			try {
				while (out.readLine() != null) {
				}
			} catch (IOException e) {
			}
		});
		drain.setDaemon(true);
		drain.start();
		// The server is ended when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		String base = first.substring(first.indexOf("http://"), first.indexOf('/', first.indexOf("//") + 2));
		// The pid is kept so stopServer can find the process.
		System.setProperty("xianyou.server.pid", String.valueOf(process.pid()));
		System.setProperty("xianyou.appurl", base + "/yxapi/");
	}

	/** Stops the server started by serverUrl. */
	public static void stopServer() throws InterruptedException {
		// onExit().join waits until the process has exited, so a restart can take the same port.
		ProcessHandle.of(Long.parseLong(System.getProperty("xianyou.server.pid"))).ifPresent(p -> {
			p.destroy();
			p.onExit().join();
		});
	}

	/** Starts it again on the port it had, with the data it kept. */
	public static void restartServer() throws IOException {
		String url = System.getProperty("xianyou.appurl");
		startServer(url.substring(url.lastIndexOf(':') + 1, url.indexOf("/yxapi/")));
	}

	/** What the server kept of the posts it received (received.jsonl in its data folder). */
	public static String received() throws IOException {
		Path kept = Paths.get(System.getProperty("xianyou.server.dir"), "received.jsonl");
		// An empty string when the server has kept no posts yet.
		return Files.exists(kept) ? new String(Files.readAllBytes(kept), "UTF-8") : "";
	}

	/**
	 * Creates the content providers the manifest declares, as Android does when the app's process
	 * starts (Robolectric leaves that to the host).
	 */
	@SuppressWarnings("unchecked")
	public static void installProviders() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
		for (ProviderInfo provider : info.providers) {
			// Each provider is created with its declared info, which carries its authority.
			Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
		}
	}

	/** Lets the main looper run for ms of its clock, with real time for the app's threads. */
	public static void run(long ms) {
		// Runs in 100 ms steps, rounded up: run(250) moves the looper 300 ms. Each step sleeps 20
		// ms of real time.
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// On interrupt, returns at once, without the final idle.
				return;
			}
		}
		// Runs whatever is due at the current looper time.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs until the app asks for an activity (at most ms), and starts it. */
	public static Activity follow(long ms) {
		// Checks ms/100 + 1 times: follow(1000) checks 11 times and lets up to 1100 ms pass.
		for (long t = 0; t <= ms; t += 100) {
			// Taking the next started intent removes it, so each request is started only once.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return start(next);
			}
			run(100);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			// setup creates, starts and resumes the activity and makes it visible.
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts of the shown TextViews (buttons and edit fields too), in layout order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		// A hidden view and all its children are skipped.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	/** Draws the activity's window into a PNG (needs the native graphics mode). */
	public static File savePng(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		// At least 1x1: a window not yet laid out has zero size, which createBitmap rejects.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
