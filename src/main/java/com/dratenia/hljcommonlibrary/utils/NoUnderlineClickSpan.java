/*
 * Clickable span base that draws links in the paint's link color with no underline and no shadow;
 * subclasses supply onClick.
 */
package com.dratenia.hljcommonlibrary.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
