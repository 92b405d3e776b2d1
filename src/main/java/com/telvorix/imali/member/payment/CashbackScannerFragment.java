/*
 * Scans a barcode with the camera and redeems its decoded text as a cashback token with the
 * server. onResume builds or reuses one CameraManager, hands it to both the viewfinder and the
 * scanner view, switches to scanning mode and resumes the camera when one is available. Decoded
 * results arrive through DecodeResultListener, which marks the barcode image and calls
 * handleResult. handleResult pauses scanning, shows the result panel, and either sends a text
 * payload as the token or shows an error dialog. CashbackCallback handles the network reply, and
 * its dialogs pop this fragment through the stored fragment manager.
 */
package com.telvorix.imali.member.payment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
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

public class CashbackScannerFragment extends BaseFragment {
    private BarcodeScanner scanner = null;
    private ViewfinderView viewfinderView = null;
    private FrameLayout previewContainer = null;
    private View resultView = null;
    private CameraManager cameraManager = null;
    private boolean scanning = false;
    /**
     * Package-visible so that the callback and dialog listeners in this package can reach the
     * request and the fragment manager.
     */
    MemberApiClient cashbackRequest = null;
    FragmentManager fragmentManager = null;
    /**
     * Created with the fragment, so every scanner built in initViews receives the same listener
     * bound to this instance.
     */
    private DecodeCallback decodeCallback = new DecodeResultListener(this);

    public static Fragment newInstance() {
        return new CashbackScannerFragment();
    }

    /**
     * Switches the viewfinder and the result panel together so that exactly one of them is
     * visible; showResult does the reverse.
     */
    private void showScanner() {
        scanning = true;
        resultView.setVisibility(View.GONE);
        viewfinderView.setVisibility(View.VISIBLE);
    }

    private void showResult() {
        scanning = false;
        resultView.setVisibility(View.VISIBLE);
        viewfinderView.setVisibility(View.GONE);
    }

    /**
     * Marks where the decoder found the code by drawing straight into the captured bitmap, so that
     * bitmap must be mutable for Canvas to accept it. Two points are joined by one line. Four
     * points from UPC-A or EAN-13 become two lines. Any other count is drawn as 10-pixel dots.
     * With no points, the bitmap is left unchanged.
     */
    void drawResultPoints(Bitmap barcode, Result rawResult) {
        ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 0) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            //绘制矩形边框
            paint.setColor(getResources().getColor(R.color.result_image_border));
            paint.setStrokeWidth(3.0f);
            paint.setStyle(Paint.Style.STROKE);
            // The 2-pixel inset keeps the 3-pixel stroke, which is centred on the edges, inside
            // the bitmap. For a 200x100 bitmap the box runs from (2,2) to (198,98).
            Rect border = new Rect(2,2,barcode.getWidth()-2,barcode.getHeight()-2);
            canvas.drawRect(border, paint);
            //绘制标记点
            paint.setColor(getResources().getColor(R.color.result_points));
            if(points.length == 2){
                //一维码
                paint.setStrokeWidth(4.0f);
                drawResultLine(canvas, paint, points[0], points[1]);
            } else if (points.length == 4 && (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A || rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                drawResultLine(canvas, paint, points[0], points[1]);
                drawResultLine(canvas, paint, points[2], points[3]);
            } else {
                paint.setStrokeWidth(10.0f);
                for (ResultPoint point : points) {
                    canvas.drawPoint(point.getX(), point.getY(), paint);
                }
            }
        }
    }

    private static void drawResultLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b) {
        canvas.drawLine(a.getX(), a.getY(), b.getX(), b.getY(), paint);
    }

    /**
     * Called by DecodeResultListener after the points are drawn. Calling onPause first stops the
     * scanner, so no further decodes arrive while this result is handled. The image view is set
     * only when the decoder supplied a bitmap.
     */
    void handleResult(Result rawResult, ParsedResult result, Bitmap barcode) {
        onPause();
        showResult();
        ImageView resultImage = (ImageView) resultView.findViewById(R.id.barcode_image_view);
        if (barcode != null) {
            resultImage.setImageBitmap(barcode);
        }

        // ZXing's ResultParser decides the type from the raw result, while the token text comes
        // from the app's own ParsedResult. Only TEXT payloads are sent; URLs, contact cards and
        // other types get the error dialog, whose listener receives this fragment.
        if (ResultParser.parseResult(rawResult).getType() == ParsedResultType.TEXT) {
            String cashbackToken = result.getDisplayText().toString();
            Log.d(tag, "cashbackToken: " + cashbackToken);
            requestCashback(cashbackToken);
        } else {
            AppUtils.showDialog(context, getString(R.string.error_title), getString(R.string.qr_code_error), getString(R.string.btn_confirm), new CashbackQrErrorListener(this), null, null, null, false);
        }
    }

    /**
     * Reads the auth token from MemberApi and keeps the client in cashbackRequest; the reply goes
     * to a new CashbackCallback bound to this fragment.
     */
    private void requestCashback(String cashbackToken) {
        String auth = MemberApi.getInstance(context).getAuthToken();
        cashbackRequest = new MemberApiClient(context);
        cashbackRequest.redeemCashbackCode(auth, cashbackToken, new CashbackCallback(this));
    }

    @Override
    protected void initViews(View root) {
        viewfinderView = (ViewfinderView) root.findViewById(R.id.viewfinder_view);
        previewContainer = (FrameLayout) root.findViewById(R.id.fl_preview_view);
        resultView = root.findViewById(R.id.result_view);
        scanner = new BarcodeScanner(getActivity(), viewfinderView, null);
        scanner.setOnDecodeHandler(decodeCallback);
        previewContainer.addView(scanner);
        // Captured here for the cashback dialog listeners, which pop the back stack through it.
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
        setToolbarTransparent(true, 300);

        // The manager is created once per fragment instance and reused on later resumes. It is
        // passed to both views on every resume so the viewfinder and the scanner share it.
        if (cameraManager == null) {
            cameraManager = new CameraManager(getActivity());
        }
        viewfinderView.setCameraManager(cameraManager);
        scanner.setCameraManager(cameraManager);
        showScanner();
        // With no camera available, the viewfinder stays visible but resumeScanning is not called.
        if (scanner.isCameraAvailable()) {
            scanner.resumeScanning();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, including the direct call from handleResult, so the scanner is
        // stopped whenever the fragment pauses.
        scanner.pauseScanning();
    }
}
