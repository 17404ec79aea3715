package app.chat.dialog;

import android.content.Context;
import android.text.TextUtils;

import app.core.main.dialog.NoticeDialog;
import app.deeplink.Navigator;

import cn.lannenia.maybe.bean.Guard;
import cn.lannenia.rose.R;

/**
 * The guard card: the guard's avatar, its text and button; the button opens the guard's schema.
 * uid is the user whose guard it is (-1: none).
 */
public class ProfileCard extends NoticeDialog {

    public ProfileCard(Context context) {
        super(context);
    }

    public void show(Guard guard, long uid) {
        setTexts(guard.nick_name, guard.text);
        setImage(guard.avatar);
        setConfirm(TextUtils.isEmpty(guard.btn_text) ? getContext().getString(R.string.ok) : guard.btn_text, () -> {
            if (!TextUtils.isEmpty(guard.schema)) {
                Navigator.open(guard.schema);
            }
        });
        show();
    }

    public void showGuard(Guard guard, long uid) {
        show(guard, uid);
    }
}
