package app.main.message.voiceroom;

import android.app.Activity;

/**
 * Answers the voice-room checks the screens make before opening a room (is the user already in
 * that room?) from {@link VoiceRoomManager}, and releases the room state when the app leaves.
 * The screens reach the one helper by the names {@code Companion}, {@code roomJoiner} and
 * {@code helper}.
 */
public class VoiceRoomHelper {
    public static final Companion Companion = new Companion();
    public static final Companion roomJoiner = Companion;
    public static final Companion helper = Companion;

    public static final class Companion {
        private final VoiceRoomHelper instance = new VoiceRoomHelper();

        public VoiceRoomHelper getInstance() {
            return instance;
        }

        public VoiceRoomHelper getJoiner() {
            return instance;
        }

        public VoiceRoomHelper getManager() {
            return instance;
        }

        /** Leaves the current room without telling any screen. */
        public void release() {
            VoiceRoomManager.get().leaveRoom(null, false, true);
        }
    }

    /** True when the user is already in this room (the room screen then just comes forward). */
    public boolean joinRoom(Activity activity, long voiceRoomId) {
        return VoiceRoomManager.get().isCurrentRoom(activity, voiceRoomId);
    }

    public boolean isRoomOpened(Activity activity, long voiceRoomId) {
        return VoiceRoomManager.get().isCurrentRoom(activity, voiceRoomId);
    }

    /** The live-room form of the same check; {@code activity} may be null. */
    public boolean queryLiveInfo(Activity activity, long voiceRoomId) {
        return VoiceRoomManager.get().isCurrentRoom(activity, voiceRoomId);
    }
}
