// Stand-in replacing the NetEase IM SDK: profile changes pushed by NimCloud.updateUserInfo.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.NimCloud.Event;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public class UserServiceObserve {

    private UserServiceObserve() {
    }

    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        NimCloud.observe(Event.USER_INFO, observer, register);
    }
}
