/*
 * Ties the camera, the preview surface and a zxing reader into one scanner view. The caller sets a
 * CameraManager and a DecodeCallback, then calls resumeScanning and pauseScanning in step with its
 * own lifecycle, while the surface callbacks attach and detach the preview display. onPreviewFrame
 * passes a frame to a DecodeTask on the decode thread only when decoding is false, and a found
 * result comes back through a DeliverTask posted to mainHandler. decodeHandler being null marks
 * the scanner as paused for both the frame and delivery paths.
 */
package com.telvorix.imali.member.ZXing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.telvorix.imali.member.ZXing.camera.CameraManager;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Shows the camera preview and decodes its frames. Frames arrive on the main thread as NV21
 * data of the camera's preview size; one at a time is decoded on a background thread, and a
 * found code is handed with a greyscale picture of its frame to the DecodeCallback on the main
 * thread. After a code is found no more frames are decoded until resumeScanning.
 */
public class BarcodeScanner extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "BarcodeScanner";

    private final ViewfinderView viewfinderView;
    /**
     * One reader serves every DecodeTask. Tasks run one after another on the single decode thread,
     * and the decoding flag lets only one frame be outstanding.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraManager cameraManager = null;
    private DecodeCallback decodeCallback = null;
    private HandlerThread decodeThread = null;
    private Handler decodeHandler = null;
    private boolean surfaceReady = false;
    /**
     * Set on the main thread when a frame is posted, cleared on the decode thread when a frame
     * holds no code, and cleared again by resumeScanning. It is volatile because the two threads
     * share it.
     */
    private volatile boolean decoding = false;

    /**
     * @param formats the barcode formats to look for; null looks for every format zxing reads.
     */
    public BarcodeScanner(Activity activity, ViewfinderView viewfinderView, Collection<BarcodeFormat> formats) {
        super(activity);
        this.viewfinderView = viewfinderView;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (formats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        reader.setHints(hints);
        // The surface callbacks let the preview be attached once the surface exists.
        getHolder().addCallback(this);
    }

    public void setOnDecodeHandler(DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public boolean isCameraAvailable() {
        return cameraManager != null && cameraManager.isCameraAvailable();
    }

    /**
     * Opens the camera and starts the preview and decoding. Nothing starts if the camera cannot
     * be opened.
     */
    public void resumeScanning() {
        // setCameraManager must have been called first, since cameraManager is used here without a
        // null check.
        cameraManager.openDriver();
        if (!cameraManager.isOpen()) {
            return;
        }
        // A second resume without a pause reuses the running decode thread.
        if (decodeThread == null) {
            decodeThread = new HandlerThread("BarcodeDecode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        }
        // A delivered result leaves decoding true, and clearing it here lets frames through again.
        decoding = false;
        startPreview();
        viewfinderView.invalidate();
    }

    /**
     * Stops the preview and decoding and releases the camera. Safe to call more than once.
     */
    public void pauseScanning() {
        if (cameraManager != null && cameraManager.isOpen()) {
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        }
        if (decodeThread != null) {
            // quit discards queued tasks. A DecodeTask already running still finishes, but its
            // DeliverTask then finds decodeHandler null and drops the result.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    /**
     * Without a surface the preview starts with no display, and surfaceCreated attaches it later.
     */
    private void startPreview() {
        if (surfaceReady) {
            try {
                cameraManager.setPreviewDisplay(getHolder());
            } catch (IOException e) {
                Log.w(TAG, "Could not show the camera preview", e);
            }
        }
        cameraManager.setPreviewCallback(this);
        cameraManager.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // The preview may have started before the surface existed; restart it onto the surface.
        if (cameraManager != null && cameraManager.isOpen()) {
            cameraManager.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (cameraManager != null && cameraManager.isOpen()) {
            cameraManager.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler handler = decodeHandler;
        Point size = cameraManager == null ? null : cameraManager.getPreviewSize();
        // A frame that comes while another is decoded, or that is smaller than the preview size
        // says, is dropped.
        if (handler == null || size == null || decoding || data == null || data.length < size.x * size.y) {
            return;
        }
        decoding = true;
        // From here until the task clears decoding, or until resumeScanning, every new frame is
        // dropped.
        handler.post(new DecodeTask(data, size.x, size.y));
    }

    /**
     * Greyscale picture of the frame from its Y (luminance) plane, mutable so that result points
     * can be drawn on it.
     */
    static Bitmap toBitmap(byte[] yuv, int width, int height) {
        // Reads the first width × height bytes, which in NV21 is the Y plane. The & 0xFF turns a
        // signed byte such as -128 into 128, and multiplying by 0x00010101 copies it into red,
        // green and blue, so 0x80 becomes 0xFF808080.
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int grey = yuv[i] & 0xFF;
            pixels[i] = 0xFF000000 | (grey * 0x00010101);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Runs on the decode thread.
     */
    private final class DecodeTask implements Runnable {
        private final byte[] data;
        private final int width;
        private final int height;

        DecodeTask(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            // The source covers the whole frame, not the framing rect, and is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = null;
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // No code in this frame.
            } finally {
                // Resetting in finally clears the reader's state from this frame whether or not it
                // decoded.
                reader.reset();
            }
            if (result == null) {
                // Clearing the flag lets the next frame through. On success it stays true, so
                // scanning stops after the first code.
                decoding = false;
                return;
            }
            // The picture is built here on the decode thread, keeping that work off the main
            // thread.
            mainHandler.post(new DeliverTask(result, toBitmap(data, width, height)));
        }
    }

    /**
     * Runs on the main thread. A result that arrives after pauseScanning is dropped.
     */
    private final class DeliverTask implements Runnable {
        private final Result result;
        private final Bitmap barcode;

        DeliverTask(Result result, Bitmap barcode) {
            this.result = result;
            this.barcode = barcode;
        }

        @Override
        public void run() {
            // A null decodeHandler means pauseScanning ran after this result was found.
            if (decodeHandler != null && decodeCallback != null) {
                decodeCallback.onDecode(result, barcode);
            }
        }
    }
}
