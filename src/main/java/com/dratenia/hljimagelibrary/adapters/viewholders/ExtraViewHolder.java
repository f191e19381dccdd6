/*
 * Holder that binds nothing: setViewData is empty, so setView only records the item and position.
 */
package com.dratenia.hljimagelibrary.adapters.viewholders;

import android.content.Context;
import android.view.View;

/**
 * 适用于什么都没有进行绑定的ViewHolder
 */
public class ExtraViewHolder<R> extends BaseViewHolder {

    public ExtraViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void setViewData(Context context, Object item, int itemPosition, int viewType) {

    }
}
