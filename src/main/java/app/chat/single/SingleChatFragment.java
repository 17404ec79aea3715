/*
 * Hosts a one-to-one chat screen on the NIM SDK: it reads the peer ID from its arguments, builds
 * the message provider, input presenter and list panel once the view exists, and routes sends,
 * receipts, status changes and bus events into the list panel. Outgoing text, audio and emoticon
 * messages either go through the local prepare-and-show path or, when payment applies, are tagged
 * CHAT_PAY and handed to the action listener. Incoming items pass a hidden-package filter and
 * command-attachment handling before they are appended. The action listener and chat info are
 * shared state that decide payment, sender extras and view config, and release() undoes the
 * registrations made in onViewCreated.
 */
package app.chat.single;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.core.base.fragment.BaseFragment;
import app.core.common.JsonObjectBuilder;
import app.core.common.NetworkUtils;
import app.core.common.PreferenceUtils;
import app.core.common.stat.EventReporter;
import app.core.common.stat.StatisticsUtils;
import app.core.common.util.RandomUtils;
import app.chat.ChatRoomManager;
import app.chat.MessageFilter;
import app.core.chat.event.NewMessageEvent;
import app.core.im.event.TakePayEvent;
import app.core.chat.list.ChatMessageListPanel;
import app.chat.list.ChatMessageListener;
import app.chat.list.ChatPresenter;
import app.chat.list.ImMessageSender;
import app.chat.list.BaseMessageListPanel;
import app.chat.list.MessageProvider;
import app.im.panel.action.ChatActionListener;
import app.chat2.BaseChatMessage;
import app.chat2.ChatItem;
import app.chat2.PrivateMessage;
import app.chat2.UserExtInfo;
import app.im.media.audio.bubble.AudioBubbleHelper;
import app.core.chat.view.popup.IconPopup;
import app.core.chat.view.popup.TipPopup;

