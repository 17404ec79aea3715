package app.util;

import android.content.Context;
import android.widget.Toast;

import cn.lannenia.maybe.bean.func.SendMsgLimit;

/** A chat's message allowance: with none left, sending is refused. */
public final class SendMsgLimitHelper {
    private SendMsgLimitHelper() {
    }

    /** True when no message is left (and the send is refused). */
    public static boolean checkLimit(Context context, SendMsgLimit limit) {
        if (limit.left_msg_cnt <= 0) {
            Toast.makeText(context, "今日发言次数已用完", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
