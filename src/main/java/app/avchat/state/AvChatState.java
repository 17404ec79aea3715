/*
 * Holds one process-wide record of the audio/video call screen: an integer state code, the
 * AVChatExtraMessage attached to the call, and a table from code to drawable. Callers write
 * through setState/setScene and setExtraMessage/setCallMessage and read through the predicates,
 * each of which tests a fixed set of codes. reset returns the record to code 0 with no message.
 */
package app.avchat.state;

import app.core.common.LocationPermissionUtil;

import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.bean.AVChatExtraMessage;
import cn.lannenia.rose.R;

import java.util.HashMap;

public class AvChatState {

    /**
     * The JVM initializes this nested holder, and so creates the instance, on the first access
     * through getInstance.
     */
    public static class SingletonHolder {
        public static final AvChatState instance = new AvChatState();
    }

    public int state = 0;
    /**
     * Codes 2, 8, 10 and 11 have no entry, so a get for them returns null.
     */
    public HashMap<Integer, Integer> iconResMap;

    public static AvChatState getInstance() {
        return SingletonHolder.instance;
    }

    public AVChatExtraMessage extraMessage;

    public AvChatState() {
        iconResMap = new HashMap<>();
        iconResMap.put(0, R.drawable.icon_match_preview);
        iconResMap.put(1, R.drawable.icon_match_cancel);
        iconResMap.put(3, R.drawable.icon_match_cancel);
        iconResMap.put(4, R.drawable.icon_match_cancel);
        iconResMap.put(5, R.drawable.icon_match_cancel);
        iconResMap.put(6, R.drawable.icon_calling_hang_up);
        iconResMap.put(7, R.drawable.icon_calling_hang_up);
        iconResMap.put(9, R.drawable.icon_match_cancel);
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setExtraMessage(AVChatExtraMessage avChatExtraMessage) {
        this.extraMessage = avChatExtraMessage;
    }

    /**
     * Only LocationPermissionUtil's permission check decides this; checkAvailable also requires
     * the service check to pass.
     */
    public boolean isSupported() {
        if (LocationPermissionUtil.isPermissionGranted(MainApplication.getInstance())) {
            return true;
        }
        return false;
    }

    public boolean checkAvailable() {
        if (LocationPermissionUtil.isServiceEnabled(MainApplication.getInstance())
            && LocationPermissionUtil.isPermissionGranted(MainApplication.getInstance())) {
            return true;
        }
        return false;
    }

    /**
     * After reset, getExtraMessage returns null and isInCall is false until a new code is set.
     */
    public void reset() {
        this.state = 0;
        this.extraMessage = null;
    }

    public AVChatExtraMessage getExtraMessage() {
        return extraMessage;
    }

    /**
     * True for every code from 2 through 11; false for 0, for 1 (the code isWaiting tests) and for
     * anything outside that range, such as 12 or -1.
     */
    public boolean isInCall() {
        if (state == 3 || state == 2 || state == 6
            || state == 7 || state == 8
            || state == 9 || state == 10
            || state == 11 || state == 5
            || state == 4) {
            return true;
        }
        return false;
    }

    /** Same as isInCall: a call is going on. */
    public boolean isActive() {
        return isInCall();
    }

    public boolean isConnecting() {
        return state == 6;
    }

    public boolean isOnCall() {
        return state == 7;
    }

    public boolean isWaiting() {
        return state == 1;
    }

    /** The call screen's scene codes are the state codes. */
    public void setScene(int scene) {
        setState(scene);
    }

    public AVChatExtraMessage getCallMessage() {
        return getExtraMessage();
    }

    public void setCallMessage(AVChatExtraMessage message) {
        setExtraMessage(message);
    }

    /** Connected, the call being set up (6). */
    public boolean isConnected() {
        return isConnecting();
    }

    /** Talking (7). */
    public boolean isChatting() {
        return isOnCall();
    }

}
