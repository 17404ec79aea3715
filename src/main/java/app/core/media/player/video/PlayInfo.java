package app.core.media.player.video;

/** Where playback is: duration and position (ms), buffered percentage. */
public class PlayInfo {
    public long duration;
    public long currentPosition;
    public int bufferPercent;
}
