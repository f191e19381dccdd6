/*
 * Stand-in for PhotoView's FingerDropOutGroup (uk.co.senab.photoview), which this build does not
 * get from a registry: a frame whose content follows a vertical drag, fading the page background
 * through onAlphaChangedListener; let go past a fifth of its height it closes the activity, else
 * the content springs back.
 */
package uk.co.senab.photoview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class FingerDropOutGroup extends FrameLayout {
    public interface onAlphaChangedListener {
        void onAlphaChanged(float value);

        void onTranslationYChanged(float value);
    }

    private onAlphaChangedListener listener;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public FingerDropOutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnAlphaChangeListener(onAlphaChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1) {
            dragging = Math.abs(ev.getRawY() - downY) > touchSlop;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            return false;
        }
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                move(child, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (Math.abs(dy) > getHeight() / 5f) {
                    Activity activity = activity(getContext());
                    if (activity != null) {
                        activity.finish();
                        return true;
                    }
                }
                move(child, 0);
                return true;
        }
        return true;
    }

    private void move(View child, float dy) {
        child.setTranslationY(dy);
        float alpha = 1 - Math.min(1f, Math.abs(dy) / Math.max(1, getHeight()));
        if (listener != null) {
            listener.onTranslationYChanged(dy);
            listener.onAlphaChanged(alpha);
        }
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) (context instanceof Activity ? context : null);
    }
}
