/*
 * Slider that snaps one page at a time and scales items as they scroll past an anchor line at the
 * left padding. A PagerSnapHelper subclass reports each new fling target. A scroll listener
 * rescales the visible children on every scroll step and reports the first fully visible position
 * once scrolling stops. preTargetPosition and preIdlePosition remember the last reported values,
 * so each listener is called only when its position changes.
 */
package com.dratenia.hlj_widget.recycler.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnapSlider
        extends Slider {

    /**
     * Both start as NO_POSITION so the first real position is reported; nothing here resets them.
     */
    private int preTargetPosition = RecyclerView.NO_POSITION;
    private int preIdlePosition = RecyclerView.NO_POSITION;

    public OnTargetSnapPositionListener onTargetSnapPositionListener;
    public OnIdleListener onIdleListener;

    public SnapSlider(@NonNull Context context) {

        this(context, null);
    }

    public SnapSlider(@NonNull Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public SnapSlider(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        attachPagerSnapHelper();
        addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                onScrolledTranslate(recyclerView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                onScrollItemSelected(recyclerView, newState);
            }
        });
    }


    private void attachPagerSnapHelper() {

        final PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(
                    RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

                final int targetPosition =
                        super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // A target equal to the last one reported, such as the same page chosen by two
                // flings, is not reported again.
                if (preTargetPosition == targetPosition) {
                    return targetPosition;
                }
                preTargetPosition = targetPosition;

                if (onTargetSnapPositionListener != null) {
                    onTargetSnapPositionListener.onTargetSnapPosition(targetPosition);
                }
                return targetPosition;
            }
        };
        snapHelper.attachToRecyclerView(this);
    }

    private void onScrolledTranslate(RecyclerView recyclerView) {

        final Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() <= 1) {
            return;
        }

        // The anchor line is the left padding edge; an item whose left edge sits exactly on it
        // gets rate 0 and full size.
        final int centerX = recyclerView.getPaddingLeft();
        final float smallSize = getSliderBuilder().getMinScale();
        // A minimum scale of 1 or more means no scaling at all.
        if (smallSize >= 1) {
            return;
        }

        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View itemView = recyclerView.getChildAt(i);
            // An item at or left of the anchor shrinks as it leaves, pivoting on its right edge so
            // that edge stays in place. marginRate is the share of its width past the anchor, and
            // 1 once it is fully past. Example: anchor 40, width 200 and left -60 give rate 0.5,
            // and with minimum 0.8 a scale of 0.9.
            if (itemView.getLeft() <= centerX) {
                float marginRate = 1;
                if (itemView.getLeft() >= centerX - itemView.getWidth()) {
                    marginRate = (centerX - itemView.getLeft()) * 1.0f / itemView.getWidth();
                }
                itemView.setPivotX(itemView.getWidth());
                itemView.setPivotY(itemView.getHeight() * 0.5f);
                float scale = 1 - (1 - smallSize) * marginRate;
                itemView.setScaleX(scale);
                itemView.setScaleY(scale);
            } else {
                // An item right of the anchor grows as it approaches, pivoting on its left edge.
                // Its rate is the gap from its left edge to the mirrored line at width minus
                // anchor, over its width; it is 0 beyond that line and capped at 1. Example:
                // recycler width 1080, anchor 40, item width 200 and left 940 give 0.5, so scale
                // 0.9 with minimum 0.8; at left 500 the rate caps at 1 and the item is full size.
                float marginRate = 0;
                if (itemView.getLeft() <= recyclerView.getWidth() - centerX) {
                    marginRate =
                            (recyclerView.getWidth() - centerX - itemView.getLeft()) * 1.0f / itemView.getWidth();
                }
                marginRate = marginRate > 1 ? 1 : marginRate;
                itemView.setPivotX(0);
                itemView.setPivotY(itemView.getHeight() * 0.5f);
                float scale = (1 - smallSize) * marginRate + smallSize;
                itemView.setScaleX(scale);
                itemView.setScaleY(scale);
            }
        }
    }

    private void onScrollItemSelected(RecyclerView recyclerView, int newState) {

        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                final LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // -1 means no item is completely visible, so nothing is reported.
                    int position = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                    if (position < 0) {
                        return;
                    }
                    if (preIdlePosition == position) {
                        return;
                    }
                    preIdlePosition = position;
                    if (onIdleListener != null) {
                        onIdleListener.onIdle(position);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setOnTargetSnapPositionListener(
            OnTargetSnapPositionListener onTargetSnapPositionListener) {

        this.onTargetSnapPositionListener = onTargetSnapPositionListener;
    }

    public void setOnIdleListener(OnIdleListener onIdleListener) {

        this.onIdleListener = onIdleListener;
    }

    public interface OnTargetSnapPositionListener {

        void onTargetSnapPosition(int position);
    }

    public interface OnIdleListener {

        void onIdle(int position);
    }
}
