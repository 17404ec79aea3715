package app.core.main.dialog;

import android.app.Activity;
import android.text.TextUtils;

import app.deeplink.Navigator;

import cn.lannenia.im.custom.command.CallbackAttachment;

/**
 * Asks the user to call someone back: avatar, texts, and a button that opens the command's scheme.
 */
public class CallbackDialog extends NoticeDialog {

    public CallbackDialog(Activity activity) {
        super(activity);
    }

    public void show(CallbackAttachment attachment) {
        setTexts(attachment.title, attachment.content);
        setImage(attachment.avatar);
        setConfirm(attachment.btn_text, () -> {
            if (!TextUtils.isEmpty(attachment.scheme_url)) {
                Navigator.open(attachment.scheme_url);
            }
        });
        show();
    }
}
