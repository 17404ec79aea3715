/*
 * Sends its view's requests through a LifecycleRequestHelper and passes each answer back to that
 * view. The view is fixed when the presenter is built. getMateUserList reports either a page or an
 * error. postStarTarget reports only success.
 */
package app.core.feature.chat.friend.presenter;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.AppContext;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.feature.chat.friend.bean.StarTargetBean;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import app.friend.startarget.contract.StarTargetView;

import cn.lannenia.rose.bean.BasePageBean;

/** Loads the intimate-friend / star-mark pages and cancels star marks for its view. */
public class StarTargetPresenter {
    private final StarTargetView view;
    private final LifecycleRequestHelper helper;

    public StarTargetPresenter(StarTargetView view) {
        this.view = view;
        // The view's lifecycle provider is read only here, so the view must be able to return it
        // by the time the presenter is constructed.
        this.helper = new LifecycleRequestHelper(view.getLifecycleProvider());
    }

    /** One page of the list of type ("INTIMATE_FRIEND" or "STAR_MARK"). */
    public void getMateUserList(String type, int page, boolean isReload) {
        // page is sent unchanged as page_index. The presenter keeps no page counter, so the caller
        // has to track which page comes next.
        ApiRequest.RequestParamsBuilder params = new ApiRequest.RequestParamsBuilder()
                .put("type", type).put("page_index", page);
        helper.request(ApiClient.getInstance().get(ApiPaths.MATE_USER_LIST, params.build(AppContext.getContext()),
                new ResponseType<BasePageBean<StarTargetBean>>(BasePageBean.class, StarTargetBean.class)),
                new ResponseCallback<BasePageBean<StarTargetBean>>() {
                    @Override
                    public void onSuccess(BasePageBean<StarTargetBean> data) {
                        // isReload is passed on exactly as the caller gave it; the presenter
                        // neither stores pages nor merges them.
                        view.showList(data, isReload);
                    }

                    @Override
                    public void onFailure(ApiError e) {
                        view.showError(e);
                    }
                });
    }

    /** Cancels the star mark on uid (the contact star sign); the view is told when it is done. */
    public void postStarTarget(long uid, int targetType) {
        // The mark is always sent as 0 with the uid and targetType, so this method can only clear
        // a star mark and never set one.
        ApiRequest.RequestParamsBuilder params = new ApiRequest.RequestParamsBuilder()
                .put("uid", uid).put("mark", 0).put("target_type", targetType);
        helper.request(ApiClient.getInstance().postForm(ApiPaths.STAR_SIGN_UPDATE, params.build(AppContext.getContext()), null,
                new ResponseType<>(String.class)),
                new ResponseCallback<String>() {
                    // No failure handler is overridden in this callback, so the view is told only
                    // when the request succeeds.
                    @Override
                    public void onSuccess(String data) {
                        view.showToast("");
                    }
                });
    }
}
