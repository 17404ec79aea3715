// Plain stand-in for NERtc's NERtcVideoConfig (com.netease.lava.nertc.sdk, not served): video settings, no media.
package com.netease.lava.nertc.sdk.video;

/** Local video settings. */
public class NERtcVideoConfig {
    /** true for the front camera. */
    public boolean frontCamera;
}
