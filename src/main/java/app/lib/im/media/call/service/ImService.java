package app.lib.im.media.call.service;

import android.content.Context;

import app.avchat.state.AvChatState;
import app.core.im.ImConfig;

import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;

/**
 * The audio/video call service: initialised with the app key once the IM login is done, set up
 * with its options, and able to hang up the running call (e.g. when a phone call comes in).
 */
public class ImService {
    private static final ImService INSTANCE = new ImService();
    private Context context;
    private String appKey;
    private boolean autoLogin;
    private ImConfig options;

    public static ImService getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appKey) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appKey = appKey;
    }

    public synchronized void setup(boolean autoLogin, ImConfig options) {
        this.autoLogin = autoLogin;
        this.options = options;
    }

    public synchronized boolean isInitialized() {
        return appKey != null;
    }

    public synchronized ImConfig getOptions() {
        return options;
    }

    /** Hangs up the running call; the callback gets 200, or 414 when no call is running. */
    public void execute(RequestCallbackWrapper<Void> callback) {
        AvChatState state = AvChatState.getInstance();
        boolean hadCall = state.isInCall() || state.isWaiting();
        state.reset();
        if (callback != null) {
            callback.onResult(hadCall ? ResponseCode.RES_SUCCESS : 414, null, null);
        }
    }
}
