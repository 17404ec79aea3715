/*
 * Announces a user entering a chat room, with id, name, avatar, vip, sex and room; the getters
 * read these fields directly, vip counts only at exactly 1, and the type string is fixed.
 */
package cn.lannenia.im.custom.command;

import core.app.base.BaseAttachment;

import cn.lannenia.im.custom.IAttachmentBean;

public class EnterRoomAttachment extends BaseAttachment implements IAttachmentBean {

    @Override
    public String getType() {
        return "chat_room_enter_room_message";
    }

    @Override
    public void setType(String type) {
    }

    public long uid;
    public String nick_name = "";
    public String avatar = "";
    public int vip;
    public int sex;
    public String chat_room_id = "";
    public int skip_history;

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public String getNickName() {
        return nick_name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public boolean isVip() {
        return vip == 1;
    }
}
