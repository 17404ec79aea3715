// Stand-in replacing the NetEase IM SDK: an account's profile kept by NimCloud (extension is the app's JSON).
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.io.Serializable;

/**
 * An interface in the NIM SDK; here a class whose five values are fixed at construction.
 */
public class NimUserInfo implements UserInfo, Serializable {

    private final String account;
    private final String name;
    private final String avatar;
    private final GenderEnum gender;
    private final String extension;

    public NimUserInfo(String account, String name, String avatar, GenderEnum gender, String extension) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.gender = gender;
        this.extension = extension;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public GenderEnum getGenderEnum() {
        return gender;
    }

    public String getExtension() {
        return extension;
    }
}
