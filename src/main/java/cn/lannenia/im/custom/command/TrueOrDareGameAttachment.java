/*
 * Holds a truth-or-dare round's content together with a video_flag string, as public fields with
 * no accessors.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * A truth-or-dare round during a call.
 */
public class TrueOrDareGameAttachment extends CommandBean {

    public String video_flag;
    public String content;

    public TrueOrDareGameAttachment() {
        super(ChatConstant.TRUE_OR_DARE_GAME);
    }
}
