// Stand-in replacing the NetEase IM SDK: attachment transfer progress (files stay on this machine, never reported).
package com.netease.nimlib.sdk.msg.model;

public class AttachmentProgress {
}
