/*
 * Rounded card that stacks a full-size BannerPager and a BannerIndicator pinned to the bottom
 * centre. The same AttributeSet is passed to both children so each reads its own attributes. The
 * pager's page-change listener moves the indicator, and setData feeds the models to the pager and
 * their count to the indicator. Playback calls are forwarded to the pager.
 */
package com.dratenia.hlj_widget.recycler.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.dratenia.hlj_widget.R;
import com.dratenia.hlj_widget.recycler.banner.interfaces.BannerViewHolderCreator;
import com.dratenia.hlj_widget.utils.Utils;

import java.util.List;

public class BannerLayout<T> extends CardView {

    private BannerPager<T> mViewPager;
    private BannerIndicator mIndicator;
    private int mRadius, mIndicatorMarginLeft, mIndicatorMarginTop,
            mIndicatorMarginRight, mIndicatorMarginBottom;

    public BannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public BannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        initTypedArray(attrs);
        initViews(attrs);
    }

    private void initTypedArray(AttributeSet set) {
        TypedArray a = getContext().obtainStyledAttributes(set, R.styleable.BannerLayout);
        try {
            // Corner radius defaults to 10dp and the bottom indicator margin to 4dp; the other
            // margins default to 0.
            mRadius = a.getDimensionPixelSize(R.styleable.BannerLayout_bl_radius,
                    Utils.dp2px(getContext(), 10));
            mIndicatorMarginLeft = a.getDimensionPixelSize(R.styleable.BannerLayout_bl_indicatorMarginLeft, 0);
            mIndicatorMarginTop = a.getDimensionPixelSize(R.styleable.BannerLayout_bl_indicatorMarginTop, 0);
            mIndicatorMarginRight = a.getDimensionPixelSize(R.styleable.BannerLayout_bl_indicatorMarginRight, 0);
            mIndicatorMarginBottom = a.getDimensionPixelSize(R.styleable.BannerLayout_bl_indicatorMarginBottom,
                    Utils.dp2px(getContext(), 4));
        } finally {
            a.recycle();
        }
    }

    private void initViews(AttributeSet set) {
        setRadius(mRadius);
        // Zero elevation gives the card no shadow.
        setCardElevation(0);
        // The pager is added first, so the indicator added after it is drawn on top.
        initViewPager(set);
        initIndicator(set);
    }

    private void initViewPager(AttributeSet set) {
        mViewPager = new BannerPager<>(getContext(), set);
        mViewPager.setOnPageChangedListener(position -> {
            // The indicator is created after this listener is set, hence the null check.
            if (mIndicator != null) {
                mIndicator.setCurrentItem(position);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        addView(mViewPager, params);
    }

    private void initIndicator(AttributeSet set) {
        mIndicator = new BannerIndicator(getContext(), set);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.setMargins(mIndicatorMarginLeft,
                mIndicatorMarginTop,
                mIndicatorMarginRight,
                mIndicatorMarginBottom
        );
        addView(mIndicator, params);
    }

    public void registerViewHolderCreator(BannerViewHolderCreator<T> creator) {
        if (mViewPager != null) {
            mViewPager.registerViewHolderCreator(creator);
        }
    }

    /**
     * A null or empty list hides the whole banner and leaves the pager and indicator with their
     * earlier data.
     */
    public void setData(List<T> models) {
        if (models == null || models.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (mViewPager != null) {
                mViewPager.setData(models);
            }
            if (mIndicator != null) {
                // The indicator hides itself when there is only one model.
                mIndicator.setDataCount(models.size());
            }
        }
    }

    public void startPlaying() {
        if (mViewPager != null) {
            mViewPager.startPlaying();
        }
    }

    public void stopPlaying() {
        if (mViewPager != null) {
            mViewPager.stopPlaying();
        }
    }
}
