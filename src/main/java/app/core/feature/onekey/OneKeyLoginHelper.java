package app.core.feature.onekey;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

import org.greenrobot.eventbus.EventBus;

import app.core.feature.event.OneKeyEvent;

/**
 * One-key (carrier) login through the ShanYan SDK: the prefetch at start, the auth page and its
 * closing.
 */
public class OneKeyLoginHelper {
    public static final String TAG = "OneKeyLoginHelper";

    /**
     * Prefetches the SIM's number. The result code (1022 = the auth page can be opened) is posted
     * as the sticky OneKeyEvent, which the splash reads when it moves on.
     */
    public static void init() {
        OneKeyLoginManager.getInstance().getPhoneInfo(
                (code, result) -> EventBus.getDefault().postSticky(new OneKeyEvent(code)));
    }

    /**
     * Opens the auth page. finishOnLogin: whether the SDK closes the page itself after a login.
     * The three listeners get the page-opened result, the login result and the page's actions.
     */
    public static void openAuthPage(Activity activity, boolean finishOnLogin, OpenLoginAuthListener openListener,
                                    OneKeyLoginListener loginListener, ActionListener actionListener) {
        OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        manager.setActionListener(actionListener);
        manager.openLoginAuth(finishOnLogin, openListener, loginListener);
    }

    /** Closes the auth page if it is open. */
    public static void close() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }
}
