/*
 * Announces a gift sent in a chat room, holding the sender as dad, the receiver as son, the gift
 * details and the room id. The IAttachmentBean user getters read only dad and return 0, an empty
 * string or false when dad is null. The type string is fixed and setType ignores its argument.
 */
package cn.lannenia.im.custom.command;

import core.app.base.BaseAttachment;

import cn.lannenia.im.custom.IAttachmentBean;

public class MsgGiftAttachment extends BaseAttachment implements IAttachmentBean {

    @Override
    public String getType() {
        return "chat_room_send_gift_message";
    }

    @Override
    public void setType(String type) {
    }

    public static class UserInfo {
        public long uid;
        public String nick = "";
        public String avatar = "";
        public int sex;
        /**
         * Boolean here, unlike the int vip flags elsewhere, so no 1 check is needed.
         */
        public boolean vip;
    }

    public static class GiftBean {
        public long id;
        public String name = "";
        public String icon = "";
        public int price;
        public int min_num;// 最小的数量
        public String type = "";
        public String ani_type = "";
        public String ani_url = "";
        public long ani_sec;//展示时间
        public String num_show = "";
    }

    /**
     * Sender; every user getter below reads from it.
     */
    public UserInfo dad;
    public GiftBean gift;
    public String chat_room_id = "";
    public UserInfo son;//接受礼物的盲嘉宾

    @Override
    public long getUid() {
        if (dad != null) {
            return dad.uid;
        }
        return 0;
    }

    @Override
    public String getNickName() {
        if (dad != null) {
            return dad.nick;
        }
        return "";
    }

    @Override
    public String getAvatar() {
        if (dad != null) {
            return dad.avatar;
        }
        return "";
    }

    @Override
    public boolean isVip() {
        return dad != null && dad.vip;
    }
}
