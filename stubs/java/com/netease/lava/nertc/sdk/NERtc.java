// Plain stand-in for NERtc's engine (com.netease.lava.nertc.sdk, not served): keeps settings, no media.
package com.netease.lava.nertc.sdk;

import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;

/** The process-wide RTC engine; here it only keeps the local video settings it is given. */
public class NERtc {
    private static final NERtc INSTANCE = new NERtc();
    private NERtcVideoConfig localVideoConfig;

    public static NERtc getInstance() {
        return INSTANCE;
    }

    /** Keeps the settings; returns 0 (success). */
    public int setLocalVideoConfig(NERtcVideoConfig config) {
        this.localVideoConfig = config;
        return 0;
    }
}
