package cn.lannenia.im.bean.keep;

/**
 * A call invitation received through the call signalling (or a push): its channel, request id,
 * inviter and ext, plus the call's video_flag and success_type.
 */
public class InvitedEventBean {
    private String channelId;
    private String requestId;
    private String ext;
    private String fromAccountId;
    private String videoFlag;
    private String successType;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFromAccountId() {
        return fromAccountId;
    }

    public void setFromAccountId(String fromAccountId) {
        this.fromAccountId = fromAccountId;
    }

    public String getVideoFlag() {
        return videoFlag;
    }

    public String getSuccessType() {
        return successType;
    }
}
