package com.dratenia.hljkefulib.models;

import com.dratenia.hljkefulib.utils.KeFuHelper;
import com.hyphenate.chat.Message;

import java.util.Locale;

/**
 * One row of the chat: a message with its kind, "enquiry", "article", "track", or the message type
 * in lower case ("txt", "image", "voice").
 */
public class EMChat {
    private final Message message;
    private final String type;
    private final EMArticle article;
    private final EMTrack track;
    private boolean showTime;

    public EMChat(Message message) {
        this.message = message;
        article = KeFuHelper.getArticle(message);
        track = KeFuHelper.getTrack(message);
        if (KeFuHelper.isEvalResult(message)) {
            type = "enquiry";
        } else if (article != null) {
            type = "article";
        } else if (track != null) {
            type = "track";
        } else {
            type = message.getType().name().toLowerCase(Locale.ROOT);
        }
    }

    public Message getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return message.getText();
    }

    public long getTime() {
        return message.getMsgTime();
    }

    public EMArticle getArticle() {
        return article;
    }

    public EMTrack getTrack() {
        return track;
    }

    public boolean isSend() {
        return message.direct() == Message.Direct.SEND;
    }

    /**
     * Set on the oldest row of each loaded page, so every page starts with its time.
     */
    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
