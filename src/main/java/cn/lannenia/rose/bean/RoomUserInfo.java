/*
 * Adapts the BasePerson profile fields to the LiveUserInfo interface used by live rooms. Role
 * comes from red: 1 is host and anything else is audience. Here, friend, follow and new-user state
 * always report false and setFollow does nothing; LiveRoomInfo.RoomMember overrides these to use a
 * shared FriendShip and its own role rules.
 */
package cn.lannenia.rose.bean;

import app.core.main.account.AccountUtils;
import core.app.main.dating.live.LiveUserInfo;
import core.app.main.dating.live.role.LiveRole;

import java.util.List;

public class RoomUserInfo extends BasePerson implements LiveUserInfo {
    public boolean candidate;//是否在麦上
    public String salary = "";

    public int friend;
    public int status;
    public int like;//已关注数
    public int red; //是否是男嘉宾
    public String weixin;
    public int rose;

    @Override
    public LiveRole getRole() {
        // For example, red 1 gives LIVE_ROLE_HOST and red 0 or 2 gives LIVE_ROLE_AUDIENCE; this
        // class never returns the man or woman roles.
        return red == 1 ? LiveRole.LIVE_ROLE_HOST : LiveRole.LIVE_ROLE_AUDIENCE;
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public String getName() {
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
    public int getAgoraId() {
        // Always 0 here; RoomMember overrides it with its agora_id and a uid fallback.
        return 0;
    }

    @Override
    public String getProvince() {
        return address;
    }

    @Override
    public List<String> getTopRewardList() {
        return null;
    }

    @Override
    public boolean isRedMan() {
        return red == 1;
    }

    @Override
    public boolean isFriend() {
        return false;
    }

    @Override
    public boolean isVerify() {
        // Verification status comes from the inherited getCardAuth.
        return getCardAuth();
    }

    @Override
    public boolean isFollowed() {
        return false;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public long getCode() {
        return code;
    }

    @Override
    public boolean isNewUser() {
        return false;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void setFollow(boolean followed) {
    }

    @Override
    public boolean isMySelf() {
        // Compares with the current login uid from AccountUtils, so the result changes if the
        // logged-in account changes.
        return this.getUid() == AccountUtils.getLoginUid();
    }

    @Override
    public String getNim_id() {
        return nim_id;
    }
}
