package app.core.main.guide;

import android.content.Context;

import java.util.Map;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;

import cn.lannenia.maybe.bean.ChatGuideBean;
import cn.lannenia.maybe.bean.PublicBean;

/**
 * Fetches the main screen's guides from the backend: the call invitation guide (ChatGuideBean) and
 * the public info that holds the newbie task guide (PublicBean). Each request follows the owner
 * passed to it (a screen), so it is dropped when that screen ends.
 */
public class GuideHelper {
    public static final String PATH_CHAT_GUIDE = "/api/chat/guide";
    public static final String PATH_PUBLIC_INFO = "/api/app/public_info";

    private final Context context;

    public GuideHelper(Context context) {
        this.context = context;
    }

    public void fetchChatGuide(Object owner, ResponseCallback<ChatGuideBean> callback) {
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder().build(context);
        LifecycleRequestHelper.execute(owner,
                ApiClient.getInstance().get(PATH_CHAT_GUIDE, params, new ResponseType<>(ChatGuideBean.class)), callback);
    }

    public void fetchPublicInfo(Object owner, ResponseCallback<PublicBean> callback) {
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder().build(context);
        LifecycleRequestHelper.execute(owner,
                ApiClient.getInstance().get(PATH_PUBLIC_INFO, params, new ResponseType<>(PublicBean.class)), callback);
    }
}
