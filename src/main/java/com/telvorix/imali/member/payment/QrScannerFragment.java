/*
 * Camera screen that scans a code and drives the payment that follows from it. Decoded frames
 * arrive through ScannerDecodeCallback, which marks the result points and calls onBarcodeDecoded.
 * That method pauses scanning, shows the result view and, for plain-text codes, asks the server
 * for payment info using the text as the QR token. Listeners and callbacks that receive this
 * fragment then call showConfirmDialog, startPaymentRequest and showPaymentResult. onResume and
 * onPause start and stop scanning around one CameraManager kept for the fragment's life.
 */
package com.telvorix.imali.member.payment;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvorix.imali.member.R;
import com.telvorix.imali.member.ZXing.BarcodeScanner;
import com.telvorix.imali.member.ZXing.DecodeCallback;
import com.telvorix.imali.member.ZXing.ViewfinderView;
import com.telvorix.imali.member.ZXing.camera.CameraManager;
import com.telvorix.imali.member.ZXing.parser.ParsedResult;
import com.telvorix.imali.member.net.MemberApi;
import com.telvorix.imali.member.net.MemberApiClient;
import com.telvorix.imali.member.support.AppUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

public class QrScannerFragment extends BaseFragment {
    private BarcodeScanner scanner = null;
    private ViewfinderView viewfinder = null;
    private FrameLayout previewContainer = null;
    private View resultView           = null;
    private CameraManager cameraManager = null;
    /**
     * True while the viewfinder is shown; set by showScanner and cleared by showResult.
     */
    private boolean scanning     = false;
    MemberApiClient api               = null;
    /**
     * Kept from initViews so that ResultErrorListener can pop the back stack through it.
     */
    android.support.v4.app.FragmentManager fragmentManager = null;

    public static Fragment newInstance() {
        return new QrScannerFragment();
    }

    /**
     * showScanner and showResult are the only methods here that switch between viewfinder and
     * result view, and each keeps scanning in step with that switch.
     */
    private void showScanner() {
        scanning = true;
        resultView.setVisibility(View.GONE);
        viewfinder.setVisibility(View.VISIBLE);
    }

    private void showResult() {
        scanning = false;
        resultView.setVisibility(View.VISIBLE);
        viewfinder.setVisibility(View.GONE);
    }

    /**
     * Unlike validateScannedText, this takes the QR token from MemberApi rather than from the
     * scan. The reply goes to PaymentStatusCallback with this fragment.
     */
    final void startPaymentRequest() {
        String authToken = MemberApi.getInstance(this.context).getAuthToken();
        String qrToken = MemberApi.getInstance(this.context).getPointToken();
        this.api = new MemberApiClient(this.context);

        this.api.startPayment(authToken, qrToken, new PaymentStatusCallback(this));
    }

