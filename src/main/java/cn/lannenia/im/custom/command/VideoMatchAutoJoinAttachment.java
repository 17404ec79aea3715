package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A matched user joins the call: msg_expire_time is a wall-clock deadline in ms.
 */
public class VideoMatchAutoJoinAttachment extends CommandBean {

    public String video_flag;
    public String match_type;
    public String success_type;
    public long msg_expire_time;

    public VideoMatchAutoJoinAttachment() {
        super(ChatConstant.VIDEO_MATCH_AUTO_JOIN);
    }
}
