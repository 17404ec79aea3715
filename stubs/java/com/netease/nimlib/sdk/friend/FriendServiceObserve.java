// Stand-in replacing the NetEase IM SDK: friend changes pushed by NimCloud.updateFriend.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.NimCloud.Event;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

public class FriendServiceObserve {

    private FriendServiceObserve() {
    }

    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        NimCloud.observe(Event.FRIEND, observer, register);
    }
}
