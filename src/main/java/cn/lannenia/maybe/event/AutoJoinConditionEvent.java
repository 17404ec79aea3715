package cn.lannenia.maybe.event;

import cn.lannenia.maybe.message.group.bean.GroupAutoJoinConditionBean;

/** Posted when the auto-join setting screen is left: the group's current auto-join setting. */
public class AutoJoinConditionEvent {
    public final GroupAutoJoinConditionBean condition;

    public AutoJoinConditionEvent(GroupAutoJoinConditionBean condition) {
        this.condition = condition;
    }
}
