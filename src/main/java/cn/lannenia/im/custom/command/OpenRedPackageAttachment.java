package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.CommandBean;

/**
 * Group / chat-room row: someone opened a red packet; red_pack_flow names its sender.
 */
public class OpenRedPackageAttachment extends CommandBean {

    public RedPackFlow red_pack_flow;

    public OpenRedPackageAttachment() {
        super(null);
    }

    /** The opening: who sent the red packet. */
    public static class RedPackFlow implements java.io.Serializable {
        public long send_uid;
    }
}
