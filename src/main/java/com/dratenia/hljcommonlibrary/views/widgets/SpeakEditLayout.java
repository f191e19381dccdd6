package com.dratenia.hljcommonlibrary.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The chat's input row, holding the text box and the hold-to-speak button.
 */
public class SpeakEditLayout extends LinearLayout {

    /**
     * Only the XML constructor exists, so this view is inflated from layouts.
     */
    public SpeakEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
