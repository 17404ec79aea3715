package cn.lannenia.maybe.bean;

import cn.lannenia.im.bean.keep.InvitedEventBean;

/**
 * What opens the call screen: the incoming invitation (null for a match that joins itself), video
 * or audio, the call's video_flag and success_type, and where it came from.
 */
public class AVChatIntentWrapperBean {
    public Object extra;
    public InvitedEventBean invitedEvent;
    public boolean video;
    public String videoFlag;
    public String source;
    public String successType;
    public boolean caller;
    public boolean fromFloat;

    public AVChatIntentWrapperBean(Object extra, InvitedEventBean invitedEvent, boolean video, String videoFlag,
                                   String source, String successType, boolean caller, boolean fromFloat) {
        this.extra = extra;
        this.invitedEvent = invitedEvent;
        this.video = video;
        this.videoFlag = videoFlag;
        this.source = source;
        this.successType = successType;
        this.caller = caller;
        this.fromFloat = fromFloat;
    }
}
