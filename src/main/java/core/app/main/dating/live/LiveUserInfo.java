package core.app.main.dating.live;

import java.util.List;

import core.app.main.dating.live.role.LiveRole;

/** A user of a blind-date live room as its seats, member list and user dialogs show them. */
public interface LiveUserInfo {
    LiveRole getRole();

    long getUid();

    String getName();

    String getAvatar();

    /** 1 male, 2 female. */
    int getSex();

    /** The user's id in the video channel. */
    int getAgoraId();

    String getProvince();

    /** Names of the users who gave the most roses, or null. */
    List<String> getTopRewardList();

    /** A matchmaker ("red") account. */
    boolean isRedMan();

    boolean isFriend();

    boolean isVerify();

    boolean isFollowed();

    int getAge();

    long getCode();

    boolean isNewUser();

    int getHeight();

    void setFollow(boolean followed);

    /** Whether this is the logged-in account. */
    boolean isMySelf();

    String getNim_id();
}
