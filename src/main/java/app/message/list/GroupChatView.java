package app.message.list;

import android.app.Activity;

import com.trello.rxlifecycle3.LifecycleProvider;

import app.chat2.ChatItem;
import app.chat2.ChatRoomMessage2;
import app.core.common.net.error.ApiError;
import cn.lannenia.im.bean.keep.GroupVoiceRoomInfoBean;
import cn.lannenia.im.custom.command.ChatRoomEnterAttachment;
import cn.lannenia.im.custom.command.GiftChatRoomAttachment;
import cn.lannenia.maybe.message.group.bean.GroupChatInfo;

/** The group chat screen as GroupChatPresenter drives it. */
public interface GroupChatView {
    LifecycleProvider<?> getLifecycleProvider();

    Activity getActivity();

    void showRedPackResult(String result);

    void showRedPackError(ApiError error);

    void onGiftMessage(ChatRoomMessage2 message, GiftChatRoomAttachment gift);

    void showToast(int resId);

    void showToast(String text);

    /** A hidden command message arrived (kept out of the list). */
    void onReceiveFilterMsg(ChatItem item);

    /** The user may not enter this group (error 1201). */
    void finishForBanned();

    void setGroupInfo(GroupChatInfo info);

    void showEnterAnimation(ChatRoomMessage2 message, ChatRoomEnterAttachment attachment);

    /** The group's voice-room stream: muted or playing. */
    void setVoiceRoomState(boolean muted);

    void setVoiceRoomVisible(boolean playing, boolean visible);

    void showVoiceRoomInfo(GroupVoiceRoomInfoBean info);

    /** The reputation the daily check-in added. */
    void showReputation(Integer reputation);

    void showApplyNumber(int applyNumber);

    /** An input-panel action the presenter does not handle itself. */
    void onUnhandledAction(String action);
}
