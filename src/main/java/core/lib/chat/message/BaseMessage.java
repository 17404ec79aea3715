package core.lib.chat.message;

/** One item of a chat list, whatever it comes from: who sent it, what and when. */
public abstract class BaseMessage {
    public abstract String getAvatar();

    /** 0: sent by the signed-in account, 1: received. */
    public abstract int getDirect();

    public abstract String getNickName();

    public abstract int getMessageType();

    public abstract long getMessageTime();

    public abstract long getUid();

    public abstract CharSequence getMessage();
}
