// Stand-in replacing the NetEase IM SDK: login and logout of this device's account, backed by NimCloud.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimCloud;

public class AuthService {

    private AuthService() {
    }

    /** Fails (code 302) for an unknown account or a wrong token. */
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return NimCloud.login(info) ? NimCloud.result(info) : NimCloud.failure(302);
    }

    public void logout() {
        NimCloud.logout();
    }
}
