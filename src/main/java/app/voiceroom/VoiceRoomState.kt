package app.voiceroom

import app.main.message.voiceroom.VoiceRoomManager
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo

/**
 * What other screens read about the voice room the user is in (through VoiceRoomManager), and
 * listeners told when the user enters (true) or leaves (false) a room.
 */
class VoiceRoomState private constructor() {
    private val listeners = mutableListOf<(Boolean) -> Unit>()

    val isInRoom: Boolean
        get() = VoiceRoomManager.get().isInRoom

    /** On a seat with the microphone open. */
    val isOnMic: Boolean
        get() = VoiceRoomManager.get().isCalling

    /** The user owns the room. */
    val isHost: Boolean
        get() = roomInfo?.isAnchor() == true

    val roomInfo: VoiceRoomCombineInfo?
        get() = VoiceRoomManager.get().roomInfo

    @Synchronized
    fun addListener(listener: (Boolean) -> Unit) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: (Boolean) -> Unit) {
        listeners.remove(listener)
    }

    /** Tells the listeners that the user entered (true) or left (false) a room. */
    fun notifyInRoom(inRoom: Boolean) {
        val copy = synchronized(this) { listeners.toList() }
        copy.forEach { it(inRoom) }
    }

    companion object {
        private val INSTANCE = VoiceRoomState()

        @JvmStatic
        fun get(): VoiceRoomState = INSTANCE
    }
}
