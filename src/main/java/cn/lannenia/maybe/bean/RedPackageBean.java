package cn.lannenia.maybe.bean;

/**
 * A group or chat-room red packet as the server reports it. status: 0 open to grab, 1 all
 * grabbed, 2 expired; has_open tells whether the current user already grabbed it.
 */
public class RedPackageBean {
    private long red_packet_id;
    private long group_id;
    private long chat_room_id;
    private int status;
    private boolean has_open;
    private String amount;
    private String desc_text;
    private String detail_url;

    public long getRed_packet_id() {
        return red_packet_id;
    }

    public long getGroup_id() {
        return group_id;
    }

    public long getChat_room_id() {
        return chat_room_id;
    }

    public int getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getDesc_text() {
        return desc_text;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public boolean hasOpen() {
        return has_open;
    }

    /** True while the packet has money left and the current user has not grabbed it. */
    public boolean canOpen() {
        return status == 0 && !has_open;
    }

    /** The state label; the short form is the one shown on a message in the list. */
    public String getStatusStr(boolean inList) {
        if (has_open) {
            return inList ? "已领取" : "你已领取该红包";
        }
        if (status == 1) {
            return inList ? "已领完" : "红包已被领完";
        }
        if (status == 2) {
            return inList ? "已过期" : "红包已过期";
        }
        return "";
    }
}
