/*
 * Holds a chat-room user's profile, with a type that setType can change and that reads "un_know"
 * until set. Getters return the fields directly, except that getAddress returns location rather
 * than province, and card auth and code are fixed at false and 0.
 */
package cn.lannenia.im.custom.command;

import core.app.base.BaseAttachment;
import core.lib.common.json.BooleanTypeAdapter;

import cn.lannenia.im.custom.IAttachmentBean;

import com.google.gson.annotations.JsonAdapter;

public class RoomUserInfoAttachment extends BaseAttachment implements IAttachmentBean {

    @Override
    public String getType() {
        return mType;
    }

    /**
     * Returned by getType; the only IAttachmentBean here whose type can change.
     */
    public String mType = "un_know";

    @Override
    public void setType(String type) {
        this.mType = type;
    }

    public long uid;
    public String avatar = "";
    public String nick_name = "";
    public int sex;
    /**
     * Gson reads and writes vip through BooleanTypeAdapter instead of its default boolean
     * handling.
     */
    @JsonAdapter(BooleanTypeAdapter.class)
    public boolean vip;// 0 非vip 1是vip
    public int age;
    public int height;
    public String province = "";
    public String chat_room_id = "";
    public int status;
    public String location = "";
    public String nim_id = ""; // 一个网易云id，作为推送到用户的专属渠道

    @Override
    public boolean getCardAuth() {
        return false;
    }

    @Override
    public long getCode() {
        return 0;
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public String getNimId() {
        return nim_id;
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
    public int getSex() {
        return sex;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean isVip() {
        return vip;
    }

    /**
     * Reports location; province is not used by any getter.
     */
    @Override
    public String getAddress() {
        return location;
    }

}
