package app.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import cn.lannenia.maybe.bean.func.SendMsgFrequency;

/** Keeps a chat's messages at most one per interval: a send too soon is refused with the rule's toast. */
public class SendFrequencyChecker {
    private static final SendFrequencyChecker INSTANCE = new SendFrequencyChecker();
    private long lastSendAt = -1;

    public static SendFrequencyChecker get() {
        return INSTANCE;
    }

    /** True when this send comes too soon (and is refused); otherwise the send is recorded. */
    public synchronized boolean checkFrequency(Context context, SendMsgFrequency rule) {
        long now = SystemClock.elapsedRealtime();
        if (rule.interval_seconds > 0 && lastSendAt >= 0 && now - lastSendAt < rule.interval_seconds * 1000L) {
            if (!TextUtils.isEmpty(rule.toast)) {
                Toast.makeText(context, rule.toast, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        lastSendAt = now;
        return false;
    }
}
