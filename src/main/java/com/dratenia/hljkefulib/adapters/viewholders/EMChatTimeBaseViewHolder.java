/*
 * Base for chat rows that may show a timestamp label above their content. setChatView first
 * decides whether the label is visible, then calls setView so the row's content is bound.
 */
package com.dratenia.hljkefulib.adapters.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dratenia.hljcommonlibrary.views.adapter.BaseViewHolder;
import com.dratenia.hljkefuli.R;
import com.dratenia.hljkefulib.models.EMChat;

import org.joda.time.DateTime;

public abstract class EMChatTimeBaseViewHolder extends BaseViewHolder<EMChat> {

    private TextView timeView;

    public EMChatTimeBaseViewHolder(View itemView) {
        super(itemView);
        timeView = itemView.findViewById(R.id.time);
    }

    public void setChatView(
            Context mContext,
            String imageUrl,
            EMChat model,
            EMChat lastModel,
            int position,
            int viewType) {
        // With no previous message, beforeTime is 0, so any positive time passes the gap check and
        // the label shows. Otherwise, with a previous message at 1,000,000 ms, a message at
        // 1,179,999 ms hides the label, and one at 1,180,000 ms shows it.
        long beforeTime = lastModel != null ? lastModel.getTime() : 0;
        // show the time when at least three minutes passed since the previous message
        if (model.isShowTime() || (model.getTime() > 0 && model.getTime() - beforeTime >=
                180000L)) {
            timeView.setVisibility(View.VISIBLE);
            // Uses the default time zone, with no year and a 24-hour clock.
            timeView.setText(new DateTime(model.getTime()).toString("MM-dd HH:mm"));
        } else {
            timeView.setVisibility(View.GONE);
        }
        setView(model, position, viewType);
    }
}
