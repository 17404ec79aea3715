package app.message.list;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import app.core.main.config.PickupSettings;

import cn.lannenia.maybe.bean.AudioPickupInfoResult;
import cn.lannenia.maybe.bean.ChattedPickUpUserResult;
import cn.lannenia.maybe.bean.MysteryPeopleInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The message tab's pickup requests: the users of a one-key voice pickup (once a day), the online
 * users the current user chatted with and greeting them, the mystery person, and clearing the
 * news account's unread count. Requests follow the lifecycle of owner.
 */
public class PickupHelper {
    /** One one-key pickup a day. */
    public static final long ONE_KEY_INTERVAL = 24 * 60 * 60 * 1000L;

    private final Context context;
    private final Object owner;

    public PickupHelper(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
    }

    public void getAudioPickup(ResponseCallback<AudioPickupInfoResult> callback) {
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().get(ApiPaths.AUDIO_PICKUP_INFO,
                new ApiRequest.RequestParamsBuilder().build(context), new ResponseType<>(AudioPickupInfoResult.class)),
                callback);
    }

    /** The one-key pickup was used: the button stays away for a day. */
    public void clearPending() {
        PickupSettings.setOneKeyExpireTime(System.currentTimeMillis() + ONE_KEY_INTERVAL);
    }

    public void getChattedPickUpUsers(ResponseCallback<ChattedPickUpUserResult> callback) {
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().get(ApiPaths.CHATTED_PICKUP_USERS,
                new ApiRequest.RequestParamsBuilder().build(context), new ResponseType<>(ChattedPickUpUserResult.class)),
                callback);
    }

    /** Sends a greeting to each of users. */
    public void inviteUsers(List<ChattedPickUpUserResult.User> users, ResponseCallback<Object> callback) {
        List<Long> uids = new ArrayList<>();
        for (ChattedPickUpUserResult.User user : users) {
            uids.add(user.uid);
        }
        String body;
        try {
            body = new JSONObject().put("target_uids", new JSONArray(uids)).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().post(ApiPaths.CHATTED_PICKUP_INVITE, body,
                new ApiRequest.RequestParamsBuilder().build(context), new ResponseType<>(Object.class)), callback);
    }

    public void fetchMysteryPeople(ResponseCallback<MysteryPeopleInfo> callback) {
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().get(ApiPaths.MYSTERY_PEOPLE,
                new ApiRequest.RequestParamsBuilder().build(context), new ResponseType<>(MysteryPeopleInfo.class)),
                callback);
    }

    /** Marks the news account's messages read on the server. */
    public void clearNewsUnread() {
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().post(ApiPaths.NEWS_CLEAR_UNREAD, "{}",
                new ApiRequest.RequestParamsBuilder().build(context), new ResponseType<>(String.class)),
                new ResponseCallback<String>());
    }
}
