package cn.lannenia.maybe.bean;

/**
 * What the end screen of a voice room shows: the room's cover and name, and either a tip (the room
 * is not live) or the live's figures: participants, duration and (for the anchor) the income.
 */
public class VoiceRoomEndBean {
    public String cover_img;
    public String participate_user_cnt;
    public String live_duration;
    public String diamond_cnt;
    public String room_name;
    public String no_live_tip;

    public VoiceRoomEndBean(String coverImg, String participateUserCnt, String liveDuration, String diamondCnt,
                            String roomName, String noLiveTip) {
        this.cover_img = coverImg;
        this.participate_user_cnt = participateUserCnt;
        this.live_duration = liveDuration;
        this.diamond_cnt = diamondCnt;
        this.room_name = roomName;
        this.no_live_tip = noLiveTip;
    }
}
