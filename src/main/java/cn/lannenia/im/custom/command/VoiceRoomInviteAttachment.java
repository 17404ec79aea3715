package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * An invitation into a voice room.
 */
public class VoiceRoomInviteAttachment extends CommandBean {

    public int chatType;
    public InviteMessage invite_message;

    /** The card shown for the invitation. */
    public static class InviteMessage implements java.io.Serializable {
        public String text;
        public String icon;
        public String scheme;
        public long voice_room_id;
    }

    public VoiceRoomInviteAttachment() {
        super(ChatConstant.VOICE_ROOM_INVITE);
    }
}
