package com.alvirel.netlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milanix.backend.Cipher;
import com.milanix.beltanex.worker.BaseApplication;
import com.milanix.beltanex.worker.asyn.net.NetConnectionGetReportlist;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * A real request class posts through NetConnectionThread and BaseNetConnection to a local server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NetConnectionThreadTest {

	private static final String KEY = "TEST_SESSION_KEY";

	HttpServer server;
	final AtomicReference<String> received = new AtomicReference<>();
	volatile int status = 200;
	volatile String reply;
	BaseApplication app;

	final AtomicReference<Boolean> success = new AtomicReference<>();
	final AtomicReference<BaseNetConnection.ResponseCode> result = new AtomicReference<>();

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				String data = URLDecoder.decode(form.substring(form.indexOf("Data=") + 5), "UTF-8");
				received.set(Cipher.decipher(data, KEY));
			} catch (RuntimeException e) {
				received.set("undecipherable");
			}
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		app = (BaseApplication) RuntimeEnvironment.getApplication();
		app.getBaseSystemConfig().setUserUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
		app.getBaseSystemConfig().setNewKey(KEY);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private NetConnectionGetReportlist post(String billId) throws InterruptedException {
		NetConnectionGetReportlist request = new NetConnectionGetReportlist(app, new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode responseCode) {
				result.set(responseCode);
				success.set(true);
			}

			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode responseCode) {
				result.set(responseCode);
				success.set(false);
			}

			@Override
			public void onCanceled(Object object) {
			}
		});
		request.PostData(billId);
		for (int i = 0; i < 1000 && success.get() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no callback", success.get());
		return request;
	}

	@Test
	public void replyIsReadIntoTheCallback() throws Exception {
		reply = "{\"State\":1,\"Msg\":\"ok\",\"Body\":{\"ReportList\":[{\"ReportNote\":\"late\",\"ReportTime\":\"2024-01-02 03:04:05\",\"ReportResult\":2}]}}";

		NetConnectionGetReportlist request = post("B100");

		assertEquals("3054,B100", received.get());
		assertEquals(true, success.get());
		assertEquals(1, result.get().getState());
		assertEquals(1, result.get().getCode());
		assertEquals("ok", result.get().getMessage());
		assertEquals(1, request.getList().size());
		assertEquals("late", request.getList().get(0).getReportNote());
		assertEquals(2, request.getList().get(0).getReportResult());
	}

	@Test
	public void serverRefusalFailsWithItsMessage() throws Exception {
		reply = "{\"State\":0,\"Msg\":\"no such bill\"}";

		NetConnectionGetReportlist request = post("B404");

		assertEquals(false, success.get());
		assertEquals(1, result.get().getState());
		assertEquals(0, result.get().getCode());
		assertEquals("no such bill", result.get().getMessage());
		assertEquals(0, request.getList().size());
	}

	@Test
	public void httpErrorFailsTheTransport() throws Exception {
		status = 500;
		reply = "oops";

		post("B500");

		assertEquals(false, success.get());
		assertEquals(0, result.get().getState());
	}
}
