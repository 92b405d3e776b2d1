package com.telvorix.imali.member;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.telvorix.imali.member.activity.MainActivity;
import com.telvorix.imali.server.MemberApiServer;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the stand-in member API server for a test class and points the app at it through its
 * own developer API setting, as a user would in Settings.
 */
public abstract class AppTestSupport {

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
		prefs().edit().putBoolean("preference_dev_api", true)
				.putString("preference_dev_api_url", server.getUrl()).commit();
		setOnline(true);
	}

	/** The device's networks, named as a device names them, connected or not. */
	protected static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : manager.getAllNetworkInfo()) {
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
		for (int i = 0; i < 500 && !met; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(20_000_000); // Robolectric turns Thread.sleep into a clock advance
			met = condition.getAsBoolean();
		}
		assertTrue("condition not met in time", met);
	}

	/** Starts the activity that the app's launcher intent names. */
	protected static Activity launch() throws ClassNotFoundException {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Signs in through the login screen and starts the main screen that it opens. */
	protected static MainActivity signIn(String phone, String password) throws ClassNotFoundException {
		prefs().edit().putBoolean("preference_first_run", false).commit();
		Activity login = launch();
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		Intent[] main = new Intent[1];
		waitUntil(() -> (main[0] = shadowOf(login).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
	}
}
