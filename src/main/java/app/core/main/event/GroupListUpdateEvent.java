package app.core.main.event;

import java.util.List;

import cn.lannenia.maybe.message.group.bean.GroupListBean;

/**
 * EventBus event: the user's groups (the group cards of the recent-contact list) changed.
 */
public class GroupListUpdateEvent {
    public List<GroupListBean> groups;

    public GroupListUpdateEvent(List<GroupListBean> groups) {
        this.groups = groups;
    }
}
