package cn.lannenia.maybe.message.voiceroom

import app.chat2.ChatItem
import cn.lannenia.im.bean.keep.IMUserInfo
import cn.lannenia.im.custom.IAttachmentBean
import cn.lannenia.im.voiceroom.model.VoiceRoomSeat
import cn.lannenia.maybe.bean.HeartRateWrapper
import cn.lannenia.maybe.bean.VRBaseInfo
import cn.lannenia.maybe.bean.VoiceRoomEndBean
import cn.lannenia.maybe.dialog.RoomDialogManager
import java.util.ArrayList

/**
 * The voice room screen as VoiceRoomManager tells it what happens in the room: seats, messages,
 * the user's mic and role, the room's info and its end.
 */
interface VoiceRoomListener {
    /** The user left the room's chat room; isOwner: the room's owner closed it. */
    fun onLeaveChatRoom(isOwner: Boolean)

    fun onOnlineUserCount(count: Int)

    /** The user's microphone is open again. */
    fun onSeatClosed()

    /** The user's microphone was muted. */
    fun onSeatMuted()

    fun updateSeat(seat: VoiceRoomSeat)

    fun updateSeats(list: List<VoiceRoomSeat>)

    /** Leave the room and close the screen. */
    fun exitRoom()

    fun showRoomAnnouncement()

    /** A tip for the message input (e.g. why sending is closed). */
    fun onMessageHint(message: String?)

    fun updateTopUsers(users: List<IMUserInfo>?)

    /** The room ended: the end screen with its figures. */
    fun showRoomEnd(roomBgUrl: String?, voiceRoomEndBean: VoiceRoomEndBean)

    fun openUrl(url: String?)

    /**
     * A command message arrived (gift, enter, emoji). True keeps it out of the message list.
     */
    fun onMessageAttachment(message: ChatItem, data: IAttachmentBean): Boolean

    fun onHeartRate(result: HeartRateWrapper?)

    /** Taking a seat needs the user's consent first: call applySeatListener when given. */
    fun onApplySeat(applySeatListener: () -> Unit)

    /** A message for the list; returns the list as the screen now holds it. */
    fun onNewMessage(message: ChatItem): List<ChatItem>?

    /**
     * The user's mic changed (isMuted, isLimit: the host closed it, isOnMicro: on a seat) or the host
     * offers userChange; ownerChange takes the user's answer. tip: the text to show.
     */
    fun updateMicState(
        isMuted: Boolean,
        isLimit: Boolean,
        isOnMicro: Boolean,
        tip: String?,
        userChange: VoiceRoomSeat?,
        ownerChange: RoomDialogManager.MicActionListener?
    )

    /** withApply: the user is on a seat (mic button shown); isClosed: the mic is closed. */
    fun updateBottomBar(withApply: Boolean, isClosed: Boolean)

    fun onUserClick(uid: Long, avatar: String, nick: String)

    fun updateRoomInfo(roomInfo: VRBaseInfo)

    fun updateManager(isManager: Boolean, userList: ArrayList<IMUserInfo>?, showTip: (() -> String?)?)

    fun updateApply(isCancel: Boolean, hasSeat: Boolean, userList: ArrayList<IMUserInfo>?)

    /** isApply: the mic is closed. */
    fun updateMic(isApply: Boolean)

    /** The seat-wait list; cancelMySeatApplyListener withdraws the user's own application. */
    fun showWaitList(cancelMySeatApplyListener: () -> Unit)

    /** Someone applied for a seat. */
    fun onApplyRedHint()
}
