package cn.lannenia.maybe.message.voiceroom.model.bean;

import java.util.List;

import cn.lannenia.common.bean.EmoticonBean;

/** The emoticons a chat scene (CHAT_ROOM, GROUP_CHAT, SINGLE_CHAT) offers. */
public class EmoticonCombineBean {
    public List<EmoticonBean> emoticon_info;

    public List<EmoticonBean> getEmoticon_info() {
        return emoticon_info;
    }
}
