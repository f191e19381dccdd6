/*
 * Abstract base view for a video player shown in a list: subclasses implement the playback
 * callbacks (buffering, prepared, completion, error), controller visibility, focus and full-screen
 * switching, while the base keeps per-view state such as playback speed, list index, the 4G flag
 * and the release flag. Speed is pushed into the shared MediaManager by setSpeed and re-applied on
 * onPlaying. The static helpers change the window of the Activity behind a Context; hideSystemUI
 * saves the previous system UI flags in the shared SYSTEM_UI field and showSystemUI restores them,
 * so the two are meant to be called in that order.
 */
package com.dratenia.hljimagelibrary.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BaseListVideoPlayer extends FrameLayout {

    boolean forbidAutoPlay; //字段不对外
    /**
     * Speed wanted for this view; setSpeed sends it to MediaManager at once, and onPlaying sends
     * it again if the manager's speed has drifted.
     */
    public float speed = 1.0F;
    boolean is4GPlay;

    /**
     * Starts true, so a player counts as needing release unless a caller clears it.
     */
    public boolean isNeedRelease = true;

    int index = 0;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public BaseListVideoPlayer(Context context) {
        this(context, null);
    }

    public BaseListVideoPlayer(
            Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseListVideoPlayer(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public abstract boolean exitFullScreen();

    public void startVideo(){}

    public void  startVideo(boolean is4GPlay){}

    public void onNext(String url, long token, int index){}

    public void onRepeat(boolean isRepeat){}

    public boolean isForbidAutoPlay(){
        return forbidAutoPlay;
    }

    public abstract void showController();

    public abstract void hideController();

    public abstract void onBufferStart();

    public abstract void onBufferEnd();

    public void onPlaying(){
        // Re-applies this view's speed only when the manager reports a non-zero speed that
        // differs: manager at 1.0 with speed 1.5 becomes 1.5, while a manager speed of 0.0 is left
        // alone.
        if(MediaManager.INSTANCE().getSpeed()!=0.0F&&MediaManager.INSTANCE().getSpeed()!=speed){
            MediaManager.INSTANCE().setSpeed(speed);
        }
    }

    public abstract void onBufferingUpdate(int percent);

    public abstract void onPrepared();

    public abstract void onCompletion();

    public abstract void onError();

    public abstract void setFocused(boolean isFocus);

    public abstract boolean isPlaying();

    public abstract void onPause();

    public boolean isCurrentVideo() {
        // Compares by identity, so it is true only when this exact view is the manager's current
        // video and false when there is none.
        return ListVideoPlayerManager.getCurrentVideo() != null && ListVideoPlayerManager.getCurrentVideo() == this;
    }

    public abstract void onRelease();

    public void setSpeed(float speed) {
        this.speed = speed;
        MediaManager.INSTANCE().setSpeed(speed);
    }

    public boolean is4GPlay() {
        return is4GPlay;
    }

    public void setIs4GPlay(boolean is4GPlay) {
        this.is4GPlay = is4GPlay;
    }

    public boolean isNeedRelease() {
        return isNeedRelease;
    }

    public void setNeedRelease(boolean needRelease) {
        isNeedRelease = needRelease;
    }

    public abstract void enterFullScreen(boolean actionBarShow);

    public abstract int getCurrentState();

    public abstract int getCurrentMode();

    /**
     * Static, so one saved value is shared by all players; it stays 0 until hideSystemUI first
     * runs.
     */
    public static int SYSTEM_UI;

    public static void showStatusBar(Context context) {
        Activity activity = VideoUtil.scanForActivity(context);
        activity.getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideStatusBar(Context context) {
        Activity activity = VideoUtil.scanForActivity(context);
        activity.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideSystemUI(Context context) {
        Activity activity = VideoUtil.scanForActivity(context);
        // The current flags are saved before being overwritten so showSystemUI can put them back.
        SYSTEM_UI = activity.getWindow()
                .getDecorView()
                .getSystemUiVisibility();
        View decorView = activity.getWindow()
                .getDecorView();
        // Lays content out under the bars and hides the status and navigation bars; sticky
        // immersive mode lets a swipe show the bars briefly before they hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    public static void showSystemUI(Context context) {
        Activity activity = VideoUtil.scanForActivity(context);
        activity.getWindow()
                .getDecorView()
                .setSystemUiVisibility(SYSTEM_UI);
    }


}
