package com.dratenia.hljkefulib.adapters.viewholders;

import android.view.View;

import com.dratenia.hljkefulib.models.EMArticle;
import com.dratenia.hljkefulib.models.EMTrack;

/**
 * A chat row whose cards can be tapped; the taps go to the chat's click listener.
 */
public abstract class EMChatMessageBaseViewHolder extends EMChatTimeBaseViewHolder {
    protected OnChatClickListener onChatClickListener;

    public EMChatMessageBaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnChatClickListener(OnChatClickListener onChatClickListener) {
        this.onChatClickListener = onChatClickListener;
    }

    public interface OnChatClickListener {
        void onArticleClick(EMArticle article);

        void onTrackClick(EMTrack track);
    }
}
