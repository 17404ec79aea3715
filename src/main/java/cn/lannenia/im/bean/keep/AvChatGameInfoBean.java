package cn.lannenia.im.bean.keep;

import cn.lannenia.common.bean.EmoticonBean;

/**
 * The game offered in a call: the emoticon that opens it, a message shown instead when it is not
 * offered, and whether it starts by itself.
 */
public class AvChatGameInfoBean {
    private EmoticonBean emoticons_info;
    private String msg_pop;
    private boolean auto_start;

    public EmoticonBean getEmoticons_info() {
        return emoticons_info;
    }

    public String getMsg_pop() {
        return msg_pop;
    }

    public boolean autoStart() {
        return auto_start;
    }
}
