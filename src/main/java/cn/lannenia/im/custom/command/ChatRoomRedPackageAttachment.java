package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * Group / chat-room row: a red packet was sent. red_pack keeps its state as the viewer last saw
 * it (also written to the message's local extension "red_package").
 */
public class ChatRoomRedPackageAttachment extends CommandBean {

    public long group_id;
    public long red_packet_id;
    public RedPackageBean red_pack;

    public ChatRoomRedPackageAttachment() {
        super(ChatConstant.GROUP_RANDOM_GIFT_RED_PACK);
    }

    public long getGroupId() {
        return group_id;
    }

    public long getRedPackageId() {
        return red_packet_id;
    }

    /** The red packet's state on this row. */
    public static class RedPackageBean implements java.io.Serializable {
        public String status;
        public boolean hasGetRedPackage;
    }
}
