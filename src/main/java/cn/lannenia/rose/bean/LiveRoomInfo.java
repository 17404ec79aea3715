/*
 * Describes a live room as returned when joining: room id, token, the user's own agora id, a host,
 * the members and one FriendShip holding the follow flags for each role. The getters do more than
 * read: getHost marks the host and attaches friend_ship, and getMembers and getMember attach
 * friend_ship to the members they return. Callers should read host and members through these
 * getters, because the fields alone leave isHost false and mFriendShip null, so getRole and
 * isFriend give wrong answers. Agora ids fall back to uids when the server leaves them at zero.
 */
package cn.lannenia.rose.bean;

import core.lib.common.json.BooleanTypeAdapter;
import app.core.main.account.AccountUtils;
import core.app.main.dating.live.LiveUserInfo;
import core.app.main.dating.live.role.LiveRole;

import com.google.gson.annotations.JsonAdapter;

import java.util.List;

public class LiveRoomInfo {
    public String room_id;
    public String token;
    public int my_agora_id;
    public int category;
    public FriendShip friend_ship; //主播是否关注 是女嘉宾是否关注 是男嘉宾是否关注
    public int from;
    public RoomMember host;
    public List<RoomMember> members;

    /**
     * A room participant whose role comes from isHost and sex, and whose follow state lives in
     * mFriendShip. Once the LiveRoomInfo getters attach it, that object is the room's shared
     * friend_ship, so setFollow on one member changes what other members with the same role
     * report.
     */
    public static class RoomMember extends RoomUserInfo implements LiveUserInfo {
        public int agora_id;
        @JsonAdapter(BooleanTypeAdapter.class)
        public boolean new_user;
        public List<String> tip_rank;
        public boolean isHost = false;
        public FriendShip mFriendShip;

        @Override
        public boolean isNewUser() {
            return new_user;
        }

        @Override
        public int getAgoraId() {
            // A zero agora_id falls back to the uid cast to int; e.g. agora_id 0 and uid 1005
            // gives 1005, while a nonzero agora_id is returned as is.
            return this.agora_id == 0 ? (int) getUid() : this.agora_id;
        }

        public String getWeixin() {
            return weixin;
        }

        @Override
        public LiveRole getRole() {
            // isHost takes precedence over sex; any sex other than 1, including an unset 0, maps
            // to the women role.
            if (isHost) {
                return LiveRole.LIVE_ROLE_HOST;
            } else if (sex == 1) {
                return LiveRole.LIVE_ROLE_MAN;
            } else {
                return LiveRole.LIVE_ROLE_WOMEN;
            }
        }

        @Override
        public List<String> getTopRewardList() {
            return tip_rank;
        }

        @Override
        public boolean isFriend() {
            // With no FriendShip attached, because the member was not read through a LiveRoomInfo
            // getter or friend_ship is null, the member counts as not followed.
            if (null == mFriendShip) {
                return false;
            }
            // Picks the flag for this member's role, so a host reads host_fans and a sex-1 guest
            // reads male_fans.
            if (getRole() == LiveRole.LIVE_ROLE_HOST) {
                return mFriendShip.host_fans;
            } else if (getRole() == LiveRole.LIVE_ROLE_MAN) {
                return mFriendShip.male_fans;
            } else if (getRole() == LiveRole.LIVE_ROLE_WOMEN) {
                return mFriendShip.female_fans;
            }
            return false;
        }

        @Override
        public boolean isFollowed() {
            return isFriend();
        }

        @Override
        public void setFollow(boolean followed) {
            // Does nothing when no FriendShip is attached; otherwise it sets only the flag for
            // this member's role, and that flag is shared with every member holding the same
            // object.
            if (null != mFriendShip) {
                if (getRole() == LiveRole.LIVE_ROLE_HOST) {
                    mFriendShip.host_fans = followed;
                }
                if (getRole() == LiveRole.LIVE_ROLE_MAN) {
                    mFriendShip.male_fans = followed;
                }
                if (getRole() == LiveRole.LIVE_ROLE_WOMEN) {
                    mFriendShip.female_fans = followed;
                }
            }
        }
    }

    /**
     * One follow flag per role, shared by reference with the members the getters attach it to.
     */
    public static class FriendShip {
        public boolean host_fans;
        public boolean male_fans;
        public boolean female_fans;
    }

    public int getMy_agora_id() {
        // A zero id falls back to the logged-in uid cast to int, the same rule
        // RoomMember.getAgoraId applies to its own uid.
        return my_agora_id == 0 ? (int) AccountUtils.getLoginUid() : my_agora_id;
    }

    public void setMy_agora_id(int my_agora_id) {
        this.my_agora_id = my_agora_id;
    }


    /**
     * Sets isHost and attaches friend_ship on every call, so getRole and isFriend only give the
     * host answer after this getter has run; returns null when no host is set.
     */
    public RoomMember getHost() {
        if (null != host) {
            host.isHost = true;
            host.mFriendShip = friend_ship;
        }
        return host;
    }

    public void setHost(RoomMember host) {
        this.host = host;
    }

    /**
     * Attaches friend_ship to each member and returns the same list; a null or empty list is
     * returned unchanged.
     */
    public List<RoomMember> getMembers() {
        if (null != members && members.size() > 0) {
            for (RoomMember roomMember : members) {
                roomMember.mFriendShip = friend_ship;
            }
        }
        return members;
    }

    public void setMembers(List<RoomMember> members) {
        this.members = members;
    }

    public long getHostId() {
        // Goes through getHost, so the host is marked as a side effect; returns 0 when there is no
        // host.
        return null == getHost() ? 0 : getHost().uid;
    }

    /**
     * Returns the first member whose role matches, after attaching friend_ship to it. A member
     * counts as host only if its isHost flag is set, and getHost sets that flag for the host
     * field, not for members.
     */
    public RoomMember getMember(LiveRole role) {
        if (null == members || members.size() == 0) {
            return null;
        }
        for (RoomMember roomMember : members) {
            if (roomMember.getRole() == role) {
                roomMember.mFriendShip = friend_ship;
                return roomMember;
            }
        }
        return null;
    }

    /**
     * Checks the host first and then members in list order, returning the first match's agora id
     * with its uid fallback; returns 0 when no one has that uid.
     */
    public int getAgoraIdByUid(long uid) {
        if (null != host && host.getUid() == uid) {
            return host.getAgoraId();
        }
        if (null != members && members.size() > 0) {
            for (RoomMember member : members) {
                if (member.getUid() == uid) {
                    return member.getAgoraId();
                }
            }
        }
        return 0;
    }

}
