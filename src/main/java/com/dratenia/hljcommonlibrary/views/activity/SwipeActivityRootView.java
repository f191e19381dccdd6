/*
 * Lets a page be dismissed by dragging from its left edge. The root takes over a gesture only when
 * a move shows a rightward drag that began near the left edge. From then on onTouchEvent moves
 * dragView, and the shadow behind it, with the finger. initWithViews must be called first, since
 * nothing is intercepted while dragView is null. Releasing past a third of the width finishes the
 * hosting Activity. Otherwise, and on cancel, both views snap back to 0.
 */
package com.dratenia.hljcommonlibrary.views.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root of every page: a drag from the left edge moves the page (dragView) right, with its shadow,
 * and finishes the Activity when released past a third of the width.
 */
public class SwipeActivityRootView extends FrameLayout {
    /**
     * Width of the edge zone in dp; it is scaled by display density on every move, so it stays the
     * same physical size on any screen.
     */
    private static final int EDGE_DP = 20;
    private View dragView;
    private View shadowView;
    private boolean swipeEnable = true;
    private boolean dragging;
    /**
     * X of the last ACTION_DOWN; it is the origin for both the edge test and the drag distance.
     */
    private float downX;

    public SwipeActivityRootView(Context context) {
        super(context);
    }

    public SwipeActivityRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWithViews(View dragView, View shadowView) {
        this.dragView = dragView;
        this.shadowView = shadowView;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable || dragView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float edge = EDGE_DP * getResources().getDisplayMetrics().density;
                // Example at density 2: the edge is 40px, so a down at x=30 becomes a drag once
                // the finger passes x=50 (more than 20px right). A down at x=45 never drags. Once
                // this is true, the rest of the gesture goes to onTouchEvent.
                dragging = downX < edge && ev.getX() - downX > edge / 2;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // Clamped at 0, so moving left of the start point never moves the page left.
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f
                        && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    moveTo(0);
                }
                break;
        }
        return true;
    }

    private void moveTo(float x) {
        dragView.setTranslationX(x);
        if (shadowView != null) {
            // Shifts the shadow its own width left of the drag offset, so it trails just behind
            // the page's left edge.
            shadowView.setTranslationX(x - shadowView.getWidth());
        }
    }
}