import cn.lannenia.common.bean.EmoticonBean;
import cn.lannenia.im.R;
import cn.lannenia.im.bean.DelaySendMessageBean;
import cn.lannenia.im.bean.keep.GiftAniBean;
import cn.lannenia.im.bean.keep.SingleChatInfo;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment;
import cn.lannenia.im.custom.command.ChatTakePayMsgAttachment;
import cn.lannenia.im.custom.command.CpExpressAttach;
import cn.lannenia.im.custom.command.GiftAttachment;
import cn.lannenia.im.custom.command.QuestionAttachment;
import cn.lannenia.im.custom.command.QuestionEmojiAttachment;
import cn.lannenia.im.custom.command.QuestionOptionAttachment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleChatFragment extends BaseFragment implements ChatMessageListener, ChatView {

    /**
     * Entry-source tag from the "from" argument; when non-empty and chat info is known it becomes
     * the msg_env extra on each prepared message.
     */
    public String source = "";

    public ChatPresenter inputPanel;//文字输入
    public BaseMessageListPanel presenter;//消息列表
    public MessageProvider messageProvider;

    /**
     * Set by closeUI after release() so that the later release() from onDestroy returns early
     * instead of unregistering twice.
     */
    public boolean closed;
    public String chatID;
    public TipPopup tipPopup;
    public SingleChatInfo chatInfo;
    public ChatActionListener actionListener;

    /**
     * Single main-thread handler for delayed sends, scrolls and tip auto-close; onDestroyView
     * clears all its pending callbacks.
     */
    public Handler handler = new Handler();

    public static SingleChatFragment newInstance(Bundle bundle) {
        SingleChatFragment fragment = new SingleChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void removeMessage(BaseChatMessage message) {
        if (presenter == null || message == null) return;
        IAttachmentBean attachmentBean = CommandAttachmentUtil.getCommand(message);
        long recordId = 0;
        if (attachmentBean instanceof CpExpressAttach) {
            recordId = ((CpExpressAttach) attachmentBean).getCp_record_id();
        }
        presenter.updateCpExpressStatus(message.getMessageId(), recordId, "EXPRESSED");
    }

    public final void sendMessageInternal(IMMessage message) {
        prepareAndSend(message, false);
    }

    @Override
    public void closeUI() {
        release();
        closed = true;
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public ChatPresenter getPresenter() {
        return inputPanel;
    }

    @Override
    public String getChatID() {
        return chatID;
    }

    @Override
    public long getSessionId() {
        return presenter == null ? 0L : presenter.getTimeCursor();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_single_chat;
    }

    @Override
    public void showTitle(String id) {
        if (presenter != null) {
            presenter.removeItem(id);
        }
    }

    /**
     * Prefers the "nim_id" argument; when it is empty and "uid" is non-zero the numeric ID is
     * used, e.g. nim_id "" and uid 12345 give chatID "12345". With no arguments chatID stays null.
     */
    public final void readArguments() {
        Bundle b = getArguments();

        if (b != null) {
            long uid = b.getLong("uid", 0);
            chatID = b.getString("nim_id", "");
            source = b.getString("from", "");
            if (TextUtils.isEmpty(chatID) && uid != 0) {
                chatID = String.valueOf(uid);
            }
        }
    }

    @Override
    public void onAtUser(BaseChatMessage baseMessage) {
    }

    @Override
    public void onAttachmentProgressChange(AttachmentProgress attachmentProgress) {
        if (presenter != null) presenter.onAttachmentProgress(attachmentProgress);
    }

    @Override
    public boolean onBackPressed() {
        if (inputPanel == null) return false;
        return inputPanel.handleBackPressed();
    }

    @Override
    public void onClickAction(String action, BaseChatMessage chatMessage, View view) {
        // Does nothing at all while offline, including forwarding to the action listener.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        switch (action) {
            case "action_audio_record":
                String content = "";
                if (chatInfo != null) {
                    JsonObjectBuilder builder = JsonObjectBuilder.create();
                    // Reports sex 0 as "2" and any other value as "1", unlike the TakePayEvent
                    // report, which sends the raw value.
                    builder.put("sex", chatInfo.sex == 0 ? "2" : "1");
                    content = builder.build().toString();
                }
                EventReporter.reportEvent(context, -1105L, 10, content);
                break;
            default:
                if (actionListener != null) {
                    actionListener.onClickAction(action, chatMessage, view);
                }
                break;
        }
    }

    @Override
    public void onClickAvatar(BaseChatMessage baseMessage) {
    }

    @Override
    public void onClickMsgResend(BaseChatMessage baseMessage) {
        if (baseMessage instanceof PrivateMessage) {
            IMMessage imMessage = ((PrivateMessage) baseMessage).message;
            if (imMessage == null) return;
            Map<String, Object> messageExt = imMessage.getRemoteExtension();
            boolean needPayForChat = true;
            if (imMessage.getAttachment() instanceof NetCallAttachment) {
                needPayForChat = chatInfo != null && chatInfo.needPay();
                needPayForChat = needPayForChat || (messageExt != null && messageExt.containsKey("LESS_DIAMOND_MSG"));
            }
            if (needPayForChat) {
                messageExt.put("TYPE", "CHAT_PAY");
                actionListener.sendPayMessage(imMessage);
                return;
            }
            // The old item is removed first, and the message is marked as a resend with a fresh
            // config, so the re-prepared message appears as a new list entry.
            showTitle(imMessage.getUuid());   // 删除旧消息
            ImMessageSender.markResend(imMessage, false);
            imMessage.setConfig(ImMessageSender.getMessageConfig());
            prepareAndSend(imMessage, true);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // chatID must be known before onViewCreated, because initPresenters and sendDelayedMessage
        // both read it.
        readArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops audio playback and drops pending handler tasks, so an unsent delayed message or an
        // unfired tip close does not run against a destroyed view.
        AudioBubbleHelper.stopAll();
        handler.removeCallbacksAndMessages(null);
        if (tipPopup != null) tipPopup.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TakePayEvent event) {
        if (event == null || event.getMessage() == null) return;
        IAttachmentBean attachmentBean = event.getMessage().getData();
        if (attachmentBean instanceof ChatTakePayMsgAttachment) {
            ChatTakePayMsgAttachment takePayMsgAttachment = (ChatTakePayMsgAttachment) attachmentBean;
            if (!TextUtils.equals(takePayMsgAttachment.getTo(), chatID)) return;
            String msgId = takePayMsgAttachment.getMsgId();
            String money = takePayMsgAttachment.getMoney();
            if (presenter != null) presenter.updateMoney(msgId, money);
            if (TextUtils.isEmpty(takePayMsgAttachment.getIcon())) {
                return;
            }
            Activity activity = getActivity();
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                return;
            }
            // Popup failures are printed and swallowed so the statistic below is still reported.
            try {
                IconPopup iconPopup = new IconPopup(context);
                iconPopup.show(activity.getWindow().getDecorView().findViewById(android.R.id.content), takePayMsgAttachment.getIcon());
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonObjectBuilder builder = null;
            String content = "";
            if (chatInfo != null) {
                builder = JsonObjectBuilder.create();
                builder.put("sex", "" + chatInfo.sex);
                content = builder.build().toString();
            }

            StatisticsUtils.reportStatistics(context, "first_present",
                    -2L, 5, 1, "", content);
        }
    }

    @Override
    public void onMessageStatusChange(IMMessage imMessage) {
        if (presenter != null) presenter.notifyMessageChanged(imMessage);
    }

    @Override
    public void onOpenRedPackage(BaseChatMessage baseMessage) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(chatID)) {
            // Clearing the chatting account tells the NIM SDK that no P2P session is in the
            // foreground while paused; onResume sets it back.
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        }
        if (inputPanel != null) inputPanel.onPause();
    }

    @Override
    public void onReceiveMessage(ChatItem chatItem) {
        if (MessageFilter.isHiddenPackage(context, chatItem)) {
            if (actionListener != null) {
                actionListener.onReceiveFilterMsg(chatItem);
            }
            return;
        }
        if (handleCommandMessage(chatItem)) return;
        if (presenter != null) {
            boolean scrollToBottom = chatItem.getDirect() == 0;
            presenter.appendItem(chatItem, scrollToBottom);
        }

        if (actionListener != null) {
            actionListener.onMessageReceived();
        }
    }

    @Override
    public void onReceiveReceipt(List<MessageReceipt> list) {
        if (presenter != null) presenter.onMessageReceipts(list);
    }

    @Override
    public void onRecentContactChange(List<RecentContact> list) {
    }

    @Override
    public void onRecentContactDeleted(RecentContact recentContact) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this peer as the SDK's active P2P session while visible; skipped when no chat ID
        // was resolved.
        if (!TextUtils.isEmpty(chatID)) {
            NIMClient.getService(MsgService.class).setChattingAccount(chatID, SessionTypeEnum.P2P);
            ImMessageSender.refreshOnResume();
        }

    }

    @Override
    public void onRevokeMessages(IMMessage message) {
        if (presenter != null) presenter.updateMessage(message);
    }

    @Override
    public void onShowMoreAction() {
        if (actionListener != null) {
            actionListener.onShowMoreAction();
        }
    }

    @Override
    public void onShowSendGiftDialog(BaseChatMessage baseMessage) {
        if (actionListener != null) {
            actionListener.onShowSendGiftDialog(baseMessage);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.rootView = view;
        // Presenters must exist before the delayed send, since sending reads messageProvider; bus
        // registration is undone in release().
        this.initPresenters(view);
        this.sendDelayedMessage();
        EventBus.getDefault().register(this);

    }

    public final boolean isSendBlocked(String text) {
        // With no action listener this returns false, so sending goes ahead; otherwise it returns
        // the negation of the listener's isBlocked result for the text.
        return !(actionListener != null ? actionListener.isBlocked(text) : true);
    }

    public final void release() {
        // The closed flag makes this idempotent across closeUI and onDestroy; it unregisters from
        // the bus and ChatRoomManager and releases both panels.
        if (closed) return;
        EventBus.getDefault().unregister(this);
        ChatRoomManager.unregister(context, this);
        if (presenter != null) presenter.onPanelHidden();
        if (inputPanel != null) inputPanel.release();
    }

    @Override
    public void scrollMessages(final boolean animate) {
        // Posted rather than run inline so the scroll happens after the current appends have been
        // processed on the main thread.
        handler.post(() -> {
            if (presenter != null) {
                presenter.scrollToBottom(animate);
            }
        });
    }

    @Override
    public void sendAudioMessage(File file, long duration) {
        // Audio is checked with empty text because there is no text to screen.
        if (isSendBlocked("")) return;
        IMMessage audioMessage;

        // Free path when there is no listener, or chat info exists and says no pay is needed; a
        // listener with null chat info takes the paid route.
        if (actionListener == null || chatInfo != null && !chatInfo.needPay()) {
            audioMessage = ImMessageSender.createAudioMessage(chatID, file, duration, messageProvider.getMessageConfig());
            sendMessageInternal(audioMessage);
        } else {
            // Paid messages carry TYPE=CHAT_PAY and are passed to the listener rather than
            // prepared here.
            Map<String, Object> messageExt = new HashMap<>();
            messageExt.put("TYPE", "CHAT_PAY");
            audioMessage = ImMessageSender.createAudioMessage(chatID, file, duration, messageExt, messageProvider.getMessageConfig());
            actionListener.sendPayMessage(audioMessage);
        }

    }

    @Override
    public void sendTextAtMessage(String text, String nick, List<String> atNick, List<Long> atIdList) {

    }

    @Override
    public void sendTextMessage(String text, boolean secret) {

        if (isSendBlocked(text)) return;
        IMMessage textMessage;
        if (actionListener == null || chatInfo != null && !chatInfo.needPay()) {
            textMessage = ImMessageSender.createTextMessage(chatID, text, messageProvider.getMessageConfig());
            sendMessageInternal(textMessage);
        } else {
            Map<String, Object> messageExt = new HashMap<>();
            messageExt.put("TYPE", "CHAT_PAY");
            textMessage = ImMessageSender.createTextMessage(chatID, text, messageExt, messageProvider.getMessageConfig());
            actionListener.sendPayMessage(textMessage);
        }

    }

    @Override
    public void update(Observable observable, Object obj) {
        if (obj instanceof NimUserInfo && presenter != null) {
            presenter.refreshUserInfo((NimUserInfo) obj);
        }
    }

    public final void sendDelayedMessage() {
        // A stored draft is sent only when its field a matches this chat ID; field b is the text.
        // The key is removed after sending so it fires once; if the view is destroyed within 500
        // ms the task is cancelled and the draft stays stored.
        DelaySendMessageBean bean = PreferenceUtils.getObject("delay_send_message", DelaySendMessageBean.class);
        if (bean != null && TextUtils.equals(chatID, bean.a)) {
            handler.postDelayed(() -> {
                sendTextMessage(bean.b, false);
                PreferenceUtils.remove("delay_send_message");
            }, 500);
        }
    }

    @Override
    public void setEmoticons(List<EmoticonBean> bean) {
        if (inputPanel == null) return;
        inputPanel.showEmoticons(bean, emoticon -> {
            if (emoticon == null) return;
            if (isSendBlocked("")) return;
            ChatRoomEmojiAttachment emojiAttachment = new ChatRoomEmojiAttachment();
            // When special icons exist, one is picked at random and written into the emoticon's
            // icon_url, which changes the shared bean for later sends too.
            if (emoticon.spec_icon_urls != null && emoticon.spec_icon_urls.size() > 0) {
                int randIndex = RandomUtils.nextInt(emoticon.spec_icon_urls.size());
                emoticon.icon_url = emoticon.spec_icon_urls.get(randIndex);
            }
            emojiAttachment.emoji = emoticon;

            IMMessage textMessage;
            if (actionListener == null || chatInfo != null && !chatInfo.needPay()) {
                // Sent as an attachment message with the emoji's description as text and type
                // argument 3.
                textMessage = ImMessageSender.createAttachmentMessage(chatID, emojiAttachment.getDesc(true), emojiAttachment, messageProvider.getMessageConfig(), 3);
                sendMessageInternal(textMessage);
            } else {
                Map<String, Object> messageExt = new HashMap<>();
                messageExt.put("TYPE", "CHAT_PAY");
                textMessage = ImMessageSender.createAttachmentMessage(chatID, emojiAttachment.getDesc(true), emojiAttachment, messageExt, messageProvider.getMessageConfig(), 3);
                actionListener.sendPayMessage(textMessage);
            }
        });
    }

    @Override
    public void setEmoticonListener(ChatActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onItemClick(View itemView, int des) {
        ViewGroup containerView = (ViewGroup) getView();
        if (containerView == null || itemView == null) return;
        if (des == 1) {
            ViewGroup topContainer = containerView.findViewById(R.id.top_container);
            if (topContainer != null) {
                topContainer.removeView(itemView);//如果已经add某个view,需要先remove掉否则抛异常
                topContainer.addView(itemView);
            }
        } else if (des == 2) {
            ViewGroup centerContainer = containerView.findViewById(R.id.center_container);
            if (centerContainer != null) {
                centerContainer.removeView(itemView);//如果已经add某个view,需要先remove掉否则抛异常
                centerContainer.addView(itemView);
            }
        } else if (des == 3) {
            ViewGroup bottomContainer = containerView.findViewById(R.id.bottom_container);
            if (bottomContainer != null) {
                bottomContainer.removeView(itemView);//如果已经add某个view,需要先remove掉否则抛异常
                bottomContainer.addView(itemView);
            }
        } else if (des == 4) {
            if (presenter != null) {
                presenter.removeHeader(itemView);//如果已经add某个view,需要先remove掉否则抛异常
                presenter.addHeader(itemView);
                presenter.scrollToBottom(false);
            }
        }
    }

    /** Adds the item to the end of the list. */
    @Override
    public void addItem(BaseChatMessage item) {
        // Compiles only because BaseChatMessage is accepted by the ChatItem overload; it adds the
        // item and scrolls to the bottom.
        showMessage(item, true);
    }

    @Override
    public void addMessage(IMMessage message) {
        sendMessageInternal(message);
    }

    public final void initPresenters(View containerView) {
        // Registers with ChatRoomManager and builds the message provider for a P2P session.
        // Listener config and AV-chat state are copied only if setEmoticonListener ran before the
        // view was created.
        ChatRoomManager.register(context, this);
        messageProvider = new MessageProvider(this, chatID, SessionTypeEnum.P2P);

        inputPanel = new ChatPresenter(messageProvider, containerView, this, "SINGLE_CHAT");
        // The session-select callback reads actionListener when it fires, not when the panel is
        // built.
        presenter = new ChatMessageListPanel(messageProvider, containerView, sessionId -> actionListener.onSelectSession(sessionId));
        if (actionListener != null) {
            inputPanel.setConfig(actionListener.getConfig());
            inputPanel.setAvChatState(actionListener.getAvChatState());

            presenter.setConfig(actionListener.getConfig());
            presenter.setAvChatState(actionListener.getAvChatState());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewMessageEvent newMessageEvent) {
        // Wraps a bus-delivered message with its sender's user info, shows it, then posts an
        // animated scroll.
        if (newMessageEvent == null || newMessageEvent.getMessage() == null) return;
        IMMessage imMessage = newMessageEvent.getMessage();
        NimUserInfo userInfo = ImMessageSender.getUserInfo(imMessage.getFromAccount());
        PrivateMessage privateMessage = new PrivateMessage(imMessage, userInfo);
        showMessage(privateMessage, true);
        scrollMessages(true);
    }

    /**
     * Returns true only for a gift that has a non-empty series_send_id and whose series has not
     * stopped; those messages stay out of the list. All other command types are adjusted as side
     * effects and still return false, so they are shown.
     */
    public final boolean handleCommandMessage(ChatItem chatItem) {
        Object content = CommandAttachmentUtil.getCommand(chatItem);
        if (content instanceof GiftAttachment) {
            GiftAttachment giftAttachment = (GiftAttachment) content;
            // A gift attachment without gift data is shown as an ordinary item with no animation
            // or listener callback.
            if (giftAttachment.gift == null) return false;
            if (giftAttachment.gift.gift_ani != null
                    && actionListener != null) {
                // Every SVGA animation entry with a URL is played, so a gift with two such entries
                // plays both.
                for (int i = 0; i < giftAttachment.gift.gift_ani.size(); i++) {
                    GiftAniBean aniBean = giftAttachment.gift.gift_ani.get(i);
                    if (aniBean.isSVGA() && !TextUtils.isEmpty(aniBean.getAni_url())) {
                        actionListener.showSvgaAnimation(aniBean.getAni_url());
                    }

                }
            }
            if (actionListener != null) {
                actionListener.onGiftMessage(chatItem, giftAttachment);
            }
            // 连送中（未停止）的礼物不插入消息列表
            if (!TextUtils.isEmpty(giftAttachment.series_send_id)) {

                if (!giftAttachment.series_stop) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else if (content instanceof ChatRoomEmojiAttachment) {
            ((ChatRoomEmojiAttachment) content).isFirst = true;
            return false;
        } else if (content instanceof QuestionAttachment) {
            QuestionAttachment questionAttachment = (QuestionAttachment) content;
            // Refreshes the list item keyed by the last question ID, so an earlier question entry
            // can update when the next one arrives.
            presenter.refreshQuestionItem(String.valueOf(questionAttachment.getLast_question_id()));
            return false;
        } else if (content instanceof QuestionOptionAttachment) {
            QuestionOptionAttachment questionOptionAttachment = (QuestionOptionAttachment) content;
            // The emoji is shown only when the item's contact ID equals this chat's peer ID.
            questionOptionAttachment.setNeedShowEmoji(TextUtils.equals(chatID, chatItem.getContactId()));
            return false;
        } else if (content instanceof QuestionEmojiAttachment) {
            QuestionEmojiAttachment questionEmojiAttachment = (QuestionEmojiAttachment) content;
            String ani_url = questionEmojiAttachment.getAni_url();
            // Only URLs ending in ".svga" are played; others are shown without animation.
            if (actionListener != null && ani_url != null && ani_url.endsWith(".svga")) {
                actionListener.showSvgaAnimation(questionEmojiAttachment.getAni_url());
            }
            return false;
        }
        return false;
    }

    @Override
    public void updateMessageStatus(BaseChatMessage message, String status) {
        if (presenter == null || message == null) return;
        IAttachmentBean attachmentBean = CommandAttachmentUtil.getCommand(message);
        long recordId = 0;
        if (attachmentBean instanceof CpExpressAttach) {
            recordId = ((CpExpressAttach) attachmentBean).getCp_record_id();
        }
        presenter.updateCpExpressStatus(message.getMessageId(), recordId, status);
    }

    @Override
    public void showMessage(BaseChatMessage message) {
        // Unlike the two-argument overload, this only refreshes an existing question item keyed by
        // the message ID.
        if (presenter != null && message != null) {
            presenter.refreshQuestionItem(message.getMessageId());
        }
    }

    /**
     * Builds the remote extension (sender extra info, msg_env, anti-spam original), sets it on the
     * message, then shows the message locally and notifies the listener. Messages whose sender has
     * no cached user info are not shown, though the listener is still told.
     */
    public final void prepareAndSend(IMMessage imMessage, boolean resend) {
        if (imMessage == null) return;
        Map<String, Object> messageExt = imMessage.getRemoteExtension();
        if (messageExt == null) messageExt = new HashMap<>();
        if (actionListener != null) {
            UserExtInfo userExtInfo = actionListener.getUserExtInfo();
            if (userExtInfo != null) {
                messageExt.put("info", userExtInfo.toJson());
            }
        }

        if (!TextUtils.isEmpty(source) && chatInfo != null) {
            // Example: source "profile" with sex 0 gives "profile_female"; any other sex value
            // gives "profile_male".
            String from = chatInfo.sex == 0 ? source + "_female" : source + "_male";
            messageExt.put("msg_env", from);
        }

        //本地反垃圾检查，命中替换时保留原文
        if (imMessage.getMsgType() == MsgTypeEnum.text) {
            String content = imMessage.getContent();
            // Masks matched words with "*". When the check reports operator 1 (replace), the
            // masked text becomes the content and the unmasked text travels in ex_content; other
            // results leave the content unchanged.
            LocalAntiSpamResult result = NIMClient.getService(MsgService.class).checkLocalAntiSpam(content, "*");
            if (result.getOperator() == 1) {
                imMessage.setContent(result.getContent());
                messageExt.put("ex_content", content);
            }
        }

        // Set after all extras are added, because a fresh map created above is not attached to the
        // message until this call.
        imMessage.setRemoteExtension(messageExt);

        NimUserInfo userInfo = ImMessageSender.getUserInfo(imMessage.getFromAccount());
        if (userInfo != null) {
            // The resend flag is passed through so sender info is filled for a re-sent message
            // too.
            ImMessageSender.fillSenderInfo(imMessage,
                    userInfo.getName(),
                    userInfo.getAvatar(),
                    userInfo.getGenderEnum() == GenderEnum.FEMALE,
                    resend);
            showMessage(new PrivateMessage(imMessage, userInfo), true);
        }
        if (actionListener != null) {
            actionListener.onMessageSent();
        }
    }

    public final void showMessage(ChatItem chatItem, boolean scrollToBottom) {
        if (presenter != null) {
            presenter.addItemAndScroll(chatItem, scrollToBottom);
        }
    }

    @Override
    public void setMessages(List<ChatItem> data, boolean hasMoreHistory) {
        if (presenter != null) {
            presenter.appendMessages(data);
            presenter.setFetchEnabled(hasMoreHistory);
            long sessionTime = 0;
            // The first item's time is used as the session time; an empty or null list reports 0.
            if (data != null && !data.isEmpty()) {
                sessionTime = data.get(0).getMessageTime();
            }
            presenter.onLoadComplete(hasMoreHistory, sessionTime);
        }
    }

    @Override
    public void setChatInfo(SingleChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        // A null value still clears the stored info, which moves later sends onto the paid route
        // when a listener exists.
        if (chatInfo == null) return;
        if (inputPanel != null) {
            inputPanel.setCustomerService(chatInfo.isCS);
            inputPanel.setNewGiftFlag(chatInfo.new_gift_flag);
        }
        if (chatInfo.input_float_tip != null) {
            if (tipPopup == null) tipPopup = new TipPopup(context);
            // Relies on rootView, so this must come after onViewCreated.
            tipPopup.show(rootView.findViewById(R.id.et_message), chatInfo.input_float_tip);
            if (chatInfo.input_float_tip.auto_close_seconds > 0) {
                // Auto-close delay is seconds times 1000, e.g. 3 seconds closes the tip after 3000
                // ms; 0 or less keeps it until the view is destroyed.
                handler.postDelayed(() -> {
                    if (tipPopup != null) {
                        tipPopup.dismiss();
                    }
                }, chatInfo.input_float_tip.auto_close_seconds * 1000);
            }
        }
    }

    @Override
    public void setSessionInfo(PrivateMessage message) {
        // Shows the session's message, then posts an unanimated scroll to bottom.
        showMessage(message, true);
        scrollMessages(false);
    }

    @Override
    public void loadMessageFromServer() {

    }

}
