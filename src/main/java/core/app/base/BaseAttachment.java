package core.app.base;

import app.core.bean.UserCardData;

/**
 * Base of the live-room commands that carry a user: each command overrides the fields it has,
 * the others read as empty.
 */
public abstract class BaseAttachment implements UserCardData {

    public long getUid() {
        return 0;
    }

    public String getNickName() {
        return "";
    }

    public String getAvatar() {
        return "";
    }

    public boolean isVip() {
        return false;
    }

    public int getSex() {
        return 0;
    }

    public int getAge() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public String getAddress() {
        return "";
    }

    public String getNimId() {
        return "";
    }

    public boolean getCardAuth() {
        return false;
    }

    public long getCode() {
        return 0;
    }
}
