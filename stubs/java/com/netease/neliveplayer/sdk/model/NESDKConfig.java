// Plain stand-in for NELivePlayer's NESDKConfig (com.netease.neliveplayer.sdk, not served): no decoding.
package com.netease.neliveplayer.sdk.model;

/** Player SDK settings (none are read by the stand-in). */
public class NESDKConfig {
}
