/*
 * Horizontal RecyclerView whose layout manager is fixed in the constructor and whose item spacing
 * comes from a SliderBuilder turned into a single HItemDecoration. bind sets the adapter and
 * spacing together, and setAttr replaces any existing decorations. A null builder falls back to a
 * default built from dp values. An offscreen page limit makes the layout manager lay out extra
 * space on both sides.
 */
package com.dratenia.hlj_widget.recycler.slider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratenia.hlj_widget.recycler.decoration.HItemDecoration;
import com.dratenia.hlj_widget.recycler.slider.model.SliderBuilder;
import com.dratenia.hlj_widget.utils.Utils;

public class Slider
        extends RecyclerView {

    /**
     * Sentinel value; the layout manager's own extra-space rule is used while the limit equals it.
     */
    public static final int OFFSCREEN_PAGE_LIMIT_DEFAULT = -1;
    protected Context mContext;

    private int mOffscreenPageLimit = OFFSCREEN_PAGE_LIMIT_DEFAULT;

    private SliderBuilder sliderBuilder;

    public Slider(final Context context, @Nullable final AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public Slider(@NonNull final Context context) {

        this(context, null);
    }

    public Slider(
            final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        // Stored before initRecycler, which uses it to build the layout manager.
        mContext = context;
        initRecycler();
    }


    private void initRecycler() {

        setOverScrollMode(OVER_SCROLL_NEVER);
        setItemAnimator(null);
        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {

            @Override
            protected void calculateExtraLayoutSpace(
                    @NonNull State state, @NonNull int[] extraLayoutSpace) {

                final int pageLimit = getOffscreenPageLimit();
                if (pageLimit == OFFSCREEN_PAGE_LIMIT_DEFAULT) {
                    super.calculateExtraLayoutSpace(state, extraLayoutSpace);
                } else {
                    // Reserves pageLimit inner widths on each side: with width 1080, padding 40 on
                    // each side and limit 2, each side gets 2 × 1000 = 2000 px.
                    extraLayoutSpace[1] = extraLayoutSpace[0] =
                            pageLimit * (getWidth() - getPaddingLeft() - getPaddingRight());
                }
            }
        });
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {

        // Allows only one layout manager, the one set in initRecycler; any later call throws.
        if (getLayoutManager() != null) {
            throw new RuntimeException("LayoutManager has been set up,do not call this methodQAQ!!");
        }
        super.setLayoutManager(layout);
    }

    public <VH extends RecyclerView.ViewHolder> void bind(
            Adapter<VH> adapter, SliderBuilder builder) {

        this.setAdapter(adapter);
        setAttr(builder);
    }

    public void setAttr(SliderBuilder sliderBuilder) {

        this.sliderBuilder = sliderBuilder;
        // Resolves the default when the caller passed null, while the field itself keeps null.
        SliderBuilder build = getSliderBuilder();
        int itemCount = this.getItemDecorationCount();
        if (itemCount > 0) {
            // remove from the end so indices stay valid while the list shrinks
            for (int i = itemCount - 1; i >= 0; i--) {
                this.removeItemDecorationAt(i);
            }
        }
        this.addItemDecoration(new HItemDecoration(0,
                build.getFirst(),
                build.getLast(),
                build.getLeft(),
                build.getRight(),
                build.getTop(),
                build.getBottom()));
    }

    protected SliderBuilder getSliderBuilder() {

        return sliderBuilder == null ? new SliderBuilder(1,
                Utils.dpToPx(16),
                Utils.dpToPx(16),
                Utils.dpToPx(4),
                Utils.dpToPx(4),
                0,
                0) : sliderBuilder;

    }

    public int getOffscreenPageLimit() {

        return mOffscreenPageLimit;
    }

    public void setOffscreenPageLimit(int limit) {

        // Accepts the sentinel or any value of at least 1; 0 and other negatives are rejected.
        if (limit < 1 && limit != OFFSCREEN_PAGE_LIMIT_DEFAULT) {
            throw new IllegalArgumentException(
                    "Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0");
        }
        mOffscreenPageLimit = limit;
    }

}
