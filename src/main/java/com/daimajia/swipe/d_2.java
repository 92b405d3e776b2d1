package com.daimajia.swipe;

import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.daimajia.swipe.SwipeLayout.DragEdge;
import com.daimajia.swipe.SwipeLayout.ShowMode;
import com.daimajia.swipe.SwipeLayout.Status;
import com.daimajia.swipe.SwipeLayout.SwipeListener;

import java.util.List;

/**
 * Drag rules for a SwipeLayout. Positions are clamped per b.dragEdge, and when b.showMode is PullOut a move of
 * one view is carried over to the other.
 */
class d_2 extends ViewDragHelper.Callback {

    final SwipeLayout b;
    /**
     * Set on each capture: true when the layout was Close as the drag began, then handed to b.settle on
     * release.
     */
    boolean a = true;

    d_2(SwipeLayout layout) {
        b = layout;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Clamp the horizontal position of the surface view or of the current bottom view.
        if (child == b.getSurfaceView()) {
            switch (b.dragEdge) {
                case Top:
                case Bottom:
                    // For Top or Bottom the surface cannot move sideways.
                    return b.getPaddingLeft();
                case Left:
                    // For Left, left stays between paddingLeft and paddingLeft + b.dragDistance. For
                    // example, padding 0, dragDistance 200 and left 250 give 200.
                    if (left < b.getPaddingLeft()) {
                        return b.getPaddingLeft();
                    }
                    if (left > b.getPaddingLeft() + b.dragDistance) {
                        return b.getPaddingLeft() + b.dragDistance;
                    }
                    break;
                case Right:
                    // For Right the range is mirrored, from paddingLeft - b.dragDistance up to paddingLeft.
                    if (left > b.getPaddingLeft()) {
                        return b.getPaddingLeft();
                    }
                    if (left < b.getPaddingLeft() - b.dragDistance) {
                        return b.getPaddingLeft() - b.dragDistance;
                    }
                    break;
                default:
                    break;
            }
        } else if (b.getCurrentBottomView() == child) {
            switch (b.dragEdge) {
                case Top:
                case Bottom:
                    return b.getPaddingLeft();
                case Left:
                    if (b.showMode == ShowMode.PullOut) {
                        if (left > b.getPaddingLeft()) {
                            return b.getPaddingLeft();
                        }
                    }
                    break;
                case Right:
                    if (b.showMode == ShowMode.PullOut) {
                        // In PullOut the bottom view's left stays at or beyond the measured width
                        // minus b.dragDistance. Falling through is harmless, since default only breaks.
                        if (left < b.getMeasuredWidth() - b.dragDistance) {
                            return b.getMeasuredWidth() - b.dragDistance;
                        }
                    }
                default:
                    break;
            }
        }

        return left;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        int fixedTop;
        // Clamp the vertical position of the surface view or of a bottom view.
        if (child == b.getSurfaceView()) {
            switch (b.dragEdge) {
                case Left:
                case Right:
                    fixedTop = b.getPaddingTop();
                    break;
                case Top:
                    if (top < b.getPaddingTop()) {
                        fixedTop = b.getPaddingTop();
                    } else if (top > b.getPaddingTop() + b.dragDistance) {
                        fixedTop = b.getPaddingTop() + b.dragDistance;
                    } else {
                        fixedTop = top;
                    }
                    break;
                case Bottom:
                    if (top < b.getPaddingTop() - b.dragDistance) {
                        fixedTop = b.getPaddingTop() - b.dragDistance;
                    } else if (top > b.getPaddingTop()) {
                        fixedTop = b.getPaddingTop();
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
            View surfaceView = b.getSurfaceView();
            if (surfaceView == null)  {
                topBound = 0;
            } else {
                topBound = surfaceView.getTop();
            }

            switch (b.dragEdge) {
                case Left:
                case Right:
                    fixedTop = b.getPaddingTop();
                    break;
                case Top:
                    if (b.showMode == ShowMode.PullOut) {
                        if (top > b.getPaddingTop()) {
                            return b.getPaddingTop();
                        } else {
                            return top;
                        }
                    }
                    // The bounds are tested on the surface top plus dy, but top itself is returned
                    // when inside them.
                    if (topBound + dy < b.getPaddingTop()) {
                        return b.getPaddingTop();
                    } else if (topBound + dy > b.getPaddingTop() + b.dragDistance) {
                        return b.getPaddingTop() + b.dragDistance;
                    } else {
                        return top;
                    }
                case Bottom:
                    if (b.showMode == ShowMode.PullOut) {
                        if (top < b.getMeasuredHeight() - b.dragDistance) {
                            return b.getMeasuredHeight() - b.dragDistance;
                        } else {
                            fixedTop = top;
                        }
                    } else {
                        if (topBound + dy >= b.getPaddingTop()) {
                            return b.getPaddingTop();
                        }
                        if (topBound + dy <= b.getPaddingTop() - b.dragDistance) {
                            return b.getPaddingTop() - b.dragDistance;
                        }
                        return top;
                    }
                    break;
                default:
                    fixedTop = top;
                    break;
            }
        }

        return fixedTop;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return b.dragDistance;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return b.dragDistance;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        View surfaceView = b.getSurfaceView();
        if (surfaceView == null) return;
        View currentBottomView = b.getCurrentBottomView();
        // The surface edges are read before the surface is offset or laid out below.
        int evLeft = surfaceView.getLeft();
        int evRight = surfaceView.getRight();
        int evTop = surfaceView.getTop();
        int evBottom = surfaceView.getBottom();
        if (changedView == surfaceView) {
            if (b.showMode == ShowMode.PullOut && currentBottomView != null) {
                if (b.dragEdge == DragEdge.Left || b.dragEdge == DragEdge.Right) {
                    currentBottomView.offsetLeftAndRight(dx);
                } else {
                    currentBottomView.offsetTopAndBottom(dy);
                }
            }
        } else if (b.getBottomViews().contains(changedView)) {

            // In PullOut the surface follows the dragged bottom view by the same dx and dy.
            if (b.showMode == ShowMode.PullOut) {
                surfaceView.offsetLeftAndRight(dx);
                surfaceView.offsetTopAndBottom(dy);
            } else {
                // Otherwise the bottom view is put back at the rect for b.dragEdge, and the drag moves
                // the surface instead.
                Rect rect = b.bottomViewRect(b.dragEdge);
                if (currentBottomView != null) {
                    currentBottomView.layout(rect.left, rect.top, rect.right, rect.bottom);
                }
                int newLeft = surfaceView.getLeft() + dx, newTop = surfaceView.getTop() + dy;

                // Keep the surface view from moving past its start position
                if (b.dragEdge == DragEdge.Left && newLeft < b.getPaddingLeft()) {
                    newLeft = b.getPaddingLeft();
                } else if (b.dragEdge == DragEdge.Right && newLeft > b.getPaddingLeft()) {
                    newLeft = b.getPaddingLeft();
                } else if (b.dragEdge == DragEdge.Top && newTop < b.getPaddingTop()) {
                    newTop = b.getPaddingTop();
                } else if (b.dragEdge == DragEdge.Bottom && newTop > b.getPaddingTop()) {
                    newTop = b.getPaddingTop();
                }

                // The surface keeps the layout's full measured size at its new origin.
                surfaceView.layout(newLeft, newTop,
                        newLeft + b.getMeasuredWidth(), newTop + b.getMeasuredHeight());
            }
        }
        b.revealBottomViews(evLeft, evTop, evRight, evBottom);
        b.dispatchSwipe(evLeft, evTop, dx, dy);
        b.invalidate();
    }

    // Override ViewDragHelper's callback methods
    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the surface view and the bottom views can be captured.
        final boolean result = child == b.getSurfaceView() ||
                b.getBottomViews().contains(child);
        if (result) {
            // Recorded only for views that can be captured.
            a = b.getOpenStatus() == Status.Close;
        }
        return result;
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        // Listeners in b.swipeListeners hear about the release before b.settle acts on it.
        for (SwipeListener listener : (List<SwipeListener>) b.swipeListeners) {
            listener.onRelease(b, xvel, yvel);
        }
        b.settle(xvel, yvel, a);
        b.invalidate();
    }
}
