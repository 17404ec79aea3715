package app.event;

import cn.lannenia.im.custom.command.GroupMemberTitleAttachment;

/**
 * EventBus event: a member's title in a group changed.
 */
public class GroupMemberTitleEvent {
    public final GroupMemberTitleAttachment attachment;

    public GroupMemberTitleEvent(GroupMemberTitleAttachment attachment) {
        this.attachment = attachment;
    }
}
