// Plain stand-in for ExoPlayer 2's AnalyticsListener (com.google.android.exoplayer2, not served), as the Movieous VideoView stand-in reports to it.
package com.google.android.exoplayer2.analytics;

import android.view.Surface;

/** Player events. Each has a no-op default, so a listener overrides only those it wants. */
public interface AnalyticsListener {
    /** When an event happened. */
    final class EventTime {
        public final long realtimeMs;
        public final long currentPlaybackPositionMs;

        public EventTime(long realtimeMs, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }

    default void onLoadingChanged(EventTime eventTime, boolean isLoading) {
    }

    /** playbackState: 1 idle, 2 buffering, 3 ready, 4 ended. */
    default void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
    }

    default void onRenderedFirstFrame(EventTime eventTime, Surface surface) {
    }
}
