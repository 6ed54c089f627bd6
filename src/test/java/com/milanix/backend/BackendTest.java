package com.milanix.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvirel.common.QQCrypterAll;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Rules of the backend replacement, spoken to over HTTP as the app does. */
public class BackendTest {

	Backend backend;
	String did = "", token = "", key;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start(0);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	JSONObject post(String url, String plain, String cipherKey) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("did", did);
		c.setRequestProperty("t", token);
		c.setRequestProperty("x", "120.1300");
		c.setRequestProperty("y", "30.2700");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("Data=" + URLEncoder.encode(QQCrypterAll.encrypt(plain, cipherKey), "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(buf);
		}
		return new JSONObject(buf.toString("UTF-8"));
	}

	JSONObject handshake() throws Exception {
		JSONObject r = post(backend.url() + "AshxHandler/RouteHandler.ashx", "0,Phone,4,imei,1920,1080,,0,5,15,,,,,x,,", "YOUR_ENCRYPT_KEY");
		JSONObject body = r.getJSONObject("Body");
		did = body.getString("Did");
		key = body.getString("NewKey");
		return body;
	}

	JSONObject login(String phone, String password) throws Exception {
		JSONObject r = post(backend.url() + "api/", "15005," + phone + "," + password + ",5.15,,wifi,,null,null", "YOUR_CRYPT_KEY");
		if (r.getInt("State") == 1) {
			token = r.getJSONObject("Body").getString("Token");
			key = r.getJSONObject("Body").getString("NewKey");
		}
		return r;
	}

	@Test
	public void handshakeGivesUrlsDeviceAndKey() throws Exception {
		JSONObject body = handshake();
		for (String k : new String[] { "BaseUrl", "SchoolBaseUrl", "PagesUrl", "DriverUrl", "SchoolDriverUrl", "SchoolDriverRegisterUrl" })
			assertTrue(k, body.getString(k).startsWith(backend.url()));
		assertFalse(did.isEmpty());
		assertEquals(16, key.length());
		// The session key works at once, before login: a login-bound command is refused with -3.
		assertEquals(-3, post(body.getString("SchoolDriverUrl"), "4008", key).getInt("State"));
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		handshake();
		assertEquals(-100805, login("13800000001", "wrong").getInt("State"));
		assertEquals(-100802, login("13899999999", "123456").getInt("State"));
		JSONObject ok = login("13800000001", "123456");
		assertEquals(1, ok.getInt("State"));
		assertEquals("1001", ok.getJSONObject("Body").getString("UserId"));
		JSONObject self = post(backend.url() + "api/", "4008", key);
		assertEquals(1, self.getInt("State"));
		assertEquals(0, self.getJSONObject("Body").getInt("GoingOrderNum"));
	}

	@Test
	public void aGrabbedOrderCannotBeGrabbedAgain() throws Exception {
		handshake();
		login("13800000001", "123456");
		JSONObject first = post(backend.url() + "api/", "3005,9001,120.5", key);
		assertEquals(1, first.getInt("State"));
		assertEquals(1, first.getJSONObject("Body").getInt("GoingOrderNum"));

		handshake();
		login("13800000002", "654321");
		JSONObject second = post(backend.url() + "api/", "3005,9001,80.0", key);
		assertEquals(0, second.getInt("State"));
		// The order left the hall; the other two are still open.
		JSONObject hall = post(backend.url() + "api/", "4003,1,10,,", key);
		assertEquals(2, hall.getJSONObject("Body").getJSONArray("OrderList").length());
		assertEquals(0, post(backend.url() + "api/", "3005,424242,1", key).getInt("State"));
	}

	@Test
	public void unknownCommandIsRefused() throws Exception {
		handshake();
		login("13800000001", "123456");
		JSONObject r = post(backend.url() + "api/", "9999,1", key);
		assertEquals(0, r.getInt("State"));
	}
}
