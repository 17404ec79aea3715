/*
 * Common person record implementing PersonInfo, filled from JSON by Gson and exposed through plain
 * getters. Some keys are accepted under an alternate name, and vip is parsed by a custom adapter.
 * Friend, guest and notice beans extend it to reuse these fields.
 */
package cn.lannenia.rose.bean;

import core.lib.base.PersonInfo;
import core.lib.common.json.BooleanTypeAdapter;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class BasePerson implements PersonInfo {
    public long uid;
    public int sex;
    public int age;
    /**
     * Gson fills this from either nick_name or name; if both keys appear, the one processed last
     * wins.
     */
    @SerializedName(value = "nick_name", alternate = {"name"})
    public String nick_name = "";
    public String avatar;

    /**
     * Parsed through BooleanTypeAdapter instead of Gson's default boolean handling.
     */
    @JsonAdapter(BooleanTypeAdapter.class)
    public boolean vip;
    public int height;
    public String nim_id;
    public int images_num;

    @Override
    public String getNickName() {
        return nick_name;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public int getSex() {
        return sex;
    }

    @Override
    public boolean isVip() {
        return vip;
    }

    public int getHeight() {
        return height;
    }

    public String getNimId() {
        return nim_id;
    }

    public int getPicNum() {
        return images_num;
    }

    //身份证是否认证
    public boolean id_card_auth;
    public long code;
    /**
     * Accepts the JSON key address or province, and keeps the empty-string default when neither
     * key is present.
     */
    @SerializedName(value = "address", alternate = {"province"})
    public String address = "";

    @Override
    public boolean getCardAuth() {
        return id_card_auth;
    }

    public long getCode() {
        return code;
    }

    @Override
    public String getAddress() {
        return address;
    }
}
