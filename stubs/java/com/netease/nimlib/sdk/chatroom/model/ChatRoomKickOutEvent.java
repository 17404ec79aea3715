// Stand-in replacing the NetEase IM SDK: sent to an account that NimCloud.kickOutOfChatRoom removes from a room.
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomKickOutEvent {
}
