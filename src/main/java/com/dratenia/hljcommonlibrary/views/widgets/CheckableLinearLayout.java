/*
 * A LinearLayout with a checked flag, shown to drawables as state_checked so state-list
 * backgrounds react to it. The starting value comes from the checked attribute without calling the
 * listener. setChecked, toggle and, with the toggle attribute, a click all go through one path: it
 * skips unchanged values, refreshes the drawable state and then notifies the listener.
 */
package com.dratenia.hljcommonlibrary.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.dratenia.hljcommonlibrary.R;

/**
 * A LinearLayout with a checked state (app:checked) that its children see as state_checked. With
 * app:toggle a click flips it; every change is reported to the OnCheckedChangeListener.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public CheckableLinearLayout(Context context) {
        this(context, null);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckableLayout);
        checked = a.getBoolean(R.styleable.CheckableLayout_checked, false);
        if (a.getBoolean(R.styleable.CheckableLayout_toggle, false)) {
            // A later setOnClickListener call by a user of this view replaces this listener, and
            // clicks then stop toggling.
            setOnClickListener(v -> toggle());
        }
        a.recycle();
    }

    @Override
    public void setChecked(boolean checked) {
        // Returning early on an equal value means the listener only hears real changes, and no
        // redundant drawable refresh happens.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        refreshDrawableState();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChange(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot, so mergeDrawableStates has room to add state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(View view, boolean isChecked);
    }
}
