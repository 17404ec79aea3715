package app.core.bean;

/**
 * A payload that carries a user card (commands with a sender, friend rows): the chat rows fall
 * back to it for the name, avatar, uid and VIP flag when no IM user info is at hand.
 */
public interface UserCardData {

    long getUid();

    String getNickName();

    String getAvatar();

    boolean isVip();
}
