/*
 * Listens for taps on a SwipeLayout. A single tap on the surface closes the layout when
 * clickToClose is set, and a double tap is reported to layout.doubleClickListener with whether it
 * landed on the surface.
 */
package com.daimajia.swipe;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

    final SwipeLayout layout;

    SwipeDetector(SwipeLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // layout.close() runs only when layout.clickToClose is set and layout.isTouchOnSurface(e) holds. The default
        // result is still returned.
        if (layout.clickToClose && layout.isTouchOnSurface(e)) {
            layout.close();
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Double taps are always consumed, even without layout.doubleClickListener. A tap strictly inside
        // the bottom view passes false, and anything else passes true.
        if (layout.doubleClickListener != null) {
            View target;
            View bottom = layout.getCurrentBottomView();
            View surface = layout.getSurfaceView();
            // A tap on the bottom view's edge, or with no bottom view at all, counts as a surface
            // tap.
            if (bottom != null && e.getX() > bottom.getLeft() && e.getX() < bottom.getRight()
                    && e.getY() > bottom.getTop() && e.getY() < bottom.getBottom()) {
                target = bottom;
            } else {
                target = surface;
            }
            // The second argument is true exactly when the surface was chosen as the target.
            layout.doubleClickListener.onDoubleClick(layout, target == surface);
        }
        return true;
    }
}
