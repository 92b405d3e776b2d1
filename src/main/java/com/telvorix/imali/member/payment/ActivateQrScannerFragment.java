/*
 * Runs a camera barcode scanner inside the fragment's layout and turns a decoded QR code into an
 * activation request. initViews builds the BarcodeScanner, registers QrDecodeListener and keeps
 * the FragmentManager. onResume shares one CameraManager between the viewfinder and the scanner,
 * then resumes scanning. A decode arrives in handleDecodedResult, which pauses scanning, shows the
 * captured image and sends TEXT results with the saved auth token through
 * MemberApiClient.activate, and QrActivateCallback receives the reply. Non-text results show an
 * error dialog whose dismissal pops the back stack.
 */
package com.telvorix.imali.member.payment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.ZXing.BarcodeScanner;
import com.telvorix.imali.member.ZXing.DecodeCallback;
import com.telvorix.imali.member.ZXing.ViewfinderView;
import com.telvorix.imali.member.ZXing.camera.CameraManager;
import com.telvorix.imali.member.ZXing.parser.ParsedResult;
import com.telvorix.imali.member.activity.MainActivity;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AppUtils;

/**
 * Scans a QR code and sends its text as an activation code. A 200 reply marks the member active
 * and opens home.
 */
public class ActivateQrScannerFragment extends BaseFragment {

	/**
	 * Created in initViews and used by onResume and onPause, so initViews must run before either
	 * of them.
	 */
	private BarcodeScanner scanner = null;
	private ViewfinderView viewfinder = null;
	private FrameLayout previewContainer = null;

	private CameraManager cameraManager = null;
	/**
	 * Container holding barcode_image_view, shown only after a decode and hidden while scanning.
	 */
	private View resultView = null;
	private boolean scanning = false;

	/**
	 * Holds the client of the latest activation request, and each TEXT decode replaces it.
	 */
	MemberApiClient request = null;

	/**
	 * Taken from getFragmentManager in initViews. ScanDismissListener and ActivateErrorListener pop
	 * the back stack through it.
	 */
	FragmentManager fragmentManager = null;

	/**
	 * Built together with the fragment, so the same listener is registered every time initViews
	 * runs on this instance.
	 */
	private DecodeCallback decodeListener = new QrDecodeListener(this);

	public static Fragment newInstance() {
		return new ActivateQrScannerFragment();
	}

	/**
	 * Scanning state: resultView is hidden and the viewfinder shown. onResume calls this.
	 */
	private void showScanner() {
		scanning = true;
		resultView.setVisibility(View.GONE);
		viewfinder.setVisibility(View.VISIBLE);
	}

	/**
	 * State after a decode: resultView is shown with the captured image and the viewfinder hidden.
	 */
	private void showResult() {
		scanning = false;
		resultView.setVisibility(View.VISIBLE);
		viewfinder.setVisibility(View.GONE);
	}

	/**
	 * Draws one segment between two result points with the caller's paint, so the width and colour
	 * are whatever drawResultPoints set last.
	 */
	private static void drawResultLine(Canvas canvas, Paint paint, com.google.zxing.ResultPoint a, com.google.zxing.ResultPoint b) {
		canvas.drawLine(a.getX(), a.getY(), b.getX(), b.getY(), paint);
	}

