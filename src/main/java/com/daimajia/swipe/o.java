package com.daimajia.swipe;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class o extends GestureDetector.SimpleOnGestureListener {

    final SwipeLayout a;

    o(SwipeLayout layout) {
        a = layout;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // a.close() runs only when a.clickToClose is set and a.isTouchOnSurface(e) holds. The default
        // result is still returned.
        if (a.clickToClose && a.isTouchOnSurface(e)) {
            a.close();
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Double taps are always consumed, even without a.doubleClickListener. A tap strictly inside
        // the bottom view passes false, and anything else passes true.
        if (a.doubleClickListener != null) {
            View target;
            View bottom = a.getCurrentBottomView();
            View surface = a.getSurfaceView();
            if (bottom != null && e.getX() > bottom.getLeft() && e.getX() < bottom.getRight()
                    && e.getY() > bottom.getTop() && e.getY() < bottom.getBottom()) {
                target = bottom;
            } else {
                target = surface;
            }
            a.doubleClickListener.onDoubleClick(a, target == surface);
        }
        return true;
    }
}
