package cn.lannenia.im.voiceroom.model;

/**
 * A seat (microphone position) of a voice room; index -1 asks for any free seat. status: 0 free,
 * 1 being applied for, 2 taken (joining), 3 closed by the host, 4 free again after its user left,
 * 5 speaking, 6 muted by its user, 7 muted by the host.
 */
public class VoiceRoomSeat {
    public int index;
    public int status;
    public VoiceRoomUser user;
    /** The user's heart rate while the room shows heart rates ("" when off). */
    public String heart_rate;

    public VoiceRoomSeat(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /** A user sits on the seat. */
    public boolean isOn() {
        return user != null && (status == 2 || status == 5 || status == 6 || status == 7);
    }

    /** The seat's user is the IM account accid. */
    public boolean isSameAccount(String accid) {
        return isOn() && accid != null && accid.equals(user.accid);
    }
}
