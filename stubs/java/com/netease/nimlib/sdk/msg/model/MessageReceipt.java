// Stand-in replacing the NetEase IM SDK: read receipt (not sent by this cloud).
package com.netease.nimlib.sdk.msg.model;

public class MessageReceipt {
}
