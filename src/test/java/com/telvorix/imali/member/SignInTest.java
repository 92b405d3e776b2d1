/*
 * Drives the member app's sign-in screens in Robolectric against the API server held by the shared
 * test base, checking the screens and what ends up in shared preferences or on the server. Most
 * tests start with launch(), turn each started intent into a live activity with build(), and use
 * waitUntil() to wait for background calls before asserting. Each started intent is taken off the
 * activity's queue once, and a button is clicked only while it is enabled. Preference keys are
 * read by their literal names, so renaming a key in the app breaks these tests.
 */
package com.telvorix.imali.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvorix.imali.member.activity.LoginActivity;
import com.telvorix.imali.member.activity.MainActivity;
import com.telvorix.imali.member.activity.MapActivity;
import com.telvorix.imali.member.activity.RegisterActivateActivity;
import com.telvorix.imali.member.activity.RegisterActivity;
import com.telvorix.imali.member.activity.SettingsActivity;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.payment.ActivateFragment;
import com.telvorix.imali.server.MemberApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration, confirmation, login, staying logged in, logout and the developer options. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {

	/**
	 * The password for every new registration here; the mismatch test appends one character to it
	 * so the repeat field differs.
	 */
	private static final String PASSWORD = "Secret12";

	@Test
	public void registerShowsTermsThenOpensConfirmation() throws Exception {
		// The first press of the register button only shows the registration dialog. Its negative
		// button opens the terms page as a VIEW intent built from the server's URL.
		RegisterActivity register = openRegister("48600700801", PASSWORD, PASSWORD);
		click(register, R.id.btn_register);
		assertEquals(register.getString(R.string.dialog_msg_register), latestMessage());
		press(DialogInterface.BUTTON_NEGATIVE);
		Intent terms = shadowOf(register).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, terms.getAction());
		assertEquals(server.getUrl() + "/pages/terms", terms.getDataString());

		// Pressing the button again brings the dialog back, and accepting it sends the
		// registration. The phone is kept in preferences for the confirmation screen, and the
		// server records a code for it.
		submitRegistration(register);
		assertEquals("48600700801", prefs().getString("preference_register_phone", null));
		assertNotNull(server.getIssuedCode("48600700801"));
	}

	@Test
	public void registerRefusesMismatchedPasswordsAndShowsServerError() throws Exception {
		// The passwords differ only by a trailing "x". The form answers with the repeat-password
		// error, and the server never issues a code for this phone.
		RegisterActivity register = openRegister("48600700802", PASSWORD, PASSWORD + "x");
		click(register, R.id.btn_register);
		assertEquals(register.getString(R.string.error_repeat_password), latestMessage());
		assertNull(server.getIssuedCode("48600700802"));

		// With the repeat field fixed and an already registered phone, the local check passes. The
		// refusal text comes from the server, and the register screen stays open.
		type(register, R.id.et_phone, MemberApiServer.MEMBER_PHONE);
		type(register, R.id.et_password_repeat, PASSWORD);
		click(register, R.id.btn_register);
		press(DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> "This phone number is already registered".equals(latestMessage()));
		assertFalse(register.isFinishing());
	}

	@Test
	public void confirmWithIssuedCodeReturnsToLoginThatLogsInOnce() throws Exception {
		String phone = "48600700803";
		Activity confirm = build(submitRegistration(openRegister(phone, PASSWORD, PASSWORD)));
		type(confirm, R.id.et_code, "wrong");
		click(confirm, R.id.btn_register_activate);
		waitUntil(() -> "Wrong confirmation code".equals(latestMessage()));

		// The first code is kept so the wait below ends only after the server has issued a
		// different code for the same phone.
		String first = server.getIssuedCode(phone);
		click(confirm, R.id.btn_send_again);
		waitUntil(() -> !first.equals(server.getIssuedCode(phone)));

		type(confirm, R.id.et_code, server.getIssuedCode(phone));
		click(confirm, R.id.btn_register_activate);
		// After a correct code, the confirmation screen goes back to login and tags the intent
		// with intent_source 102.
		Intent back = nextStarted(confirm);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(102, back.getIntExtra("intent_source", -1));

		// Building that login screen is enough to reach the main screen with no phone or password
		// typed. A token is then stored, the registration password is gone from preferences, and
		// the member starts as not active.
		Intent main = nextStarted(build(back));
		assertFalse(main.getBooleanExtra("com.telvorix.imali.member.ACTIVE", true));
		assertNotNull(prefs().getString("preference_auth_token", null));
		assertNull(prefs().getString("preference_register_password", null));
	}

	@Test
	public void loginFormRemembersPhoneShowsErrorsAndOpensActivationForInactiveMember() throws Exception {
		// With first_run set to false, launch() stays on the login form; openRegister removes the
		// flag to reach registration instead.
		prefs().edit().putBoolean("preference_first_run", false).commit();
		Activity login = launch();
		View button = login.findViewById(R.id.btn_login);
		EditText password = login.findViewById(R.id.et_password);
		type(login, R.id.et_phone, MemberApiServer.INACTIVE_PHONE);
		// Only the phone is filled here, so the button stays disabled until the password field has
		// text too.
		assertFalse(button.isEnabled());
		password.setText("wrong");
		assertTrue(button.isEnabled());
		// The toggle changes only the variation bits of the input type, so each check masks with
		// TYPE_MASK_VARIATION; a second click hides the password again.
		login.findViewById(R.id.show_password).performClick();
		assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
		login.findViewById(R.id.show_password).performClick();
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
		button.performClick();
		waitUntil(() -> "Wrong phone number or password".equals(latestMessage()));

		// A fresh launch shows the phone from the failed attempt, so the number is remembered even
		// after a wrong password.
		Activity again = launch();
		assertEquals(MemberApiServer.INACTIVE_PHONE, ((TextView) again.findViewById(R.id.et_phone)).getText().toString());
		type(again, R.id.et_password, MemberApiServer.INACTIVE_PASSWORD);
		click(again, R.id.btn_login);
		// An inactive member still gets a token and the main screen, but its first fragment is the
		// activation screen.
		MainActivity main = (MainActivity) build(nextStarted(again));
		assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof ActivateFragment);
		assertNotNull(prefs().getString("preference_auth_token", null));
	}

	@Test
	public void unconfirmedMemberLoginOpensActivationScreen() throws Exception {
		String phone = "48600700804";
		// Registers directly through the API and never confirms the code, so the account exists
		// but is unconfirmed.
		assertEquals("ok", api("POST", "/api/members/register", null, "phone", phone, "password", PASSWORD).getString("status"));
		prefs().edit().putBoolean("preference_first_run", false).commit();
		Activity login = launch();
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_password, PASSWORD);
		click(login, R.id.btn_login);
		// An unconfirmed member is sent back to code confirmation, with the phone stored for that
		// screen and no token saved.
		Intent next = nextStarted(login);
		assertEquals(RegisterActivateActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(phone, prefs().getString("preference_register_phone", null));
		assertNull(prefs().getString("preference_auth_token", null));
	}

	@Test
	public void savedTokenSkipsFormOnlineByServerAndOfflineByCachedFlagAndBalance() throws Exception {
		String shown = balance(signIn(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD));
		assertTrue(shown.endsWith(" z\u0142 Polish zloty"));
		// The cached flag is cleared on purpose. The online start still marks the member active,
		// so the server's answer wins, and that start writes the flag back as true, which the
		// offline start below reads.
		prefs().edit().putBoolean("preference_member_active", false).commit();
		Intent online = nextStarted(launch());
		assertEquals(MainActivity.class.getName(), online.getComponent().getClassName());
		assertTrue(online.getBooleanExtra("com.telvorix.imali.member.ACTIVE", false));

		// Offline, the start depends only on the saved token, the cached active flag and the
		// cached balance text, which must match what was shown online.
		setOnline(false);
		Intent offline = shadowOf(launch()).getNextStartedActivity();
		assertTrue(offline.getBooleanExtra("com.telvorix.imali.member.ACTIVE", false));
		assertEquals(shown, balance((MainActivity) build(offline)));
		// Clearing the flag again shows that the offline path really reads it rather than assuming
		// an active member.
		prefs().edit().putBoolean("preference_member_active", false).commit();
		assertFalse(shadowOf(launch()).getNextStartedActivity().getBooleanExtra("com.telvorix.imali.member.ACTIVE", true));
	}

	@Test
	public void offlineStartWithoutTokenShowsDialogWhoseButtonClosesApp() throws Exception {
		prefs().edit().putBoolean("preference_first_run", false).commit();
		setOnline(false);
		Activity login = launch();
		assertEquals(login.getString(R.string.no_internet_connection_msg), latestMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(login.isFinishing());
	}

	@Test
	public void logoutFromMainAndMapDropsTokenAndOpensLogin() throws Exception {
		// Each pass signs in again because the previous pass dropped the token. MapActivity is
		// built directly since only its logout menu item is under test.
		for (Class<? extends Activity> screen : new Class[] {MainActivity.class, MapActivity.class}) {
			MainActivity main = signIn(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD);
			Activity from = screen == MainActivity.class ? main : Robolectric.buildActivity(screen).setup().get();
			shadowOf(from).clickMenuItem(R.id.action_logout);
			Intent login = shadowOf(from).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
			// The token is checked only after the login screen has been built from the logout
			// intent.
			build(login);
			assertNull(prefs().getString("preference_auth_token", null));
		}
	}

	@Test
	public void sevenLogoTapsUnlockDeveloperApiSetting() throws Exception {
		// Starts with the developer API off and no custom URL, so the final sign-in can send the
		// developer credentials only if the settings screen turned them on.
		prefs().edit().putBoolean("preference_dev_api", false).remove("preference_dev_api_url").commit();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Six taps leave one to go, which the toast shows by formatting the count string with 1.
		// The seventh tap shows the final message, and the eighth opens Settings.
		for (int tap = 1; tap <= 6; tap++) {
			click(register, R.id.iv_logo);
		}
		assertEquals(String.format(register.getString(R.string.dev_count_click_times), 1), ShadowToast.getTextOfLatestToast());
		click(register, R.id.iv_logo);
		assertEquals(register.getString(R.string.dev_count_final), ShadowToast.getTextOfLatestToast());
		click(register, R.id.iv_logo);
		Intent open = shadowOf(register).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

		// Opened from the logo, Settings hides the normal section and shows only the developer
		// section.
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, open).setup();
		SettingsActivity settings = controller.get();
		assertEquals(View.GONE, settings.findViewById(R.id.ll_settings).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_dev).getVisibility());
		click(settings, R.id.switch_api);
		type(settings, R.id.et_api_url, server.getUrl());
		// The screen is taken through to destroyed before preferences are read, so anything it
		// saves while closing has been written.
		controller.pause().stop().destroy();

		assertTrue(prefs().getBoolean("preference_dev_api", false));
		signIn(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD);
		// HTTP Basic form: user and password joined by a colon, then Base64 without line breaks.
		// It must equal the Authorization header the server last received.
		String basic = "Basic " + Base64.encodeToString((MemberApiServer.DEV_API_USER + ":" + MemberApiServer.DEV_API_PASSWORD).getBytes(), Base64.NO_WRAP);
		assertEquals(basic, server.getLastAuthorization());
	}

	/**
	 * Removing first_run makes launch() go on from login to the registration screen.
	 */
	private static RegisterActivity openRegister(String phone, String password, String repeat) throws Exception {
		prefs().edit().remove("preference_first_run").commit();
		Activity login = launch();
		// Waits until MemberApi holds the terms before the register screen is built from the
		// intent login started.
		waitUntil(() -> MemberApi.getInstance(context()).getTerms() != null);
		RegisterActivity register = (RegisterActivity) build(shadowOf(login).getNextStartedActivity());
		type(register, R.id.et_phone, phone);
		type(register, R.id.et_password, password);
		type(register, R.id.et_password_repeat, repeat);
		return register;
	}

	/** Accepts the register dialog and returns the confirmation screen's intent. */
	private static Intent submitRegistration(RegisterActivity register) {
		click(register, R.id.btn_register);
		press(DialogInterface.BUTTON_POSITIVE);
		Intent next = nextStarted(register);
		assertEquals(RegisterActivateActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(register.isFinishing());
		return next;
	}

	/** Clicks a button of the dialog on top and lets its listener run. */
	private static void press(int which) {
		// getLatestAlertDialog returns the most recently shown dialog, so the press goes to
		// whatever the last action opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity build(Intent intent) throws ClassNotFoundException {
		// The class is resolved from the intent's component name, so any started intent becomes a
		// live activity; setup() runs it through create, start and resume.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent nextStarted(Activity activity) {
		// A one-element array lets the lambda hand back the intent it found. Each poll removes an
		// intent from the queue, so the first non-null one is the result.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// Asserting enabled first keeps a test from pressing a button the user could not.
		assertTrue(view.isEnabled());
		view.performClick();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
