package cn.core.feature.data.track;

import core.app.common.ParamsBuilder;

/** Statistics args of a gift sent to someone: the recipient and where the panel was opened from. */
public final class TrackHelper {
    private TrackHelper() {
    }

    public static String build(long toUid, String source) {
        return ParamsBuilder.create().put("to_uid", toUid).put("source", source == null ? "" : source).build().toString();
    }
}
