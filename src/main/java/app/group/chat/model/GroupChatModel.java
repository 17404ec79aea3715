/*
 * Sends the group chat's requests through LifecycleRequestHelper.request, which pairs each request
 * with its callback. Every method first builds its parameters with params(), which adds whatever
 * RequestParamsBuilder.build puts in for a context. Group info and the wallet are read with GET.
 * Member mute, donation and check-in are POSTs whose values travel in the parameter map with null
 * as the next argument. muteAll is the only method that passes a ready JSON string, ahead of a map
 * holding just the base parameters.
 */
package app.group.chat.model;

import android.content.Context;

import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.Map;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;
import app.core.main.chat.group.model.GroupChatLoader;
import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.message.group.bean.GroupChatInfo;
import cn.lannenia.maybe.message.group.bean.GroupReputationAdd;
import cn.lannenia.maybe.message.group.bean.GroupWalletBean;
import cn.lannenia.maybe.message.group.bean.PostGroupBody;

/** The group chat's requests: its info, member mute, mute-all, wallet and donation, check-in. */
public class GroupChatModel extends LifecycleRequestHelper {
    public static final String MEMBER_MUTE = "/api/group/member/mute";
    public static final String MUTE_ALL = "/api/group/mute_all";
    public static final String WALLET = "/api/group/wallet";
    public static final String DONATE = "/api/group/donate";
    public static final String CHECK_IN = "/api/group/check_in";

    public GroupChatModel(LifecycleProvider<?> provider) {
        super(provider);
    }

    private Map<String, Object> params(ApiRequest.RequestParamsBuilder builder) {
        // When the helper has no context, the application instance is used, so parameters can
        // still be built after the screen is gone.
        Context context = getContext() != null ? getContext() : MainApplication.getInstance();
        return builder.build(context);
    }

    public void getGroupInfo(long groupId, ResponseCallback<GroupChatInfo> callback) {
        request(ApiClient.getInstance().get(GroupChatLoader.GROUP_INFO,
                params(new ApiRequest.RequestParamsBuilder().put("group_id", groupId)),
                new ResponseType<>(GroupChatInfo.class)), callback);
    }

    public void setMemberMute(PostGroupBody body, ResponseCallback<String> callback) {
        // The mute settings come from the PostGroupBody fields and travel as map parameters, not
        // as a JSON body.
        request(ApiClient.getInstance().post(MEMBER_MUTE, params(new ApiRequest.RequestParamsBuilder()
                .put("group_id", body.group_id).put("member_uid", body.member_uid).put("mute", body.mute)),
                null, new ResponseType<>(String.class)), callback);
    }

    /** json: {group_id, mute}. */
    public void muteAll(String json, ResponseCallback<String> callback) {
        // The caller builds the JSON; nothing here checks that it holds group_id and mute.
        request(ApiClient.getInstance().post(MUTE_ALL, json, params(new ApiRequest.RequestParamsBuilder()),
                new ResponseType<>(String.class)), callback);
    }

    public void getGroupWallet(long groupId, ResponseCallback<GroupWalletBean> callback) {
        request(ApiClient.getInstance().get(WALLET,
                params(new ApiRequest.RequestParamsBuilder().put("group_id", groupId)),
                new ResponseType<>(GroupWalletBean.class)), callback);
    }

    public void donate(long groupId, String amount, ResponseCallback<String> callback) {
        // amount is sent as the string it was given, with no parsing or checking here.
        request(ApiClient.getInstance().post(DONATE, params(new ApiRequest.RequestParamsBuilder()
                .put("group_id", groupId).put("amount", amount)), null, new ResponseType<>(String.class)), callback);
    }

    public void checkIn(long groupId, ResponseCallback<GroupReputationAdd> callback) {
        // The answer is parsed as GroupReputationAdd, while the other POSTs expect a plain String.
        request(ApiClient.getInstance().post(CHECK_IN, params(new ApiRequest.RequestParamsBuilder()
                .put("group_id", groupId)), null, new ResponseType<>(GroupReputationAdd.class)), callback);
    }
}
