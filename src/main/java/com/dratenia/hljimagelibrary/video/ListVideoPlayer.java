/*
 * A view that plays one source, inside a list or pager, through the shared MediaManager, drawing
 * onto its own TextureView with a Controller overlay on top. startVideo registers it with
 * ListVideoPlayerManager, which releases any other player, and then prepares the source.
 * MediaManager's callbacks then reach it as onPrepared, onCompletion, onError, buffering and size
 * events, and each of these updates state and the controller. Full screen moves this same view out
 * of its parent into the activity's content view and back, keeping its parent, index and layout
 * params so it can be restored.
 */
package com.dratenia.hljimagelibrary.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * A video in a list or pager: it plays through the shared MediaManager once startVideo makes it
 * the current video, reports its state (STATE_*) to an OnStateChangeListener, shows a controller
 * (seek bar, time, full screen) while playing and can move to full screen (MODE_FULL_SCREEN).
 */
public class ListVideoPlayer extends BaseListVideoPlayer implements TextureView.SurfaceTextureListener {
    /**
     * state changes only through setState, which notifies the listener on every call, even when
     * the value is unchanged.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_COMPLETE = 4;
    public static final int MODE_NORMAL = 1000;
    public static final int MODE_FULL_SCREEN = 1001;

    public enum ScaleType {FIT_CENTER, CENTER_CROP}

    public interface OnStateChangeListener {
        void OnStateChange(int state);
    }

    private final TextureView textureView;
    private final Controller controller;
    /**
     * Null until setSource is called; startVideo does nothing while it is null.
     */
    private Uri source;
    private int state = STATE_NORMAL;
    private int mode = MODE_NORMAL;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private boolean hasController;
    private int videoWidth;
    private int videoHeight;
    private OnStateChangeListener onStateChangeListener;
    /**
     * Where the view sat before full screen. enterFullScreen sets these and exitFullScreen reads
     * them to put the view back at the same index with the same params.
     */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public ListVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new Controller(context);
        controller.setVisibility(GONE);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Taps toggle the controller only while this player is current and playing; when it is
        // paused or idle, a tap does nothing here.
        setOnClickListener(v -> {
            if (hasController && isPlaying()) {
                controller.toggleController();
            }
        });
    }

    public void setSource(Uri source) {
        this.source = source;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        applyScale();
    }

    public void setHasController(boolean hasController) {
        this.hasController = hasController;
    }

    /**
     * Whether the seek bar shows its thumb (a draggable seek bar) or only the progress line.
     */
    public void setSeekBarThumb(boolean show) {
        // Controller's constructor saves the original thumb drawable, so passing true restores it
        // after an earlier false set it to null.
        controller.seekBar.setThumb(show ? controller.thumb : null);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    private void setState(int state) {
        this.state = state;
        if (onStateChangeListener != null) {
            onStateChangeListener.OnStateChange(state);
        }
    }

    @Override
    public void startVideo() {
        if (source == null) {
            return;
        }
        // Becoming current first releases whichever other player held MediaManager, so that
        // player's onRelease runs before this prepare.
        ListVideoPlayerManager.setCurrentVideo(this);
        // If the texture isn't ready yet, the surface is null; onSurfaceTextureAvailable hands it
        // over later, because by then this player is current.
        MediaManager.INSTANCE()
                .setSurface(textureView.isAvailable() ? new Surface(textureView.getSurfaceTexture()) : null);
        MediaManager.INSTANCE()
                .prepare(source);
        // prepare returns before the media is ready, so PREPARING is reported here, and PLAYING
        // follows when MediaManager's prepared callback reaches onPrepared.
        setState(STATE_PREPARING);
    }

    @Override
    public void onPrepared() {
        MediaManager.INSTANCE()
                .start();
        setState(STATE_PLAYING);
        onPlaying();
    }

    @Override
    public void onCompletion() {
        controller.onCompletion();
        setState(STATE_COMPLETE);
    }

    @Override
    public void onError() {
        controller.onError();
        setState(STATE_ERROR);
    }

    @Override
    public void onPause() {
        // Only a playing player pauses, so a repeated call doesn't report STATE_PAUSE twice.
        if (isPlaying()) {
            MediaManager.INSTANCE()
                    .pause();
            controller.onPause();
            setState(STATE_PAUSE);
        }
    }

    @Override
    public void onRelease() {
        // Only the current player may release MediaManager's media.
        // ListVideoPlayerManager.setCurrentVideo calls onRelease while the old player is still
        // current, so its media is released there.
        if (isCurrentVideo()) {
            MediaManager.INSTANCE()
                    .release();
        }
        controller.onRelease();
        controller.setVisibility(GONE);
        setState(STATE_NORMAL);
    }

    @Override
    public boolean isPlaying() {
        // True only for the current player, because MediaManager plays a single source for all
        // players.
        return isCurrentVideo() && MediaManager.INSTANCE()
                .isPlaying();
    }

    @Override
    public void setFocused(boolean isFocus) {
        // Losing focus pauses; gaining focus does not restart playback.
        if (!isFocus) {
            onPause();
        }
    }

    @Override
    public void showController() {
        if (hasController) {
            controller.showController();
        }
    }

    @Override
    public void hideController() {
        // Unlike showController, this ignores hasController, so hiding always works.
        controller.hideController();
    }

    @Override
    public void onBufferStart() {
        controller.onBufferStart();
    }

    @Override
    public void onBufferEnd() {
        controller.onBufferEnd();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        controller.onBufferingUpdate(percent);
    }

    /**
     * Package-private, because it is called from MediaManager's video-size listener on the current
     * player.
     */
    void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        applyScale();
    }

    /**
     * The texture stretches the video to the view; this scales it back to its own shape, inside
     * the view (FIT_CENTER) or filling it (CENTER_CROP).
     */
    private void applyScale() {
        int w = textureView.getWidth();
        int h = textureView.getHeight();
        // Nothing can be computed until the view is laid out and the video size is known.
        // setScaleType, onVideoSizeChanged and the surface callbacks each call this again.
        if (w == 0 || h == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        float sx = (float) videoWidth / w;
        float sy = (float) videoHeight / h;
        // For a 1000x1000 view and a 1920x1080 video, sx = 1.92 and sy = 1.08. FIT_CENTER divides
        // by 1.92, giving scale (1, 0.5625): full width, with the height centred. CENTER_CROP
        // divides by 1.08, giving (1.78, 1): full height, with the width cropped.
        float s = scaleType == ScaleType.FIT_CENTER ? Math.max(sx, sy) : Math.min(sx, sy);
        Matrix matrix = new Matrix();
        matrix.setScale(sx / s, sy / s, w / 2f, h / 2f);
        textureView.setTransform(matrix);
    }

    @Override
    public void enterFullScreen(boolean actionBarShow) {
        Activity activity = VideoUtil.scanForActivity(getContext());
        // Does nothing without an activity, when already in full screen, or when the view has no
        // parent.
        if (activity == null || mode == MODE_FULL_SCREEN || getParent() == null) {
            return;
        }
        // mode is set before removeView, so onDetachedFromWindow sees MODE_FULL_SCREEN and keeps
        // this player current.
        mode = MODE_FULL_SCREEN;
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        // If re-adding the view creates a new texture, onSurfaceTextureAvailable passes it to
        // MediaManager, because this player is still current.
        normalParent.removeView(this);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // System UI is hidden only when actionBarShow is false, but exitFullScreen always calls
        // showSystemUI.
        if (!actionBarShow) {
            hideSystemUI(getContext());
        }
        controller.enterFullScreen();
    }

    @Override
    public boolean exitFullScreen() {
        // The return value tells the caller whether full screen was actually left.
        if (mode != MODE_FULL_SCREEN) {
            return false;
        }
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        // mode switches back only after the view is re-added, so the detach caused by removeView
        // still sees full screen and keeps the media.
        mode = MODE_NORMAL;
        showSystemUI(getContext());
        controller.exitFullScreen();
        return true;
    }

    @Override
    public int getCurrentState() {
        return state;
    }

    @Override
    public int getCurrentMode() {
        return mode;
    }

    /**
     * A page leaving the pager stops its video, unless it only moves to or from full screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the manager calls onRelease on this player through setCurrentVideo, which stops
        // the shared media.
        if (isCurrentVideo() && isNeedRelease() && mode == MODE_NORMAL) {
            ListVideoPlayerManager.setCurrentVideo(null);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A texture that becomes available on a non-current player is not given to MediaManager,
        // since that would take the output from the current one.
        if (isCurrentVideo()) {
            MediaManager.INSTANCE()
                    .setSurface(new Surface(surface));
        }
        applyScale();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * The overlay: a bottom bar with the time, the seek bar and the full-screen button, plus a
     * centred loading spinner. As an inner class, it reads the player's mode and calls its
     * full-screen methods.
     */
    private class Controller extends BaseVideoController {
        final SeekBar seekBar;
        final Drawable thumb;
        private final TextView tvTime;
        private final TextView btnFullScreen;
        private final ProgressBar loading;

        Controller(Context context) {
            super(context);
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setBackgroundColor(0x66000000);
            tvTime = new TextView(context);
            tvTime.setTextColor(Color.WHITE);
            seekBar = new SeekBar(context);
            // Progress is in percent, which matches the buffering percent that onBufferingUpdate
            // puts into secondary progress.
            seekBar.setMax(100);
            seekBar.setOnSeekBarChangeListener(this);
            thumb = seekBar.getThumb();
            btnFullScreen = new TextView(context);
            btnFullScreen.setTextColor(Color.WHITE);
            btnFullScreen.setText("全屏");
            btnFullScreen.setOnClickListener(v -> {
                if (mode == MODE_FULL_SCREEN) {
                    ListVideoPlayer.this.exitFullScreen();
                } else {
                    ListVideoPlayer.this.enterFullScreen(false);
                }
            });
            bar.addView(tvTime);
            bar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            bar.addView(btnFullScreen);
            addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            loading = new ProgressBar(context);
            loading.setVisibility(GONE);
            addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        @Override
        public void updateTimeAndProgress() {
            long position = MediaManager.INSTANCE()
                    .getCurrentPosition();
            long duration = MediaManager.INSTANCE()
                    .getDuration();
            // Duration is 0 until the media is prepared; the progress is then left as it is, while
            // the time reads 00:00.
            if (duration > 0) {
                // For example, position 30000 and duration 120000 give 25; the product stays in
                // long, so it can't overflow.
                seekBar.setProgress((int) (position * 100 / duration));
            }
            tvTime.setText(time(position) + "/" + time(duration));
        }

        private String time(long ms) {
            // 754000 ms gives 12 minutes and 754 % 60 = 34 seconds, so "12:34". Minutes don't wrap
            // at 60, so 3700000 ms gives "61:40".
            return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
        }

        @Override
        public void onBufferingUpdate(int percent) {
            seekBar.setSecondaryProgress(percent);
        }

        @Override
        public void showChangePosition(long duration, int newPosition) {
            // 100L keeps the product in long, because newPosition is an int.
            seekBar.setProgress(duration > 0 ? (int) (newPosition * 100L / duration) : 0);
        }

        @Override
        public void showController() {
            setVisibility(VISIBLE);
            // Fills in time and progress at once, before startUpdateTimeHandler runs;
            // hideController pairs this with cancelTimer.
            updateTimeAndProgress();
            startUpdateTimeHandler();
        }

        @Override
        public void hideController() {
            setVisibility(GONE);
            cancelTimer();
        }

        @Override
        public void toggleController() {
            if (getVisibility() == VISIBLE) {
                hideController();
            } else {
                showController();
            }
        }

        @Override
        public void enterFullScreen() {
            // The button's label swaps between two texts as the mode changes.
            btnFullScreen.setText("退出全屏");
        }

        @Override
        public void exitFullScreen() {
            btnFullScreen.setText("全屏");
        }

        /**
         * One video per player: there is no index to show.
         */
        @Override
        public void setCurrentVideoIndex(int index) {
        }

        @Override
        public void onBufferStart() {
            // On buffering, the spinner shows only when the base class's isShowLoadingBar allows
            // it.
            loading.setVisibility(isShowLoadingBar() ? VISIBLE : GONE);
        }

        @Override
        public void onBufferEnd() {
            loading.setVisibility(GONE);
        }
    }
}
