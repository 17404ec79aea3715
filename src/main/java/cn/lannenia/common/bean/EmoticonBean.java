package cn.lannenia.common.bean;

import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment;

/**
 * An emoticon of the pickers (name, icon_url, spec_icon_urls from the emoji it is sent as);
 * id tells the picker's entries apart.
 */
public class EmoticonBean extends ChatRoomEmojiAttachment.EmojiBean {
    public long id;
}
