package com.dratenia.hljimagelibrary.video;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dratenia.hljcommonlibrary.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Pauses the playing video once a scroll of a tracked view takes it out of the screen view, and
 * remembers that the user allowed playing on mobile data (the 4G prompt) for the rest of the run.
 */
public class ListVideoVisibleTracker {
    private static View screenView;
    private static boolean is4GPlay;
    private static final Map<View, ViewTreeObserver.OnScrollChangedListener> scrollViews = new HashMap<>();

    public static void setScreenView(View view) {
        screenView = view;
    }

    public static void removeScreenView(View view) {
        if (screenView == view) {
            screenView = null;
        }
    }

    public static void addScrollView(View view) {
        // Null and already tracked views are skipped, so each view carries at most one listener.
        if (view == null || scrollViews.containsKey(view)) {
            return;
        }
        // The listener is kept in the map because removal needs this same instance, and another
        // evaluation of the method reference may give a different object.
        ViewTreeObserver.OnScrollChangedListener listener = ListVideoVisibleTracker::checkVisible;
        scrollViews.put(view, listener);
        view.getViewTreeObserver().addOnScrollChangedListener(listener);
    }

    public static void removeScrollView(View view) {
        ViewTreeObserver.OnScrollChangedListener listener = scrollViews.remove(view);
        if (listener != null) {
            view.getViewTreeObserver().removeOnScrollChangedListener(listener);
        }
    }

    private static void checkVisible() {
        ListVideoPlayer player = ListVideoPlayerManager.getCurrentVideo();
        // Only a playing video is checked, and without a screen view there is nothing to compare
        // against.
        if (player == null || screenView == null || !player.isPlaying()) {
            return;
        }
        Rect playerRect = new Rect();
        Rect screenRect = new Rect();
        // A player with no visible part, or one that is visible but outside the screen view's
        // visible area, is paused.
        if (!player.getGlobalVisibleRect(playerRect) || !screenView.getGlobalVisibleRect(screenRect)
                || !Rect.intersects(playerRect, screenRect)) {
            player.onPause();
        }
    }

    public static boolean is4GPlay() {
        return is4GPlay;
    }

    /**
     * Asks before playing on mobile data; confirming plays through onPlay and stops the question.
     */
    public static void show4GDialog(Context context, View.OnClickListener onPlay) {
        DialogUtil.createDoubleButtonDialog(context,
                "当前为非WiFi环境，播放将消耗流量",
                "继续播放",
                "取消",
                v -> {
                    // Set before onPlay so anything onPlay checks already sees the consent; it
                    // stays true for the process, and cancelling leaves it unchanged.
                    is4GPlay = true;
                    onPlay.onClick(v);
                })
                .show();
    }
}
