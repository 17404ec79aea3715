/*
 * Builds a new map from the account's current values on each call, so a message sent after a
 * profile change carries the new details.
 */
package lib.core.app.account;

import java.util.HashMap;
import java.util.Map;

import app.core.main.account.AccountUtils;

/** The sender's details a chat-room message carries: uid, nick_name, avatar, vip. */
public final class MessageExtension {
    private MessageExtension() {
    }

    public static Map<String, Object> create() {
        Map<String, Object> ext = new HashMap<>();
        ext.put("uid", AccountUtils.getUid());
        ext.put("nick_name", AccountUtils.getNickName());
        ext.put("avatar", AccountUtils.getAvatar());
        // Sent as 1 or 0, not as a boolean.
        ext.put("vip", AccountUtils.isVip() ? 1 : 0);
        return ext;
    }
}
