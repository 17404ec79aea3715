// Stand-in replacing the NetEase IM SDK: login-state events of this device (see NimCloud.login/logout/kickOut).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.NimCloud.Event;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.List;

/**
 * A class here, while the SDK's AuthServiceObserver is an interface obtained through
 * NIMClient.getService.
 */
public class AuthServiceObserver {

    private AuthServiceObserver() {
    }

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NimCloud.observe(Event.ONLINE_STATUS, observer, register);
    }

    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        NimCloud.observe(Event.OTHER_CLIENTS, observer, register);
    }

    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        NimCloud.observe(Event.LOGIN_SYNC, observer, register);
    }
}
