package cn.lannenia.im.voiceroom.model;

/**
 * What joining a voice room needs: the media (voice) room and its join token, the live record,
 * the IM chat room that carries the room's messages, the room's creator and name.
 */
public class VoiceRoomInfo {
    private String mediaRoomId;
    public long live_record_id;
    private String token;
    private String chatRoomId;
    private VoiceRoomUser creatorUser;
    private String name;

    public String getMediaRoomId() {
        return mediaRoomId;
    }

    public void setMediaRoomId(String mediaRoomId) {
        this.mediaRoomId = mediaRoomId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public VoiceRoomUser getCreatorUser() {
        return creatorUser;
    }

    public void setCreatorUser(VoiceRoomUser creatorUser) {
        this.creatorUser = creatorUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
