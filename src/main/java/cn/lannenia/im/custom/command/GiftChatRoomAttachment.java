package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;

/**
 * A gift in a room or group.
 */
public class GiftChatRoomAttachment extends ChatRoomBaseAttachment {

    public GiftAttachment.GiftBean gift;
    public long group_id;
    /** Who the gift was sent to. */
    public cn.lannenia.im.bean.keep.IMUserInfo target_user;
    /** Who sent the gift. */
    public cn.lannenia.im.bean.keep.IMUserInfo send_user;
    public String series_send_id;
    public boolean series_stop;

    public GiftChatRoomAttachment() {
        super(ChatConstant.CHAT_ROOM_GIFT);
    }
}
