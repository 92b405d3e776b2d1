/*
 * Draws nothing until setCameraManager is called. After that the framing rect is recomputed from
 * the view's current size on every draw, so it follows layout changes.
 */
package com.telvorix.imali.member.ZXing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telvorix.imali.member.ZXing.camera.CameraManager;

/**
 * Lies over the camera preview and draws a frame around the CameraManager's framing rect.
 */
public final class ViewfinderView extends View {
    private static final int FRAME_COLOR = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager = null;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp converted to pixels, for example 6 px at density 3.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(FRAME_COLOR);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        // Redraws at once so the frame appears as soon as a manager is set.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        canvas.drawRect(cameraManager.getFramingRect(getWidth(), getHeight()), paint);
    }
}
