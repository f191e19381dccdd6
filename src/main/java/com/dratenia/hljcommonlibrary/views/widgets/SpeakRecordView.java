package com.dratenia.hljcommonlibrary.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The overlay shown while a voice message is recorded.
 */
public class SpeakRecordView extends FrameLayout {

    /**
     * Only the XML constructor exists, so this is inflated from layouts.
     */
    public SpeakRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
