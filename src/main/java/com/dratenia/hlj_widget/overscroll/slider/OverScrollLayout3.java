/*
 * Lays a subclass-created over-scroll view under a full-size ConstraintLayout that holds a
 * subclass-created drag indicator. Offsets on the end side (negative) become a progress from 0 to
 * 1 for the indicator. A release far enough past the end posts onLoad after 100ms. After XML
 * inflation, the indicator's intercept threshold, if positive, is passed to the over-scroll view's
 * horizontal behavior.
 */
package com.dratenia.hlj_widget.overscroll.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dratenia.hlj_widget.overscroll.IOverScroll;
import com.dratenia.hlj_widget.overscroll.OverScrollHorizontalBehavior;
import com.dratenia.hlj_widget.overscroll.SimpleOverScrollCallback;

/**
 * 横向越界拖动布局，由阻尼拖动view展示拖动进度，并监听加载更多
 */
public abstract class OverScrollLayout3<T extends OverView, F extends View & OverScrollLayout3.IDampDrag>
        extends CoordinatorLayout {

    public final String TAG = "OverScrollLayout";
    private T overView;
    private F dampDrag;
    private OnLoadListener onLoadListener;

    public OverScrollLayout3(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ConstraintLayout layout = new ConstraintLayout(context);
        overView = this.createOverScrollView();
        // Created after the over-scroll view and handed the overlay as its parent; it is only
        // added to the overlay at the end of the constructor.
        dampDrag = this.createDampDragView(layout);

        overView.addOffsetChangeListener((iOverScroll, offset) -> {
            Log.d(TAG, "onOffsetChanged==> " + offset);
            // Start-side drags are ignored. Progress is the absolute offset divided by
            // fullVisibleWidth, capped at 1: with a width of 200, an offset of -50 gives 0.25 and
            // -300 gives 1.
            if (offset > 0) {
                return;
            }
            offset = Math.abs(offset);
            dampDrag.updateProgress(Math.min(1, offset / (float)dampDrag.fullVisibleWidth()));
        });

        overView.setOverScrollCallback(new SimpleOverScrollCallback() {
            @Override
            public boolean onSpringBack(IOverScroll iOverScroll, View target) {
                Log.d(TAG, "onSpringBack==> " + iOverScroll.getOffset(target));
                // Only a release past the threshold at the end (a negative offset), the side the
                // drag view shows progress for, triggers a load.
                if (onLoadListener != null && -iOverScroll.getOffset(target) >= dampDrag.loadThreshold()) {
                    postDelayed(()->{
                        onLoadListener.onLoad();
                    }, 100);
                }
                return super.onSpringBack(iOverScroll, target);
            }

            @Override
            public void onStopSpringingBack(IOverScroll iOverScroll, View target) {
                super.onStopSpringingBack(iOverScroll, target);
            }
        });
        layout.addView(dampDrag);
        addView(overView);
        // The overlay fills this layout, while the over-scroll view is added with default params.
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public OverScrollLayout3(@NonNull Context context) {
        this(context, null);
    }

    public OverScrollLayout3(
            @NonNull Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        // Runs only when this layout is inflated from XML. The work is posted on the indicator so
        // it runs after inflation, and the threshold is applied only when positive and only if the
        // over-scroll view's params carry an OverScrollHorizontalBehavior.
        super.onFinishInflate();
        dampDrag.post(new Runnable() {
            @Override
            public void run() {
                if (dampDrag.interceptSpringBackThreshold() > 0) {
                    LayoutParams layoutParams = (LayoutParams) overView.getLayoutParams();
                    if (layoutParams.getBehavior() instanceof OverScrollHorizontalBehavior) {
                        ((OverScrollHorizontalBehavior) layoutParams.getBehavior()).setSpringBackHoverThreshold(
                                dampDrag.interceptSpringBackThreshold());
                    }
                }
            }
        });
    }

    protected abstract T createOverScrollView();

    protected abstract F createDampDragView(ViewGroup parent);

    public T getOverView() {
        return overView;
    }

    public F getDampDragView() {
        return dampDrag;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * Contract for the indicator: updateProgress receives 0 to 1, fullVisibleWidth is the end-side
     * drag in pixels that gives full progress, and loadThreshold is the end-side drag that
     * triggers a load on release.
     */
    public interface IDampDrag {
        void updateProgress(float progress);

        int fullVisibleWidth();

        int loadThreshold();

        // 拦截回弹的阈值
        int interceptSpringBackThreshold();
    }

}
