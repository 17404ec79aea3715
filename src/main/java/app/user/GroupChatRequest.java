/*
 * Loads a group member's profile. load sends uid and group_id with the common request params built
 * from the stored context. It hands the GET, with its UserProfileBean response type, to
 * LifecycleRequestHelper.request, which receives that same context.
 */
package app.user;

import android.content.Context;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;
import cn.lannenia.maybe.bean.UserProfileBean;

/** A group member's profile card as the group shows it (with the mute button for managers). */
public class GroupChatRequest {
    public static final String MEMBER_PROFILE = "/api/group/member/profile";

    private final Context context;

    public GroupChatRequest(Context context) {
        this.context = context;
    }

    public void load(long uid, long groupId, ResponseCallback<UserProfileBean> callback) {
        LifecycleRequestHelper.request(context, ApiClient.getInstance().get(MEMBER_PROFILE,
                new ApiRequest.RequestParamsBuilder().put("uid", uid).put("group_id", groupId).build(context),
                new ResponseType<>(UserProfileBean.class)), callback);
    }
}
