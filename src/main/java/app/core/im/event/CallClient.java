package app.core.im.event;

import cn.lannenia.im.bean.keep.InvitedEventBean;

/**
 * A call invitation kept by the application until the call screen takes it.
 */
public class CallClient {
    private final InvitedEventBean invite;

    public CallClient(InvitedEventBean invite) {
        this.invite = invite;
    }

    public InvitedEventBean getInvite() {
        return invite;
    }
}
