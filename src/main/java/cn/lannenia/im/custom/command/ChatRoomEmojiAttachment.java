package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;

/**
 * An emoji sent in a room or a call.
 */
public class ChatRoomEmojiAttachment extends ChatRoomBaseAttachment {

    public EmojiBean emoji;
    public String nick;
    public String video_flag;
    public boolean isFirst;
    /** The sender's seat in a voice room (-1: not on a seat), where the emoji shows. */
    public int seat_index = -1;

    /** The emoji as sent. */
    public static class EmojiBean implements java.io.Serializable {
        public String name;
        public String icon_url;
        public java.util.List<String> spec_icon_urls;
    }

    public ChatRoomEmojiAttachment() {
        super(ChatConstant.VOICE_ROOM_EMOJI);
    }
}
