// Stand-in replacing the NetEase IM SDK: message attachment (passed within the JVM as the object itself).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
}
