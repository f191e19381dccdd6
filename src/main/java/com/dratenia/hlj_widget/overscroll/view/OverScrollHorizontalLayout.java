/*
 * Binds the shared over-scroll layout to a horizontal recycler view. Each constructor defers to
 * the base class, and the base constructor calls createOverScrollView to build the list that it
 * then wires to the header and footer panels.
 */
package com.dratenia.hlj_widget.overscroll.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OverScrollHorizontalLayout extends OverScrollLayout<OverScrollHorizontalRecyclerView> {
    public OverScrollHorizontalLayout(@NonNull Context context) {
        super(context);
    }

    public OverScrollHorizontalLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollHorizontalLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected OverScrollHorizontalRecyclerView createOverScrollView() {
        // This runs from inside the base constructor, before this subclass finishes constructing,
        // so it can rely only on getContext() and on no field declared here.
        return new OverScrollHorizontalRecyclerView(getContext());
    }
}
