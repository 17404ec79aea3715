package app.core.main.event;

import cn.lannenia.im.custom.command.GroupInfoRefreshAttachment;

/**
 * EventBus event: the info of a group changed and is to be loaded again.
 */
public class GroupInfoRefreshEvent {
    public final GroupInfoRefreshAttachment attachment;

    public GroupInfoRefreshEvent(GroupInfoRefreshAttachment attachment) {
        this.attachment = attachment;
    }
}
