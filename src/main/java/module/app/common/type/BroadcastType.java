package module.app.common.type;

/** Which app broadcasts (server pushes outside the chat room) a live page takes. */
public enum BroadcastType {
    /** The live room's own commands (mic changes, applies, idle-mic warnings). */
    LIVE_BROADCAST,
    NONE
}
