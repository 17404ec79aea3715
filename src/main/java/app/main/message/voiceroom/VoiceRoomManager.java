package app.main.message.voiceroom;

import android.app.Activity;

import cn.lannenia.im.voiceroom.model.VoiceRoomSeat;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The voice room the user is in (at most one): its info, the user's seat and the user's state in
 * it ({@link #STATE_IDLE}, {@link #STATE_WAITING} for a seat, {@link #STATE_CALLING} on a seat).
 */
public class VoiceRoomManager {
    public static final int STATE_IDLE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_CALLING = 2;

    /** Kotlin-style access: {@code VoiceRoomManager.Companion.getInstance()}. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private final VoiceRoomManager instance = new VoiceRoomManager();

        public VoiceRoomManager getInstance() {
            return instance;
        }
    }

    public static VoiceRoomManager get() {
        return Companion.getInstance();
    }

    private VoiceRoomCombineInfo roomInfo;
    private long roomId;
    private int state = STATE_IDLE;
    private VoiceRoomSeat seat;

    /** The user has entered this room. */
    public synchronized void enterRoom(VoiceRoomCombineInfo info) {
        roomInfo = info;
        roomId = info != null && info.getVoice_room() != null ? info.getVoice_room().voice_room_id : 0L;
        state = STATE_IDLE;
        seat = null;
    }

    public synchronized boolean isInRoom() {
        return roomId > 0L;
    }

    /** Joining: the room's info is known but the user is not in it yet. */
    public synchronized boolean isJoining() {
        return roomInfo != null && roomId <= 0L;
    }

    public synchronized boolean hasVoiceRoom() {
        return roomInfo != null;
    }

    public synchronized VoiceRoomCombineInfo getRoomInfo() {
        return roomInfo;
    }

    /** Whether the user is in the room with this id. */
    public synchronized boolean isCurrentRoom(Activity activity, long voiceRoomId) {
        return voiceRoomId > 0L && roomId == voiceRoomId;
    }

    public synchronized void updateRoomState(int state) {
        this.state = state;
        if (state == STATE_IDLE) {
            seat = null;
        }
    }

    public synchronized boolean isCalling() {
        return state == STATE_CALLING;
    }

    public synchronized boolean isWaiting() {
        return state == STATE_WAITING;
    }

    public synchronized VoiceRoomSeat getMySeat() {
        return seat;
    }

    /**
     * Takes the seat (index -1: any free one). The callback gets a message to show when it cannot be
     * done; {@code onMic} false only waits for the seat.
     */
    public void takeSeat(Activity activity, VoiceRoomSeat seat, boolean onMic, Function1<String, Unit> callback) {
        String failure = null;
        synchronized (this) {
            if (!isInRoom()) {
                failure = "当前不在语音房中";
            } else {
                this.seat = seat;
                state = onMic ? STATE_CALLING : STATE_WAITING;
            }
        }
        if (failure != null && callback != null) {
            callback.invoke(failure);
        }
    }

    /**
     * Leaves the room. {@code close} is set when the owner closes it; {@code quiet} leaves without
     * telling the screen (e.g. when the app exits). Either way the state is dropped.
     */
    public synchronized void leaveRoom(Activity activity, boolean close, boolean quiet) {
        roomInfo = null;
        roomId = 0L;
        state = STATE_IDLE;
        seat = null;
    }
}
