package app.core.main.chat.group.model;

import android.content.Context;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;
import cn.lannenia.maybe.message.group.bean.GroupChatInfo;

/** Loads a group chat's info from the backend (e.g. before opening the chat from a link). */
public class GroupChatLoader {
    /** group_id -> GroupChatInfo. */
    public static final String GROUP_INFO = "/api/group/info";

    private final Context context;

    public GroupChatLoader(Context context) {
        this.context = context;
    }

    public void loadGroupInfo(long groupId, ResponseCallback<GroupChatInfo> callback) {
        ApiClient.getInstance().get(GROUP_INFO,
                new ApiRequest.RequestParamsBuilder().put("group_id", groupId).build(context),
                new ResponseType<>(GroupChatInfo.class), callback);
    }
}
