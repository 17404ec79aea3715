// Stand-in replacing the NetEase IM SDK: a message as held by one account (NimCloud keeps a copy per account).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * In the NIM SDK IMMessage is an interface whose instances the SDK creates; here it is a plain
 * serializable class that callers construct directly.
 */
public class IMMessage implements Serializable {

    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private String fromAccount;
    private final MsgTypeEnum msgType;
    private MsgDirectionEnum direct;
    private final long time;
    private final MsgAttachment attachment;
    private String content;
    private MsgStatusEnum status;
    private CustomMessageConfig config;
    private Map<String, Object> remoteExtension;
    private Map<String, Object> localExtension;

    /** Built by NimCloud and MessageBuilder; sessionId is the other party (or team/room) as seen by the holder. */
    public IMMessage(String uuid, String sessionId, SessionTypeEnum sessionType, String fromAccount, MsgTypeEnum msgType,
                     MsgDirectionEnum direct, long time, String content, MsgAttachment attachment) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.msgType = msgType;
        this.direct = direct;
        this.time = time;
        this.content = content;
        this.attachment = attachment;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isTheSame(IMMessage other) {
        return other != null && uuid.equals(other.uuid);
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    public long getTime() {
        return time;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public CustomMessageConfig getConfig() {
        return config;
    }

    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    /** The live map (mutations stick); values of received messages are JSON-decoded HashMap/ArrayList/Integer/... */
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }
}
