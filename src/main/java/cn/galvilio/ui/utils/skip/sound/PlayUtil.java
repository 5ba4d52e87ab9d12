/*
 * Wraps one ExoPlayer instance that plays a single URI and reports playback state changes. The
 * owner sets sourceUrl, and optionally endListener or readyListener, then calls play, which
 * prepares a progressive media source and starts playback once it is ready. StateEversionListener
 * receives the state changes, logs them, and forwards STATE_ENDED to endListener and STATE_READY
 * to ICSoundManager.onPlayReady. MusicManager creates a fresh instance for each track.
 */
package cn.galvilio.ui.utils.skip.sound;

import app.listeners.CallbackDispatcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public final class PlayUtil {
    /**
     * Called once playback reaches STATE_ENDED; while it is null, the end is only logged.
     */
    public PlayEndListener endListener;
    public final SimpleExoPlayer exoPlayer;
    /**
     * Declares no methods; only its presence matters, and the ready path reads it as a
     * CallbackDispatcher.
     */
    public PlayReadyListener readyListener;
    /**
     * Must be set before play. Uri.parse rejects null inside play's try block, so a missing value
     * is only printed and nothing plays.
     */
    public String sourceUrl;
    public final Context context;

    public interface PlayEndListener {
        void onPlayEnd();
    }

    public interface PlayReadyListener {
    }

    @SuppressLint({"RestrictedApi"})
    public PlayUtil(Context context) {
        this.context = context;
        // The player is built eagerly, so every PlayUtil holds player resources until release is
        // called, as MusicManager.play does for the previous instance.
        this.exoPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(context)).build();
    }

    @SuppressLint({"RestrictedApi"})
    public final void play() {
        SimpleExoPlayer simpleExoPlayer = this.exoPlayer;
        if (simpleExoPlayer == null) {
            return;
        }
        Log.e("PlayUtil3 sound", "play");
        try {
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this.context, Util.getUserAgent(this.context, "BaseApplication"))).createMediaSource(MediaItem.fromUri(Uri.parse(this.sourceUrl)));
            // Each call adds another listener, so calling play twice on one instance delivers
            // every state change to two listeners and fires endListener twice.
            simpleExoPlayer.addListener(new StateEversionListener(simpleExoPlayer));
            // Play-when-ready is set before prepare, so playback begins on the first STATE_READY
            // without a further call.
            simpleExoPlayer.setPlayWhenReady(true);
            simpleExoPlayer.prepare(mediaSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only onPlayerStateChanged acts; every other callback is an empty override.
     */
    public final class StateEversionListener implements Player.EventListener {
        public StateEversionListener(SimpleExoPlayer simpleExoPlayer) {
        }

        @Override // com.google.android.exoplayer2.Player.EventListener
        public final void onLoadingChanged(boolean isLoading) {
        }

        @Override // com.google.android.exoplayer2.Player.EventListener
        public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override // com.google.android.exoplayer2.Player.EventListener
        public final void onPlayerError(ExoPlaybackException exoPlaybackException) {
        }

        @Override // com.google.android.exoplayer2.Player.EventListener
        public final void onPositionDiscontinuity(int reason) {
        }

        @Override // com.google.android.exoplayer2.Player.EventListener
        public final void onRepeatModeChanged(int repeatMode) {
        }

        @Override // com.google.android.exoplayer2.Player.EventListener
        public final void onSeekProcessed() {
        }

        @Override // com.google.android.exoplayer2.Player.EventListener
        public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override // com.google.android.exoplayer2.Player.EventListener
        public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override // com.google.android.exoplayer2.Player.EventListener
        public final void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        }

        @Override // com.google.android.exoplayer2.Player.EventListener
        public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // IDLE and BUFFERING only log, READY goes to ICSoundManager through readyListener, and
            // ENDED goes to endListener. Any other state value returns silently.
            if (playbackState != Player.STATE_IDLE) {
                if (playbackState == Player.STATE_BUFFERING) {
                    Log.e("PlayUtil3 sound", "Player.STATE_BUFFERING");
                    return;
                }
                if (playbackState != Player.STATE_READY) {
                    if (playbackState != Player.STATE_ENDED) {
                        return;
                    }
                    Log.e("PlayUtil3 sound", "Player.STATE_ENDED");
                    if (PlayUtil.this.endListener != null) {
                        PlayUtil.this.endListener.onPlayEnd();
                        return;
                    }
                    return;
                }
                Log.e("PlayUtil3 sound", "Player.STATE_READY");
                if (PlayUtil.this.readyListener != null) {
                    // The listener's target is handed on as the ICSoundManager. A PlayReadyListener
                    // of another type throws ClassCastException.
                    ICSoundManager.onPlayReady((ICSoundManager) ((CallbackDispatcher) PlayUtil.this.readyListener).target);
                    return;
                }
                return;
            }
            Log.e("PlayUtil3 sound", "Player.STATE_IDLE");
        }
    }
}
