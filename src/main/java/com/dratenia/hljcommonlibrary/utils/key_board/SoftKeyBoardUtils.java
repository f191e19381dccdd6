/*
 * Static helpers that hide, show or auto-close the soft keyboard through the system
 * InputMethodManager. hideSoftInput works from an activity's decor window, showSoftInput makes an
 * EditText focusable and then asks for the keyboard after a delay, and autoClose is fed touch
 * events and reports whether it closed the keyboard.
 */
package com.dratenia.hljcommonlibrary.utils.key_board;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyBoardUtils {
    /**
     * Hides the keyboard of the activity's window, and leaves a closed keyboard closed; a context
     * that is no activity has no window, so nothing is hidden.
     */
    public static void hideSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        if (imm != null && context instanceof Activity) {
            imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void showSoftInput(final Context context, final EditText edit) {
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        // The keyboard request runs 200 ms later on the edit's message queue, after the focus
        // flags above are set.
        edit.postDelayed(new Runnable() {
            @Override
            public void run() {
                edit.requestLayout();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Service
                        .INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // toggleSoftInput flips the keyboard state with SHOW_FORCED and is not tied to
                    // this edit's window.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        }, 200);
    }

    /**
     * Returns true only on ACTION_DOWN when the focused view is an EditText that the input method
     * is active for; the touch position is not checked, so a press anywhere qualifies. Every other
     * action falls through to false.
     */
    public static boolean autoClose(Activity activity, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus == null) {
                    return false;
                }
                if (currentFocus instanceof EditText) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive(currentFocus)) {
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        currentFocus.clearFocus();
                        return true;
                    }
                }
        }
        return false;
    }

}
