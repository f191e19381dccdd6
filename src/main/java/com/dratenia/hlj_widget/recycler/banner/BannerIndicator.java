/*
 * Dot indicator built as a horizontal RecyclerView. The constructor reads the BannerLayout
 * styleable attributes into fields, then hands those sizes and drawables to a
 * BannerIndicatorAdapter. The owner calls setDataCount when data arrives, which hides the view or
 * sets the count and selects the first dot, and then calls setCurrentItem as pages change.
 */
package com.dratenia.hlj_widget.recycler.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratenia.hlj_widget.R;
import com.dratenia.hlj_widget.recycler.banner.adapter.BannerIndicatorAdapter;
import com.dratenia.hlj_widget.utils.Utils;

public class BannerIndicator extends RecyclerView {

    private boolean mShowIndicator;
    private int mSpace;
    /**
     * Sizes in px; each stays 0 when its attribute is absent.
     */
    private int mSelectedWidth, mSelectedHeight, mUnSelectedWidth, mUnSelectedHeight;
    private int mSelectedSrc, mUnSelectedSrc;

    private BannerIndicatorAdapter mAdapter;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypedArray(attrs);
        initViews();
    }

    private void initTypedArray(AttributeSet set) {
        TypedArray a = getContext().obtainStyledAttributes(set, R.styleable.BannerLayout);
        try {
            mShowIndicator = a.getBoolean(R.styleable.BannerLayout_bl_showIndicator, true);
            mSpace = a.getDimensionPixelSize(R.styleable.BannerLayout_bl_indicatorSpace, 0);
            // The value has the form "W*H" in dp, so "8*4" gives width dp2px(8) and height
            // dp2px(4), while "6" alone gives 6dp for both. The star is escaped because
            // TextUtils.split takes a regex. A non-integer part makes parseInt throw, and the
            // finally block still recycles the array.
            if (a.hasValue(R.styleable.BannerLayout_bl_indicatorSelectedSize)) {
                String[] size = TextUtils.split(a.getString(R.styleable.BannerLayout_bl_indicatorSelectedSize),
                        "\\*");
                mSelectedWidth = Utils.dp2px(getContext(), Integer.parseInt(size[0]));
                if (size.length > 1) {
                    mSelectedHeight = Utils.dp2px(getContext(), Integer.parseInt(size[1]));
                } else {
                    mSelectedHeight = Utils.dp2px(getContext(), Integer.parseInt(size[0]));
                }
            }
            if (a.hasValue(R.styleable.BannerLayout_bl_indicatorUnselectedSize)) {
                String[] size = TextUtils.split(a.getString(R.styleable.BannerLayout_bl_indicatorUnselectedSize),
                        "\\*");
                mUnSelectedWidth = Utils.dp2px(getContext(), Integer.parseInt(size[0]));
                if (size.length > 1) {
                    mUnSelectedHeight = Utils.dp2px(getContext(), Integer.parseInt(size[1]));
                } else {
                    mUnSelectedHeight = Utils.dp2px(getContext(), Integer.parseInt(size[0]));
                }
            }
            // 0 when the attribute is absent.
            mSelectedSrc = a.getResourceId(R.styleable.BannerLayout_bl_indicatorSelectedSrc, 0);
            mUnSelectedSrc = a.getResourceId(R.styleable.BannerLayout_bl_indicatorUnselectedSrc, 0);
        } finally {
            a.recycle();
        }
    }

    private void initViews() {
        // Each item gets half the space on both sides, so mSpace 10 puts 5px at each outer edge
        // and 10px between neighbouring dots.
        if (mSpace > 0) {
            addItemDecoration(new ItemDecoration() {
                @Override
                public void getItemOffsets(
                        @NonNull Rect outRect,
                        @NonNull View view,
                        @NonNull RecyclerView parent,
                        @NonNull State state
                ) {
                    outRect.left = outRect.right = mSpace / 2;
                }
            });
        }
        // Keeps the indicator out of focus and out of nested scrolling so it does not take input
        // from the banner it sits on.
        setFocusable(false);
        setNestedScrollingEnabled(false);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false
        ));
        // Must run after initTypedArray, since the adapter is set up from the fields it reads.
        setAdapter(mAdapter = initAdapter());
    }

    private BannerIndicatorAdapter initAdapter() {
        BannerIndicatorAdapter adapter = new BannerIndicatorAdapter();
        adapter.setSelectedSize(mSelectedWidth, mSelectedHeight);
        adapter.setUnSelectedSize(mUnSelectedWidth, mUnSelectedHeight);
        adapter.setSelectedSrc(mSelectedSrc);
        adapter.setUnSelectedSrc(mUnSelectedSrc);
        return adapter;
    }

    public void setDataCount(int count) {
        // Zero, one or a negative count hides the indicator, as does a disabled indicator.
        if (!mShowIndicator || count <= 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mAdapter.setCount(count);
            // Each new count resets the selection to the first dot.
            setCurrentItem(0);
        }
    }

    public void setCurrentItem(int position) {
        // Still forwards when the view is hidden for a single item; only a disabled indicator is
        // ignored.
        if (mShowIndicator) {
            mAdapter.setCurrentItem(position);
        }
    }
}
