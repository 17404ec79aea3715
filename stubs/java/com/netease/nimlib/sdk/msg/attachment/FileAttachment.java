// Stand-in replacing the NetEase IM SDK: file attachment (the cloud runs on this machine, so the URL is the file's own URL).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class FileAttachment implements MsgAttachment {

    private final String path;
    private String url;

    public FileAttachment(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        if (url == null && path != null) {
            url = new File(path).toURI().toString();
        }
        return url;
    }

    /** The file name's suffix, without the dot. */
    public String getExtension() {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? null : path.substring(dot + 1);
    }
}
