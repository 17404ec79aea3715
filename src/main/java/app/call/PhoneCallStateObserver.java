/*
 * Turns phone state strings (the TelephonyManager EXTRA_STATE values) into a numeric code and a
 * CallState, then asks ImService to execute a request whenever the new state is not IDLE. The
 * instance comes from a lazily loaded holder class. callStateCode survives between calls, so an
 * OFFHOOK can be told apart as an outgoing call (previous code 0) or an answered incoming one
 * (previous code 1). Observers are kept in a list that ObserverUtil updates.
 */
package app.call;

import android.telephony.TelephonyManager;

import app.core.common.LogUtil;

import app.lib.im.media.call.service.ImService;
import app.chat.list.ObserverUtil;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地PSTN电话呼入接入监听类，可以实时监听电话的呼入状态，当有网络电话接入时，会自动挂断网络电话
 */

public class PhoneCallStateObserver {
    /**
     * 0 means idle, 1 ringing and 2 off-hook; the value is kept across calls and read as the
     * previous state when OFFHOOK arrives.
     */
    public int callStateCode = 0;
    public CallState state = CallState.IDLE;
    public List<Observer<Integer>> observers = new ArrayList<>(1);

    public PhoneCallStateObserver() {
    }

    public enum CallState {
        IDLE, INCOMING_CALL, DIALING_OUT, DIALING_IN
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        public static final PhoneCallStateObserver instance = new PhoneCallStateObserver();
    }

    public static PhoneCallStateObserver getInstance() {
        return SingletonHolder.instance;
    }

    public void onCallStateChanged(String phoneState) {
        String tag = "onCallStateChanged, now state =" + phoneState;
        // Resetting first means an unknown state string, or OFFHOOK arriving while the code is
        // already 2, leaves state IDLE, and hangUpCall then does nothing.
        state = CallState.IDLE;
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
            callStateCode = 0;
            state = CallState.IDLE;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
            callStateCode = 1;
            state = CallState.INCOMING_CALL;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
            // Example: RINGING sets the code to 1, then OFFHOOK reads tempState 1 and gives
            // DIALING_IN; coming from IDLE (0) it gives DIALING_OUT instead.
            int tempState = callStateCode;
            callStateCode = 2;
            if (tempState == 0) {
                state = CallState.DIALING_OUT;
            } else if (tempState == 1) {
                state = CallState.DIALING_IN;
            }
        }
        hangUpCall();
    }

    public void hangUpCall() {
        // The request result is ignored except when it carries an exception, which is only logged.
        if (state != CallState.IDLE) {
            ImService.getInstance().execute(new RequestCallbackWrapper<Void>() {
                @Override
                public void onResult(int code, Void result, Throwable exception) {
                    if (exception != null) {
                        LogUtil.debug("PhoneCallStateObserver", "code:" + code + ";exception:" + exception.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 注册呼叫状态监听。
     */
    public void observeAutoHangUp(Observer<Integer> observer, boolean register) {
        String tag = "observeAutoHangUpForLocalPhone->" + observer + "#" + register;
        // The register flag is passed straight to ObserverUtil, which updates the shared observers
        // list.
        ObserverUtil.register(observers, observer, register);
    }
}
