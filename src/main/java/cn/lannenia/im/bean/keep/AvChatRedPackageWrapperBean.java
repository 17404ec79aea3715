package cn.lannenia.im.bean.keep;

/**
 * Answer of claiming a call's red packet: the reward, and the next red packet of the call (null
 * when there is none).
 */
public class AvChatRedPackageWrapperBean {
    public String reward_tip;
    public long reward_amount;
    public AvChatRedPackageBean next_red_pack_info;

    /** A red packet of a call: when it opens (epoch ms) and the reminder shown every cycle. */
    public static class AvChatRedPackageBean {
        public long open_red_pack_time;
        public String remind_content;
        public int remind_cycle_seconds;
    }
}
