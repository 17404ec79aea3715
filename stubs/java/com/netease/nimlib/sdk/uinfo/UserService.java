// Stand-in replacing the NetEase IM SDK: user infos, backed by NimCloud.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserService {

    private UserService() {
    }

    /** Null when the account has no info. */
    public NimUserInfo getUserInfo(String account) {
        return NimCloud.getUserInfo(account);
    }
}
