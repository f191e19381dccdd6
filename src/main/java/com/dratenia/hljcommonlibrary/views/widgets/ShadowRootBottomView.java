/*
 * ConstraintLayout meant to sit at the bottom of a screen and set apart by a shadow. On API 21 and
 * above it gives itself a default elevation of 10dp unless one is already set, and it uses a
 * bounds outline when it has no background. On older versions, which cannot draw elevation
 * shadows, it adds a thin line view in the line colour instead.
 */
package com.dratenia.hljcommonlibrary.views.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dratenia.hljcommonlibrary.R;
import com.dratenia.hljcommonlibrary.utils.CommonUtils;

public class ShadowRootBottomView extends ConstraintLayout {
    public ShadowRootBottomView(Context context) {
        this(context, null);
    }

    public ShadowRootBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowRootBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only fills in elevation when none came from XML or a style, so an explicit value
            // wins.
            if (getElevation() == 0) {
                setElevation(CommonUtils.INSTANCE.dp2px(context, 10));
            }
            //view 设置ViewOutlineProvider，否则无阴影效果
            if (getBackground() == null) {
                setOutlineProvider(ViewOutlineProvider.BOUNDS);
            }
        } else {
            // 适配api21以下，增加线条
            View lineView = new View(context);
            lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorLine));
            // Line height is 0.5dp turned into pixels and cut down to an int; a density of 3 gives
            // 1.5, which becomes 1 pixel.
            lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (0.5f * context.getResources().getDisplayMetrics().density)));
            addView(lineView);
        }
    }
}
