/*
 * Holds one group's id and auto-join setting, given through setData before any request. It posts
 * changes to AUTO_JOIN_CONDITION with the group id, on/off flag, condition mark and option id. The
 * setting object it patches on success is the same one getCondition returns, so callers see the
 * change without a reload. Then the view gets the new on/off state; a failure passes the error
 * text to the view instead.
 */
package cn.lannenia.maybe.message.group.presenter;

import android.content.Context;

import java.util.List;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.main.api.ApiRequest;
import cn.lannenia.maybe.message.group.bean.GroupAutoJoinCondition;
import cn.lannenia.maybe.message.group.bean.GroupAutoJoinConditionBean;
import cn.lannenia.maybe.message.group.view.GroupAutoJoinView;

/**
 * The auto-join setting of a group: turns auto-join on or off and sets one condition's option on
 * the backend; on success the kept setting is changed in place and the view told the new state.
 */
public class GroupAutoJoinPresenter {
    public static final String AUTO_JOIN_CONDITION = "/api/group/auto_join_condition";

    private final GroupAutoJoinView view;
    private long groupId;
    private GroupAutoJoinConditionBean condition;

    public GroupAutoJoinPresenter(GroupAutoJoinView view) {
        this.view = view;
    }

    public void setData(long groupId, GroupAutoJoinConditionBean condition) {
        this.groupId = groupId;
        this.condition = condition;
    }

    public GroupAutoJoinConditionBean getCondition() {
        return condition;
    }

    public List<GroupAutoJoinCondition> getConditions() {
        return condition == null ? null : condition.condition_list;
    }

    /** Sets one condition's option; auto-join stays on. */
    public void postSetAutoJoinGroupConditions(int conditionMark, long conditionId) {
        postSetAutoJoinGroupConditions(conditionMark, conditionId, true);
    }

    /** A mark of -1 changes no condition, only the on/off state. */
    public void postSetAutoJoinGroupConditions(int conditionMark, long conditionId, boolean open) {
        // The view must itself be a Context; the cast fails otherwise.
        Context context = (Context) view;
        ApiClient client = ApiClient.getInstance();
        client.subscribe(client.post(AUTO_JOIN_CONDITION, new ApiRequest.RequestParamsBuilder()
                .put("group_id", groupId).put("open", open).put("condition_mark", conditionMark)
                .put("condition_id", conditionId).build(context), null,
                new ResponseType<>(GroupAutoJoinConditionBean.class)), new ResponseCallback<GroupAutoJoinConditionBean>() {
            @Override
            public void onSuccess(GroupAutoJoinConditionBean saved) {
                // The on/off state is taken from the request, not from the reply.
                condition.open_auto_join = open;
                // The server's list is adopted only when none is kept; a kept list is patched
                // instead.
                if (condition.condition_list == null || condition.condition_list.isEmpty()) {
                    condition.condition_list = saved.condition_list;
                }
                // Every kept condition with the sent mark takes the new id. Sending mark 2 with id
                // 7 makes getConditionItem of that condition return option 7.
                for (GroupAutoJoinCondition c : condition.condition_list) {
                    if (c.condition_mark == conditionMark) {
                        c.current_condition_id = conditionId;
                    }
                }
                view.onSetAutoJoinResult(open);
            }

            @Override
            public void onFailure(ApiError e) {
                // Only the error's message reaches the view.
                view.onRequestFailed(e.getMessage());
            }
        });
    }
}
