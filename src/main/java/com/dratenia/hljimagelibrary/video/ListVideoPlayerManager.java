package com.dratenia.hljimagelibrary.video;

/**
 * The one player that owns MediaManager at a time.
 */
public class ListVideoPlayerManager {
    /**
     * Null when no player holds MediaManager.
     */
    private static ListVideoPlayer currentVideo;

    public static ListVideoPlayer getCurrentVideo() {
        return currentVideo;
    }

    /**
     * A new player takes over: the one before is released first.
     */
    public static void setCurrentVideo(ListVideoPlayer player) {
        // Setting the same player again keeps it running; only a different player releases the one
        // before it.
        if (currentVideo != null && currentVideo != player) {
            currentVideo.onRelease();
        }
        currentVideo = player;
    }

    public static void showController() {
        if (currentVideo != null) {
            currentVideo.showController();
        }
    }

    public static void hideController() {
        if (currentVideo != null) {
            currentVideo.hideController();
        }
    }
}