	/**
	 * Draws onto the captured bitmap in place: a border first, then the points. Two points become
	 * one line, four UPC-A/EAN-13 points become two lines, and anything else becomes dots. Nothing
	 * is drawn for null or empty points.
	 */
	void drawResultPoints(Bitmap barcode, com.google.zxing.Result rawResult) {

		com.google.zxing.ResultPoint[] points = rawResult.getResultPoints();

		if (points != null && points.length > 0) {

			Canvas canvas = new Canvas(barcode);
			Paint paint = new Paint();

			paint.setColor(getResources().getColor(R.color.result_image_border));
			paint.setStrokeWidth(3.0f);
			paint.setStyle(Paint.Style.STROKE);

			// Inset by 2 px so the 3 px stroke stays inside the bitmap. A 200×200 bitmap gets a
			// rect from 2 to 198.
			Rect border = new Rect(2, 2, barcode.getWidth() - 2, barcode.getHeight() - 2);

			canvas.drawRect(border, paint);

			paint.setColor(getResources().getColor(R.color.result_points));

			// Only the two-point branch widens the line, to 4 px. The UPC-A/EAN-13 branch keeps
			// the border's 3 px because it sets no width, and the dot branch uses 10 px.
			if (points.length == 2) {

				paint.setStrokeWidth(4.0f);
				drawResultLine(canvas, paint, points[0], points[1]);

			} else if (points.length == 4 && (rawResult.getBarcodeFormat() == com.google.zxing.BarcodeFormat.UPC_A || rawResult.getBarcodeFormat() == com.google.zxing.BarcodeFormat.EAN_13)) {

				// Two lines for UPC-A and EAN-13 results
				drawResultLine(canvas, paint, points[0], points[1]);
				drawResultLine(canvas, paint, points[2], points[3]);

			} else {

				// With a 10 px stroke, each drawPoint leaves a visible spot, so three points give
				// three spots.
				paint.setStrokeWidth(10.0f);

				for (com.google.zxing.ResultPoint point : points) {
					canvas.drawPoint(point.getX(), point.getY(), paint);
				}

			}
		}
	}

	void handleDecodedResult(com.google.zxing.Result rawResult, ParsedResult parsedResult, Bitmap barcode) {

		// The scanner is paused first so no second decode arrives while this result is handled.
		onPause();
		showResult();

		ImageView barcodeImageView = (ImageView) resultView.findViewById(R.id.barcode_image_view);

		// With a null bitmap, the image view keeps whatever it showed before.
		if (barcode != null) {
			barcodeImageView.setImageBitmap(barcode);
		}

		// The cast requires the host to be a MainActivity, which is handed to QrActivateCallback
		// together with this fragment.
		MainActivity mainActivity = (MainActivity) getActivity();

		// Only plain TEXT results are sent as activation codes. Other types show the QR error, and
		// dismissing it leaves the screen.
		if (com.google.zxing.client.result.ResultParser.parseResult(rawResult).getType() == com.google.zxing.client.result.ParsedResultType.TEXT) {

			// The code is the display text of the parsedResult argument, while the type check
			// above re-parses rawResult rather than using parsedResult.
			String code = parsedResult.getDisplayText().toString();
			// The token is read from MemberApi when the decode arrives, not when the screen
			// opened.
			String token = MemberApi.getInstance(getActivity()).getAuthToken();

			request = new MemberApiClient(context);
			request.activate(token, code, new QrActivateCallback(this, mainActivity));

		} else {			
			// ScanDismissListener receives this fragment so it can reach fragmentManager when the
			// dialog is dismissed.
			AppUtils.showErrorDialog(context, getString(R.string.qr_code_error), new ScanDismissListener(this));
		}

	}

	@Override
	protected void initViews(View view) {

		viewfinder = (ViewfinderView) view.findViewById(R.id.viewfinder_view);
		previewContainer = (FrameLayout) view.findViewById(R.id.fl_preview_view);

		resultView = view.findViewById(R.id.result_view);

		scanner = new BarcodeScanner(getActivity(), viewfinder, null);
		scanner.setOnDecodeHandler(decodeListener);

		// The scanner view is added to the preview container, so its camera preview renders inside
		// fl_preview_view.
		previewContainer.addView(scanner);

		fragmentManager = getFragmentManager();

	}

	@Override
	protected void initListeners() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_qr_scanner;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Unlike the other screens here, this one makes the toolbar transparent on resume.
		setToolbarTransparent(true, 300);

		// Created once and then reused on later resumes. The viewfinder and scanner must share the
		// same instance.
		if (cameraManager == null) {

			cameraManager = new CameraManager(getActivity());

		}

		viewfinder.setCameraManager(cameraManager);
		scanner.setCameraManager(cameraManager);

		// Coming back to the screen after a decode hides the old result view and shows the
		// viewfinder again, whether or not the camera can resume.
		showScanner();

		// The scanner resumes only when it reports its camera available.
		if (scanner.isCameraAvailable()) {

			scanner.resumeScanning();

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// handleDecodedResult also calls this directly, so a decode stops scanning and only
		// onResume restarts it.
		scanner.pauseScanning();
	}

}
