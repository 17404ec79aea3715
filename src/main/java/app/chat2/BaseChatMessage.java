/*
 * Abstract base that gives every ChatItem and IMessage accessor a neutral default (empty string,
 * zero, false or null), so a subclass overrides only what its message carries. The only stored
 * state is the direction field, which getDirect reads with a fallback.
 */
package app.chat2;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public abstract class BaseChatMessage implements ChatItem, lib.core.im.model.IMessage {
    public BaseChatMessage() {
    }

    /**
     * Minus one means unset; setDirect stores any value, but getDirect returns only values of zero
     * or more.
     */
    public int direct = -1;

    @Override
    public int getDirect() {
        // An unset direction falls back to the outgoing value, so a subclass that never calls
        // setDirect reports its message as outgoing.
        if (direct >= 0) {
            return direct;
        }
        return MsgDirectionEnum.Out.getValue();
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    @Override
    public Object getAvatar() {
        return "";
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public Object getNickName() {
        return "";
    }

    @Override
    public String getContactId() {
        return "";
    }

    @Override
    public String getMessageId() {
        return "";
    }

    @Override
    public String getNickColor() {
        return "";
    }

    @Override
    public String getHeaderTip() {
        return "";
    }

    @Override
    public CharSequence getMessage() {
        return "";
    }

    @Override
    public long getMessageTime() {
        return 0;
    }

    @Override
    public int getMessageType() {
        return 0;
    }

    @Override
    public int getUnreadNum() {
        return 0;
    }

    /**
     * Returns true even though getUnreadNum defaults to zero, so a caller that checks only this
     * flag sees it set while the count stays zero.
     */
    @Override
    public boolean showUnreadNum() {
        return true;
    }

    @Override
    public Object getPackageObj() {
        return null;
    }

    @Override
    public int getSex() {
        return 0;
    }

    @Override
    public int getAge() {
        return 0;
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public long getUid() {
        return 0;
    }

    public String getAddress() {
        return "";
    }

    @Override
    public boolean isInVoiceRoom() {
        return false;
    }

    public String getVoiceRoomAnchorNick() {
        return "";
    }

    @Override
    public long getVoiceRoomId() {
        return 0;
    }

    /**
     * Ignores the given user info; a subclass that keeps user data must override this.
     */
    @Override
    public void setUser(NimUserInfo nimUserInfo) {

    }

    public String getAttachmentPath() {
        return "";
    }

    @Override
    public MsgAttachment getAttachment() {
        return null;
    }


}
