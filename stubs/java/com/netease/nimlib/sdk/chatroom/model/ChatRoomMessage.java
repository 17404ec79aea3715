// Stand-in replacing the NetEase IM SDK: a chat-room message (sessionId is the room id).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * A concrete class built by its constructor here, while the SDK's ChatRoomMessage is an interface
 * extending IMMessage.
 */
public class ChatRoomMessage extends IMMessage {

    private final ChatRoomMessageExtension chatRoomMessageExtension;

    public ChatRoomMessage(String uuid, String roomId, String fromAccount, MsgTypeEnum msgType, MsgDirectionEnum direct,
                           long time, String content, MsgAttachment attachment, ChatRoomMessageExtension extension) {
        super(uuid, roomId, SessionTypeEnum.ChatRoom, fromAccount, msgType, direct, time, content, attachment);
        this.chatRoomMessageExtension = extension;
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }
}
