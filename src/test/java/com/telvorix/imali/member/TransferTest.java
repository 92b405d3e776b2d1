/*
 * Exercises the payment screens reached from the home tiles: a transfer to a phone number,
 * choosing that number from contacts, and a wire transfer to a bank account. Each test signs in,
 * opens a tile with open(), types an amount digit by digit, and follows the chain of dialogs with
 * submit(), confirmPassword() and next(), each waiting for a different dialog to show. An
 * in-memory SQLite contacts provider is installed before every test, so the app's contact lookups
 * have rows to read. Server state such as balances, profile fields and a remembered bank account
 * carries over between the steps of one test.
 */
package com.telvorix.imali.member;

import static com.telvorix.imali.server.MemberApiServer.ACTIVATION_KEY;
import static com.telvorix.imali.server.MemberApiServer.INACTIVE_PHONE;
import static com.telvorix.imali.server.MemberApiServer.MEMBER_PASSWORD;
import static com.telvorix.imali.server.MemberApiServer.MEMBER_PHONE;
import static com.telvorix.imali.server.MemberApiServer.SECOND_ACTIVATION_KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.telvorix.imali.member.activity.MainActivity;
import com.telvorix.imali.member.activity.SettingsActivity;
import com.telvorix.imali.member.payment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TransferTest extends AppTestSupport {

	/**
	 * Members here get this bank account; the wire transfer screen shows it, and the first
	 * transfer to it asks for it.
	 */
	private static final String ACCOUNT = "PL61109010140000071219812874";

	/** The phone's contacts: ContactsContract's phone rows in SQLite, queried with the app's own SQL. */
	public static class PhoneContacts extends ContentProvider {
		private SQLiteDatabase db;

		@Override public boolean onCreate() {
			// SQLiteDatabase.create(null) opens an in-memory database, so the rows exist only as
			// long as this provider.
			db = SQLiteDatabase.create(null);
			// The column names match the ContactsContract phone data columns, with data1 holding
			// the number, so the app's projection and selection work unchanged.
			db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name, data1, mimetype)");
			String phone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
			// Contact 1 has two numbers, one written with spaces and dashes; contact 3 has one;
			// contact 2 has none, which the picker test relies on.
			db.execSQL("INSERT INTO phones (contact_id, display_name, data1, mimetype) VALUES (?, ?, ?, ?), (?, ?, ?, ?), (?, ?, ?, ?)",
					new Object[] {1, "Anna Nowak", "+48500100300", phone, 1, "Anna Nowak", "+48 22 555-01-02", phone,
							3, "Jan Kowalski", "+48500100200", phone});
			return true;
		}

		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The uri is ignored, so every URI queried under the authority reads this one table
			// with the caller's columns, selection and order.
			return db.query("phones", projection, selection, args, null, null, sortOrder);
		}

		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void installContacts() {
		// Registered under the contacts authority before each test, so the transfer screen's
		// loader and the picker result both reach this provider.
		Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
	}

	@Test
	public void transferToContactFoundAsTypedAsksPasswordAndReturnsHome() throws Exception {
		MainActivity main = signIn(MEMBER_PHONE, MEMBER_PASSWORD);
		View screen = open(main, R.id.btn_transfer);
		AutoCompleteTextView phone = screen.findViewById(R.id.actv_phone);
		waitUntil(() -> phone.getAdapter().getCount() == 3); // the loader's rows: every number
		phone.requestFocus();
		// Digits from the middle of a number: only +48500100300 contains 5001003, so the popup
		// narrows to one entry.
		phone.setText("5001003");
		waitUntil(() -> phone.isPopupShowing() && phone.getAdapter().getCount() == 1);
		ListView list = ((ListPopupWindow) ReflectionHelpers.getField(phone, "mPopup")).getListView();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
		// Choosing the entry fills the field without the +48 prefix.
		assertEquals("500100300", phone.getText().toString());
		// Digits fill in from the right as cents: 1, 5, 0, 0 shows 15.00, which the confirmation
		// states as 15,00 zł.
		assertEquals("15.00", type(screen, "1500"));
		AlertDialog done = confirmPassword(submit(screen, R.id.btn_transfer), MEMBER_PASSWORD);
		assertEquals("15,00 zł Polish zloty has been sent to 500100300.", message(done));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> current(main) instanceof HomeFragment);
	}

	@Test
	public void wrongTransferPasswordReopensPromptAndRefusalShowsServerMessage() throws Exception {
		MainActivity main = signIn(MEMBER_PHONE, MEMBER_PASSWORD);
		View screen = open(main, R.id.btn_transfer);
		((EditText) screen.findViewById(R.id.actv_phone)).setText(INACTIVE_PHONE);
		type(screen, "100");
		// A wrong password brings a new dialog titled Error that repeats the prompt, so the same
		// helper can answer it with the right password.
		AlertDialog retry = confirmPassword(submit(screen, R.id.btn_transfer), "wrong");
		assertEquals("Error", shadowOf(retry).getTitle().toString());
		assertEquals("Wrong password\n\nEnter your password to confirm.", message(retry));
		AlertDialog done = confirmPassword(retry, MEMBER_PASSWORD);
		assertEquals("1,00 zł Polish zloty has been sent to " + INACTIVE_PHONE + ".", message(done));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> current(main) instanceof HomeFragment);

		screen = open(main, R.id.btn_transfer);
		((EditText) screen.findViewById(R.id.actv_phone)).setText(INACTIVE_PHONE);
		// 99999999 reads as 999999.99. The server's refusal is the first dialog after the tap,
		// before any password prompt.
		type(screen, "99999999");
		assertEquals("Insufficient funds", message(submit(screen, R.id.btn_transfer)));
	}

	@Test
	public void contactPickerOffersTheContactsNumbersOrSaysItHasNone() throws Exception {
		MainActivity main = signIn(MEMBER_PHONE, MEMBER_PASSWORD);
		View screen = open(main, R.id.btn_transfer);
		// Contact 1 has two numbers, so a chooser lists both. Picking the second returns it with
		// spaces and dashes removed.
		AlertDialog chooser = pickContact(main, screen, 1);
		assertEquals(2, chooser.getListView().getCount());
		shadowOf(chooser).clickOnItem(1);
		assertEquals("+48225550102", ((TextView) screen.findViewById(R.id.actv_phone)).getText().toString());
		// Contact 2 has no phone rows, so the answer is a dialog titled No phone numbers instead
		// of a list.
		assertEquals("No phone numbers", shadowOf(pickContact(main, screen, 2)).getTitle().toString());
	}

	@Test
	public void firstWireTransferToTheAccountAsksForItThenCancelLeavesAndWrongPasswordOrNoAnswerAsksAgain() throws Exception {
		MainActivity main = signIn(MEMBER_PHONE, MEMBER_PASSWORD);
		View screen = open(main, R.id.btn_wiretransfer);
		assertTrue(((TextView) screen.findViewById(R.id.tv_bank_account)).getText().toString().contains(ACCOUNT));
		type(screen, "500");
		// The first wire transfer opens a prompt with an account field as well as the password
		// field.
		AlertDialog prompt = submit(screen, R.id.btn_wiretransfer);
		((EditText) prompt.findViewById(R.id.et_account)).setText(ACCOUNT);
		AlertDialog done = confirmPassword(prompt, MEMBER_PASSWORD);
		assertEquals("5,00 zł Polish zloty will be sent to the bank account " + ACCOUNT + ".", message(done));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> current(main) instanceof HomeFragment);

		screen = open(main, R.id.btn_wiretransfer);
		type(screen, "700");
		// Cancelling the dialog that follows the tap returns to home.
		submit(screen, R.id.btn_wiretransfer).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> current(main) instanceof HomeFragment);

		screen = open(main, R.id.btn_wiretransfer);
		assertEquals("20.00", type(screen, "2000"));
		// With the app pointed at a stopped server, the tap ends in the no-connection dialog, and
		// the button is enabled again for a retry.
		pointAppAtStoppedServer();
		screen.findViewById(R.id.btn_wiretransfer).performClick();
		confirmNoInternet();
		assertTrue(screen.findViewById(R.id.btn_wiretransfer).isEnabled());
		pointAppAtServer();
		AlertDialog retry = confirmPassword(submit(screen, R.id.btn_wiretransfer), "wrong");
		assertEquals("Wrong password\n\nEnter your password to confirm.", message(retry));
		// The server is stopped between the wrong password and the right one, so confirming the
		// retry prompt also hits no connection.
		pointAppAtStoppedServer();
		((EditText) retry.findViewById(R.id.et_password)).setText(MEMBER_PASSWORD);
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		confirmNoInternet();
		pointAppAtServer();
		// The field kept 20.00 through the failures. Appending 0 shifts every digit left, giving
		// 200.00, and no account prompt follows this time.
		assertEquals("200.00", type(screen, "0"));
		done = confirmPassword(submit(screen, R.id.btn_wiretransfer), MEMBER_PASSWORD);
		assertEquals("200,00 zł Polish zloty will be sent to the bank account " + ACCOUNT + ".", message(done));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> current(main) instanceof HomeFragment);
	}

	@Test
	public void wireTransferTileNamesWhatIsMissingAndOffersSettings() throws Exception {
		String token = activeSignUp("48500100911", ACTIVATION_KEY);
		MainActivity main = signIn("48500100911", FRESH_PASSWORD);
		// Each check refreshes home first, so the title reflects the profile as just updated
		// through the API.
		assertEquals("Missing data", missingDataDialog(main));
		api("POST", "/api/members/update", token, "firstname", "Ewa", "lastname", "Lis", "password", FRESH_PASSWORD);
		assertEquals("No bank account", missingDataDialog(main));
		// A second member gets only an account, with its own activation key, to reach the no-name
		// case.
		token = activeSignUp("48500100912", SECOND_ACTIVATION_KEY);
		api("POST", "/api/members/update", token, "account", ACCOUNT, "password", FRESH_PASSWORD);
		assertEquals("No name", missingDataDialog(signIn("48500100912", FRESH_PASSWORD)));
	}

	// ---- helpers

	/** Taps a home tile and returns the view of the screen it opens. */
	private static View open(MainActivity main, int tile) {
		current(main).getView().findViewById(tile).performClick();
		// Waits until a fragment other than home is current and resumed before the window is made
		// visible and focused.
		waitUntil(() -> !(current(main) instanceof HomeFragment) && current(main).isResumed());
		// as the window manager does for a shown window: an autocomplete list shows only in a visible, focused one
		main.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		main.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
		waitUntil(() -> current(main).getView().hasWindowFocus() && current(main).getView().getWindowVisibility() == View.VISIBLE);
		return current(main).getView();
	}

	/** Types the amount digit by digit; what the field shows. */
	private static String type(View screen, String digits) {
		EditText amount = screen.findViewById(R.id.et_amount);
		// Each append is a separate edit, as a keystroke would be. The value returned is what the
		// field shows after the last digit.
		for (char c : digits.toCharArray()) amount.append(String.valueOf(c));
		return amount.getText().toString();
	}

	/** The dialog after the contact picker answers with the given contact. */
	private static AlertDialog pickContact(MainActivity main, View screen, long id) {
		screen.findViewById(R.id.btn_contact).performClick();
		// The app requests a contact with ACTION_PICK on the contacts URI, expecting a result; the
		// test checks that request and then answers it itself.
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		// Kept before the result is delivered, so next() can tell the dialog the result opens from
		// one already on screen.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Intent contact = new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
		// The result carries the chosen contact's URI, the contacts URI with the id appended, as a
		// picker would return it.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, contact);
		return next(before);
	}

	/** The next dialog shown after the given one. */
	private static AlertDialog next(AlertDialog previous) {
		AlertDialog[] latest = new AlertDialog[1];
		// A dialog counts as next only if it is a different object from the previous one and is
		// showing.
		waitUntil(() -> (latest[0] = ShadowAlertDialog.getLatestAlertDialog()) != previous && latest[0].isShowing());
		return latest[0];
	}

	/** Taps the button; the dialog that follows. */
	private static AlertDialog submit(View screen, int button) {
		// Captured before the tap for the same reason as in pickContact.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		screen.findViewById(button).performClick();
		return next(before);
	}

	/** Types the password, confirms; the dialog that follows. */
	private static AlertDialog confirmPassword(AlertDialog prompt, String password) {
		((EditText) prompt.findViewById(R.id.et_password)).setText(password);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// What follows is either the success message or, after a wrong password, a new prompt
		// titled Error.
		return next(prompt);
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** With home refreshed: the wire transfer tile's dialog, left for Settings; its title. */
	private static String missingDataDialog(MainActivity main) {
		refresh(main);
		// When profile data is missing, the wire transfer tile opens a dialog whose negative
		// button goes to Settings; its title names what is missing.
		AlertDialog dialog = submit(current(main).getView(), R.id.btn_wiretransfer);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(SettingsActivity.class.getName(), started[0].getComponent().getClassName());
		return shadowOf(dialog).getTitle().toString();
	}

	/** Pull to refresh on home; the indicator hides when the profile has come. */
	private static void refresh(MainActivity main) {
		SwipeRefreshLayout pull = main.findViewById(R.id.srf_refresh);
		// The swipe itself is skipped: the indicator is set on and the fragment's listener is
		// called directly, so the wait ends once the fragment turns it off. The current fragment
		// must implement OnRefreshListener or the cast throws.
		pull.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) current(main)).onRefresh();
		waitUntil(() -> !pull.isRefreshing());
	}

	/** A new sign-up, activated with the key; its login token. */
	private static String activeSignUp(String phone, String key) throws Exception {
		// Logs in with FRESH_PASSWORD to get a token, then activates with the key under that
		// token; any status other than ok fails here.
		String token = token(register(phone), FRESH_PASSWORD);
		assertEquals("ok", api("POST", "/api/members/activate", token, "activation_key", key).getString("status"));
		return token;
	}
}
