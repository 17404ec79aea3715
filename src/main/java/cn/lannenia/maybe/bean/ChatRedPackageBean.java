package cn.lannenia.maybe.bean;

/**
 * The chat red package state of the current user: messages counted toward the next pack, the
 * count one pack needs, packs waiting to be opened, and the amount of the last opened pack.
 */
public class ChatRedPackageBean {
    private boolean has_permission;
    private int left_msg_cnt;
    private int per_red_pack_msg_cnt;
    private int left_red_pack;
    private String tip_msg;
    private String next_red_pack_tip_msg;
    private String money;

    public boolean getHas_permission() {
        return has_permission;
    }

    public int getLeft_msg_cnt() {
        return left_msg_cnt;
    }

    public int getPer_red_pack_msg_cnt() {
        return per_red_pack_msg_cnt;
    }

    public int getLeft_red_pack() {
        return left_red_pack;
    }

    public String getTip_msg() {
        return tip_msg;
    }

    public String getNext_red_pack_tip_msg() {
        return next_red_pack_tip_msg;
    }

    public String getMoney() {
        return money;
    }
}
