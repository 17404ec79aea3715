package cn.lannenia.maybe.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import java.util.List;

import app.chat.dialog.ConfirmDialog;
import app.chat.dialog.DialogClickListener;
import app.core.common.toast.ToastUtil;
import app.main.dialog.GiftSendHelper;
import cn.lannenia.im.voiceroom.model.VoiceRoomSeat;

/**
 * The voice room's reward and mic dialogs: the gift panel for one user, the list of seat users to
 * reward, and the mic notices (with the user's answer when the host asks for one).
 */
public class RoomDialogManager {

    /** The room screen: told the seat user picked in the reward list. */
    public interface BaseDialog2Listener {
        void onUserClick(long uid, String avatar, String nick);
    }

    /** The user's answer to a mic notice that asks for one (e.g. the host's invitation to a seat). */
    public interface MicActionListener {
        void onConfirm();

        void onCancel();
    }

    private final Activity activity;
    private BaseDialog2Listener listener;
    public final long liveRecordId;
    public final long voiceRoomId;
    public final long chatRoomId;
    public final String nimChatRoomId;
    private Dialog listDialog;
    private Dialog micDialog;

    public RoomDialogManager(Activity activity, BaseDialog2Listener listener, long liveRecordId, long voiceRoomId,
                             long chatRoomId, String nimChatRoomId) {
        this.activity = activity;
        this.listener = listener;
        this.liveRecordId = liveRecordId;
        this.voiceRoomId = voiceRoomId;
        this.chatRoomId = chatRoomId;
        this.nimChatRoomId = nimChatRoomId;
    }

    /** The gift panel for the user uid, sent from scene (VOICE_ROOM) in the chat room roomId. */
    public void send(String scene, long uid, String avatar, String nick, long roomId, BaseDialog2Listener listener) {
        this.listener = listener;
        new GiftSendHelper(activity, activity, roomId).send(scene, uid, avatar, nick, roomId, null);
    }

    /** The seat users to reward; the one picked goes to the listener. */
    public void showList(List<VoiceRoomSeat> seats) {
        dismiss(listDialog);
        BottomDialog dialog = new BottomDialog(activity);
        for (VoiceRoomSeat seat : seats) {
            if (seat.user == null) {
                continue;
            }
            long uid = seat.user.uid;
            String avatar = seat.user.avatar;
            String nick = seat.user.nick;
            dialog.addItem((seat.index + 1) + "号麦 " + nick, false, v -> {
                if (listener != null) {
                    listener.onUserClick(uid, avatar, nick);
                }
            });
        }
        dialog.addItem("取消", true, null);
        listDialog = dialog;
        dialog.show();
    }

    /**
     * A mic notice: tip, or one made from the state (isLimit: the host closed the user's mic,
     * userChange: the seat the host offers). With ownerChange the user answers (accept or
     * decline), otherwise it is a toast.
     */
    public void showMicDialog(boolean isMuted, boolean isLimit, boolean isOnMicro, String tip, VoiceRoomSeat userChange,
                              MicActionListener ownerChange, BaseDialog2Listener listener) {
        this.listener = listener;
        String text = !TextUtils.isEmpty(tip) ? tip : micTip(isMuted, isLimit, isOnMicro, userChange);
        if (ownerChange == null) {
            if (text != null) {
                ToastUtil.show(activity, text);
            }
            return;
        }
        if (activity.isFinishing()) {
            ownerChange.onCancel();
            return;
        }
        dismiss(micDialog);
        ConfirmDialog dialog = new ConfirmDialog(activity, new DialogClickListener() {
            @Override
            public void onConfirm() {
                ownerChange.onConfirm();
            }

            @Override
            public void onCancel(boolean checked) {
                ownerChange.onCancel();
            }
        });
        dialog.setContent(text);
        dialog.setConfirmText("同意");
        dialog.setCancelText("拒绝");
        micDialog = dialog;
        dialog.showDialog();
    }

    /** The notice for a mic state without a tip of its own, or null when there is nothing to say. */
    public static String micTip(boolean isMuted, boolean isLimit, boolean isOnMicro, VoiceRoomSeat userChange) {
        if (isLimit) {
            return "你已被房主禁麦";
        }
        if (userChange != null) {
            return (isOnMicro ? "房主将你移到" : "房主邀请你上") + (userChange.index + 1) + "号麦";
        }
        if (isMuted) {
            return "麦克风已关闭";
        }
        return null;
    }

    /** Closes the dialogs this manager shows. */
    public void dismiss() {
        dismiss(listDialog);
        dismiss(micDialog);
    }

    private void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
