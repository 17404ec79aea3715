/*
 * Stand-in for a live stream player (an audio/video decoder and renderer that is not rebuilt
 * here): it keeps its url and its playing / paused / muted state, and plays no media.
 */
package app.live.player;

import app.live.player.option.LivePlayerOptions;

public class LivePlayer {
    private final String url;
    private boolean playing;
    private boolean paused;
    private boolean mute;

    LivePlayer(String url, LivePlayerOptions options) {
        this.url = url;
        this.mute = options != null && options.playerMute;
    }

    public String getUrl() {
        return url;
    }

    public void start() {
        playing = true;
        paused = false;
    }

    public void stop() {
        playing = false;
        paused = false;
    }

    public void pause(boolean byUser) {
        if (playing) {
            paused = true;
        }
    }

    public void resume(boolean byUser) {
        paused = false;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isPlaying() {
        return playing && !paused;
    }
}
