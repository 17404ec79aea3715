/*
 * Asks for a voice room's password in a ConfirmDialog holding a SecurityCodeView, then requests
 * the room's info with the MD5 of what was typed. On success it dismisses the dialog and opens the
 * room. On failure it clears the input and toasts the error's message while the dialog stays open.
 * Cancel only dismisses the dialog.
 */
package app.chat.dialog;

import android.content.Context;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.message.voiceroom.VoiceRoomInfoRequest;
import app.deeplink.Navigator;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
import cn.lannenia.tools.Md5Utils;
import core.base.app.widget.SecurityCodeView;

/**
 * Opens a locked voice room (the room's info was refused, 5150): asks for the room's password and
 * loads the room with it (its MD5, as the room's owner set it); a wrong one is refused with the
 * backend's message and the dialog stays for another try.
 */
public class VoiceRoomLauncher {
    private final Context context;

    public VoiceRoomLauncher(Context context) {
        this.context = context;
    }

    public void launch(long voiceRoomId) {
        // A null context or a room id that is not positive shows nothing.
        if (context == null || voiceRoomId <= 0) {
            return;
        }
        SecurityCodeView code = new SecurityCodeView(context);
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitleText("请输入房间密码");
        dialog.setCustomView(code);
        // The base dialog's own closing is turned off, so this listener dismisses the dialog only
        // on success or cancel.
        dialog.autoDismiss = false;
        dialog.setDialogClickListener(new DialogClickListener() {
            @Override
            public void onConfirm(Object data) {
                // A null edit content is treated as an incomplete password, and no request is
                // sent.
                if (code.getEditContent() == null) {
                    ToastUtil.show(context, "请将房间密码填写完整");
                    return;
                }
                new VoiceRoomInfoRequest(context).request(voiceRoomId, Md5Utils.md5(code.getEditContent()),
                        new ResponseCallback<VoiceRoomCombineInfo>() {
                            @Override
                            public void onSuccess(VoiceRoomCombineInfo info) {
                                dialog.dismiss();
                                Navigator.openVoiceRoom(info, voiceRoomId, null);
                            }

                            @Override
                            public void onFailure(ApiError error) {
                                code.clear();
                                ToastUtil.show(context, error.getMessage());
                            }
                        });
            }

            @Override
            public void onCancel(boolean checked) {
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }

    public void open(long voiceRoomId) {
        launch(voiceRoomId);
    }
}
