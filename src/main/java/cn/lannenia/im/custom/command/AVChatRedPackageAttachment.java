package cn.lannenia.im.custom.command;

import cn.lannenia.im.custom.ChatConstant;
import cn.lannenia.im.custom.CommandBean;

/**
 * Call screen: a red packet shows during the call.
 */
public class AVChatRedPackageAttachment extends CommandBean {

    public String video_flag;
    public cn.lannenia.im.bean.keep.AvChatRedPackageWrapperBean.AvChatRedPackageBean video_red_pack_info;

    public AVChatRedPackageAttachment() {
        super(ChatConstant.AV_CHAT_RED_PACK);
    }
}
