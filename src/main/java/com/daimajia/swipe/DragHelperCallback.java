/*
 * Serves as the ViewDragHelper callback for a SwipeLayout, deciding which children may be grabbed,
 * where they may go and what happens as they move and when they are let go. tryCaptureView admits
 * the surface view and the bottom views and records wasClosed, which onViewReleased later hands to
 * layout.settle, so a capture must come before its release. The two clamp methods bound each
 * proposed position by layout.dragEdge, layout.showMode and layout.dragDistance.
 * onViewPositionChanged then moves the partner view, reveals the bottom views and dispatches swipe
 * events. All state lives in the shared layout except wasClosed.
 */
package com.daimajia.swipe;

import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.daimajia.swipe.SwipeLayout.DragEdge;
import com.daimajia.swipe.SwipeLayout.ShowMode;
import com.daimajia.swipe.SwipeLayout.Status;
import com.daimajia.swipe.SwipeLayout.SwipeListener;


/**
 * Drag rules for a SwipeLayout. Positions are clamped per layout.dragEdge, and when layout.showMode is PullOut a move of
 * one view is carried over to the other.
 */
class DragHelperCallback extends ViewDragHelper.Callback {

    /**
     * Every callback reads its settings from this layout (dragEdge, showMode, dragDistance,
     * padding, measured size and children), so changes there take effect on the next drag event.
     */
    final SwipeLayout layout;
    /**
     * Set on each capture: true when the layout was Close as the drag began, then handed to layout.settle on
     * release.
     */
    boolean wasClosed = true;

    DragHelperCallback(SwipeLayout layout) {
        this.layout = layout;
    }

    /**
     * ViewDragHelper passes the proposed left edge and places the child at whatever is returned.
     * Any case not handled below returns the proposed left unchanged.
     */
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Clamp the horizontal position of the surface view or of the current bottom view.
        if (child == layout.getSurfaceView()) {
            switch (layout.dragEdge) {
                case Top:
                case Bottom:
                    // For Top or Bottom the surface cannot move sideways.
                    return layout.getPaddingLeft();
                case Left:
                    // For Left, left stays between paddingLeft and paddingLeft + layout.dragDistance. For
                    // example, padding 0, dragDistance 200 and left 250 give 200.
                    if (left < layout.getPaddingLeft()) {
                        return layout.getPaddingLeft();
                    }
                    if (left > layout.getPaddingLeft() + layout.dragDistance) {
                        return layout.getPaddingLeft() + layout.dragDistance;
                    }
                    break;
                case Right:
                    // For Right the range is mirrored, from paddingLeft - layout.dragDistance up to paddingLeft.
                    if (left > layout.getPaddingLeft()) {
                        return layout.getPaddingLeft();
                    }
                    if (left < layout.getPaddingLeft() - layout.dragDistance) {
                        return layout.getPaddingLeft() - layout.dragDistance;
                    }
                    break;
                default:
                    break;
            }
        } else if (layout.getCurrentBottomView() == child) {
            switch (layout.dragEdge) {
                case Top:
                case Bottom:
                    return layout.getPaddingLeft();
                case Left:
                    if (layout.showMode == ShowMode.PullOut) {
                        if (left > layout.getPaddingLeft()) {
                            return layout.getPaddingLeft();
                        }
                    }
                    break;
                case Right:
                    if (layout.showMode == ShowMode.PullOut) {
                        // In PullOut the bottom view's left stays at or beyond the measured width
                        // minus layout.dragDistance. Falling through is harmless, since default only breaks.
                        if (left < layout.getMeasuredWidth() - layout.dragDistance) {
                            // For example, measured width 1080 and dragDistance 200 keep the
                            // bottom view's left at 880 or more.
                            return layout.getMeasuredWidth() - layout.dragDistance;
                        }
                    }
                default:
                    break;
            }
        }

