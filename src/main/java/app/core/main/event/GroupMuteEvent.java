package app.core.main.event;

/**
 * EventBus event: the mute setting of group {@code groupId} changed.
 */
public class GroupMuteEvent {
    private final long groupId;
    private final boolean mute;

    public GroupMuteEvent(long groupId, boolean mute) {
        this.groupId = groupId;
        this.mute = mute;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isMute() {
        return mute;
    }
}
