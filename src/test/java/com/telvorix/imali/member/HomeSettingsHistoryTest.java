/*
 * Robolectric tests that sign in through the real login screen against the class's server. They
 * check the home balance and pull-to-refresh, the home tiles with and without network, the
 * settings form's validation and saving, the history list and its details dialog, the help web
 * view and the recommend SMS. Expected values come from the server's own HTTP API, so each test
 * compares the app's screens with what the server holds. Failure paths come from going offline,
 * logging out on the server or pointing the app at a stopped server. Helpers at the end type into
 * forms, open menu screens, lay out list rows and tap them.
 */
package com.telvorix.imali.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.telvorix.imali.member.activity.HistoryActivity;
import com.telvorix.imali.member.activity.MainActivity;
import com.telvorix.imali.member.activity.SettingsActivity;
import com.telvorix.imali.member.activity.WebViewActivity;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.payment.CashbackFragment;
import com.telvorix.imali.member.payment.HomeFragment;
import com.telvorix.imali.member.payment.PaymentFragment;
import com.telvorix.imali.member.payment.TransferFragment;
import com.telvorix.imali.member.payment.WiretransferFragment;
import com.telvorix.imali.server.MemberApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeSettingsHistoryTest extends AppTestSupport {

	/**
	 * The seeded member that the server starts with.
	 */
	private static final String PHONE = MemberApiServer.MEMBER_PHONE, PASSWORD = MemberApiServer.MEMBER_PASSWORD;
	/**
	 * Typed into the bank account field, and the saved profile is expected to return it with "PL"
	 * in front.
	 */
	private static final String ACCOUNT = "61109010140000071219812874";
	/**
	 * fill matches values to these ids by position.
	 */
	private static final int[] FORM = {R.id.et_firstname, R.id.et_lastname, R.id.et_bank_account, R.id.et_new_password,
			R.id.et_new_password_repeat, R.id.et_current_password};

	@Test
	public void homeShowsTheBalanceHeldByServerAndPullToRefreshFetchesItAgain() throws Exception {
		MainActivity main = signIn(PHONE, PASSWORD);
		// The held balance is read from the server with a fresh token, not from the app.
		long held = Long.parseLong(api("GET", "/api/members/me", token(PHONE, PASSWORD)).getJSONObject("data").getString("balance"));
		// amount formats minor units, so a held 12345 must read "123,45" followed by the currency
		// text.
		waitUntil(() -> balance(main).equals(amount(held) + " z\u0142 Polish zloty"));
		// spendOnServer moves 1.00 away without the app knowing, so only the refresh can show the
		// new balance.
		long balance = spendOnServer();
		SwipeRefreshLayout refresh = main.findViewById(R.id.srf_refresh);
		// The listener is taken from the layout's private mListener field and called directly, as
		// a completed pull gesture would call it.
		SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(refresh, "mListener");
		pull.onRefresh();
		waitUntil(() -> balance(main).equals(amount(balance) + " z\u0142 Polish zloty"));
		assertFalse(refresh.isRefreshing());

		pointAppAtStoppedServer();
		// Refreshing is forced on first, so the assertion shows that the failed request also turns
		// the spinner off once the no-internet dialog is confirmed.
		refresh.setRefreshing(true);
		pull.onRefresh();
		confirmNoInternet();
		assertFalse(refresh.isRefreshing());
	}

	@Test
	public void tilesOpenTheirScreensAndCheckTheInternetFirst() throws Exception {
		MainActivity main = signIn(PHONE, PASSWORD);
		// Parallel arrays: tile i must open screen i.
		int[] tiles = {R.id.btn_cashback, R.id.btn_payment, R.id.btn_transfer, R.id.btn_wiretransfer};
		Class<?>[] screens = {CashbackFragment.class, PaymentFragment.class, TransferFragment.class, WiretransferFragment.class};
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			idle();
			assertSame(screens[i], current(main).getClass());
			// Back from each screen must return to HomeFragment before the next tile is tried.
			main.onBackPressed();
			idle();
			assertSame(HomeFragment.class, current(main).getClass());
		}
		setOnline(false);
		// The loop starts at 1 because the cashback tile opens without an internet check, so only
		// the other three are expected to stay on home.
		for (int i = 1; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			idle();
			assertSame(HomeFragment.class, current(main).getClass());
			assertEquals(main.getString(R.string.no_internet_connection_msg_functions), latestMessage());
		}
	}

	@Test
	public void settingsValidationBranchesAndAServerRefusalShowTheirMessages() throws Exception {
		Activity settings = openFromMenu(signIn(PHONE, PASSWORD), R.id.action_settings, SettingsActivity.class);
		assertEquals("Jan", ((EditText) settings.findViewById(R.id.et_firstname)).getText().toString());
		// A null value leaves a field as it is, so values carry over between saves. Here every
		// field is emptied except the current password.
		assertEquals(settings.getString(R.string.pref_error_new_password_and_new_account_are_empty), save(settings, "", "", "", "", "", PASSWORD));
		assertEquals(settings.getString(R.string.pref_error_new_password_repeat_is_empty), save(settings, "Jan", "Kowalski", null, "Nowe1234", "", PASSWORD));
		assertEquals(settings.getString(R.string.pref_error_new_password_is_empty), save(settings, null, null, null, "", "Nowe1234", PASSWORD));
		assertEquals(settings.getString(R.string.pref_error_new_password_not_equals), save(settings, null, null, null, "Nowe1234", "Nowe5678", PASSWORD));
		// The first name stays Jan, while the last name and both new-password fields are blank, so
		// the name check fires.
		assertEquals(settings.getString(R.string.pref_error_name_is_empty), save(settings, null, "", null, "", "", PASSWORD));
		// This passes every local check, so the refusal text comes from the server and is awaited
		// because the request is asynchronous.
		save(settings, null, "Kowalski", null, "Nowe1234", "Nowe1234", "wrong-password");
		waitUntil(() -> "The current password is wrong".equals(latestMessage()));
		setOnline(false);
		// With all fields null, the form keeps the names and new passwords of the earlier steps.
		// Offline, the settings-specific message shows, and confirming it closes the screen.
		assertEquals(settings.getString(R.string.no_internet_connection_msg_settings), save(settings, null, null, null, null, null, PASSWORD));
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void firstPersonalDataIsConfirmedThenSavedAndANewPasswordAloneKeepsIt() throws Exception {
		// A new phone is used for each test, since the server lives for the whole class.
		String phone = register("48500100901");
		MainActivity main = signIn(phone, FRESH_PASSWORD);
		Activity settings = openFromMenu(main, R.id.action_settings, SettingsActivity.class);
		// First name, last name and account saved together first ask for confirmation, and after
		// the reply the saved message shows.
		assertEquals(settings.getString(R.string.dialog_msg_personal_data), save(settings, "Ewa", "Lis", ACCOUNT, "Nowe1234", "Nowe1234", FRESH_PASSWORD));
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		waitUntil(() -> settings.getString(R.string.dialog_msg_settings).equals(latestMessage()));
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(settings.isFinishing());

		// The profile was read at login: the fields come empty again, and the app sends them so.
		Activity again = openFromMenu(main, R.id.action_settings, SettingsActivity.class);
		assertEquals("", ((EditText) again.findViewById(R.id.et_bank_account)).getText().toString());
		// Only the password changes, with Nowe1234 now the current one, and the name and account
		// fields are left as loaded.
		save(again, null, null, null, "Nowe5678", "Nowe5678", "Nowe1234");
		waitUntil(() -> again.getString(R.string.dialog_msg_settings).equals(latestMessage()));
		// Getting a token with Nowe5678 proves the new password took, and the profile still holds
		// the first save's names and account.
		JSONObject me = api("GET", "/api/members/me", token(phone, "Nowe5678")).getJSONObject("data");
		assertEquals("Ewa Lis PL" + ACCOUNT, me.getString("firstname") + " " + me.getString("lastname") + " " + me.getString("bank_account"));
	}

	@Test
	public void historyListsEntriesThenOneSummaryRowAndATapShowsTheDetails() throws Exception {
		// The expected rows are fetched from the server before the app loads them.
		JSONArray entries = api("GET", "/api/members/history", token(PHONE, PASSWORD)).getJSONArray("data");
		Activity history = openFromMenu(signIn(PHONE, PASSWORD), R.id.action_history, HistoryActivity.class);
		RecyclerView list = history.findViewById(R.id.rv_history);
		waitUntil(() -> list.getAdapter().getItemCount() > 0);
		// The list has one row per entry plus a trailing summary row.
		assertEquals(entries.length() + 1, list.getAdapter().getItemCount());
		View spent = null;
		for (int i = 0; i < entries.length(); i++) {
			SwipeLayout row = (SwipeLayout) row(list, i);
			// Rows alternate colours: even positions use list_bg and odd positions white.
			assertEquals(history.getColor(i % 2 == 0 ? R.color.list_bg : R.color.white), ((ColorDrawable) row.getBackground()).getColor());
			long sum = Long.parseLong(entries.getJSONObject(i).getString("amount"));
			TextView amount = row.findViewById(R.id.tv_amount);
			// The sign comes from sum and the digits from its magnitude, since amount(-250) would
			// give "-2,-50". So -250 must read "-2,50" with the currency text, and in red.
			assertEquals((sum < 0 ? "-" : "") + amount(Math.abs(sum)) + " z\u0142 Polish zloty", amount.getText().toString());
			assertEquals(sum < 0, history.getColor(R.color.red_string) == amount.getCurrentTextColor());
			// Keeps the first negative row for the tap below.
			spent = sum < 0 && spent == null ? row : spent;
		}
		View summary = row(list, entries.length());
		assertEquals(history.getString(R.string.history_list_summary), ((TextView) summary.findViewById(R.id.tv_status)).getText().toString());
		assertEquals(View.GONE, summary.findViewById(R.id.tv_amount).getVisibility());

		tap(spent);
		// The row's adapter position finds its entry. The dialog shows the amount without the
		// minus, so -250 appears as 2,50.
		JSONObject entry = entries.getJSONObject(list.getChildAdapterPosition(spent));
		assertEquals(history.getString(R.string.dialog_title_msg, entry.getString("date"), entry.getString("type"),
				amount(-Long.parseLong(entry.getString("amount"))) + " z\u0142 Polish zloty", entry.getString("message")), latestMessage());
		AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
		// Tapping the summary must open no new dialog, so the latest dialog stays the details one.
		tap(summary);
		assertSame(details, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void historyShowsTheEmptyTextAndAFailedLoadOrUnreachableServerShowsOneDialogThatCloses() throws Exception {
		// A new member has no history, so the empty text must appear.
		MainActivity main = signIn(register("48500100902"), FRESH_PASSWORD);
		View none = openFromMenu(main, R.id.action_history, HistoryActivity.class).findViewById(R.id.tv_no_results);
		// Calling idle inside the condition advances the clock so the screen's delayed steps run,
		// whereas waitUntil alone only runs what is already due.
		waitUntil(() -> {
			idle();
			return none.getVisibility() == View.VISIBLE;
		});
		// Logging the saved token out on the server makes the next history load fail, and the app
		// reports that with the no-internet text.
		api("POST", "/api/members/logout", prefs().getString("preference_auth_token", null));
		Activity failed = openFromMenu(main, R.id.action_history, HistoryActivity.class);
		waitUntil(() -> failed.getString(R.string.no_internet_connection_error).equals(latestMessage()));
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(failed.isFinishing());

		pointAppAtStoppedServer();
		Activity unreachable = openFromMenu(main, R.id.action_history, HistoryActivity.class);
		waitUntil(() -> unreachable.getString(R.string.no_internet_connection_error).equals(latestMessage()));
		idle();
		// Exactly one dialog shows for an unreachable server, and none remains once it is
		// confirmed and the screen finishes.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(unreachable.isFinishing());
		assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
	}

	@Test
	public void helpPageOpensAndTheCloseButtonStepsBackThenCloses() throws Exception {
		MainActivity main = signIn(PHONE, PASSWORD);
		String help = server.getUrl() + "/pages/help", terms = server.getUrl() + "/pages/terms";
		// The help URL arrives from the server after login, so the test waits until MemberApi
		// holds it.
		waitUntil(() -> help.equals(MemberApi.getInstance(main).getHelp()));
		WebViewActivity web = openFromMenu(main, R.id.action_help, WebViewActivity.class);
		assertEquals(main.getString(R.string.title_activity_help), web.getSupportActionBar().getTitle());
		WebView page = web.findViewById(R.id.webview);
		assertEquals(help, shadowOf(page).getLastLoadedUrl());
		shadowOf(page).pushEntryToHistory(help); // as the page finishes loading
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, terms); // a link tapped
		assertEquals(terms, shadowOf(page).getLastLoadedUrl());
		// Loads started from a link carry a Basic Authorization header.
		assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization").startsWith("Basic "));
		shadowOf(page).pushEntryToHistory(terms);
		// With two pages in history, the first close steps back once and the second closes the
		// screen.
		clickNavigation(web);
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertFalse(web.isFinishing());
		clickNavigation(web);
		assertTrue(web.isFinishing());
	}

	@Test
	public void recommendOpensAnSmsWithItsBody() throws Exception {
		MainActivity main = signIn(PHONE, PASSWORD);
		idle();
		main.getToolbar().getMenu().performIdentifierAction(R.id.action_recommend, 0);
		Intent sms = shadowOf(main).getNextStartedActivity();
		// Action and data are joined so that one assertion checks both.
		assertEquals(Intent.ACTION_VIEW + " sms:", sms.getAction() + " " + sms.getDataString());
		assertEquals(main.getString(R.string.sms_body), sms.getStringExtra("sms_body"));
	}

	// ---- helpers

	private static String amount(long minor) {
		// Turns minor units into "units,cents": 12345 gives "123,45" and 5 gives "0,05". Callers
		// pass magnitudes.
		return String.format("%d,%02d", minor / 100, minor % 100);
	}

	private static void confirm(AlertDialog dialog) {
		// idle afterwards lets the dialog's effect, such as finishing the screen, run before the
		// next check.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Picks the item from the main screen's toolbar menu and starts the screen it opens. */
	private static <T extends Activity> T openFromMenu(MainActivity main, int item, Class<T> type) {
		// Lets delayed main-screen work run before the menu is used.
		idle();
		main.getToolbar().getMenu().performIdentifierAction(item, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		// Checks that the started intent names the expected screen before building it.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Types first name, last name, bank account, new password, its repeat and current password (null: leave). */
	private static void fill(Activity settings, String... values) {
		for (int i = 0; i < FORM.length; i++) {
			// values needs at least six entries, one per FORM id, and null skips a field.
			if (values[i] != null) {
				((EditText) settings.findViewById(FORM[i])).setText(values[i]);
			}
		}
	}

	/** Fills the form, taps save and answers the message of the dialog it shows. */
	private static String save(Activity settings, String... values) {
		fill(settings, values);
		// A disabled button would make the click do nothing, so this is asserted first.
		assertTrue(settings.findViewById(R.id.btn_save).isEnabled());
		settings.findViewById(R.id.btn_save).performClick();
		idle();
		return latestMessage();
	}

	private static View row(RecyclerView list, int position) {
		list.scrollToPosition(position);
		// Measuring and laying out at 1080 by 1800 makes the list bind a holder for the position.
		// Without a layout, findViewHolderForAdapterPosition finds none.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1800);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** A finger down and up in the middle of the row, through the row's own touch handling. */
	private static void tap(View view) {
		// Down and up 50 ms apart at the same centre point read as a short tap to the row's touch
		// handling.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		idle();
	}

	private static void clickNavigation(Activity activity) {
		ViewGroup toolbar = activity.findViewById(R.id.toolbar);
		// The navigation button is the toolbar's ImageButton child, and every ImageButton child is
		// clicked.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		idle();
	}
}
