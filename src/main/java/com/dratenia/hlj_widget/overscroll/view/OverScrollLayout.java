/*
 * Wraps an over-scrollable recycler view with a header panel at the start edge and a footer panel
 * at the end edge, each with an arrow and a hint, which slide into view as the list is pulled past
 * its ends. The constructor inflates the panel layout, asks the subclass for the list through
 * createOverScrollView, and adds that list to the inflated root. An offset listener moves the
 * panels and flips the arrows; a spring-back callback posts onLoad when the pull reached far
 * enough. The distance, endDistance and mode fields are shared by both callbacks, so changing any
 * of them changes both what is shown and when loading fires.
 */
package com.dratenia.hlj_widget.overscroll.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.dratenia.hlj_widget.R;
import com.dratenia.hlj_widget.overscroll.IOverScroll;
import com.dratenia.hlj_widget.overscroll.SimpleOverScrollCallback;
import com.dratenia.hlj_widget.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class OverScrollLayout<T extends OverScrollVerticalRecyclerView> extends
        CoordinatorLayout {

    public final String TAG = "OverScrollLayout";

    private T overScrollRecyclerView;
    private ViewHolder viewHolder;

    /**
     * Header width in px, and also the pull depth that fully reveals the header; it starts at 62dp
     * and setOverStartOffset replaces it.
     */
    private int distance;
    /**
     * Footer width in px, and the pull depth that fully reveals the footer; it starts at 62dp and
     * setOverEndOffset replaces it.
     */
    private int endDistance;
    /**
     * ScrollMode value that starts at 0 (BOTH). END stops the header from reacting or loading, and
     * START does the same for the footer.
     */
    private int mode;

    /**
     * Holds a single listener; while it is null, spring back never schedules a load.
     */
    private OnLoadListener onLoadListener;

    public interface OnLoadListener {
        void onLoad();
    }

    public OverScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    public OverScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollLayout(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        // Inflated with no parent, so the layout's root params are ignored; the params built below
        // are applied when the view is added at the end.
        View v = View.inflate(
                context,
                R.layout.module_lib_widget_over_scroll_horizontal_view___cv,
                null
        );
        // The ViewHolder constructor also sets distance and endDistance to 62dp, so the offset math
        // has a width before any setOver*Offset call.
        viewHolder = new ViewHolder(v);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Calls into the subclass while this constructor is still running.
        overScrollRecyclerView = createOverScrollView();
        viewHolder.rootView.addView(overScrollRecyclerView);

        // A positive offset means the start side is pulled and the header shows; a negative offset
        // means the end side is pulled and the footer shows.
        overScrollRecyclerView.addOffsetChangeListener((recyclerView, offset) -> {
            Log.d(TAG, "onOffsetChanged==> " + offset);
            int offsetAbs = Math.abs(offset);
            // Pixels left before the panel is fully revealed; e.g. endDistance 186 and offset -170
            // give 16, which is under 20 and flips the arrow. The header uses distance, the footer
            // endDistance.
            int finalProcess = (offset >= 0 ? distance : endDistance) - offsetAbs;

            // The arrow flips once the pull is within 20px of the panel's full width.
            final boolean isTriggered = (finalProcess < 20);

            // At offset 0 both this block and the footer block run, so both arrows fall back to
            // their released state.
            if (offset >= 0 && mode != ScrollMode.END) {
                setFreedView(isTriggered, viewHolder.arrow, viewHolder.hint);
                // With distance 186, an offset of 100 gives -86 and the header slides in from the
                // left; at offset 186 it sits at 0, fully shown.
                viewHolder.headerView.setTranslationX(offsetAbs - distance);
            }

            if (offset <= 0 && mode != ScrollMode.START) {
                setFreedView(isTriggered, viewHolder.arrow2, viewHolder.hint2);
                // Mirrors the header: at offset 0 the footer is pushed its full width past the end
                // edge, and at offset -endDistance it rests at 0.
                viewHolder.footerView.setTranslationX(endDistance - offsetAbs);
            }
        });

        overScrollRecyclerView.setOverScrollCallback(new SimpleOverScrollCallback() {

            @Override
            public boolean onSpringBack(IOverScroll overScroll, View currentView) {
                Log.d(TAG, "onSpringBack==> " + overScroll.getOffset(currentView));
                if (onLoadListener != null) {
                    int offset = overScroll.getOffset(currentView);
                    // Load threshold is 40px short of full reveal; with distance 186 any offset of
                    // 146 or more counts. The end side uses the same 40px margin against
                    // endDistance.
                    int ruler = distance - 40;
                    if (offset >= ruler) {
                        if (mode != ScrollMode.END) {
                            // The load is posted to run 100ms later on the view's queue instead of
                            // being called inside the spring-back callback. The listener field is
                            // read when the runnable runs.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onLoadListener.onLoad();
                                }
                            }, 100);
                        }
                    } else if (offset <= -(endDistance - 40) && mode != ScrollMode.START) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onLoadListener.onLoad();
                            }
                        }, 100);
                    }

                }
                // Returns the base callback's result unchanged, so loading never alters the
                // spring-back behaviour.
                return super.onSpringBack(overScroll, currentView);
            }

            @Override
            public void onStopSpringingBack(IOverScroll overScroll, View currentView) {
                super.onStopSpringingBack(overScroll, currentView);
            }
        });

        addView(v, layoutParams);
    }

    /**
     * Returns the list built by createOverScrollView, typed to whichever subclass built it.
     */
    public T getOverScrollHorizontalRecyclerView() {return overScrollRecyclerView;}

    /**
     * Replaces any earlier listener; passing null turns loading off.
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Overrides View.setOverScrollMode with a different meaning: it stores a ScrollMode (BOTH,
     * START, END). Only the base View constructor's call, made before viewHolder is set, is
     * forwarded to the framework, so the ScrollMode starts at BOTH.
     */
    @Override
    public void setOverScrollMode(
            @ScrollMode int overScrollMode
    ) {
        if (viewHolder == null) {
            super.setOverScrollMode(overScrollMode);
            return;
        }
        mode = overScrollMode;
    }

    /**
     * Forwards to the list; the null check only matters while the base constructor is still
     * running.
     */
    public void setCanScroll(boolean canScroll) {
        if (overScrollRecyclerView != null) {
            overScrollRecyclerView.setCanScroll(canScroll);
        }
    }

    /**
     * hintStringEnd is shown when an arrow flips to triggered, and hintStringStart when it flips
     * back. Null or empty falls back to the string resources. New values appear only at the next
     * flip, because setFreedView sets text only then.
     */
    private String hintStringStart, hintStringEnd;

    public void setHintStringStart(String s) {
        hintStringStart = s;
    }

    public void setHintStringEnd(String s) {
        hintStringEnd = s;
    }

    /**
     * Both arrows share one image.
     */
    public void setArrowImageResId(int resId) {
        viewHolder.arrow.setImageResource(resId);
        viewHolder.arrow2.setImageResource(resId);
    }

    /**
     * Takes a color resource id, while setHintTextColor below takes a resolved color int.
     */
    public void setHintTextColorResId(int resId) {
        viewHolder.hint.setTextColor(ContextCompat.getColor(getContext(), resId));
        viewHolder.hint2.setTextColor(ContextCompat.getColor(getContext(), resId));
    }

    public void hideHintView() {
        viewHolder.hint.setVisibility(GONE);
        viewHolder.hint2.setVisibility(GONE);
    }

    public void setHintTextColor(int color) {
        viewHolder.hint.setTextColor(color);
        viewHolder.hint2.setTextColor(color);
    }

    public void setImageTintColor(int color) {
        ImageViewCompat.setImageTintList(
                viewHolder.arrow,
                ColorStateList.valueOf(color)
        );
        ImageViewCompat.setImageTintList(
                viewHolder.arrow2,
                ColorStateList.valueOf(color)
        );
    }

    public void hideArrowView() {
        viewHolder.arrow.setVisibility(GONE);
        viewHolder.arrow2.setVisibility(GONE);
    }

    /**
     * Paints only the two panels, not this layout, so the list area keeps its own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        viewHolder.headerView.setBackgroundColor(color);
        viewHolder.footerView.setBackgroundColor(color);
    }

    /**
     * Two-state arrow: rotation 0 means released and 180 means triggered. A flip from 0 goes to
     * 180; a flip from 180 goes on to 360 and then resets to 0. While an animation is running the
     * rotation is neither value, so repeated calls do nothing until it settles.
     */
    public void setFreedView(
            boolean isFreed,
            ImageView imageView,
            TextView textView
    ) {
        if (isFreed) {
            // The exact float comparison relies on arrows resting only at 0 or 180; the detach
            // handler restores one of those values.
            if (imageView.getRotation() == 0) {
                imageView.animate().cancel();
                imageView.animate()
                         .rotationBy(180).setDuration(200)
                         .start();
                // The text changes at once, while the arrow is still turning.
                textView.setText(TextUtils.isEmpty(hintStringEnd) ? getContext().getString(R.string.module_lib_widget_hint_pager_load_more2) : hintStringEnd);
            }
        } else {
            if (imageView.getRotation() == 180) {
                imageView.animate().cancel();
                imageView.animate()
                         .rotationBy(180).setDuration(200)
                         .withEndAction(new Runnable() {
                             @Override
                             public void run() {
                                 if (imageView != null) {
                                     // Turns 360 back into 0 so the next check at 0 matches.
                                     imageView.setRotation(0);
                                 }
                             }
                         })
                         .start();
                textView.setText(TextUtils.isEmpty(hintStringStart) ? getContext().getString(R.string.module_lib_widget_hint_pager_load_more) : hintStringStart);
            }
        }
    }

    /**
     * Called once from the base constructor; the list it returns is added to the panel layout's
     * root view.
     */
    protected abstract T createOverScrollView();

    /**
     * Uses a fixed 22dp content width, so distance = 34dp + 22dp + firstItemRight.
     */
    public void setOverStartOffsetRight(int firstItemRight) {
        setOverStartOffset(Utils.dpToPx(22), firstItemRight);
    }

    public void setOverStartOffset(int contentWidth, int firstItemRight) {
        // Width = 34dp + content + firstItemRight; distance drives the header only, endDistance the
        // footer.
        distance = Utils.dpToPx(34) + contentWidth + firstItemRight;
        // Right padding keeps the header content clear of the first item's gap.
        viewHolder.headerView.setPadding(0, 0, firstItemRight, 0);
        viewHolder.headerView.getLayoutParams().width = distance;
        // Hides the header its full new width past the start edge, which matches what the offset
        // listener sets at offset 0.
        viewHolder.headerView.setTranslationX(-distance);
    }

    /**
     * Uses a fixed 22dp for the last item's side, so endDistance = 34dp + firstItemLeft + 22dp.
     */
    public void setOverEndOffsetLeft(int firstItemLeft) {
        setOverEndOffset(firstItemLeft, Utils.dpToPx(22));
    }

    public void setOverEndOffset(int firstItemLeft, int lastItemRight) {
        endDistance = Utils.dpToPx(34) + firstItemLeft + lastItemRight;
        // Left padding keeps the footer content clear of the list's end.
        viewHolder.footerView.setPadding(firstItemLeft, 0, 0, 0);
        viewHolder.footerView.getLayoutParams().width = endDistance;
        // Parks the footer just past the end edge, as the offset listener does at offset 0.
        viewHolder.footerView.setTranslationX(endDistance);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels arrow animations so no end action runs after the view leaves the window, and
        // puts each arrow where its flip was heading (0 to 180, or 180 to 360 reset to 0) so the
        // 0/180 checks in setFreedView match again.
        if (viewHolder != null && viewHolder.arrow != null) {
            viewHolder.arrow.animate().cancel();
            float rotation = viewHolder.arrow.getRotation();
            viewHolder.arrow.setRotation(rotation > 0 && rotation <= 180 ? 180 : 0);
        }
        if (viewHolder != null && viewHolder.arrow2 != null) {
            viewHolder.arrow2.animate().cancel();
            float rotation = viewHolder.arrow2.getRotation();
            viewHolder.arrow2.setRotation(rotation > 0 && rotation <= 180 ? 180 : 0);
        }
    }

    /**
     * Inner, non-static class so its constructor can write the outer distance fields. The inflated
     * layout must contain every id looked up below, or the width setup fails on null.
     */
    class ViewHolder {
        CoordinatorLayout rootView;
        ImageView arrow;
        TextView hint;
        LinearLayout headerView;
        ImageView arrow2;
        TextView hint2;
        LinearLayout footerView;

        ViewHolder(View view) {
            // Writes the outer class's distance and endDistance as a side effect; both panels start
            // 62dp wide and hidden beyond each edge.
            distance = endDistance = Utils.dpToPx(62);
            rootView = (CoordinatorLayout) view.findViewById(R.id.root_view);
            arrow = (ImageView) view.findViewById(R.id.arrow);
            hint = (TextView) view.findViewById(R.id.hint);
            headerView = (LinearLayout) view.findViewById(
                    R.id.header_view
            );
            arrow2 = (ImageView) view.findViewById(R.id.arrow2);
            hint2 = (TextView) view.findViewById(R.id.hint2);
            footerView = (LinearLayout) view.findViewById(
                    R.id.footer_view
            );
            headerView.getLayoutParams().width = distance;
            // Uses distance for the footer because both widths are equal at this point.
            footerView.getLayoutParams().width = distance;
            headerView.setTranslationX(-distance);
            footerView.setTranslationX(distance);

        }
    }

    /**
     * Source-only int constants checked by lint. BOTH is 0, which is also the default value of the
     * mode field.
     */
    @IntDef({ScrollMode.START, ScrollMode.END, ScrollMode.BOTH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollMode {
        int BOTH = 0;
        //in recycler view start means left
        int START = 1;
        //in recycler view end means right
        int END = 2;
    }

}
