package com.dratenia.hljkefulib.models;

/**
 * A track card: what the customer asks about (a product, an order, a refund order), parsed by Gson
 * from a message's "track" and sent along with the chat's auto text.
 */
public class EMTrack {
    private String trackType;
    private long trackId;

    public String getTrackType() {
        return trackType;
    }

    public long getTrackId() {
        return trackId;
    }
}
