/*
 * Binds the shared over-scroll layout to a vertical recycler view. Each constructor passes through
 * to the base class, and the base constructor builds the list through createOverScrollView.
 */
package com.dratenia.hlj_widget.overscroll.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OverScrollVerticalLayout extends OverScrollLayout<OverScrollVerticalRecyclerView> {
    public OverScrollVerticalLayout(@NonNull Context context) {
        super(context);
    }

    public OverScrollVerticalLayout(
            @NonNull Context context,
            @Nullable AttributeSet attrs
    ) {
        super(context, attrs);
    }

    public OverScrollVerticalLayout(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected OverScrollVerticalRecyclerView createOverScrollView() {
        // Runs inside the base constructor, so only getContext() is usable here; fields of this
        // class are not yet initialized.
        return new OverScrollVerticalRecyclerView(getContext());
    }
}
