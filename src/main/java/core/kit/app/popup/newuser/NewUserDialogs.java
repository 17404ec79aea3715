/*
 * Builds and shows a confirm dialog describing a newly matched user, and opens a single chat with
 * that user when the dialog is confirmed.
 */
package core.kit.app.popup.newuser;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import app.chat.dialog.ConfirmDialog;
import common.base.widget.dialog.ConfirmListener;
import lib.core.app.util.AnalyticsUtils;

import cn.lannenia.rose.bean.NewUserInfo;

import d.g.a.a.ChatParamsBuilder;

/** The dialog of a newly matched user: who it is; confirm opens a chat with them. */
public class NewUserDialogs {
    /** Shows it and answers it; null when the info names nobody. */
    public static Dialog show(Activity activity, NewUserInfo info) {
        // Nothing is shown over an activity that is finishing; the caller gets null in that case,
        // as for null info.
        if (info == null || activity.isFinishing()) {
            return null;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // Example: nick_name "Nick", age 25, address "Paris" and desc "hi" give "Nick  25岁
        // Paris\nhi". An age of 0 or less and any empty field are left out. A null nick_name
        // starts the text empty.
        StringBuilder text = new StringBuilder(info.nick_name == null ? "" : info.nick_name);
        if (info.age > 0) {
            text.append("  ").append(info.age).append("岁");
        }
        if (!TextUtils.isEmpty(info.address)) {
            text.append("  ").append(info.address);
        }
        if (!TextUtils.isEmpty(info.desc)) {
            text.append("\n").append(info.desc);
        }
        dialog.setMessage(text.toString());
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                // The chat bundle carries the nickname, avatar, IM id and uid under both key sets
                // that ChatParamsBuilder writes.
                AnalyticsUtils.navigate("/chat/single",
                        ChatParamsBuilder.build(info.nick_name, info.avatar, info.nim_id, info.uid));
            }
        });
        dialog.show();
        return dialog;
    }
}
