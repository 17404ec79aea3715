// Stand-in replacing the NetEase IM SDK: basic user profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
