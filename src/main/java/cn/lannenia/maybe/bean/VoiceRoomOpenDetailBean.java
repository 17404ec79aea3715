package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * What the open-room screen starts from: the user's room (id, name, cover, type, who may take a
 * seat) and the room types to choose from; tips on showing the room in the user's group chat.
 */
public class VoiceRoomOpenDetailBean {
    public long voice_room_id;
    public String room_name;
    public String cover_img;
    public String room_type;
    /** FREEDOM: anyone takes a free seat; CONSENT_REQUIRED: the owner agrees first. */
    public String serving_type;
    public List<VoiceRoomType> room_types;
    public String allow_group_view_tip;
    public String cannot_open_group_view_tip;

    /** One room type; selected is the screen's choice. */
    public static class VoiceRoomType {
        public String name;
        public String value;
        public boolean selected;
    }
}