    /**
     * Draws straight onto the decoded bitmap, which must be mutable because a Canvas requires it.
     * It draws a 3-pixel border, then the finder points: two points become one 4-pixel line, four
     * UPC-A or EAN-13 points become two lines, and any other set becomes 10-pixel dots.
     */
    void drawResultPoints(Bitmap barcode, Result rawResult) {
        ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 0) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.result_image_border));
            paint.setStrokeWidth(3.0f);
            paint.setStyle(Paint.Style.STROKE);
            // Inset by 2 pixels on each side; for a 200×100 bitmap the border runs from (2,2) to
            // (198,98).
            Rect border = new Rect(2, 2, barcode.getWidth() - 2, barcode.getHeight() - 2);
            canvas.drawRect(border, paint);

            paint.setColor(getResources().getColor(R.color.result_points));
            if (points.length == 2) {
                paint.setStrokeWidth(4.0f);
                drawLine(canvas, paint, points[0], points[1]);
            } else if (points.length == 4
                    && (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A
                    || rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                // The stroke width is still 3 from the border, so these lines are thinner than the
                // two-point case.
                drawLine(canvas, paint, points[0], points[1]);
                drawLine(canvas, paint, points[2], points[3]);
            } else {
                // Catches every other case: 1 or 3 points, more than 4, or four points from
                // another format.
                paint.setStrokeWidth(10.0f);
                for (ResultPoint point : points) {
                    canvas.drawPoint(point.getX(), point.getY(), paint);
                }
            }
        }
    }

    private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b) {
        canvas.drawLine(a.getX(), a.getY(), b.getX(), b.getY(), paint);
    }

    /**
     * Calls onPause directly to stop the scanner before the view switches to the result. The next
     * onResume restarts scanning.
     */
    void onBarcodeDecoded(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        onPause();
        showResult();

        ImageView barcodeImageView = (ImageView) resultView.findViewById(R.id.barcode_image_view);
        // Without a bitmap, the image view keeps whatever it showed before.
        if (barcode != null) {
            barcodeImageView.setImageBitmap(barcode);
        }

        // Only results that ResultParser classifies as TEXT are treated as payment tokens. Any
        // other type, such as a URL, gets the QR error dialog, whose button pops the back stack.
        if (ResultParser.parseResult(rawResult).getType() == ParsedResultType.TEXT) {
            String capturedText = parsedResult.getDisplayText().toString();
            validateScannedText(capturedText);
        } else {
            AppUtils.showDialog(this.context, getString(R.string.error_title), getString(R.string.qr_code_error), getString(R.string.btn_confirm), new ResultErrorListener(this), null, null, null, false);
        }
    }

    /**
     * Same message rules as PaymentAmountFragment's dialog, but with a cancel button handled by
     * PaymentDialogDismissClick.
     */
    void showConfirmDialog(boolean error, boolean passwordEmpty) {
        View v = View.inflate(this.context, R.layout.et_password, null);
        final EditText passwordEdit = (EditText) v.findViewById(R.id.et_password);
        passwordEdit.setTypeface(Typeface.DEFAULT);

        AlertDialog confirmDialog = new AlertDialog.Builder(this.context)
                .setTitle(error ? getString(R.string.error_title) : getString(R.string.dialog_title_confirm))
                .setMessage((error ? (passwordEmpty ? getString(R.string.error_password_is_empty) : MemberApi.getInstance(this.context).getNotifyMessage()) : "") + "\n\n" + getString(R.string.dialog_msg_confirm))
                .setView(v)
                .setPositiveButton(getString(R.string.btn_confirm), new PasswordConfirmClick(this, passwordEdit))
                .setNegativeButton(getString(R.string.btn_cancel), new PaymentDialogDismissClick(this))
                .create();
        // Back and outside taps are both disabled, so the dialog closes only through its confirm
        // or cancel button.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * Sends the scanned text as the QR token together with the stored auth token; PaymentCallback
     * receives the reply along with this fragment.
     */
    private void validateScannedText(String qrToken) {
        String authToken = MemberApi.getInstance(this.context).getAuthToken();

        this.api = new MemberApiClient(this.context);
        this.api.getPaymentInfo(authToken, qrToken, new PaymentCallback(this));
    }

    /**
     * Unlike PaymentAmountFragment, the amount and currency come from the parsed point data rather
     * than from typed input. The dialog's button goes to ConfirmAndDismissClick.
     */
    void showPaymentResult(String json) {
        MemberApi.getInstance(this.context).parseVerify(json);

        String title;
        String message;

        String buttonText = getString(R.string.btn_confirm);

        if (MemberApi.getInstance(this.context).isVerifySuccess()) {
            String amountText = AppUtils.formatAmountWithCurrency(this.context, MemberApi.getInstance(this.context).getPointAmount(), MemberApi.getInstance(this.context).getPointCurrency());
            String points = MemberApi.getInstance(this.context).getPointValue();
            String transactionId = MemberApi.getInstance(this.context).getPointAddress();

            title = getString(R.string.dialog_msg_payment_ok_title);
            message = String.format(getString(R.string.dialog_msg_payment_ok), amountText, points, transactionId);
        } else {
            title = getString(R.string.dialog_msg_payment_not_ok_title);
            message = String.format(getString(R.string.dialog_msg_payment_not_ok), MemberApi.getInstance(this.context).getVerifyMessage());
        }

        AppUtils.showDialog(this.context, title, message, buttonText, new ConfirmAndDismissClick(this), null, null, null, false);
    }

    @Override
    protected void initViews(View v) {
        viewfinder = (ViewfinderView) v.findViewById(R.id.viewfinder_view);
        previewContainer = (FrameLayout) v.findViewById(R.id.fl_preview_view);
        resultView = v.findViewById(R.id.result_view);
        // The scanner is built with the activity and the viewfinder, given decodeCallback and
        // added to the preview container. Its camera manager is attached later, in onResume.
        scanner = new BarcodeScanner(this.getActivity(), viewfinder, null);
        scanner.setOnDecodeHandler(decodeCallback);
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

        // Makes the toolbar transparent, unlike the other fragments, which make it opaque on resume.
        setToolbarTransparent(true, 300);

        // One CameraManager per fragment instance, created on the first resume and reused
        // afterwards. The viewfinder and the scanner are both pointed at it on every resume.
        if (this.cameraManager == null) {
            this.cameraManager = new CameraManager(getActivity());
        }

        this.viewfinder.setCameraManager(this.cameraManager);
        this.scanner.setCameraManager(this.cameraManager);
        // Every resume returns to the viewfinder, hiding any earlier result.
        this.showScanner();

        // Scanning resumes only when the scanner reports a camera; otherwise the viewfinder shows
        // while nothing is decoded.
        if (this.scanner.isCameraAvailable()) {
            this.scanner.resumeScanning();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also reached from onBarcodeDecoded, which calls onPause itself to stop scanning after a
        // decode.
        this.scanner.pauseScanning();
    }

    /**
     * A field initializer, so it already holds a ScannerDecodeCallback when initViews hands it to
     * the scanner.
     */
    private DecodeCallback decodeCallback = new ScannerDecodeCallback(this);
}
