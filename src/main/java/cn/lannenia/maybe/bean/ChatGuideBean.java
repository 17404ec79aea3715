package cn.lannenia.maybe.bean;

/**
 * A chat invitation offered on the main screen: who invites (direct_call_uid above 0 calls that
 * user directly, otherwise a match starts), by video or audio (chat_type), and what to show.
 */
public class ChatGuideBean {
    public String chat_type;
    public int support_close_camera;
    public long direct_call_uid;
    public long belong_user;
    public int auto_match_type;
    public Long next_pop_time;
    public String title;
    public String nick;
    public String avatar;
    public String cover;
    public String video_url;
    public String real_auth_pic;
    public String tags;
    public String pick_up_tips;
    public String tip_pic;
    public String match_text;
    public String diamond_not_enough_tip;

    public long getDirect_call_uid() {
        return direct_call_uid;
    }

    public boolean isVideoChat() {
        return "VIDEO".equals(chat_type);
    }

    public boolean isAudioChat() {
        return "AUDIO".equals(chat_type);
    }

    public boolean isSupportCloseCamera() {
        return support_close_camera == 1;
    }
}
