// Stand-in replacing the NetEase IM SDK: message direction as seen by the account that holds it.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In;

    public int getValue() {
        return ordinal();
    }
}
