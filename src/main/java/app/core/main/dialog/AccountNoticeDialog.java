package app.core.main.dialog;

import android.app.Activity;
import android.text.TextUtils;

import cn.lannenia.rose.R;

/**
 * The account notice (no phone bound, or the server's status 10007): the given notice, or the
 * default one when null.
 */
public class AccountNoticeDialog extends NoticeDialog {

    public AccountNoticeDialog(Activity activity, String notice) {
        super(activity);
        setTexts(activity.getString(R.string.account_notice_title),
                TextUtils.isEmpty(notice) ? activity.getString(R.string.account_notice_text) : notice);
        setConfirm(activity.getString(R.string.ok), null);
    }
}
