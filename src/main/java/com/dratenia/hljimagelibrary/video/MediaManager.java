/*
 * A process-wide wrapper around one BaseMediaPlayer, created lazily by INSTANCE. prepare always
 * discards the old player and builds a new SystemMediaPlayer, so only one source is loaded at a
 * time. start, pause, seekTo, speed and position calls are ignored, or return 0, until that player
 * reports prepared. The Surface is remembered here and handed to each new player. Events from the
 * platform player go to whichever player ListVideoPlayerManager holds as current when they fire.
 */
package com.dratenia.hljimagelibrary.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

/**
 * The single media player the list players share. Its callbacks go to
 * ListVideoPlayerManager's current player.
 */
public class MediaManager {
    private static MediaManager instance;
    private BaseMediaPlayer player;
    private Surface surface;
    private float speed = 1.0F;

    /**
     * synchronized, so two threads calling it for the first time can't create two instances.
     */
    public static synchronized MediaManager INSTANCE() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    /**
     * Drops the current media and prepares source; the current player hears onPrepared.
     */
    public void prepare(Uri source) {
        // The previous platform player is freed before a new one is created.
        release();
        player = new SystemMediaPlayer();
        player.source = source;
        // Order matters: surface, then data source, then asynchronous prepare. A data-source
        // failure surfaces as IllegalArgumentException and propagates out of prepare.
        player.setSurface(surface);
        player.setDataSource();
        player.prepare();
    }

    public void start() {
        // A call made before the prepared callback is ignored; onPrepared calls start again once
        // the media is ready.
        if (player != null && player.isPrepared()) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && player.isPrepared()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPrepared() && player.isPlaying();
    }

    public void release() {
        if (player != null) {
            player.release();
            // Nulling the field makes every getter fall back to false or 0.
            player = null;
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        // A null surface is passed on as well, which leaves the player with only its audio output.
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void seekTo(int position) {
        if (player != null && player.isPrepared()) {
            player.seekTo(position);
        }
    }

    public long getDuration() {
        return player != null && player.isPrepared() ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return player != null && player.isPrepared() ? player.getCurrentPosition() : 0;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        // getSpeed returns this stored value, not the player's, and it is kept even when no
        // prepared player exists.
        this.speed = speed;
        if (player != null && player.isPrepared()) {
            player.setSpeed(speed);
        }
    }

    /**
     * Affects only the current player; a player made by a later prepare starts with
     * SystemMediaPlayer's own volume of {1, 1}.
     */
    public void setVolumeMin() {
        if (player != null) {
            player.setVolume(0, 0);
        }
    }

    public void setVolumeMax() {
        if (player != null) {
            player.setVolume(1, 1);
        }
    }

    /**
     * BaseMediaPlayer over the platform's MediaPlayer.
     */
    private static class SystemMediaPlayer extends BaseMediaPlayer {
        /**
         * Each instance has its own platform MediaPlayer, which release frees; the instance is not
         * reused, and prepare makes a new one.
         */
        private final MediaPlayer mediaPlayer = new MediaPlayer();
        private final float[] volume = {1, 1};

        SystemMediaPlayer() {
            mediaPlayer.setOnPreparedListener(mp -> {
                // The flag is set before notifying, so MediaManager.start, called from onPrepared,
                // passes its prepared check.
                isPrepared = true;
                ListVideoPlayer current = ListVideoPlayerManager.getCurrentVideo();
                if (current != null) {
                    current.onPrepared();
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                ListVideoPlayer current = ListVideoPlayerManager.getCurrentVideo();
                if (current != null) {
                    current.onCompletion();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                ListVideoPlayer current = ListVideoPlayerManager.getCurrentVideo();
                if (current != null) {
                    current.onError();
                }
                // Returning true marks the error as handled, so MediaPlayer doesn't also call the
                // completion listener.
                return true;
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                ListVideoPlayer current = ListVideoPlayerManager.getCurrentVideo();
                if (current != null) {
                    current.onBufferingUpdate(percent);
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                ListVideoPlayer current = ListVideoPlayerManager.getCurrentVideo();
                if (current != null) {
                    current.onVideoSizeChanged(width, height);
                }
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                ListVideoPlayer current = ListVideoPlayerManager.getCurrentVideo();
                if (current != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    current.onBufferStart();
                } else if (current != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    current.onBufferEnd();
                }
                return false;
            });
        }

        @Override
        public void start() {
            mediaPlayer.start();
        }

        @Override
        public void seekTo(int duration) {
            mediaPlayer.seekTo(duration);
        }

        @Override
        public void setDataSource() {
            try {
                mediaPlayer.setDataSource(getPlayUrl());
            } catch (Exception e) {
                // getPlayUrl comes from the base class; checked failures such as IOException
                // become unchecked here.
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public void prepare() {
            // prepareAsync returns at once; the prepared listener set in the constructor finishes
            // the job.
            mediaPlayer.prepareAsync();
        }

        @Override
        public void pause() {
            mediaPlayer.pause();
        }

        @Override
        public float[] getVolume() {
            return volume;
        }

        @Override
        public void setVolume(float v1, float v2) {
            // Kept in the array so that getVolume can report it, since MediaPlayer offers no
            // volume getter.
            volume[0] = v1;
            volume[1] = v2;
            mediaPlayer.setVolume(v1, v2);
        }

        @Override
        public boolean isPlaying() {
            return mediaPlayer.isPlaying();
        }

        @Override
        public int getCurrentPosition() {
            return mediaPlayer.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return mediaPlayer.getDuration();
        }

        @Override
        public void setSurface(Surface surface) {
            mediaPlayer.setSurface(surface);
        }

        @Override
        public void release() {
            // Cleared first, so MediaManager's prepared checks fail for this instance from now on.
            isPrepared = false;
            mediaPlayer.release();
        }

        @Override
        public float getSpeed() {
            return mediaPlayer.getPlaybackParams().getSpeed();
        }

        @Override
        public void setSpeed(float speed) {
            // Speed is changed by copying the current playback params with a new speed.
            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
        }
    }
}
