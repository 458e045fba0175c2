/*
 * Exercises HttpUtility's form posts against a local HTTP server that records the body, the
 * Content-Type and the "mid" header of the last request and answers with the field answer. The
 * tests cover a URL-encoded post with headers, a multipart post with a file, a refused connection
 * and an HTML error page. That last one reaches HttpHelper.getResList through a static address
 * swapped in by reflection. Each test gets its own server on a free port, which is stopped after
 * the test.
 */
package com.calbedor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.lndangzheng.AppDriver;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilityTest {
	private HttpServer server;
	private String url;
	/**
	 * Written by the server's handler thread during the request and read by the test only after
	 * the call has returned.
	 */
	private String receivedBody, receivedType, receivedMid;
	/**
	 * The default answer is a small JSON object; the error-page test replaces it with HTML before
	 * the request is made.
	 */
	private String answer = "{\"code\":0}";

	/** HttpHelper keeps the address it first reads: the news server's, as for the other tests. */
	@BeforeClass
	public static void newsServer() throws Exception {
		// Runs once before the tests, so HttpHelper reads this address before any field is swapped
		// below.
		AppDriver.serverUrl();
	}

	@Before
	public void start() throws IOException {
		// Port 0 lets the system pick a free port; url then reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// The whole request body is read before the answer is sent, so receivedBody holds the
			// complete form.
			in.transferTo(buf);
			receivedBody = buf.toString("UTF-8");
			receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
			receivedMid = exchange.getRequestHeaders().getFirst("mid");
			byte[] bytes = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		// The path is only for show: the context "/" catches every path on this server.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/yxapi/addReview.aspx";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void postsTheFormWithTheHeadsAndReturnsTheAnswer() throws Exception {
		Map<String, String> heads = new HashMap<String, String>();
		heads.put("mid", "device-1");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("SoureID", "7"));
		params.add(new BasicNameValuePair("ContentsR", "好 & 新"));
		// This local answer hides the field of the same name; it holds what the client returned.
		String answer = HttpUtility.httpPostString(url, heads, params, "utf-8");
		assertEquals("{\"code\":0}", answer);
		assertEquals("device-1", receivedMid);
		assertTrue(receivedType.startsWith("application/x-www-form-urlencoded"));
		// Pairs are joined in list order with '&', and each value is URL-encoded as UTF-8, so the
		// space and the '&' inside the value are escaped and cannot split the field.
		assertEquals("SoureID=7&ContentsR=" + java.net.URLEncoder.encode("好 & 新", "UTF-8"), receivedBody);
	}

	@Test
	public void postsAMultipartFormWithItsFiles() throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write("JPEGDATA".getBytes("UTF-8"));
		out.close();
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("Phone", "13800000000");
		Map<String, File> files = new HashMap<String, File>();
		// The map key "0" becomes the part name, and the file's own name becomes the filename in
		// the part header checked below.
		files.put("0", photo);
		String answer = HttpUtility.postForm(url, fields, files);
		assertEquals("{\"code\":0}", answer);
		assertTrue(receivedType.startsWith("multipart/form-data"));
		assertTrue(receivedBody.contains("name=\"Phone\""));
		assertTrue(receivedBody.contains("13800000000"));
		assertTrue(receivedBody.contains("name=\"0\"; filename=\"" + photo.getName() + "\""));
		assertTrue(receivedBody.contains("JPEGDATA"));
	}

	@Test
	public void aRefusedConnectionThrows() throws Exception {
		// Once the server is stopped, the connection is refused; the call must throw IOException
		// rather than return a string.
		server.stop(0);
		try {
			// Null params and empty headers still reach the connect step, where the refusal
			// happens.
			HttpUtility.httpPostString(url, new HashMap<String, String>(), null, "utf-8");
			fail("no answer must not come back as a string");
		} catch (IOException expected) {
		}
	}

	@Test
	public void anErrorPageComesBackAsTheVideoListsFailure() throws Exception {
		answer = "<html><body>Server Error</body></html>";
		// URL_Res_LN is a static field, read and set by reflection; the old value is kept so that
		// finally can put it back for later tests.
		Field videos = HttpHelper.class.getDeclaredField("URL_Res_LN");
		videos.setAccessible(true);
		Object address = videos.get(null);
		videos.set(null, url);
		try {
			// With the HTML page as the answer, the list call returns null instead of a list.
			assertNull(HttpHelper.getResList("1", 1));
		} finally {
			videos.set(null, address);
		}
	}
}
