package cn.lannenia.maybe.bean;

import java.io.Serializable;

import cn.lannenia.im.bean.keep.AVChatInfoBean;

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

    /** The message for a call the server described; a null info gives an empty message. */
    public AVChatExtraMessage(AVChatInfoBean info) {
        if (info != null) {
            chatType = info.chat_type;
            isVideo = info.isVideoScene();
            video_flag = info.video_flag;
        }
    }
}
