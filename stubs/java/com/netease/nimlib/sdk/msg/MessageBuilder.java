// Stand-in replacing the NetEase IM SDK: builds messages (other kinds come from NimCloud.createMessage).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

public class MessageBuilder {

    /** A content-less message stamped with time, used as a history anchor. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new IMMessage(UUID.randomUUID().toString(), sessionId, sessionType, NimCloud.getLoginAccount(),
                MsgTypeEnum.undef, MsgDirectionEnum.Out, time, null, null);
    }
}
