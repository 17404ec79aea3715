package app.core.main.avchat;

/**
 * What the call engine reports to the call screen: the other user entering, leaving, refusing or
 * hanging up, the result of the screen's own actions, media changes, errors and the end of the
 * call.
 */
public interface RtcCallback {

    /** The engine action a success or failure report is about. */
    enum CallAction {
        CALL, ACCEPT, REJECT, CANCEL, AGORA_JOIN_CHANNEL, AGORA_ACCEPT, AGORA_REJECT, AGORA_CANCEL, AGORA_LEAVE
    }

    /** The call ended (reason code); finish: the screen closes. */
    void onCallEnd(int reason, boolean finish, String msg);

    void onUserEnter(String userId);

    void onUserLeave(String userId);

    void onUserDisconnect(String userId);

    void onUserBusy(String userId);

    void onHangUp(String userId);

    void onReject(String userId);

    void onCancel(String userId);

    /** The user's media joined (true) or left the channel. */
    void onUserJoined(String userId, boolean joined);

    void onUserAudioMuted(String userId, boolean muted);

    void onCallbackSuccess(CallAction action);

    void onCallbackFail(CallAction action, String errMsg, int code);

    void onRemoteVideoChanged(boolean enabled);

    /** The first remote video frame was decoded, second seconds into the call. */
    void onRemoteVideoDecoded(int second);

    void onCameraChanged(boolean enabled);

    void onSpeakerChanged(boolean speakerOn);

    void onError(int code, String msg, boolean isAgora);

    /** This side lost the connection. */
    void onDisconnect(int code);

    /** Nobody answered in time. */
    void onTimeout();
}
