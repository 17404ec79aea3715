// Stand-in replacing the NetEase IM SDK: voice-clip attachment.
package com.netease.nimlib.sdk.msg.attachment;

public class AudioAttachment extends FileAttachment {

    public AudioAttachment(String path) {
        super(path);
    }
}
