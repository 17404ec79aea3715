/*
 * Sends the profile screen's three requests through the private subscribe helper. That helper ties
 * each Flowable to the activity's lifecycle when the activity provides one, then passes it to
 * ApiClient with a callback. Each success calls back into the ProfileView. Every failure shows the
 * error message as a toast, and a failed introduction also reports null to the view.
 */
package cn.lannenia.rose.my.profile;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.Map;

import app.core.base.BasePresenter;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseParser;
import app.core.common.net.error.ApiException;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiUrls;
import app.core.main.api.RequestParams;
import cn.lannenia.rose.bean.BasePerson;
import cn.lannenia.rose.bean.UserProfileBean;
import io.reactivex.Flowable;

/**
 * Requests of the profile screen: the profile of a user (USER_PROFILE), an introduction by a
 * matchmaker (RED_HELP) and changes of the own dating info (SUBMIT_USER_INFO, fields with their
 * "_flag").
 */
public class ProfilePresenter extends BasePresenter<ProfileView> {
    /**
     * Posted to directly; the other two paths come from ApiUrls.
     */
    public static final String RED_HELP = "/rose/api/user/red_help";

    private final Activity activity;

    public ProfilePresenter(Activity activity, ProfileView view) {
        super(view);
        this.activity = activity;
    }

    /**
     * USER_PROFILE is formatted with the uid to build the path; refresh is passed unchanged to
     * onProfileLoaded.
     */
    public void loadProfile(Context context, long uid, final boolean refresh) {
        Map<String, Object> params = new RequestParams.Builder().build(context);
        subscribe(ApiClient.getInstance().get(String.format(ApiUrls.USER_PROFILE, uid), params,
                new ResponseParser<>(UserProfileBean.class)), new ResponseCallback<UserProfileBean>() {
            @Override
            public void onSuccess(UserProfileBean data) {
                // A null body is dropped with no toast, so the view gets neither a profile nor an
                // error.
                if (data != null) {
                    view.onProfileLoaded(data, refresh);
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtil.show(activity, e.getMessage());
            }
        });
    }

    public void requestRedHelp(Context context, long uid) {
        // The uid goes in the parameters; the request body passed below is null.
        Map<String, Object> params = new RequestParams.Builder().put("uid", uid).build(context);
        subscribe(ApiClient.getInstance().post(RED_HELP, params, null,
                new ResponseParser<>(BasePerson.class)), new ResponseCallback<BasePerson>() {
            @Override
            public void onSuccess(BasePerson data) {
                // A successful response with a null body also reaches the view as null.
                view.sendGreetMessage(data);
            }

            @Override
            public void onError(ApiException e) {
                ToastUtil.show(activity, e.getMessage());
                // The view gets null on failure too, so it receives the same no-matchmaker signal
                // in both cases.
                view.sendGreetMessage(null);
            }
        });
    }

    public void updateDatingInfo(Context context, JsonObject fields) {
        Map<String, Object> params = new RequestParams.Builder().build(context);
        // The fields go as their JSON text body; the reply is parsed as a plain Object and
        // ignored, because only success triggers the refresh.
        subscribe(ApiClient.getInstance().post(ApiUrls.SUBMIT_USER_INFO, fields.toString(), params,
                new ResponseParser<>(Object.class)), new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                view.postRefreshEvent();
            }

            @Override
            public void onError(ApiException e) {
                ToastUtil.show(activity, e.getMessage());
            }
        });
    }

    private <T> void subscribe(Flowable<T> request, ResponseCallback<T> callback) {
        // Activities that are LifecycleProviders have the request disposed with their lifecycle;
        // for any other activity it runs unbound.
        if (activity instanceof LifecycleProvider) {
            request = request.compose(((LifecycleProvider<?>) activity).bindToLifecycle());
        }
        ApiClient.getInstance().subscribe(request, callback);
    }
}
