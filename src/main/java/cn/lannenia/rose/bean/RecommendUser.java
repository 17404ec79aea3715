/*
 * Recommended user profile; status holds one of the values listed in its field comment, and the
 * STATUS_ constants give those values.
 */
package cn.lannenia.rose.bean;

public class RecommendUser {
    public String nim_id;
    public long uid;
    public int age;
    public String address = "";
    public String avatar = "";
    public String nick_name = "";
    public String sign = "";
    public int sex = 1;//性别 1-男 2-女
    public String status = "";//推荐结果状态 MIKING-排麦 OFFLINE-下麦 ONLINE-在线
    public String room_id;//房间id
    public int like;//已关注数
    public int red;//1-红人
    public String status_desc = "";//状态描述
    public int images_num;
    public int vip;
    public boolean id_card_auth; //身份证号认证

    /**
     * The expected values of status; they are static but not final, so code compares status
     * against whatever these currently hold.
     */
    public static String STATUS_MIKING = "MIKING";
    public static String STATUS_OFFLINE = "OFFLINE";
    public static String STATUS_ONLINE = "ONLINE";
    public String recommend_reason;
}
