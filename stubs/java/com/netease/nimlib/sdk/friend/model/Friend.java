// Stand-in replacing the NetEase IM SDK: a friend entry with the server's JSON extension.
package com.netease.nimlib.sdk.friend.model;

public class Friend {

    private final String account;
    private final String serverExtension;

    public Friend(String account, String serverExtension) {
        this.account = account;
        this.serverExtension = serverExtension;
    }

    public String getAccount() {
        return account;
    }

    public String getServerExtension() {
        return serverExtension;
    }
}
