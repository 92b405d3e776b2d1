/*
 * Base class for the Robolectric test classes. A MemberApiServer runs for each test class, and
 * before each test the app's dev-API preferences point at it and every network reports connected.
 * Helpers drive the app as a user would: launching from the launcher intent, signing in, idling
 * the main looper and reading the top dialog. Meanwhile api, token, register and spendOnServer
 * talk HTTP to the same server to arrange or check state. App requests answer on background
 * threads, so checks go through waitUntil rather than a single idle.
 */
package com.telvorix.imali.member;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.telvorix.imali.member.activity.MainActivity;
import com.telvorix.imali.server.MemberApiServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the stand-in member API server for a test class and points the app at it through its
 * own developer API setting, as a user would in Settings.
 */
public abstract class AppTestSupport {

	/**
	 * Password given to every member that register creates, and tests sign in with it.
	 */
	protected static final String FRESH_PASSWORD = "Fresh123";

	/**
	 * Static, so one server and its data serve every test in a class, and a test cannot assume
	 * fresh server state.
	 */
	protected static MemberApiServer server;

	@BeforeClass
	public static void startServer() throws java.io.IOException {
		server = MemberApiServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAppAtServer() {
		// commit writes synchronously, so the app reads the new URL on its first request.
		prefs().edit().putBoolean("preference_dev_api", true)
				.putString("preference_dev_api_url", server.getUrl()).commit();
		setOnline(true);
	}

	/** Points the app at a server that has stopped: its requests get no answer, as with the network down. */
	protected static void pointAppAtStoppedServer() throws java.io.IOException {
		// A server started and stopped at once leaves a URL that nothing answers at. Only the URL
		// changes, so the dev-API flag set in pointAppAtServer stays on.
		MemberApiServer gone = MemberApiServer.start(0);
		gone.stop();
		prefs().edit().putString("preference_dev_api_url", gone.getUrl()).commit();
	}

	/** Waits for the no-internet dialog and presses its button, after which the next one can show. */
	protected static void confirmNoInternet() {
		waitUntil(() -> context().getString(R.string.no_internet_connection_error).equals(latestMessage()));
		// If the message never appears, the helper fails through waitUntil's assertion instead of
		// pressing anything.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The device's networks, named as a device names them, connected or not. */
	protected static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : manager.getAllNetworkInfo()) {
			// Every network gets the same connected state, so offline means no network of any
			// type.
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			shadowOf(info).setConnectionStatus(online);
		}
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs() {
		return context().getSharedPreferences("com.telvorix.imali.member.prefs", Context.MODE_PRIVATE);
	}

	/** Idles the main looper until the condition holds: requests answer on a background thread. */
	protected static void waitUntil(BooleanSupplier condition) {
		boolean met = condition.getAsBoolean();
		// At most 500 rounds of 20 ms parking, about 10 s of real time, run before the assertion
		// fails. A condition that is already true returns without idling.
		for (int i = 0; i < 500 && !met; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(20_000_000); // Robolectric turns Thread.sleep into a clock advance
			met = condition.getAsBoolean();
		}
		assertTrue("condition not met in time", met);
	}

	/** Runs the main looper half a second on: past the app's 300 ms delays and 200 ms fades. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Starts the activity that the app's launcher intent names. */
	protected static Activity launch() throws ClassNotFoundException {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		// asSubclass throws if the launcher names a class that is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start and resume, as a real launch would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Signs in through the login screen, without a saved token, and starts the main screen that it opens. */
	protected static MainActivity signIn(String phone, String password) throws ClassNotFoundException {
		// Written before launch so the launcher activity finds a finished first run and no token,
		// and so shows the login form.
		prefs().edit().putBoolean("preference_first_run", false).remove("preference_auth_token").commit();
		Activity login = launch();
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// A one-element array lets the lambda store the intent it finds, since captured locals
		// must be effectively final.
		Intent[] main = new Intent[1];
		// The login answers asynchronously, so the main screen's intent appears only once the
		// server replies.
		waitUntil(() -> (main[0] = shadowOf(login).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
	}

	/** The fragment shown in the main screen's content frame. */
	protected static Fragment current(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.frame_content);
	}

	/** The balance the home screen shows; empty when it shows none. */
	protected static String balance(MainActivity main) {
		TextView balance = main.findViewById(R.id.tv_balance);
		// Returns an empty string when the view is absent, so callers can compare with equals
		// while the layout is still loading.
		return balance == null ? "" : balance.getText().toString();
	}

	/** The message of the dialog on top, null when none is showing. */
	protected static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	// ---- the server's HTTP API, for what a test sets up or checks beside the app, as another device would

	/** Sends the form's name and value pairs with the login token (null: none); the JSON reply. */
	protected static JSONObject api(String method, String path, String token, String... form) throws Exception {
		// Pairs in form go name then value, and an odd count throws at form[i + 1]. For the form
		// "phone", "48 5" the body is phone=48+5, because values are URL-encoded while names are
		// sent as given.
		HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
		connection.setRequestMethod(method);
		if (token != null) {
			connection.setRequestProperty("X-Api-Token", token);
		}
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		if (form.length > 0) {
			connection.setDoOutput(true);
			connection.getOutputStream().write(body.toString().getBytes(UTF_8));
		}
		// Replies with status 400 and up are read from the error stream, so a refusal still yields
		// its JSON instead of throwing.
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
			return new JSONObject(new String(in.readAllBytes(), UTF_8));
		}
	}

	protected static String token(String phone, String password) throws Exception {
		// Reads data.token from the authenticate reply, and a reply without it throws
		// JSONException.
		return api("POST", "/api/members/authenticate", null, "phone", phone, "password", password).getJSONObject("data").getString("token");
	}

	/** A confirmed, inactive member with FRESH_PASSWORD and without name, bank account or history. */
	protected static String register(String phone) throws Exception {
		api("POST", "/api/members/register", null, "phone", phone, "password", FRESH_PASSWORD);
		// Confirmation uses the code the server issued for that phone, read directly from the
		// server.
		api("POST", "/api/members/confirm", null, "phone", phone, "code", server.getIssuedCode(phone));
		return phone;
	}

	/** Moves 1.00 from the seeded member to the inactive one; answers the member's new balance. */
	protected static long spendOnServer() throws Exception {
		String token = token(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD);
		// The amount is sent as "100", the minor units of 1.00, and the reply's token names the
		// transfer to confirm.
		String transfer = api("POST", "/api/members/transfer", token, "to", MemberApiServer.INACTIVE_PHONE, "amount", "100").getString("token");
		api("PUT", "/api/members/transfer/confirm", token, "token", transfer, "password", MemberApiServer.MEMBER_PASSWORD);
		// The sender's balance comes back as a long in minor units, such as 12345 for 123,45.
		return Long.parseLong(api("GET", "/api/members/me", token).getJSONObject("data").getString("balance"));
	}
}
