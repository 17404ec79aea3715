/*
 * Stand-in for the live stream player SDK's factory (a decoder/renderer that is not rebuilt here):
 * makes a LivePlayer stand-in that plays no media.
 */
package app.live.player;

import android.content.Context;

import app.live.player.option.LivePlayerOptions;

public final class LivePlayerFactory {
    private LivePlayerFactory() {
    }

    public static LivePlayer create(Context context, String url, LivePlayerOptions options) {
        return new LivePlayer(url, options);
    }
}
