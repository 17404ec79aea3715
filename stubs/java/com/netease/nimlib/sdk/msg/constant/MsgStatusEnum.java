// Stand-in replacing the NetEase IM SDK: message send status.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    fail, success
}
