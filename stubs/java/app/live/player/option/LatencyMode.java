/*
 * Stand-in for the live stream player's latency setting (the player SDK is a renderer that is not
 * rebuilt here): the modes the app picks from.
 */
package app.live.player.option;

public enum LatencyMode {
    LOW_LATENCY, NORMAL, HIGH_QUALITY
}
