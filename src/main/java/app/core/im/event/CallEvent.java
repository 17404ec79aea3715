/*
 * Carries an incoming call, or the cancelling of one, as a plain value. The constructor fixes the
 * call type, success type and video flag, while cancel and video stay public and writable. The
 * call invitation is attached afterwards through a setter that can be chained.
 */
package app.core.im.event;

import cn.lannenia.im.bean.keep.InvitedEventBean;

/**
 * An incoming call, or its cancel.
 */
public class CallEvent {

    public boolean cancel;
    public boolean video;
    private final int callType;
    private final String successType;
    private final String videoFlag;

    public CallEvent(boolean cancel, boolean video, int callType, String successType, String videoFlag) {
        this.cancel = cancel;
        this.video = video;
        this.callType = callType;
        this.successType = successType;
        this.videoFlag = videoFlag;
    }

    public int getCallType() {
        return callType;
    }

    public String getSuccessType() {
        return successType;
    }

    public String getVideoFlag() {
        return videoFlag;
    }

    /** The call invitation this event carries (channel, request, caller); null when not known. */
    private InvitedEventBean invitedEvent;

    public InvitedEventBean getInvitedEvent() {
        return invitedEvent;
    }

    /**
     * Returns this, so an event can be built and given its invitation in one expression.
     */
    public CallEvent setInvitedEvent(InvitedEventBean invitedEvent) {
        this.invitedEvent = invitedEvent;
        return this;
    }
}
