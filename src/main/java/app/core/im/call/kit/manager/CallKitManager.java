package app.core.im.call.kit.manager;

import app.core.im.call.kit.CallKitConfig;
import app.core.im.call.kit.CallUiProvider;
import app.core.im.event.CallClient;
import app.core.im.event.CallEvent;
import app.core.main.avchat.MediaVendor;

import cn.lannenia.im.bean.keep.InvitedEventBean;
import cn.lannenia.maybe.MainApplication;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Holds the call kit's configuration once the IM login has set it up, and from then on turns the
 * call invitations that reach the IM client (and their cancels) into the {@link CallEvent} the main
 * screen opens the call screen for; the invitation is kept for the call screen meanwhile.
 */
public class CallKitManager {
    private static final CallKitManager INSTANCE = new CallKitManager();
    private CallKitConfig config;
    private final Observer<CustomNotification> inviteObserver = this::onNotification;

    public static CallKitManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setup(CallKitConfig config) {
        this.config = config;
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(inviteObserver, true);
    }

    public synchronized boolean isSetup() {
        return config != null;
    }

    /** The call screens, null before {@link #setup}. */
    public synchronized CallUiProvider getUiProvider() {
        return config == null ? null : config.uiProvider;
    }

    private void onNotification(CustomNotification notification) {
        JSONObject signal = MediaVendor.signalOf(notification.getContent());
        String kind = signal == null ? "" : signal.optString("call_signal");
        if (!kind.equals("INVITE") && !kind.equals("CANCEL")) {
            return;
        }
        String videoFlag = signal.optString("video_flag");
        InvitedEventBean invite = new InvitedEventBean();
        invite.setChannelId(videoFlag);
        invite.setRequestId(videoFlag);
        invite.setFromAccountId(notification.getFromAccount());
        invite.setExt(signal.optString("ext"));
        boolean cancel = kind.equals("CANCEL");
        CallClient cached = MainApplication.getCallClientInstance();
        if (!cancel) {
            MainApplication.setCallClient(new CallClient(invite));
        } else if (cached != null && videoFlag.equals(cached.getInvite().getRequestId())) {
            MainApplication.setCallClient(null);
        }
        boolean video = signal.optInt("channel_type") == ChannelType.VIDEO.getValue();
        EventBus.getDefault().post(new CallEvent(cancel, video, 0, "", videoFlag).setInvitedEvent(invite));
    }
}
