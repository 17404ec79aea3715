/*
 * Adapts one greeting history record into a chat message, so code that renders BaseChatMessage and
 * ChatMessage objects can show it. The getters map the record's avatar, name, uid, body and
 * create_time onto the message interface.
 */
package cn.lannenia.rose.bean;

import app.chat2.BaseChatMessage;
import lib.app.im.message.ChatMessage;
import core.lib.chat.message.MessageType;
import app.core.main.account.AccountUtils;

public class GreetHistory extends BaseChatMessage implements ChatMessage {

    public String avatar = "";
    public String msg_body = "";
    public String name = "";
    public long uid;
    public long msg_id;
    public long create_time;

    @Override
    public String getAvatar() {
        return this.avatar;
    }

    @Override
    public int getDirect() {
        // Direction comes from comparing the record's uid with the logged-in user's: 0 when they
        // match, 1 otherwise. E.g. with a current uid of 42, a record with uid 42 gives 0.
        return AccountUtils.getUid() == uid ? 0 : 1;
    }

    @Override
    public String getNickName() {
        return this.name;
    }

    @Override
    public int getMessageType() {
        // Always reported as a text message, whatever msg_body contains.
        return MessageType.TYPE_TEXT;
    }

    @Override
    public long getMessageTime() {
        return create_time;
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public CharSequence getMessage() {
        // Returns the raw body string as the message text, with no formatting applied.
        return msg_body;
    }

}
