package app.core.main.message.star.service;

import android.content.Context;

import androidx.fragment.app.Fragment;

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

    /** The owner's context for the session parameters (the app's when the owner has none). */
    private Context context() {
        if (owner instanceof Context) {
            return (Context) owner;
        }
        Context context = owner instanceof Fragment ? ((Fragment) owner).getContext() : null;
        return context != null ? context : AppContext.getContext();
    }

    public void queryStarSign(long uid, ResponseCallback<StarSignInfo> callback) {
        Map<String, Object> params = new ApiParams.RequestParamsBuilder().put("uid", uid).build(context());
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().get(ApiPaths.STAR_SIGN_QUERY, params,
                new ResponseType<>(StarSignInfo.class)), callback);
    }

    /** flag 1 stars the contact, 0 cancels the star. */
    public void updateStarSign(long uid, int flag, ResponseCallback<String> callback) {
        Map<String, Object> params = new ApiParams.RequestParamsBuilder().put("uid", uid).put("mark", flag)
                .build(context());
        LifecycleRequestHelper.execute(owner, ApiClient.getInstance().postForm(ApiPaths.STAR_SIGN_UPDATE, params,
                null, new ResponseType<>(String.class)), callback);
    }
}
