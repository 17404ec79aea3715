/*
 * Holds extended user flags as int fields whose getters count only a value of exactly 1 as true;
 * @Keep stops shrinking tools from removing or renaming the class and its members.
 */
package cn.lannenia.im.bean;

import androidx.annotation.Keep;

@Keep
public class UserInfoEx {
    public long uid;
    public int red;
    public int id_card_auth;
    public int vip;
    public int ol;
    public String address;
    public long match_red_uid;
    public int age;

    public boolean cardAuth() {
        return id_card_auth == 1;
    }

    public long getMatchRedUid() {
        return match_red_uid;
    }

    public boolean getOl() {
        return ol == 1;
    }

    public long getUid() {
        return uid;
    }

    public boolean isRed() {
        return red == 1;
    }

    public boolean isVip() {
        return vip == 1;
    }
}
