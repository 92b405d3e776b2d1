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
        // a.i() runs only when a.r is set and a.b(e) holds. The default result is still returned.
        if (a.r && a.b(e)) {
            a.i();
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Double taps are always consumed, even without a.o. A tap strictly inside the bottom view
        // passes false, and anything else passes true.
        if (a.o != null) {
            View target;
            View bottom = a.getCurrentBottomView();
            View surface = a.getSurfaceView();
            if (bottom != null && e.getX() > bottom.getLeft() && e.getX() < bottom.getRight()
                    && e.getY() > bottom.getTop() && e.getY() < bottom.getBottom()) {
                target = bottom;
            } else {
                target = surface;
            }
            a.o.a(a, target == surface);
        }
        return true;
    }
}
