package cn.lannenia.maybe.bean;

import cn.lannenia.im.bean.keep.AVChatInfoBean;

import java.io.Serializable;

/**
 * What the call signalling carries besides the channel: the call's chat type (1, 2, 3 as the call
 * screen maps them to scenes), whether it is a video call, and the server's video flag.
 */
public class AVChatExtraMessage implements Serializable {
    public int chatType;
    public boolean isVideo;
    public String video_flag;

    public AVChatExtraMessage() {
    }

    /** The message of the call described by info. */
    public AVChatExtraMessage(AVChatInfoBean info) {
        chatType = info.chat_type;
        isVideo = info.isVideoScene();
        video_flag = info.video_flag;
    }
}
