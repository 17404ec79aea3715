package cn.lannenia.im.voiceroom.model;

/** A seat (microphone position) of a voice room; index -1 asks for any free seat. */
public class VoiceRoomSeat {
    public int index;

    public VoiceRoomSeat(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
