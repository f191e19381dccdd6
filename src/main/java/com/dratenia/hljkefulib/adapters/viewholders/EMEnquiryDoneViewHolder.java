/*
 * Row for a finished enquiry; it inflates its own layout, and only the timestamp label from the
 * base class changes with the data.
 */
package com.dratenia.hljkefulib.adapters.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratenia.hljkefuli.R;
import com.dratenia.hljkefulib.models.EMChat;

public class EMEnquiryDoneViewHolder extends EMChatTimeBaseViewHolder {
    public EMEnquiryDoneViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.em_chat_enquiry_done_item___kefu, parent, false));
    }

    private EMEnquiryDoneViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Binds nothing, so the row shows only the layout's fixed content and the time label set in
     * setChatView.
     */
    @Override
    protected void setViewData(Context context, EMChat model, int position, int viewType) {

    }
}
