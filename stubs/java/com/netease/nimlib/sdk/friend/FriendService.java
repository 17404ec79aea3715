// Stand-in replacing the NetEase IM SDK: friends of the logged-in account, backed by NimCloud.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.friend.model.Friend;

public class FriendService {

    private FriendService() {
    }

    /** Null when the account is not a friend of the logged-in account. */
    public Friend getFriendByAccount(String account) {
        return NimCloud.getFriend(account);
    }
}
