package app.main.limit;

import android.content.Context;
import android.text.TextUtils;

import app.core.common.toast.ToastUtil;
import cn.lannenia.maybe.bean.func.SendMsgFrequency;

/**
 * Enforces a chat's sending-frequency rule: at most one message per interval_seconds. A message
 * sent too soon shows the rule's toast and is refused.
 */
public class FrequencyLimiter {
    private static final FrequencyLimiter INSTANCE = new FrequencyLimiter();
    public long lastSendTime;

    public static FrequencyLimiter getInstance() {
        return INSTANCE;
    }

    /** True (and a toast) when a message now would break the rule; otherwise the send is counted. */
    public boolean isTooFrequent(Context context, SendMsgFrequency frequency) {
        if (frequency == null || frequency.interval_seconds <= 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - lastSendTime < frequency.interval_seconds * 1000L) {
            if (!TextUtils.isEmpty(frequency.toast)) {
                ToastUtil.show(context, frequency.toast);
            }
            return true;
        }
        lastSendTime = now;
        return false;
    }
}
