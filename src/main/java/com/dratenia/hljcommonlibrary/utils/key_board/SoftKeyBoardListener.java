package com.dratenia.hljcommonlibrary.utils.key_board;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells a page when the soft keyboard opens or closes, and its height, from the change of the
 * window's visible height: a shrink of more than 200px counts as the keyboard.
 */
public class SoftKeyBoardListener {
    /**
     * A shrink or growth of 200px or less leaves visibleHeight as it was, so later changes are
     * still measured from the old baseline.
     */
    private static final int KEYBOARD_MIN_HEIGHT = 200;
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int height = rect.height();
            // The first layout only records the starting height and reports nothing, so a keyboard
            // already open at that point becomes the baseline.
            if (visibleHeight == 0) {
                visibleHeight = height;
                return;
            }
            if (listener == null || visibleHeight == height) {
                return;
            }
            // The height reported is the difference. For example, 1920px dropping to 1100px
            // reports keyBoardShow(820) and makes 1100 the new baseline.
            if (visibleHeight - height > KEYBOARD_MIN_HEIGHT) {
                listener.keyBoardShow(visibleHeight - height);
                visibleHeight = height;
            } else if (height - visibleHeight > KEYBOARD_MIN_HEIGHT) {
                listener.keyBoardHide(height - visibleHeight);
                visibleHeight = height;
            }
        });
    }

    /**
     * Call this once per activity. Each call adds its own layout observer to the decor view, and
     * each observer reports.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).listener = listener;
    }
}
