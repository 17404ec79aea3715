/*
 * Exposes a user's numeric uid, name, avatar and VIP flag, all read-only.
 */
package cn.lannenia.im.custom.command;

public interface IUser {

    long getUserUid();

    String getUserName();

    String getUserAvatar();

    boolean isVip();
}
