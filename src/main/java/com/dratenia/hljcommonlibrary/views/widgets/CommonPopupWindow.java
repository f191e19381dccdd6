/*
 * Popup that shows a copy action just above an anchor view, with an arrow under the anchor. The
 * constructor inflates the layout, measures it at its natural size to fix the popup's width and
 * height, and wires the copy text. showAsRiseUp places the popup by the requested gravity, then
 * moves the arrow once layout is done. setActions reveals the copy text. A click closes the popup
 * before it calls the listener.
 */
package com.dratenia.hljcommonlibrary.views.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dratenia.hljcommonlibrary.R;
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker;

public class CommonPopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView tvCopy;
    private ImageView imgArrow;
    private OnCopyListener onCopyListener;

    /**
     * Focusable and outside-touchable with a transparent background, so a tap outside the popup
     * closes it.
     */
    public CommonPopupWindow(final Context context) {
        super();
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(context, android.R.color.transparent)));
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_common_popup___cm, null);
        // Width and height must be set here, because showAsRiseUp uses getWidth and getHeight to
        // place the popup.
        measureView(contentView);
        setContentView(contentView);

        initViews(contentView);
    }

    private void initViews(View contentView) {
        tvCopy = contentView.findViewById(R.id.tv_copy);
        imgArrow = contentView.findViewById(R.id.img_arrow);

        tvCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes the popup before calling the copy listener, so the listener runs with the popup
        // already gone.
        HljViewTracker.fireViewClickEvent(v);
        if (isShowing()) {
            dismiss();
        }
        if (v.getId() == R.id.tv_copy) {
            if (onCopyListener != null) {
                onCopyListener.onCopy();
            }
        }

    }

    private void measureView(View view) {
        // Both specs are in UNSPECIFIED mode, so the content reports its natural size, which then
        // becomes the popup size.
        view.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED));

        setWidth(view.getMeasuredWidth());
        setHeight(view.getMeasuredHeight());
    }

    public void showAsRiseUp(View anchorView) {
        showAsRiseUp(anchorView, PopupGravity.CENTER);
    }

    /**
     * The y value is the anchor's top minus the popup height, so the popup sits right above the
     * anchor. For CENTER, an anchor at x=100 with width 200 and a popup width of 80 gives
     * 100+100-40=160. RIGHT lines up the right edges, and a null gravity falls through to x=0.
     */
    public void showAsRiseUp(final View anchorView, PopupGravity gravity) {

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        int xPos;
        if (gravity == PopupGravity.LEFT) {
            xPos = location[0];
        } else if (gravity == PopupGravity.CENTER) {
            xPos = location[0] + anchorView.getWidth() / 2 - getWidth() / 2;
        } else if (gravity == PopupGravity.RIGHT) {
            xPos = location[0] + anchorView.getWidth() - getWidth();
        } else {
            xPos = 0;
        }
        showAtLocation(anchorView, Gravity.NO_GRAVITY, xPos, location[1] - getHeight());

        // The arrow can only be placed after the popup's content is laid out on screen.
        adjustArrowPos(getContentView(), anchorView);
    }

    private void adjustArrowPos(final View contentView, final View anchorView) {
        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing itself makes the listener run once for each show.
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] location = new int[2];
                        anchorView.getLocationOnScreen(location);
                        int anchorLeft = location[0];
                        contentView.getLocationOnScreen(location);
                        int contentLeft = location[0];
                        int marginLeft;
                        // If the anchor starts right of the content, the arrow is centred under
                        // the anchor. For example, anchorLeft 300, contentLeft 260, anchor width
                        // 40 and arrow width 20 give 40+20-10=50. Otherwise the arrow is centred
                        // in the content.
                        if (anchorLeft > contentLeft) {
                            marginLeft = anchorLeft - contentLeft + anchorView.getWidth() / 2 - imgArrow.getWidth() / 2;
                        } else {
                            marginLeft = contentView.getWidth() / 2 - imgArrow.getWidth() / 2;
                        }
                        ((ViewGroup.MarginLayoutParams) imgArrow.getLayoutParams()).leftMargin = marginLeft;

                        // The changed margin has no effect until layout runs again.
                        imgArrow.requestLayout();

                    }
                });
    }

    /**
     * A null or empty array changes nothing; COPY only makes the copy text visible and never hides
     * it, so repeated actions do no harm.
     */
    public void setActions(PopupAction... actions) {

        if (actions == null || actions.length == 0) {
            return;
        }
        for (PopupAction action : actions) {
            switch (action) {
                case COPY:
                    tvCopy.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    public void setOnCopyListener(OnCopyListener listener) {
        this.onCopyListener = listener;
    }

    public interface OnCopyListener {
        void onCopy();
    }

    public enum PopupAction {
        COPY
    }

    public enum PopupGravity {
        LEFT, CENTER, RIGHT
    }

}
