package cn.lannenia.maybe.bean.func;

/** Intimacy with the peer: its value, and whether pictures may be sent (with the tip when not). */
public class IntimacyCheckBean {
    public float current_intimacy;
    public boolean can_send_img;
    public String send_img_tip;
}
