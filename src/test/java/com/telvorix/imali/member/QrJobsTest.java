/*
 * Robolectric tests of the QR jobs, each against a freshly seeded server: activating a member by a
 * scanned or typed key, showing and scanning cashback codes, and paying a scanned bill or shop
 * point. scan renders the text as a QR code into a camera preview frame and hands it to the
 * scanner view on screen. awaitDialog, ok and type then drive the dialogs the app answers with,
 * and waitUntil polls for the fragment that should follow. Balances are checked on screen and,
 * once, straight from the server API.
 */
package com.telvorix.imali.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvorix.imali.member.ZXing.BarcodeScanner;
import com.telvorix.imali.member.activity.MainActivity;
import com.telvorix.imali.member.payment.ActivateFragment;
import com.telvorix.imali.member.payment.CashbackFragment;
import com.telvorix.imali.member.payment.HomeFragment;
import com.telvorix.imali.member.payment.PaymentAmountFragment;
import com.telvorix.imali.member.payment.PaymentFragment;
import com.telvorix.imali.server.MemberApiServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** The QR jobs: activation, cashback and paying by QR, each fed a camera frame holding a code. */
@RunWith(RobolectricTestRunner.class)
public class QrJobsTest extends AppTestSupport {

	/** Each test spends one-time keys, codes and bills: it gets a freshly seeded server. */
	@Before
	public void freshServerAndBackCamera() throws IOException {
		// The shared server is replaced by a new one on a free port, so the app must be pointed at
		// its new address.
		server.stop();
		server = MemberApiServer.start(0);
		pointAppAtServer();
		// Registers a back-facing camera at index 0 in the shadow camera list before any scanner
		// starts.
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
	}

	@Test
	public void scannedActivationKeyActivatesMemberAndWelcomesHome() throws Exception {
		MainActivity main = signIn(MemberApiServer.INACTIVE_PHONE, MemberApiServer.INACTIVE_PASSWORD);
		main.findViewById(R.id.btn_start_reading).performClick();
		scan(main, MemberApiServer.ACTIVATION_KEY);
		// Scanning the seeded activation key leads to the home screen and saves the member as
		// active.
		waitUntil(() -> current(main) instanceof HomeFragment);
		assertTrue(prefs().getBoolean("preference_member_active", false));
		AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(welcome.isShowing() && welcome.findViewById(R.id.btn_go) != null);
	}

