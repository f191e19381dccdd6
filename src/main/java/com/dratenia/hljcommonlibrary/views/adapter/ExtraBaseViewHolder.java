/*
 * View holder that only wraps a supplied view; setViewData does nothing, so the view shows
 * whatever content it already has.
 */
package com.dratenia.hljcommonlibrary.views.adapter;

import android.content.Context;
import android.view.View;

public class ExtraBaseViewHolder extends BaseViewHolder {


    public ExtraBaseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void setViewData(Context mContext, Object object, int position, int viewType) {

    }
}
