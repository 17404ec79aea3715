// Stand-in replacing the NetEase IM SDK: user gender.
package com.netease.nimlib.sdk.uinfo.constant;

public enum GenderEnum {
    UNKNOWN, MALE, FEMALE;

    public int getValue() {
        return ordinal();
    }
}
