package cn.lannenia.maybe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.chat.AccountManager;
import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.core.im.helper.LoginCallback;
import app.core.main.account.AccountUtils;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import app.core.main.api.ApiUrls;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.rose.bean.UserInfo;
import lib.app.login.LoginManager;
import lib.core.app.login.LoginPresenter;
import stub.server.ApiServer;

/**
 * What many tests do the same way: wait on the main looper, find a screen's list, log in by phone on
 * either side (and sign this device's user in as the app does), act as another account through the backend.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (about 5 s at the most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /** The next screen the app started (waits for one). */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The first RecyclerView in a view tree (depth first), or null. */
    public static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row list shows for item of adapter (null while none is laid out). */
    public static View shownRow(RecyclerView list, BaseQuickAdapter<?, ?> adapter, Object item) {
        for (int i = 0; item != null && i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i)) - adapter.getHeaderLayoutCount();
            if (position >= 0 && position < adapter.getData().size() && adapter.getData().get(position) == item) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The phone login: asks for a code and logs in with the one the server sent; the account it answers, read as
     * the app reads it (with its IM account).
     */
    public static AccountInfo maybeLogin(ApiServer server, String phone) {
        ApiClient.getInstance().post("/api/user/send_code", new ApiRequest.RequestParamsBuilder().put("phone", phone).build(),
                new HashMap<String, Object>(), new ResponseType<>(String.class)).blockingSubscribe();
        return LoginPresenter.parseAccount(ApiClient.getInstance().post("/api/user/login",
                new ApiRequest.RequestParamsBuilder().put("phone", phone).put("code", server.codeFor(phone)).build(),
                new HashMap<String, Object>(), new ResponseType<>(String.class)).blockingFirst());
    }

    /** The phone login of this device's user, then what the app does after it: the account saved, its IM login. */
    public static AccountInfo maybeSignIn(ApiServer server, String phone) {
        return signIn(maybeLogin(server, phone));
    }

    /** What the app does after a login answered account: the account saved, its IM login. */
    public static AccountInfo signIn(AccountInfo account) {
        AppConfig.saveAccount(account, true);
        AccountManager.login((LoginCallback) null);
        return account;
    }

    /** A request of an account through the backend (its token, then parameters as name, value, ...); the answer, an empty object for none. */
    public static JsonObject as(AccountInfo who, String path, Object... keyValues) {
        ApiRequest.RequestParamsBuilder params = new ApiRequest.RequestParamsBuilder().put("token", who.token);
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return ApiClient.getInstance().post(path, params.build(), new HashMap<String, Object>(),
                new ResponseType<>(JsonObject.class)).blockingFirst(new JsonObject());
    }

    /** The phone login, then the registration screen's request (nickname, sex 1 male / 0 female); the account as the app keeps it. */
    public static AccountInfo maybeRegister(ApiServer server, String phone, String nick, int sex) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", maybeLogin(server, phone).token);
        params.put("nick_name", nick);
        params.put("sex", sex);
        params.put("birthday", "19950101");
        return LoginPresenter.parseAccount(ApiClient.getInstance().request(ApiPaths.REGISTER, params,
                new ResponseType<>(String.class)).blockingFirst());
    }

    /** The rose phone login: asks for a code and logs in with the one the server sent. */
    public static UserInfo roseLogin(ApiServer server, String phone) {
        ApiClient.getInstance().request(String.format(ApiUrls.REQUEST_VERIFY_CODE, phone),
                new HashMap<String, Object>(), new ResponseType<>(Object.class)).blockingSubscribe();
        Map<String, Object> login = new HashMap<>();
        login.put("phone", phone);
        login.put("verify_code", server.codeFor(phone));
        return ApiClient.getInstance().request(ApiUrls.PHONE_LOGIN, login, new ResponseType<>(UserInfo.class)).blockingFirst();
    }

    /** What the rose app does after a login answered user: the user kept, its IM login. */
    public static UserInfo roseSignIn(UserInfo user) {
        AccountUtils.saveUserInfo(user);
        LoginManager.init((LoginCallback) null);
        return user;
    }
}
