/*
 * Reports a real-name check status change as a single int status with a getter; the status codes
 * are not interpreted here.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * The real-name check status changed.
 */
public class RealAuthStatusMsgAttachment extends CommandBean {

    public int status;

    public int getStatus() {
        return status;
    }

    public RealAuthStatusMsgAttachment() {
        super(ChatConstant.REAL_AUTH_STATUS);
    }
}