	@Test
	public void typedActivationPasswordShowsServerMessageWhenWrongAndActivatesWhenRight() throws Exception {
		MainActivity main = signIn(MemberApiServer.INACTIVE_PHONE, MemberApiServer.INACTIVE_PASSWORD);
		main.findViewById(R.id.btn_activate_password).performClick();
		// A key the server does not know brings up its message and leaves the activation screen in
		// place.
		type(ShadowAlertDialog.getLatestAlertDialog(), "NOPE-0000");
		ok(awaitDialog("Unknown or already used activation key"));
		assertTrue(current(main) instanceof ActivateFragment);
		main.findViewById(R.id.btn_activate_password).performClick();
		type(ShadowAlertDialog.getLatestAlertDialog(), MemberApiServer.SECOND_ACTIVATION_KEY);
		waitUntil(() -> current(main) instanceof HomeFragment);
		assertTrue(prefs().getBoolean("preference_member_active", false));
		idle(); // past the progress fade
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_content).getVisibility());
	}

	@Test
	public void nonTextQrShowsQrCodeErrorAndLeavesScanner() throws Exception {
		MainActivity main = signIn(MemberApiServer.INACTIVE_PHONE, MemberApiServer.INACTIVE_PASSWORD);
		main.findViewById(R.id.btn_start_reading).performClick();
		// A code holding a URL instead of a key brings the QR code error and, once that is
		// dismissed, the activation screen again.
		scan(main, "https://example.com/activate");
		ok(awaitDialog(main.getString(R.string.qr_code_error)));
		waitUntil(() -> current(main) instanceof ActivateFragment);
		assertFalse(prefs().getBoolean("preference_member_active", false));
	}

	@Test
	public void cashbackShowsPhoneAsQrAndPopupUntilBoxTicked() throws Exception {
		MainActivity main = signIn(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD);
		main.findViewById(R.id.btn_cashback).performClick();
		waitUntil(() -> current(main) instanceof CashbackFragment);
		// The QR image is read back pixel by pixel and decoded with ZXing to prove it holds the
		// member's phone.
		Bitmap qr = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		assertEquals(MemberApiServer.MEMBER_PHONE, new QRCodeReader().decode(image).getText());

		main.findViewById(R.id.btn_ok).performClick();
		AlertDialog popup = awaitDialog(main.getString(R.string.dialog_msg_cashback));
		((CheckBox) popup.findViewById(R.id.checkbox)).setChecked(true);
		// The box is ticked before OK, so that the popup stays away the next time.
		ok(popup);
		waitUntil(() -> current(main) instanceof HomeFragment);
		main.findViewById(R.id.btn_cashback).performClick();
		waitUntil(() -> current(main) instanceof CashbackFragment);
		main.findViewById(R.id.btn_ok).performClick();
		waitUntil(() -> current(main) instanceof HomeFragment);
		// The latest dialog is still the first popup, so the second OK opened none.
		assertSame(popup, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void scannedCashbackCodeIsCreditedOnceThenServerMessageShown() throws Exception {
		MainActivity main = signIn(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD);
		main.findViewById(R.id.btn_cashback).performClick();
		waitUntil(() -> current(main) instanceof CashbackFragment);
		main.findViewById(R.id.btn_scan_qr).performClick();
		scan(main, MemberApiServer.CASHBACK_CODE);
		// The first redeem credits 25,00, and the home balance then shows 2525,00.
		ok(awaitDialog("You received 25,00 z\u0142"));
		waitUntil(() -> current(main) instanceof HomeFragment && balance(main).contains("2525,00"));
		main.findViewById(R.id.btn_cashback).performClick();
		waitUntil(() -> current(main) instanceof CashbackFragment);
		main.findViewById(R.id.btn_scan_qr).performClick();
		scan(main, MemberApiServer.CASHBACK_CODE);
		// The same code a second time is refused with the server's message, and the cashback
		// screen stays.
		ok(awaitDialog("Unknown or already redeemed cashback code"));
		waitUntil(() -> current(main) instanceof CashbackFragment);
	}

	@Test
	public void cashbackCreditedAfterTheScannerWasLeftShowsNoDialog() throws Exception {
		MainActivity main = signIn(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD);
		main.findViewById(R.id.btn_cashback).performClick();
		waitUntil(() -> current(main) instanceof CashbackFragment);
		main.findViewById(R.id.btn_scan_qr).performClick();
		CountDownLatch slowNetwork = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new FutureTask<>(() -> { slowNetwork.await(); return null; })); // requests wait behind it
		scan(main, MemberApiServer.CASHBACK_CODE);
		Fragment scanner = current(main);
		waitUntil(() -> ReflectionHelpers.getField(scanner, "cashbackRequest") != null); // the redeem request is sent
		// Leaves the scanner while its redeem request is still waiting, so the reply arrives for a
		// fragment that is no longer added.
		main.onBackPressed();
		main.getSupportFragmentManager().executePendingTransactions();
		assertFalse(scanner.isAdded());
		slowNetwork.countDown();
		FutureTask<Void> answered = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(answered); // runs once the redeem request has its reply
		answered.get();
		// Drains the main looper so any handling the reply posted has run before the checks.
		idle();
		assertTrue(current(main) instanceof CashbackFragment);
		// No message dialog was shown for the detached scanner, yet the server still credited the
		// code.
		assertNull(latestMessage());
		String token = token(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD);
		// The server reports 252500 here, matching the 2525,00 shown after the same credit in the
		// previous test.
		assertEquals("252500", api("GET", "/api/members/me", token).getJSONObject("data").getString("balance"));
	}

	@Test
	public void scannedBillIsPaidAfterWrongPasswordIsRetried() throws Exception {
		MainActivity main = signIn(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD);
		main.findViewById(R.id.btn_payment).performClick();
		waitUntil(() -> current(main) instanceof PaymentFragment);
		main.findViewById(R.id.btn_start_reading).performClick();
		scan(main, MemberApiServer.BILL_TOKEN);
		// The bill's amount is confirmed first; then the password dialog rejects "wrong" once and
		// accepts the real password.
		ok(awaitDialog("Do you want to pay 125,50 z\u0142"));
		type(awaitDialog(main.getString(R.string.dialog_msg_confirm)), "wrong");
		type(awaitDialog("Wrong password"), MemberApiServer.MEMBER_PASSWORD);
		ok(awaitDialog("Amount: 125,50 z\u0142"));
		// The receipt names the point and the transaction's address.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.contains("Point: Cafe Vistula\nTransaction: Krakowskie Przedmiescie 5, Warsaw"));
		// 2374,50 is 2500,00 less the 125,50 paid, the same start balance the shop test implies:
		// 2457,50 plus 42,50.
		waitUntil(() -> current(main) instanceof HomeFragment && balance(main).contains("2374,50"));
	}

	@Test
	public void scannedShopPointIsPaidWithTypedAmount() throws Exception {
		MainActivity main = signIn(MemberApiServer.MEMBER_PHONE, MemberApiServer.MEMBER_PASSWORD);
		main.findViewById(R.id.btn_payment).performClick();
		waitUntil(() -> current(main) instanceof PaymentFragment);
		main.findViewById(R.id.btn_start_reading).performClick();
		scan(main, MemberApiServer.POINT_TOKEN);
		ok(awaitDialog("Green Grocer\nChmielna 8, Warsaw"));
		// Confirming the point's name and address opens the amount screen.
		waitUntil(() -> current(main) instanceof PaymentAmountFragment);
		EditText amount = main.findViewById(R.id.et_amount);
		// Digits are appended one at a time, as keystrokes would add them; the field ends as
		// 42.50, with the last two digits taken as the fraction.
		for (char digit : "4250".toCharArray()) {
			amount.append(String.valueOf(digit));
		}
		assertEquals("42.50", amount.getText().toString());
		// With an amount in, the pay button is enabled.
		assertTrue(main.findViewById(R.id.btn_payment).isEnabled());
		main.findViewById(R.id.btn_payment).performClick();
		type(awaitDialog(main.getString(R.string.dialog_msg_confirm)), "wrong");
		type(awaitDialog("Wrong password"), MemberApiServer.MEMBER_PASSWORD);
		ok(awaitDialog("Amount: 42,50 z\u0142"));
		waitUntil(() -> current(main) instanceof HomeFragment && balance(main).contains("2457,50"));
	}

	/** Waits until a dialog whose message holds the text is showing. */
	private static AlertDialog awaitDialog(String text) {
		AlertDialog[] shown = new AlertDialog[1];
		// The array carries the dialog out of the lambda; String.valueOf turns a missing message
		// into "null" instead of failing.
		waitUntil(() -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && shown[0].isShowing()
				&& String.valueOf(shadowOf(shown[0]).getMessage()).contains(text));
		return shown[0];
	}

	private static void ok(AlertDialog dialog) {
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Types into the dialog's password field and confirms. */
	private static void type(AlertDialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.et_password)).setText(text);
		ok(dialog);
	}

	/** Shows the text as a QR code to the scanner on screen, as one NV21 preview frame. */
	private static void scan(MainActivity main, String text) throws Exception {
		waitUntil(() -> main.findViewById(R.id.fl_preview_view) != null);
		// The scanner view is the first child of the preview frame layout.
		BarcodeScanner scanner = (BarcodeScanner) ((ViewGroup) main.findViewById(R.id.fl_preview_view)).getChildAt(0);
		int width = 640, height = 480;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		// NV21 holds a full-size luma plane and a half-size chroma plane: 640 × 480 = 307200 luma
		// bytes plus 153600 chroma, 460800 in all.
		byte[] nv21 = new byte[width * height * 3 / 2];
		// 128 leaves the chroma neutral; the loop below overwrites only the luma plane.
		Arrays.fill(nv21, (byte) 128);
		// Centres the code: for a 400-square matrix, (640 − 400) / 2 = 120 from the left and (480
		// − 400) / 2 = 40 from the top.
		int left = (width - code.getWidth()) / 2, top = (height - code.getHeight()) / 2;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int cx = x - left, cy = y - top;
				boolean black = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
				// Luma is 0 for a dark module and 255 for everything else, including the margin
				// around the code.
				nv21[y * width + x] = (byte) (black ? 0 : 255);
			}
		}
		// The frame goes straight to the scanner's preview callback with no camera object.
		scanner.onPreviewFrame(nv21, null);
	}
}
