/*
 * ProgressBar whose constructors all chain to the four-argument one, using the platform
 * progressBarStyle when no style is given. It sets isShow the first time it gets a non-zero width
 * and height. The attach and detach overrides only call through to the parent.
 */
package com.dratenia.hljcommonlibrary.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class HljProgressBar extends ProgressBar {

    boolean isShow;
    boolean lastVisible;

    public HljProgressBar(Context context) {
        this(context, null);
    }

    public HljProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public HljProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HljProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Once set, isShow stays true in the shown code, even if the size later drops to zero.
        if (w > 0 && h > 0 && !isShow) {
            isShow = true;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
