// Stand-in replacing the NetEase IM SDK: friends added or updated for the logged-in account.
package com.netease.nimlib.sdk.friend.model;

import java.util.List;

public class FriendChangedNotify {

    private final List<Friend> addedOrUpdatedFriends;

    public FriendChangedNotify(List<Friend> addedOrUpdatedFriends) {
        this.addedOrUpdatedFriends = addedOrUpdatedFriends;
    }

    public List<Friend> getAddedOrUpdatedFriends() {
        return addedOrUpdatedFriends;
    }
}
