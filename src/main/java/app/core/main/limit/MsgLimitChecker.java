package app.core.main.limit;

import android.content.Context;

import app.core.common.toast.ToastUtil;
import cn.lannenia.maybe.bean.func.SendMsgLimit;
import cn.lannenia.rose.R;

/** The chat's sending limit: no message is left to send (the user is told). */
public final class MsgLimitChecker {
    private MsgLimitChecker() {
    }

    public static boolean isLimited(Context context, SendMsgLimit limit) {
        if (limit == null || limit.left_msg_cnt > 0) {
            return false;
        }
        ToastUtil.showToast(context, R.string.msg_limit_reached);
        return true;
    }
}
