/*
 * Shows a list as an endlessly scrolling, page-snapping banner that advances itself on a timer.
 * Orientation and the auto-advance interval come from XML attributes, and these are read before
 * the layout manager is built. setData hands the list to a BannerPagerAdapter whose positions wrap
 * around, jumps to a position far from zero and starts the timer. A self-reposting AutoLoopTask
 * then smooth-scrolls one page per interval. Touch, window attachment and window visibility stop
 * and restart the timer, and when scrolling settles the wrapped position is mapped back to a list
 * index for the page listener.
 */
package com.dratenia.hlj_widget.recycler.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dratenia.hlj_widget.R;
import com.dratenia.hlj_widget.recycler.banner.adapter.BannerPagerAdapter;
import com.dratenia.hlj_widget.recycler.banner.interfaces.BannerPageChangedListener;
import com.dratenia.hlj_widget.recycler.banner.interfaces.BannerViewHolderCreator;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerPager<T>
        extends RecyclerView {

    /**
     * Read from android:orientation; any value other than horizontal gives a vertical list.
     */
    private int mOrientation;
    /**
     * Delay in milliseconds between automatic page advances, 4000 unless bl_interval sets it.
     */
    private int mInterval;

    /**
     * Created lazily by startPlaying and then reused, so removeCallbacks always targets the same
     * instance that was posted.
     */
    private AutoLoopTask mLoopTask;

    private BannerPageChangedListener mOnPageChangedListener;
    private BannerViewHolderCreator<T> mViewHolderCreator;

    private BannerPagerAdapter<T> mAdapter;

    public BannerPager(Context context) {

        this(context, null);
    }

    public BannerPager(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public BannerPager(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        // Attributes must be read first, because initLayoutManager reads mOrientation.
        initTypedArray(attrs);
        initViews();
    }

    private void initTypedArray(AttributeSet attributeSet) {

        TypedArray array = getContext().obtainStyledAttributes(attributeSet,
                R.styleable.BannerLayout);
        try {
            mOrientation = array.getInt(R.styleable.BannerLayout_android_orientation,
                    LinearLayoutManager.HORIZONTAL);
            mInterval = array.getInt(R.styleable.BannerLayout_bl_interval, 4000);
        } finally {
            array.recycle();
        }
    }

    private void initViews() {

        setFocusable(false);
        setNestedScrollingEnabled(false);
        setLayoutManager(initLayoutManager());
        // The adapter is kept in a field so setData, startPlaying and the idle handler can reach
        // its data and real positions; its callbacks forward to mViewHolderCreator.
        setAdapter(mAdapter = initAdapter());
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                onItemScrollStateChanged(newState);
            }
        });

        // Support virtually layout like ViewPager
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    private LayoutManager initLayoutManager() {

        LayoutManager manager;
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        } else {
            manager = new LinearLayoutManager(getContext());
        }
        return manager;
    }

    private BannerPagerAdapter<T> initAdapter() {

        return new BannerPagerAdapter<T>() {

            @Override
            @NonNull
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

                // The creator is looked up on each call, so one registered after construction is
                // still used for every holder made afterwards.
                if (mViewHolderCreator != null) {
                    return mViewHolderCreator.onCreateViewHolder(parent);
                }
                return null;
            }

            @Override
            public void onBindViewHolder(
                    @NonNull ViewHolder holder, @Nullable T data, int position) {

                if (mViewHolderCreator != null) {
                    mViewHolderCreator.onBindViewHolder(holder, data, position);
                }
            }
        };
    }

    private void onItemScrollStateChanged(int newState) {

        switch (newState) {
            case SCROLL_STATE_IDLE:
                // Reports the wrapped index on every transition to idle, even when the page did
                // not change.
                int currentPosition = getCurrentItem();
                // -1 means no item is laid out, so there is nothing to report.
                if (currentPosition < 0) {
                    return;
                }
                if (mOnPageChangedListener != null) {
                    // Example: with 3 items, settling at 3001 reports 1.
                    mOnPageChangedListener.onPageSelected(mAdapter.getRealPosition(currentPosition));
                }
                break;
            default:
                break;
        }
    }

    public void setOnPageChangedListener(BannerPageChangedListener listener) {

        this.mOnPageChangedListener = listener;
    }

    public void registerViewHolderCreator(BannerViewHolderCreator<T> creator) {

        this.mViewHolderCreator = creator;
    }

    public void setData(final List<T> data) {

        mAdapter.setData(data);
        // With zero or one item the adapter is not endless, so there is no jump and no auto-play;
        // a loop started for earlier data is stopped.
        if (mAdapter.getRealItemCount() > 1) {
            // Starts far from zero so the user can also scroll backwards: with 3 items this is
            // 3000, and 3000 % 3 = 0, so the first item is shown.
            setCurrentItem(data.size() * 1000);
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    public int getCurrentItem() {

        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            int first = manager.findFirstVisibleItemPosition();
            // Takes the middle of the visible range: first 5 and last 7 give 6. With one page
            // visible both ends are equal and that page is returned; with none both are -1 and the
            // result is -1.
            return first + (manager.findLastVisibleItemPosition() - first) / 2;
        }
        return NO_POSITION;
    }

    public void setCurrentItem(final int position) {

        setCurrentItem(position, false);
    }

    public void setCurrentItem(final int position, final boolean smoothScroll) {

        if (smoothScroll) {
            smoothScrollToPosition(position);
        } else {
            scrollToPosition(position);
        }
    }

    public void startPlaying() {

        // Auto-play only runs when the adapter is endless, that is, with more than one item.
        if (mAdapter == null || mAdapter.getRealItemCount() <= 1) {
            return;
        }
        if (mLoopTask == null) {
            mLoopTask = new AutoLoopTask(BannerPager.this);
        }
        // Cancelling before posting keeps at most one pending run and restarts the full interval
        // each time.
        stopPlaying();
        postDelayed(mLoopTask, mInterval);
    }

    public void stopPlaying() {

        removeCallbacks(mLoopTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // Lifting or cancelling a touch resumes the timer from a full interval.
                startPlaying();
                break;
            case MotionEvent.ACTION_DOWN:
                //设置自动播放后，手指触屏则关闭自动播放
                stopPlaying();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        startPlaying();
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        stopPlaying();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {

        super.onWindowVisibilityChanged(visibility);
        // Becoming visible calls startPlaying, which itself does nothing for lists of zero or one
        // item.
        if (visibility == GONE || visibility == INVISIBLE) {
            stopPlaying();
        } else {
            startPlaying();
        }
    }

    /**
     * Holds the pager only through a WeakReference, so a pending post does not by itself keep the
     * pager reachable; once the pager is collected, run returns and the loop ends.
     */
    static class AutoLoopTask
            implements Runnable {
        private WeakReference<BannerPager> pagerWeakReference;

        AutoLoopTask(BannerPager pager) {

            this.pagerWeakReference = new WeakReference<>(pager);
        }

        @Override
        public void run() {

            final BannerPager pager = pagerWeakReference.get();
            if (pager == null) {
                return;
            }

            // Advances one page with smooth scrolling, then reposts itself, which keeps the loop
            // going until stopPlaying removes it.
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            pager.postDelayed(pager.mLoopTask, pager.mInterval);
        }
    }
}