        return left;
    }

    /**
     * Mirrors the horizontal clamp on the vertical axis. Left and Right pin the child to
     * paddingTop, while Top and Bottom bound it by dragDistance.
     */
    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        int fixedTop;
        // Clamp the vertical position of the surface view or of a bottom view.
        if (child == layout.getSurfaceView()) {
            switch (layout.dragEdge) {
                case Left:
                case Right:
                    fixedTop = layout.getPaddingTop();
                    break;
                case Top:
                    // For example, paddingTop 0, dragDistance 150 and top 180 give 150, and top
                    // -20 gives 0.
                    if (top < layout.getPaddingTop()) {
                        fixedTop = layout.getPaddingTop();
                    } else if (top > layout.getPaddingTop() + layout.dragDistance) {
                        fixedTop = layout.getPaddingTop() + layout.dragDistance;
                    } else {
                        fixedTop = top;
                    }
                    break;
                case Bottom:
                    // For Bottom the range is mirrored, from paddingTop - dragDistance up to
                    // paddingTop.
                    if (top < layout.getPaddingTop() - layout.dragDistance) {
                        fixedTop = layout.getPaddingTop() - layout.dragDistance;
                    } else if (top > layout.getPaddingTop()) {
                        fixedTop = layout.getPaddingTop();
                    } else {
                        fixedTop = top;
                    }
                    break;
                default:
                    fixedTop = top;
                    break;
            }
        } else {
            // topBound is the surface top, or 0 when there is no surface view.
            int topBound;
            View surfaceView = layout.getSurfaceView();
            if (surfaceView == null)  {
                topBound = 0;
            } else {
                topBound = surfaceView.getTop();
            }

            switch (layout.dragEdge) {
                case Left:
                case Right:
                    fixedTop = layout.getPaddingTop();
                    break;
                case Top:
                    // In PullOut the bottom view's top is capped at paddingTop from below the top
                    // edge, with no upper limit on how far it rises.
                    if (layout.showMode == ShowMode.PullOut) {
                        if (top > layout.getPaddingTop()) {
                            return layout.getPaddingTop();
                        } else {
                            return top;
                        }
                    }
                    // The bounds are tested on the surface top plus dy, but top itself is returned
                    // when inside them.
                    if (topBound + dy < layout.getPaddingTop()) {
                        return layout.getPaddingTop();
                    } else if (topBound + dy > layout.getPaddingTop() + layout.dragDistance) {
                        return layout.getPaddingTop() + layout.dragDistance;
                    } else {
                        return top;
                    }
                case Bottom:
                    if (layout.showMode == ShowMode.PullOut) {
                        // For example, measured height 400 and dragDistance 150 keep the bottom
                        // view's top at 250 or more.
                        if (top < layout.getMeasuredHeight() - layout.dragDistance) {
                            return layout.getMeasuredHeight() - layout.dragDistance;
                        } else {
                            fixedTop = top;
                        }
                    } else {
                        // These tests are inclusive, unlike the strict ones for Top, so a surface
                        // top plus dy exactly at either bound returns that bound.
                        if (topBound + dy >= layout.getPaddingTop()) {
                            return layout.getPaddingTop();
                        }
                        if (topBound + dy <= layout.getPaddingTop() - layout.dragDistance) {
                            return layout.getPaddingTop() - layout.dragDistance;
                        }
                        return top;
                    }
                    // Only the PullOut path reaches this break, with fixedTop set to top.
                    break;
                default:
                    fixedTop = top;
                    break;
            }
        }

        return fixedTop;
    }

    /**
     * Both axes report the same range for every child, so the axis a child can really move on is
     * decided by the clamp methods, not here.
     */
    @Override
    public int getViewHorizontalDragRange(View child) {
        return layout.dragDistance;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return layout.dragDistance;
    }

    /**
     * Runs after ViewDragHelper has already moved changedView by dx and dy.
     */
    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        View surfaceView = layout.getSurfaceView();
        // Without a surface view nothing is moved, revealed or dispatched.
        if (surfaceView == null) return;
        View currentBottomView = layout.getCurrentBottomView();
        // The surface edges are read before the surface is offset or laid out below.
        int evLeft = surfaceView.getLeft();
        int evRight = surfaceView.getRight();
        int evTop = surfaceView.getTop();
        int evBottom = surfaceView.getBottom();
        if (changedView == surfaceView) {
            // In PullOut the current bottom view is shifted by the same amount so the two move as
            // one. Only the axis of layout.dragEdge is used, so a diagonal delta moves it along
            // one axis only.
            if (layout.showMode == ShowMode.PullOut && currentBottomView != null) {
                if (layout.dragEdge == DragEdge.Left || layout.dragEdge == DragEdge.Right) {
                    currentBottomView.offsetLeftAndRight(dx);
                } else {
                    currentBottomView.offsetTopAndBottom(dy);
                }
            }
        } else if (layout.getBottomViews().contains(changedView)) {

            // In PullOut the surface follows the dragged bottom view by the same dx and dy.
            if (layout.showMode == ShowMode.PullOut) {
                surfaceView.offsetLeftAndRight(dx);
                surfaceView.offsetTopAndBottom(dy);
            } else {
                // Otherwise the bottom view is put back at the rect for layout.dragEdge, and the drag moves
                // the surface instead.
                Rect rect = layout.bottomViewRect(layout.dragEdge);
                if (currentBottomView != null) {
                    currentBottomView.layout(rect.left, rect.top, rect.right, rect.bottom);
                }
                // In this branch the surface has not moved yet, so getLeft and getTop still equal
                // evLeft and evTop.
                int newLeft = surfaceView.getLeft() + dx, newTop = surfaceView.getTop() + dy;

                // Keep the surface view from moving past its start position
                if (layout.dragEdge == DragEdge.Left && newLeft < layout.getPaddingLeft()) {
                    newLeft = layout.getPaddingLeft();
                } else if (layout.dragEdge == DragEdge.Right && newLeft > layout.getPaddingLeft()) {
                    newLeft = layout.getPaddingLeft();
                } else if (layout.dragEdge == DragEdge.Top && newTop < layout.getPaddingTop()) {
                    newTop = layout.getPaddingTop();
                } else if (layout.dragEdge == DragEdge.Bottom && newTop > layout.getPaddingTop()) {
                    newTop = layout.getPaddingTop();
                }

                // The surface keeps the layout's full measured size at its new origin.
                surfaceView.layout(newLeft, newTop,
                        newLeft + layout.getMeasuredWidth(), newTop + layout.getMeasuredHeight());
            }
        }
        // Reveal and swipe dispatch receive the surface edges from before this move, together with
        // the move's dx and dy.
        layout.revealBottomViews(evLeft, evTop, evRight, evBottom);
        layout.dispatchSwipe(evLeft, evTop, dx, dy);
        layout.invalidate();
    }

    // Override ViewDragHelper's callback methods
    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the surface view and the bottom views can be captured.
        final boolean result = child == layout.getSurfaceView() ||
                layout.getBottomViews().contains(child);
        if (result) {
            // Recorded only for views that can be captured.
            wasClosed = layout.getOpenStatus() == Status.Close;
        }
        return result;
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        // Listeners in layout.swipeListeners hear about the release before layout.settle acts on it.
        for (SwipeListener listener : layout.swipeListeners) {
            listener.onRelease(layout, xvel, yvel);
        }
        // wasClosed comes from the most recent capture.
        layout.settle(xvel, yvel, wasClosed);
        layout.invalidate();
    }
}
