/*
 * Reports show and click events of the live room's apply and pay tips through EventReporter. Each
 * report has a fixed event id, the value 5, a tag and an args string built from the host id and
 * the source. The pay tip uses one event id for both its show and its click.
 */
package lib.core.app.live.room;

import android.content.Context;

import app.core.common.stat.EventReporter;

/** Reports of the live room's apply and pay tips. */
public final class LiveTrackUtils {
    private LiveTrackUtils() {
    }

    /**
     * Every report here builds its args through this method, so all of them carry the host id and
     * the source in the same form.
     */
    public static String buildRechargeArgs(long hostId, int from) {
        return LiveEventArgs.build(hostId, from);
    }

    public static void trackApplyClick(Context context, long hostId, int from) {
        EventReporter.reportClick(context, -405L, 5, "apply", buildRechargeArgs(hostId, from));
    }

    public static void trackApplying(Context context, long hostId, int from) {
        EventReporter.reportShow(context, -406L, 5, "applying", buildRechargeArgs(hostId, from), "");
    }

    public static void trackUpMic(Context context, long hostId, int from) {
        EventReporter.reportShow(context, -407L, 5, "up_mic", buildRechargeArgs(hostId, from), "");
    }

    /** The pay tip was shown (show) or tapped. */
    public static void trackPayTip(Context context, boolean show, long hostId, int from) {
        // The flag picks the report kind: true reports a show, false a click.
        if (show) {
            EventReporter.reportShow(context, -408L, 5, "pay_tip", buildRechargeArgs(hostId, from), "");
        } else {
            EventReporter.reportClick(context, -408L, 5, "pay_tip", buildRechargeArgs(hostId, from));
        }
    }
}
