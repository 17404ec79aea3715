/*
 * Carries a level-up notice's title, content and icon as public fields, each with a getter
 * returning it unchanged; the constructor sets ChatConstant.LEVEL_UP.
 */
package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * The user's level went up.
 */
public class LevelUpMsgAttachment extends CommandBean {

    public String title;
    public String content;
    public String icon;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public LevelUpMsgAttachment() {
        super(ChatConstant.LEVEL_UP);
    }
}
