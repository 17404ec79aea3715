// Plain stand-in for NELivePlayer's SDK entry (com.netease.neliveplayer.sdk, not served): init only, no decoding.
package com.netease.neliveplayer.sdk;

import android.content.Context;

import com.netease.neliveplayer.sdk.model.NESDKConfig;

/** Live player SDK entry. There is no native player to load, so init has nothing to do. */
public abstract class NELivePlayer {
    public static void init(Context context, NESDKConfig config) {
    }
}
