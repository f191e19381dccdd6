/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which the registry here does not
 * serve: a frame around the content with a header and a footer from the default creators, driven
 * through autoRefresh/autoLoadMore and the finish calls (no drag gesture).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;
    private static DefaultRefreshInitializer initializer;

    private RefreshHeader header;
    private RefreshFooter footer;
    private RefreshState state = RefreshState.None;
    private boolean noMoreData;
    private boolean enableNestedScroll;
    private boolean disableContentWhenRefresh;
    private boolean footerFollowWhenNoMoreData;
    private OnRefreshLoadMoreListener listener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (initializer != null) {
            initializer.initialize(context, this);
        }
        if (headerCreator != null) {
            header = headerCreator.createRefreshHeader(context, this);
        }
        if (footerCreator != null) {
            footer = footerCreator.createRefreshFooter(context, this);
        }
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer refreshInitializer) {
        initializer = refreshInitializer;
    }

    /** Header and footer go over the content (inflated children), at its top and bottom edges. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addEdge(header, Gravity.TOP);
        addEdge(footer, Gravity.BOTTOM);
    }

    private void addEdge(RefreshInternal internal, int gravity) {
        if (internal instanceof View) {
            View view = (View) internal;
            view.setVisibility(GONE);
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    public RefreshState getState() {
        return state;
    }

    /**
     * Sets Refreshing and calls onRefresh at once, on the calling thread; the library opens the
     * header with an animation first, so its listener is called later.
     */
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        setState(RefreshState.Refreshing);
        if (listener != null) {
            listener.onRefresh(this);
        }
        return true;
    }

    /** Refused while another refresh or load runs, and once there is no more data. */
    public boolean autoLoadMore() {
        if (state != RefreshState.None || noMoreData) {
            return false;
        }
        setState(RefreshState.Loading);
        if (listener != null) {
            listener.onLoadMore(this);
        }
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            finish(header, true);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> finishLoadMore(true), delayed);
        return this;
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            finish(footer, success);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        noMoreData = true;
        return this;
    }

    public SmartRefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    /**
     * This setter and the two below only store their value, and nothing here reads it; in the
     * library they change nested scrolling, touches on the content during a refresh and where the
     * footer sits once there is no more data.
     */
    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        enableNestedScroll = enabled;
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        footerFollowWhenNoMoreData = enabled;
        return this;
    }

    /**
     * Closes at once and ignores the time that onFinish returns; the library keeps the finished
     * state shown for that time before it closes.
     */
    private void finish(RefreshInternal internal, boolean success) {
        if (internal != null) {
            internal.onFinish(this, success);
        }
        setState(RefreshState.None);
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        state = newState;
        for (RefreshInternal internal : new RefreshInternal[]{header, footer}) {
            if (internal != null) {
                internal.onStateChanged(this, oldState, newState);
            }
        }
        if (header instanceof View) {
            ((View) header).setVisibility(newState == RefreshState.Refreshing ? VISIBLE : GONE);
        }
        if (footer instanceof View) {
            ((View) footer).setVisibility(newState == RefreshState.Loading ? VISIBLE : GONE);
        }
    }
}
