/*
 * Wraps a subclass-created over-scroll view in a CoordinatorLayout with a header panel that slides
 * in from the left and a footer panel that slides in from the right, each holding an arrow and a
 * hint. The inner view's offset listener moves the panels with the drag and flips a panel's arrow
 * once that panel is nearly fully shown. Its spring-back callback posts onLoad when a release
 * passes a side's threshold. ViewHolder is built first because it seeds both reveal widths with
 * 62dp, and the ScrollMode field can switch either side off.
 */
package com.dratenia.hlj_widget.overscroll.slider;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.dratenia.ext_master.DeviceExtKt;
import com.dratenia.hlj_widget.R;
import com.dratenia.hlj_widget.overscroll.IOverScroll;
import com.dratenia.hlj_widget.overscroll.SimpleOverScrollCallback;
import com.dratenia.hlj_widget.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 横向覆盖的左右滑动
 */
public abstract class OverScrollLayout2<T extends OverView> extends CoordinatorLayout {

    public final String TAG = "OverScrollLayout";
    private T overView;
    private ViewHolder viewHolder;
    private OnLoadListener onLoadListener;
    private String hintStringStart, hintStringEnd;
    /**
     * Header reveal width in pixels, also the base of its load threshold; ViewHolder sets it to
     * 62dp and setOverStartOffset replaces it.
     */
    private int distance;
    private int endDistance;
    /**
     * ScrollMode value, BOTH (0) by default; START turns off the footer side and END turns off the
     * header side.
     */
    private int mode;

    public OverScrollLayout2(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View superView = View.inflate(
                context,
                R.layout.module_lib_widget_over_scroll_horizontal_view___cv,
                null);
        // Besides finding the views, ViewHolder seeds distance and endDistance and parks the
        // header and footer off screen.
        viewHolder = new ViewHolder(superView);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        overView = createOverScrollView();

        // The over-scroll view goes into the inflated root_view, not directly into this layout;
        // the inflated tree is added last with full width and wrapped height.
        viewHolder.rootView.addView(overView);
        overView.addOffsetChangeListener((iOverScroll, offset) -> {
            Log.d(TAG, "onOffsetChanged==> " + offset);
            int absOffset = Math.abs(offset);
            // Hidden part of the header: with distance 186px and offset 100, x is 86 and the
            // header sits at -86. At offset 170, x is 16, below 20, so the arrow flips. Past 186,
            // x turns negative and the header moves right of its resting edge.
            int x = distance - absOffset;
            // A positive offset drives the header and a negative one the footer; an offset of zero
            // updates both, and the mode skips whichever side it disables.
            if (offset >= 0 && (mode != ScrollMode.END)) {
                setFreedView(x < 20, viewHolder.arrow, viewHolder.hint);
                viewHolder.headerView.setTranslationX(-x);
            }
            if (offset <= 0 && (mode != ScrollMode.START)) {
                // The footer's hidden part is measured against its own width, endDistance.
                x = endDistance - absOffset;
                setFreedView(x < 20, viewHolder.arrow2, viewHolder.hint2);
                // Footer mirrors the header, resting at +endDistance, off the right edge.
                viewHolder.footerView.setTranslationX(x);
            }
        });

        overView.setOverScrollCallback(new SimpleOverScrollCallback() {
            @Override
            public boolean onSpringBack(IOverScroll iOverScroll, View target) {
                Log.d(TAG, "onSpringBack==> " + iOverScroll.getOffset(target));
                // With no listener set, no threshold check happens and only the default spring
                // back runs.
                if (onLoadListener == null) {
                    return super.onSpringBack(iOverScroll, target);
                }
                int offset = iOverScroll.getOffset(target);
                // A release counts once it is within 40px of the full reveal: with distance 186,
                // an offset of 146 or more posts onLoad after 100ms. The footer uses the mirrored
                // test with endDistance, and the spring back runs in every case.
                if (offset >= (distance - 40)) {
                    if (mode != ScrollMode.END) {
                        postDelayed(()->{
                            onLoadListener.onLoad();
                        }, 100);
                    }
                } else if (offset <= -(endDistance - 40)) {
                    if (mode != ScrollMode.START) {
                        postDelayed(()->{
                            onLoadListener.onLoad();
                        }, 100);
                    }
                }

                return super.onSpringBack(iOverScroll, target);
            }

            @Override
            public void onStopSpringingBack(IOverScroll iOverScroll, View target) {
                super.onStopSpringingBack(iOverScroll, target);
            }
        });
        addView(superView, layoutParams);
    }

