package cn.lannenia.maybe.event;

import cn.lannenia.maybe.bean.UserInfo;

/** EventBus event: a voice signature was recorded and uploaded; the edit screen saves it. */
public class VoiceSignatureEvent {
    public final UserInfo.VoiceSignature voiceSignature;

    public VoiceSignatureEvent(UserInfo.VoiceSignature voiceSignature) {
        this.voiceSignature = voiceSignature;
    }
}
