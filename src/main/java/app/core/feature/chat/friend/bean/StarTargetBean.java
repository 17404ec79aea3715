package app.core.feature.chat.friend.bean;

/**
 * One user of the intimate-friend or star-mark list: who they are, their IM account, and the
 * voice room they are live in (live_status above 0).
 */
public class StarTargetBean {
    private long uid;
    private String nick_name;
    private String avatar;
    private String im_id;
    private int sex;
    private int age;
    private String sign;
    private int live_status;
    private long voice_room_id;

    public long getUid() {
        return uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIm_id() {
        return im_id;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getSign() {
        return sign;
    }

    public int getLive_status() {
        return live_status;
    }

    public long getVoice_room_id() {
        return voice_room_id;
    }
}
