/*
 * Carries one friend's profile as public fields and exposes them through UserCardData getters.
 * String fields start as "", so their getters return non-null unless a field is set to null.
 */
package cn.lannenia.maybe.bean.func;

import app.core.bean.UserCardData;

public class FriendBean implements UserCardData {

    public long uid;
    public int age;
    public String address = "";
    public int sex;
    public boolean unlock;
    public int vip;
    public int intimacy;
    public String nick_name = "";
    public String accid = "";
    public String avatar = "";
    /*匹配度*/
    public float ambiguity;

    public String status = "";


    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    /**
     * Always returns 0, whatever the field values.
     */
    public long getCode() {
        return 0;
    }

    @Override
    public String getNickName() {
        return nick_name;
    }

    public String getNimId() {
        return accid;
    }

    public int getSex() {
        return sex;
    }

    @Override
    public long getUid() {
        return uid;
    }

    /**
     * Only a vip value of exactly 1 counts; 0, 2 or any other value gives false.
     */
    @Override
    public boolean isVip() {
        return vip == 1;
    }

    public String getStatus() {
        return status;
    }

}
