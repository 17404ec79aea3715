package module.app.main.tips;

import android.os.Bundle;
import android.text.TextUtils;

import lib.core.app.util.AnalyticsUtils;

/** Opens the live room's rules page (a web page of the given url). */
public final class RoomTips {
    private RoomTips() {
    }

    public static void open(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("url", url);
        AnalyticsUtils.navigate("/web/activity", args);
    }
}
