/*
 * A concrete OverScrollLayout2 whose inner over-scroll view is a plain OverView built from this
 * view's context, so the header, footer and load behavior all come from the base class.
 */
package com.dratenia.hlj_widget.overscroll.slider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OverSlider extends OverScrollLayout2<OverView>{
    public OverSlider(@NonNull Context context) {
        super(context);
    }

    public OverSlider(
            @NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OverSlider(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected OverView createOverScrollView() {
        return new OverView(getContext());
    }
}