    public OverScrollLayout2(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        viewHolder.headerView.setBackgroundColor(color);
        viewHolder.footerView.setBackgroundColor(color);
    }


    public OverScrollLayout2(
            @NonNull Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    protected abstract T createOverScrollView();

    public T getOverView() {
        return overView;
    }

    public void setOnLoadListener(@NonNull OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public void setOverScrollMode(@ScrollMode int mode) {
        // The base View constructor calls this with the framework's over-scroll mode before
        // viewHolder is set; that value goes to the framework and leaves the ScrollMode at BOTH.
        if (viewHolder == null) {
            super.setOverScrollMode(mode);
            return;
        }
        this.mode = mode;
    }

    public void setCanScroll(boolean canScroll) {
        if (overView != null) {
            overView.setCanScroll(canScroll);
        }
    }


    public void setHintStringStart(String hint) {
        this.hintStringStart = hint;
    }

    public void setHintStringEnd(String hint) {
        this.hintStringEnd = hint;
    }

    public void setArrowImageResId(@DrawableRes int arrowImageResId) {
        viewHolder.arrow.setImageResource(arrowImageResId);
        viewHolder.arrow2.setImageResource(arrowImageResId);
    }

    /**
     * Resolves the colour resource against this view's context, then applies it to both hints.
     */
    public void setHintTextColorResId(@ColorRes int hintTextColor) {
        viewHolder.hint.setTextColor(ContextCompat.getColor(getContext(), hintTextColor));
        viewHolder.hint2.setTextColor(ContextCompat.getColor(getContext(), hintTextColor));
    }

    public void hideHintView() {
        viewHolder.hint.setVisibility(GONE);
        viewHolder.hint2.setVisibility(GONE);
    }

    public void setHintTextColor(@ColorInt int hintTextColor) {
        viewHolder.hint.setTextColor(hintTextColor);
        viewHolder.hint2.setTextColor(hintTextColor);
    }

    public void setImageTintColor(@ColorInt int tintColor) {
        ImageViewCompat.setImageTintList(
                viewHolder.arrow,
                ColorStateList.valueOf(tintColor));
        ImageViewCompat.setImageTintList(
                viewHolder.arrow2,
                ColorStateList.valueOf(tintColor));
    }

    public void hideArrowView() {
        viewHolder.arrow.setVisibility(GONE);
        viewHolder.arrow2.setVisibility(GONE);
    }

    /**
     * 拉动时view状态变化
     *
     * @param isEnd 是否拉动到末尾，旋转箭头并更换提示文字
     */
    public void setFreedView(boolean isEnd, ImageView arrow, TextView hint) {
        // Acts only when the state changes. An arrow at 0 flips to 180 on reaching the end; an
        // arrow at 180 rotates on to 360 and is then reset to 0, so repeated calls in the same
        // state do nothing. Hint texts fall back to resource strings when unset and are then
        // cached in the shared fields, so the header and footer use the same two texts.
        if (isEnd) {
            if (arrow.getRotation() == 0) {
                arrow.animate()
                        .cancel();
                arrow.animate()
                        .rotationBy(180)
                        .setDuration(200)
                        .start();

                if (TextUtils.isEmpty(hintStringEnd)) {
                    hintStringEnd = getContext().getString(R.string.module_lib_widget_hint_pager_load_more2);
                }
                hint.setText(hintStringEnd);
            }
        } else {
            if (arrow.getRotation() == 180) {
                arrow.animate()
                        .cancel();
                arrow.animate()
                        .rotationBy(180)
                        .setDuration(200)
                        .withEndAction(() -> {
                            if (arrow != null) {
                                arrow.setRotation(0);
                            }
                        })
                        .start();

                if (TextUtils.isEmpty(hintStringStart)) {
                    hintStringStart = getContext().getString(R.string.module_lib_widget_hint_pager_load_more);
                }
                hint.setText(hintStringStart);
            }

        }
    }


    /**
     * Uses 22dp, converted to pixels, as the left part of the header width.
     */
    public void setOverStartOffsetRight(int rightPaddingDp) {
        setOverStartOffset(Utils.dpToPx(22), rightPaddingDp);
    }

    public void setOverStartOffset(int leftPaddingDp, int rightPaddingDp) {
        // distance is the header's reveal width and load threshold; the footer's is endDistance.
        distance = Utils.dpToPx(34) + leftPaddingDp + rightPaddingDp;
        // The width sums 34dp and both values, but only the right value becomes padding, so the
        // left value only widens the header's hidden part.
        viewHolder.headerView.setPadding(0, 0, rightPaddingDp, 0);
        // Sets the width through the existing layout params and parks the header fully off the
        // left edge to match the new distance.
        viewHolder.headerView.getLayoutParams().width = distance;
        viewHolder.headerView.setTranslationX(-distance);
    }

    /**
     * Uses 22dp, converted to pixels, as the right part of the footer width.
     */
    public void setOverEndOffsetLeft(int leftPaddingDp) {
        setOverEndOffset(leftPaddingDp, Utils.dpToPx(22));
    }

    public void setOverEndOffset(int leftPaddingDp, int rightPaddingDp) {
        // Mirrors setOverStartOffset for the footer: endDistance becomes its width and the base of
        // its load threshold, only the left value becomes padding, and the footer is parked off
        // the right edge.
        endDistance = Utils.dpToPx(34) + leftPaddingDp + rightPaddingDp;
        viewHolder.footerView.setPadding(leftPaddingDp, 0, 0, 0);
        viewHolder.footerView.getLayoutParams().width = endDistance;
        viewHolder.footerView.setTranslationX(endDistance);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending flip animations so their end actions do not run after detach, and puts
        // each arrow where its flip was heading (0 to 180, or 180 to 360 reset to 0) so the 0/180
        // checks in setFreedView match again.
        if (viewHolder != null && viewHolder.arrow != null) {
            viewHolder.arrow.animate()
                    .cancel();
            float rotation = viewHolder.arrow.getRotation();
            viewHolder.arrow.setRotation(rotation > 0 && rotation <= 180 ? 180 : 0);
        }
        if (viewHolder != null && viewHolder.arrow2 != null) {
            viewHolder.arrow2.animate()
                    .cancel();
            float rotation = viewHolder.arrow2.getRotation();
            viewHolder.arrow2.setRotation(rotation > 0 && rotation <= 180 ? 180 : 0);
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }


    /**
     * START keeps only the header side active, END keeps only the footer side active, and BOTH
     * keeps both.
     */
    @IntDef({ScrollMode.BOTH, ScrollMode.START, ScrollMode.END})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollMode {
        int BOTH = 0;
        int START = 1;
        int END = 2;
    }

    /**
     * Holds the inflated header and footer views; its constructor writes the outer distance
     * fields, so it has to run before anything reads them.
     */
    class ViewHolder {

        CoordinatorLayout rootView;
        ImageView arrow;
        TextView hint;
        LinearLayout headerView;

        ImageView arrow2;
        TextView hint2;
        LinearLayout footerView;

        ViewHolder(View rootView) {
            OverScrollLayout2.this.distance = OverScrollLayout2.this.endDistance = DeviceExtKt.getDp(62);
            this.rootView = rootView.findViewById(R.id.root_view);
            this.arrow = rootView.findViewById(R.id.arrow);
            this.hint = rootView.findViewById(R.id.hint);
            this.headerView = rootView.findViewById(R.id.header_view);
            this.arrow2 = rootView.findViewById(R.id.arrow2);
            this.hint2 = rootView.findViewById(R.id.hint2);
            this.footerView = rootView.findViewById(R.id.footer_view);
            // Both panels start 62dp wide, the header translated left and the footer right by that
            // width, so both stay hidden until a drag.
            headerView.getLayoutParams().width = distance;
            footerView.getLayoutParams().width = distance;
            headerView.setTranslationX(-distance);
            footerView.setTranslationX(distance);
        }
    }
}
