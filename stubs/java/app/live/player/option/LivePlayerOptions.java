/*
 * Stand-in for the live stream player's options (the player SDK is a renderer that is not rebuilt
 * here): the settings the app gives a player.
 */
package app.live.player.option;

public class LivePlayerOptions {
    public boolean awareSize;
    public boolean muteBackground;
    public LatencyMode latencyMode = LatencyMode.NORMAL;
    public boolean playerMute;
}
