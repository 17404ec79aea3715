// Stand-in replacing the NetEase IM SDK: per-message switches that NimCloud honours.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {

    /** False keeps the message out of the server history (pullMessageHistoryExType). */
    public boolean enableHistory = true;

    /** False leaves the receiver's unread count unchanged. */
    public boolean enableUnreadCount = true;
}
