// A stand-in for the swipe library's SwipeLayout: called members only.
package com.daimajia.swipe;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that slides its surface view (the last child) aside to show the bottom view (the first
 * child) at one edge. The edge is the bottom view's layout_gravity: left, top or bottom, else right.
 * While swiping is enabled, DragHelperCallback holds the drag rules and SwipeDetector handles taps; with swiping off, touches
 * go to the children as in any FrameLayout.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum DragEdge {
        Left, Right, Top, Bottom
    }

    public enum Status {
        Open, Close, Middle
    }

    /** Told when the layout comes to rest open or closed, and when a drag is let go. */
    public interface SwipeListener {
        /**
         * This stub's listener has only onOpen, onClose and onRelease, while the library's
         * SwipeListener also has onStartOpen, onStartClose and onUpdate and names its release
         * callback onHandRelease, so code here never hears of a drag starting or of each move.
         */
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onRelease(SwipeLayout layout, float xvel, float yvel);
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    DragEdge dragEdge = DragEdge.Right;
    /** How far the surface moves to open: the bottom view's width, or height for Top/Bottom. */
    int dragDistance;
    ShowMode showMode = ShowMode.PullOut;
    List<SwipeListener> swipeListeners = new ArrayList<>();
    /** When set, a single tap on the surface closes the layout. */
    boolean clickToClose;
    OnDoubleClickListener doubleClickListener;

    private boolean swipeEnabled = true;
    /** The state the layout rests in; a layout pass puts the surface there. */
    private boolean opened;
    private Status lastStatus = Status.Close;
    private final ViewDragHelper dragHelper;
    private final GestureDetector gestureDetector;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragHelperCallback(this));
        gestureDetector = new GestureDetector(context, new SwipeDetector(this));
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public List<View> getBottomViews() {
        List<View> views = new ArrayList<>();
        for (int index = 0; index < getChildCount() - 1; index++) {
            views.add(getChildAt(index));
        }
        return views;
    }

    public View getCurrentBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null || (surface.getLeft() == getPaddingLeft() && surface.getTop() == getPaddingTop())) {
            return Status.Close;
        }
        if (surface.getLeft() == openLeft() && surface.getTop() == openTop()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    public void open(boolean smooth) {
        moveSurface(true, smooth);
    }

    public void close(boolean smooth) {
        moveSurface(false, smooth);
    }

    public void close() {
        close(true);
    }

    private void moveSurface(boolean open, boolean smooth) {
        opened = open;
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int left = open ? openLeft() : getPaddingLeft();
        int top = open ? openTop() : getPaddingTop();
        if (smooth && dragHelper.smoothSlideViewTo(surface, left, top)) {
            postInvalidateOnAnimation();
        } else {
            dragHelper.abort();
            layoutChildren();
            invalidate();
        }
    }

    private int openLeft() {
        switch (dragEdge) {
            case Left:
                return getPaddingLeft() + dragDistance;
            case Right:
                return getPaddingLeft() - dragDistance;
            default:
                return getPaddingLeft();
        }
    }

    private int openTop() {
        switch (dragEdge) {
            case Top:
                return getPaddingTop() + dragDistance;
            case Bottom:
                return getPaddingTop() - dragDistance;
            default:
                return getPaddingTop();
        }
    }

    /** Whether the event lies on the surface view. */
    boolean isTouchOnSurface(MotionEvent event) {
        View surface = getSurfaceView();
        return surface != null && event.getX() >= surface.getLeft() && event.getX() < surface.getRight()
                && event.getY() >= surface.getTop() && event.getY() < surface.getBottom();
    }

    /** Where the current bottom view sits in LayDown: inside the layout at the drag edge. */
    Rect bottomViewRect(DragEdge edge) {
        return layDownRect(getCurrentBottomView(), edge);
    }

    private Rect layDownRect(View bottom, DragEdge edge) {
        int width = bottom == null ? 0 : bottom.getMeasuredWidth();
        int height = bottom == null ? 0 : bottom.getMeasuredHeight();
        int left = edge == DragEdge.Right ? getMeasuredWidth() - getPaddingRight() - width : getPaddingLeft();
        int top = edge == DragEdge.Bottom ? getMeasuredHeight() - getPaddingBottom() - height : getPaddingTop();
        return new Rect(left, top, left + width, top + height);
    }

    /** Where a bottom view sits in PullOut: just outside the surface on the drag edge side. */
    private Rect pullOutRect(View bottom, View surface) {
        int width = bottom.getMeasuredWidth();
        int height = bottom.getMeasuredHeight();
        int left = surface.getLeft();
        int top = surface.getTop();
        switch (dragEdge) {
            case Left:
                left = surface.getLeft() - width;
                break;
            case Right:
                left = surface.getRight();
                break;
            case Top:
                top = surface.getTop() - height;
                break;
            case Bottom:
                top = surface.getBottom();
                break;
        }
        return new Rect(left, top, left + width, top + height);
    }

    private DragEdge edgeOf(View bottom) {
        int gravity = ((FrameLayout.LayoutParams) bottom.getLayoutParams()).gravity;
        if (gravity == -1) {
            return DragEdge.Right;
        }
        gravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            return DragEdge.Left;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            return DragEdge.Top;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            return DragEdge.Bottom;
        }
        return DragEdge.Right;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    /** Puts the surface where the resting state says and the bottom views beside or under it. */
    private void layoutChildren() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        View current = getCurrentBottomView();
        if (current != null) {
            // Only the first child's gravity picks the edge in this stub, while the library keeps
            // a bottom view for each drag edge and can switch between them.
            dragEdge = edgeOf(current);
            dragDistance = dragEdge == DragEdge.Left || dragEdge == DragEdge.Right
                    ? current.getMeasuredWidth() : current.getMeasuredHeight();
        } else {
            dragDistance = 0;
        }
        int surfaceLeft = opened ? openLeft() : getPaddingLeft();
        int surfaceTop = opened ? openTop() : getPaddingTop();
        surface.layout(surfaceLeft, surfaceTop,
                surfaceLeft + surface.getMeasuredWidth(), surfaceTop + surface.getMeasuredHeight());
        for (View view : getBottomViews()) {
            Rect rect = showMode == ShowMode.PullOut ? pullOutRect(view, surface) : layDownRect(view, dragEdge);
            view.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
        revealBottomViews(surface.getLeft(), surface.getTop(), surface.getRight(), surface.getBottom());
        lastStatus = getOpenStatus();
    }

    /** Shows the bottom views while the surface, at the given edges, leaves part of the layout bare. */
    void revealBottomViews(int surfaceLeft, int surfaceTop, int surfaceRight, int surfaceBottom) {
        boolean covered = surfaceLeft <= getPaddingLeft() && surfaceTop <= getPaddingTop()
                && surfaceRight >= getMeasuredWidth() - getPaddingRight()
                && surfaceBottom >= getMeasuredHeight() - getPaddingBottom();
        int visibility = covered ? INVISIBLE : VISIBLE;
        for (View view : getBottomViews()) {
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Called after each move of the surface or a bottom view. The status is read from the surface
     * as it now stands; when it comes to rest open or closed the listeners are told.
     */
    void dispatchSwipe(int surfaceLeft, int surfaceTop, int dx, int dy) {
        Status status = getOpenStatus();
        if (status == lastStatus) {
            return;
        }
        lastStatus = status;
        if (status == Status.Middle) {
            return;
        }
        opened = status == Status.Open;
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            if (opened) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    /**
     * Called when a drag is let go: a fling towards opening or closing decides, otherwise the
     * revealed part does (a quarter opens a closed layout, under three quarters closes an open one).
     */
    void settle(float xvel, float yvel, boolean wasClosed) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        float openingVelocity;
        int revealed;
        switch (dragEdge) {
            case Left:
                openingVelocity = xvel;
                revealed = surface.getLeft() - getPaddingLeft();
                break;
            case Right:
                openingVelocity = -xvel;
                revealed = getPaddingLeft() - surface.getLeft();
                break;
            case Top:
                openingVelocity = yvel;
                revealed = surface.getTop() - getPaddingTop();
                break;
            default:
                openingVelocity = -yvel;
                revealed = getPaddingTop() - surface.getTop();
                break;
        }
        boolean open;
        if (openingVelocity > dragHelper.getMinVelocity()) {
            open = true;
        } else if (openingVelocity < -dragHelper.getMinVelocity()) {
            open = false;
        } else {
            open = revealed > dragDistance * (wasClosed ? 0.25f : 0.75f);
        }
        moveSurface(open, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            gestureDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        boolean intercept = dragHelper.shouldInterceptTouchEvent(event);
        keepParentOff();
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        keepParentOff();
        return true;
    }

    /** While a drag runs, the list around the row must not take the gesture for a scroll. */
    private void keepParentOff() {
        ViewParent parent = getParent();
        if (parent != null && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
