package chatroom.ui;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.main.dialog.RedPacketSendDialog;

/** The answer to sending a room red packet: the form closes on success, else the refusal shows. */
public class RedPacketSendCallback extends ResponseCallback<String> {
    public final ChatRoomFragment fragment;
    public final RedPacketSendDialog dialog;

    public RedPacketSendCallback(ChatRoomFragment fragment, RedPacketSendDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String data) {
        dialog.dismiss();
    }

    @Override
    public void onError(ApiError error) {
        if (fragment.getContext() != null) {
            ToastUtil.show(fragment.getContext(), error.getMessage());
        }
    }
}
