package app.core.main.message.star.service;

import java.util.Map;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.AppContext;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiParams;
import app.core.main.api.ApiPaths;
import app.core.main.message.star.model.StarSignInfo;

/**
 * The star sign (mark) the user puts on a contact: asks the server whether a contact is starred
 * and sets or cancels it. Requests follow the lifecycle of owner (a screen or fragment).
 */
public class ContactStarService {
    private final Object owner;

    public ContactStarService(Object owner) {
        this.owner = owner;
    }

    public void queryStarSign(long uid, ResponseCallback<StarSignInfo> callback) {
        Map<String, Object> params = new ApiParams.RequestParamsBuilder().put("uid", uid).build(AppContext.getContext());
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().get(ApiPaths.STAR_SIGN_QUERY, params,
                new ResponseType<>(StarSignInfo.class)), callback);
    }

    /** flag 1 stars the contact, 0 cancels the star. */
    public void updateStarSign(long uid, int flag, ResponseCallback<String> callback) {
        Map<String, Object> params = new ApiParams.RequestParamsBuilder().put("uid", uid).put("mark", flag)
                .build(AppContext.getContext());
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().postForm(ApiPaths.STAR_SIGN_UPDATE, params,
                null, new ResponseType<>(String.class)), callback);
    }
}
