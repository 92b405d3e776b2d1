/*
 * Holds at most one open Camera and the preview size read when it opens. BarcodeScanner calls
 * openDriver, then setPreviewDisplay, setPreviewCallback and startPreview, and ends with
 * stopPreview and closeDriver. Every preview method does nothing while the camera is closed.
 * getFramingRect depends only on its arguments, so ViewfinderView can use it whether or not the
 * camera is open.
 */
package com.telvorix.imali.member.ZXing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Opens and closes the camera for the scanner and runs its preview. The preview size is read
 * when the camera opens, so the scanner knows the size of each preview frame.
 */
public final class CameraManager {
    private static final String TAG = "CameraManager";

    private final Context context;
    private Camera camera = null;
    private Point previewSize = null;

    public CameraManager(Context context) {
        this.context = context;
    }

    public boolean isCameraAvailable() {
        return Camera.getNumberOfCameras() > 0;
    }

    /**
     * Opens the first back-facing camera (the first camera if none faces back). A camera that
     * cannot be opened, in use elsewhere or not permitted, leaves the manager closed.
     */
    public void openDriver() {
        // A second call while open keeps the existing camera.
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Stays 0 when no camera faces back, including when there are no cameras, in which case
        // the open below fails and is logged.
        int cameraId = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.w(TAG, "Could not open camera " + cameraId, e);
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous picture focus is set only where the camera lists it, and other cameras keep
        // their default focus mode.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Read back from the camera after any parameter change, so this is the preview size the
        // camera actually uses.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = new Point(size.width, size.height);

        // Re-reads the chosen camera's info, because when no camera faces back the loop leaves
        // info holding the last camera it examined.
        Camera.getCameraInfo(cameraId, info);
        camera.setDisplayOrientation(displayOrientation(info));
    }

    /**
     * Degrees to turn the preview so it stands upright on the screen as it is held now.
     */
    private int displayOrientation(Camera.CameraInfo info) {
        // For example, a back camera with orientation 90 on a display at ROTATION_0 gives (90 - 0
        // + 360) % 360 = 90.
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the angles add before being negated. For example,
            // orientation 270 and display rotation 90 give (360 - 360 % 360) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public void closeDriver() {
        if (camera != null) {
            // The callback is cleared before release so that no frame reaches the scanner after
            // the camera is gone.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            // A null preview size also makes BarcodeScanner.onPreviewFrame drop frames.
            previewSize = null;
        }
    }

    public boolean isOpen() {
        return camera != null;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * Width and height of the preview frames, in the camera's own (landscape) orientation; null
     * while the camera is closed.
     */
    public Point getPreviewSize() {
        return previewSize;
    }

    /**
     * The square to aim the code into: 5/8 of the shorter side of a view of the given size,
     * centred in it.
     */
    public Rect getFramingRect(int width, int height) {
        // For example, a 1080x1920 view gives side 675, left 202 and top 622, since integer
        // division rounds down.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
