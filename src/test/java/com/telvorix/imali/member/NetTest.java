/*
 * Checks the member API client against a throwaway local HTTP server, and the MemberApi parser
 * against a hand-written reply. answer starts the server and points the app's dev URL preference
 * at its port. It then runs a sectors request, waits for the callback, checks the status and
 * returns the body the callback saw.
 */
package com.telvorix.imali.member;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.RequestCallback;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the app's requests read what a server answers, and how its parsers take what they cannot read. */
@RunWith(RobolectricTestRunner.class)
public class NetTest extends AppTestSupport {

	@Test
	public void aReplySentInPartsIsReadWholeAndOneWithoutContentReachesItsCallback() throws Exception {
		// Two parts sent 200 ms apart come back as one body; each line the server ended with \n is
		// reported ending in \r.
		assertEquals("{\"status\":\"ok\",\r\"data\":[]}\r", answer(200, "{\"status\":\"ok\",\n", "\"data\":[]}\n"));
		// A 204 with no body still reaches onResult, with an empty string.
		assertEquals("", answer(204));
	}

	@Test
	public void messagesOfRepliesNotParsedAreNullAndASectorWithoutIdEndsTheList() {
		MemberApi api = MemberApi.getInstance(context());
		// MemberApi is a shared instance, so state left by earlier tests is cleared first.
		api.clear();
		assertNull(api.getAuthMessage());
		// Of three entries the second has no id, so reading stops there and the third is left out
		// even though it has id 3.
		api.parseIdNameMap("{\"status\":\"ok\",\"data\":[{\"id\":\"1\",\"name\":\"Food\"},{\"name\":\"Shops\"},{\"id\":\"3\",\"name\":\"Repair\"}]}");
		assertEquals(Map.of(1, "Food"), api.getIdNameMap());
	}

	/**
	 * Points the app at a server on this machine that answers with the status and the parts, a moment
	 * apart, and asks it for the sectors; what the request's callback got.
	 */
	private static String answer(int status, String... parts) throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			// A length of -1 sends no body; 0 switches to chunked encoding so the parts can follow
			// one at a time.
			exchange.sendResponseHeaders(status, parts.length == 0 ? -1 : 0);
			try (OutputStream body = exchange.getResponseBody()) {
				for (String part : parts) {
					body.write(part.getBytes(UTF_8));
					body.flush();
					LockSupport.parkNanos(200_000_000);
				}
			}
		});
		http.start();
		try {
			prefs().edit().putString("preference_dev_api_url", "http://127.0.0.1:" + http.getAddress().getPort()).commit();
			String[] got = new String[2];
			new MemberApiClient(context()).getSectors(new RequestCallback() {
				@Override
				public void onResult(int code, String body) {
					got[1] = body;
					// The code is stored last because waiting keys on got[0], and the body should
					// already be in place by then.
					got[0] = String.valueOf(code);
				}

				@Override
				public void onError() {
					// An error leaves no number, so the status assertion fails showing the missing
					// response.
					got[0] = "no response";
				}
			});
			waitUntil(() -> got[0] != null);
			assertEquals(String.valueOf(status), got[0]);
			return got[1];
		} finally {
			http.stop(0);
		}
	}
}
