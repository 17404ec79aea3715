package cn.lannenia.maybe.bean;

/** A voice room's own settings as a change notice carries them: the room part of {@link VoiceRoomCombineInfo}. */
public class VRBaseInfo extends VoiceRoomCombineInfo.VoiceRoom {
}
