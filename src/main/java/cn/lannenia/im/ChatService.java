/*
 * Runs as an Android service that connects the NIM SDK's event streams to the app for as long as
 * the service lives. onCreate registers every observer field with the auth, message, chat room and
 * user-info observer services, and onDestroy unregisters the same instances. Most message,
 * receipt, contact and user events go to one ImHandler, which is also the binder handed to bound
 * clients. A shared CustomAttachParser parses broadcast and custom-notification payloads, and
 * command attachments are posted again on the default EventBus. Login is requested through
 * AccountManager on every start command, and also during registration when no account is logged
 * in.
 */
package cn.lannenia.im;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.common.LogUtil;
import app.chat.AccountManager;
import app.core.im.event.BroadcastCommandEvent;
import app.core.im.event.TakePayEvent;
import app.chat.list.ImMessageSender;
import app.core.im.helper.LoginCallback;

import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.CustomAttachParser;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatService extends Service {

    /**
     * onBind returns this same instance to clients, and the observers below forward SDK events to
     * it, so bound clients and the SDK callbacks share one object.
     */
    public ImHandler imHandler = new ImHandler();
    /**
     * Shared by the broadcast and custom-notification observers; each of them catches its own
     * parse failures.
     */
    public CustomAttachParser attachParser = new CustomAttachParser();

    public ChatService() {
    }

    /**
     * 删除会话
     */
    public Observer<RecentContact> recentContactDeletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            // The handler records the deleted contact before ImMessageSender is notified, so the
            // notification comes after the handler's update.
            imHandler.onRecentContactDeleted(recentContact);
            ImMessageSender.notifyContactsChanged();
        }
    };

    /**
     * 广播通知
     */
    public Observer<BroadcastMessage> broadcastObserver = new Observer<BroadcastMessage>() {
        @Override
        public void onEvent(BroadcastMessage broadcastMessage) {
            LogUtil.log("ChatService", "广播消息:" + broadcastMessage.getContent());
            // When the service has no application context, the payload is only logged; it is not
            // parsed or posted.
            if (getApplicationContext() != null) {
                try {
                    MsgAttachment msgAttachment = attachParser.parse(broadcastMessage.getContent());
                    // instanceof is also false for a null parse result, so any payload that is not
                    // a command attachment is dropped and no event is posted.
                    if (msgAttachment instanceof CommandAttachment) {
                        EventBus.getDefault().post(new BroadcastCommandEvent((CommandAttachment) msgAttachment));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Registered with observeOtherClients, but the reported list of other clients is ignored.
     */
    public Observer<List<OnlineClient>> onlineClientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {

        }
    };

    public Observer<LoginSyncStatus> loginSyncObserver = new Observer<LoginSyncStatus>() {
        @Override
        public void onEvent(LoginSyncStatus loginSyncStatus) {

        }
    };

    /**
     * 在线/断线总观察者
     */
    public Observer<StatusCode> onlineStatusObserver = (statusCode) -> {
        // wontAutoLogin is true only for statuses that the SDK will not recover from by
        // reconnecting, such as being kicked out; ordinary disconnects cause no action here.
        if (statusCode.wontAutoLogin()) {
            LogUtil.log("ChatService", "IM被踢出");
            // Sent through LocalBroadcastManager, so only receivers in this process that are
            // registered for the status_logout action get it.
            Intent logout = new Intent("status_logout");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(logout);
        }
    };

    /**
     * 消息接收者
     */
    public Observer<List<IMMessage>> receiveMessageObserver = (messages) -> imHandler.onReceiveMessages(messages);

    /**
     * 消息发送状态
     */
    public Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage imMessage) {
            imHandler.onMessageStatus(imMessage);
        }
    };

    public Observer<AttachmentProgress> attachmentProgressObserver = (progress) -> imHandler.onAttachmentProgress(progress);

    /**
     * 服务端消息已读
     */
    public Observer<List<MessageReceipt>> messageReceiptObserver = (messages) -> imHandler.onMessageReceipts(messages);

    /**
     * 撤销消息通知
     */
    public Observer<RevokeMsgNotification> revokeMessageObserver = (notification) -> imHandler.onMessageRevoked(notification);

    /**
     * 会话列表
     */
    public Observer<List<RecentContact>> recentContactsObserver = (recentContacts) -> imHandler.onRecentContacts(recentContacts);

    /**
     * 被踢出
     */
    public Observer<ChatRoomKickOutEvent> kickOutObserver = (chatRoomKickOutEvent) -> {
    };

    /**
     * 聊天室推送消息
     */
    public Observer<List<ChatRoomMessage>> chatRoomMessageObserver = (messages) -> imHandler.onChatRoomMessages(messages);


    /**
     * 更新用户信息
     */
    public Observer<List<NimUserInfo>> userInfoUpdateObserver = (nimUsers) -> imHandler.onUserInfoUpdated(nimUsers);

    //自定义通知
    public Observer<CustomNotification> customNotificationObserver = (message) -> {
        String account = message.getFromAccount();
        LogUtil.log("自定义通知", message.getContent());
        if (getApplicationContext() != null) {
            try {
                MsgAttachment msgAttachment = attachParser.parse(message.getContent());
                if (msgAttachment instanceof CommandAttachment) {
                    // Follows the same parse-and-filter path as broadcasts, but posts the command
                    // as a TakePayEvent instead.
                    EventBus.getDefault().post(new TakePayEvent((CommandAttachment) msgAttachment));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the shared handler, whatever the intent.
        return imHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration happens once per service instance, and onDestroy makes the matching call
        // with false.
        registerObservers(true);
    }

    /** Each start (the main screen's): the IM login of the saved account unless online, also when this service already runs. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AccountManager.ensureLogin();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imHandler.onResume();
        // Passing false unregisters the same observer instances that onCreate registered, so the
        // SDK stops calling into this destroyed service.
        registerObservers(false);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * The same flag goes to every observe call, so true subscribes the whole set and false
     * unsubscribes it. Each observer field is created once per service instance, which lets the
     * false call pass the exact objects that the true call registered.
     */
    public final void registerObservers(boolean register) {
        //在线/断线
        AuthServiceObserver authServiceObserver = NIMClient.getService(AuthServiceObserver.class);
        authServiceObserver.observeOnlineStatus(onlineStatusObserver, register);
        authServiceObserver.observeOtherClients(onlineClientsObserver, register);
        authServiceObserver.observeLoginSyncDataStatus(loginSyncObserver,register);
        MsgServiceObserve msgServiceObserver = NIMClient.getService(MsgServiceObserve.class);
        //接受消息
        msgServiceObserver.observeReceiveMessage(receiveMessageObserver, register);
        //消息状态
        msgServiceObserver.observeMsgStatus(msgStatusObserver, register);
        //服务端已读
        msgServiceObserver.observeMessageReceipt(messageReceiptObserver, register);
        //会话列表
        msgServiceObserver.observeRecentContact(recentContactsObserver, register);
        //消息撤回
        msgServiceObserver.observeRevokeMessage(revokeMessageObserver, register);
        //附件上传下载进度监听
        msgServiceObserver.observeAttachmentProgress(attachmentProgressObserver, register);
        //自定义通知消息
        msgServiceObserver.observeCustomNotification(customNotificationObserver, register);
        //会话删除
        msgServiceObserver.observeRecentContactDeleted(recentContactDeletedObserver, register);
        //广播
        msgServiceObserver.observeBroadcastMessage(broadcastObserver, register);
        //被踢出
        ChatRoomServiceObserver chatRoomServiceObserver = NIMClient.getService(ChatRoomServiceObserver.class);
        // The kick-out observer is registered but does nothing with the event.
        chatRoomServiceObserver.observeKickOutEvent(kickOutObserver, register);

        chatRoomServiceObserver.observeReceiveMessage(chatRoomMessageObserver, register);

        //用户资料变更
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoUpdateObserver, register);
        // This runs only when registering, not when unregistering.
        // If no account is logged in, a login starts with a null callback, so its result is not
        // reported here.
        if (register && !AccountManager.isLoggedIn()) {
            AccountManager.login((LoginCallback) null);
        }

    }

}
