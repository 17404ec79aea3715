package cn.lannenia.maybe.bean;

import java.util.List;

/**
 * The answer of LIVE_USERS_PATH: the users live in voice rooms.
 */
public class VoiceRoomLiveUserWrapper {
    public List<VoiceRoomLiveUserBean> content;

    public List<VoiceRoomLiveUserBean> getContent() {
        return content;
    }
}
