/*
 * LinkMovementMethod that fires a ClickableSpan only for a short tap. On ACTION_DOWN over a span
 * it selects the span's text and records the time; on ACTION_UP over a span it clicks only if less
 * than the long-press timeout has passed. Touches off any span clear the selection and go to the
 * default handling.
 */
package com.dratenia.hljcommonlibrary.utils.textlink;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class LinkMovementLongClickMethod extends LinkMovementMethod {
    private static LinkMovementLongClickMethod sInstance;
    /**
     * Time of the last ACTION_DOWN on a span, one value shared by every TextView using the
     * singleton.
     */
    private long lastClickTime;

    @Override
    public boolean onTouchEvent(
            TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll, so the text offset under the finger can be found.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // Example: with a 500 ms long-press timeout, an up 300 ms after the down
                    // clicks the span, while an up after 700 ms is still consumed but clicks
                    // nothing.
                    if (System.currentTimeMillis() - lastClickTime<ViewConfiguration
                            .getLongPressTimeout()) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    lastClickTime=System.currentTimeMillis();
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Created lazily once; all callers share this instance and its lastClickTime.
     */
    public static LinkMovementLongClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementLongClickMethod();
        }
        return sInstance;

    }
}
