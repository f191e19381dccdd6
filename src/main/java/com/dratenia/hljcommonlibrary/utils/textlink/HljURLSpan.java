/*
 * URLSpan whose click hands the URL to an optional listener instead of the default URLSpan
 * handling. The parcel constructor and CREATOR let the span be rebuilt from a Parcel, but only the
 * URL travels that way, so a rebuilt span has no listener until setHljURLSpanClick is called.
 */
package com.dratenia.hljcommonlibrary.utils.textlink;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.style.URLSpan;
import android.view.View;

public class HljURLSpan extends URLSpan {
    public HljURLSpan(String url) {
        super(url);
    }

    public HljURLSpan(Parcel src) {
        super(src);
    }

    public static final Creator<HljURLSpan> CREATOR = new Creator<HljURLSpan>() {
        @Override
        public HljURLSpan createFromParcel(Parcel in) {
            return new HljURLSpan(in);
        }

        @Override
        public HljURLSpan[] newArray(int size) {
            return new HljURLSpan[size];
        }
    };
    private HljURLSpanClick hljURLSpanClick;

    public interface HljURLSpanClick {
        void onClick(String url);
    }

    public void setHljURLSpanClick(HljURLSpanClick hljURLSpanClick) {
        this.hljURLSpanClick = hljURLSpanClick;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, the base URLSpan opens the URL itself.
        if (hljURLSpanClick != null) {
            hljURLSpanClick.onClick(getURL());
        } else {
            super.onClick(widget);

        }
    }
}
