/*
 * Command bean for match calls; the parser also fills it for AV_MATCH_CONNECT and then resets its
 * type to that value.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A match is calling (also VIDEO_MATCH_CONNECT).
 */
public class AVMatchCallingAttachment extends CommandBean {

    public String video_flag;
    public String match_type;
    public String success_type;

    public AVMatchCallingAttachment() {
        super(ChatConstant.AV_MATCH_CALLING);
    }
}
