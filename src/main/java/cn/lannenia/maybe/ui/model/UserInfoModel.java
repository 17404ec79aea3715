package cn.lannenia.maybe.ui.model;

import android.content.Context;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;

import cn.lannenia.maybe.bean.InvalidAvatarBean;
import cn.lannenia.maybe.bean.UserInfo;

/**
 * Saves the signed-in user's profile (the edit screen). The request is tied to the owner's
 * lifecycle when it is a LifecycleProvider.
 */
public class UserInfoModel {
    /** Saves the fields of "user_info" (a UserInfo as JSON); answers the whole saved UserInfo. */
    public static final String UPDATE_USER_INFO = "/api/user/update_info";

    private final Context context;
    private final Object owner;

    public UserInfoModel(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
    }

    /**
     * Sends the profile; the callback gets the saved UserInfo, or an ApiException whose data is an
     * InvalidAvatarBean when the avatar was refused (code 501).
     */
    public void updateUserInfo(String userInfoJson, ResponseCallback<UserInfo> callback) {
        LifecycleRequestHelper.request(owner, ApiClient.getInstance().submit(UPDATE_USER_INFO,
                new ApiRequest.RequestParamsBuilder().put("user_info", userInfoJson).build(context),
                new ResponseType<>(UserInfo.class), new ResponseType<>(InvalidAvatarBean.class)), callback);
    }
}
