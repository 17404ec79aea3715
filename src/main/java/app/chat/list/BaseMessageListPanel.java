/*
 * Drives a chat message list on a RecyclerView, pairing it with either a voice-room or a common
 * adapter chosen by the session type. History pages come in through loadHistoryBefore or
 * requestServerHistory. The abstract loadMessages or the host listener does the actual fetch, and
 * onLoadComplete clears the shared loadingHistory flag so the next page can load. New items are
 * appended at the bottom with optional auto-scroll. Item child clicks are turned into calls on the
 * host's listener or into ARouter navigation. Several update methods find a message by id, change
 * its attachment state, persist it through MsgService.updateIMMessage where applicable, and redraw
 * that row.
 */
package app.chat.list;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.AccountManager;
import app.im.media.audio.bubble.AudioBubbleHelper;
import app.core.chat.cache.SessionCache;
import app.avchat.state.AvChatState;
import app.chat2.BaseChatMessage;
import app.chat2.ChatItem;
import app.chat2.ChatRoomMessage2;
import app.chat2.PrivateMessage;
import c.c.d.chat.popup.ChatActionPopup;
import app.core.chat.session.model.ChatSessionInfo;

import app.core.common.JsonObjectBuilder;
import app.core.common.LogUtil;
import app.core.common.MessageActionListener;
import app.core.common.stat.EventReporter;
import app.core.common.toast.ToastUtil;

import cn.lannenia.im.R;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment;
import cn.lannenia.im.custom.command.ChatRoomRedPackageAttachment;
import cn.lannenia.im.custom.command.CpExpressAttach;
import cn.lannenia.im.custom.command.GroupInviteAttach;
import cn.lannenia.im.custom.command.GuideAVChatAttachment;
import cn.lannenia.im.custom.command.OpenRedPackageAttachment;
import cn.lannenia.im.custom.command.QuestionAttachment;
import cn.lannenia.im.custom.command.TradeGoodsShareAttachment;
import cn.lannenia.im.ui.adapter.BaseMessageListAdapter;
import cn.lannenia.im.ui.adapter.CommonMessageListAdapter;
import cn.lannenia.im.ui.adapter.VoiceRoomMessageListAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import ext.router.core.params.RouteParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the adapter's child click and long-click listener; subclasses supply initViews,
 * initEvents and loadMessages.
 */
public abstract class BaseMessageListPanel implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {

    /**
     * Session settings passed to AudioBubbleHelper.play and to ChatActionPopup; stays null until
     * setConfig is called.
     */
    public ChatSessionInfo config;

    // 会话窗口消息列表的MessageListView
    public RecyclerView recyclerView;

    /**
     * When set and active, audio bubble taps are refused with a toast instead of playing.
     */
    public AvChatState avChatState;

    // 是否正在加载 | 是否需要加载更多 | 是否禁止拉取 | 是否第一次加载消息历史
    public boolean loadingHistory = false;
    /**
     * Cleared or set by onLoadComplete; while false, both history entry points return without
     * loading.
     */
    public boolean hasMore = true;
    /**
     * Set to true to block every history load from either entry point.
     */
    public boolean fetchDisabled = false;
    /**
     * Stays true until the first non-empty batch reaches appendMessages, which then jumps to the
     * bottom once.
     */
    public boolean firstLoad = true;
    /**
     * Chooses what the up-fetch callback does: true loads local history through
     * loadHistoryBefore(-1), false asks the host for server history.
     */
    public boolean autoLoadMore = true;

    // 需要刷新用户信息的账号
    public List<String> accounts = new ArrayList<>();

    // 消息相关
    public BaseMessageListAdapter adapter;
    /**
     * Last cursor reported by onLoadComplete; this class only stores it and exposes it through
     * getTimeCursor.
     */
    public long timeCursor = 0L;

    // 聊天类型
    public String sessionType = "";


    /**
     * The init order matters: panelHost and sessionType must be set before initRecyclerView,
     * because that method reads sessionType to pick the adapter class.
     */
    public BaseMessageListPanel(MessageProvider container, View rootView, MessageActionListener listener, String sessionType) {
        // With a null container, the constructor leaves recyclerView, adapter and panelHost null,
        // so most later calls skip work or fail on them.
        if (container == null) return;

        // container 对接 ui
        panelHost = container;
        this.sessionType = sessionType;
        // 初始化 recyclerView
        initRecyclerView(rootView, listener);
        initEvents();
        initViews();

        // When already logged in, the first page loads at once, using the current time as the
        // upper bound.
        if (AccountManager.isLoggedIn()) {
            long startTime = System.currentTimeMillis();
            loadHistoryBefore(startTime);
        } else {
            Log.e("ListPanel", "未登录，走登录流程");
            // Otherwise loading waits for the login listener; its onPause callback starts the load
            // and its onResume callback only logs.
            AccountManager.addLoginListener(new PanelLifecycle() {
                @Override
                public void onResume() {
                    Log.e("ListPanel", "未登录，登录失败");
                }

                @Override
                public void onPause() {
                    long startTime = System.currentTimeMillis();
                    loadHistoryBefore(startTime);
                }
            });
        }

        // Runs in both branches, so the own account is only registered if AccountManager already
        // has login info at this point.
        registerAccounts();
    }

    /**
     * Refreshes only when the changed account is one this panel registered. Every PrivateMessage
     * then takes the cached user for its own contact id, not just the messages of the changed
     * account.
     */
    public void refreshUserInfo(NimUserInfo nimUserInfo) {
        String account = nimUserInfo.getAccount();
        if (!accounts.contains(account)) {
            return;
        }

        if (adapter != null) {
            List<ChatItem> messageList = adapter.getData();
            for (ChatItem message : messageList) {
                // A message whose contact has no cache entry keeps its current user object.
                NimUserInfo newUser = SessionCache.getUserInfo(message.getContactId());
                if (newUser != null) {
                    if (message instanceof PrivateMessage) {
                        ((PrivateMessage) message).setUser(newUser);
                    }
                }
            }
            // Redraws the whole list, because any number of rows may have changed.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Removes the header view and redraws the list, which shifts every data position by one header
     * fewer.
     */
    public void removeHeader(View header) {
        if (adapter != null) {
            adapter.removeHeaderView(header);
            adapter.notifyDataSetChanged();
        }
    }

    public abstract void initViews();

    public abstract void initEvents();

    public long getTimeCursor() {
        return timeCursor;
    }

    /**
     * Returns an empty list here, so scrollToBottomDelayed appends nothing unless an override
     * returns data.
     */
    public List<ChatItem> getMessages() {
        return new ArrayList<>();
    }


    /**
     * Tracks the own account and the session id in accounts, so refreshUserInfo reacts to them.
     * The host listener is also registered in SessionCache under each id.
     */
    public void registerAccounts() {
        LoginInfo loginInfo = AccountManager.getLoginInfo();
        if (loginInfo != null) {
            String account = loginInfo.getAccount();
            accounts.add(account);
            // The own account is registered with a null listener when there is no host.
            SessionCache.put(account, panelHost != null ? panelHost.getListener() : null);
        }
        if (panelHost != null) {

            String sessionId = panelHost.getSessionId();
            accounts.add(sessionId);
            SessionCache.put(sessionId, panelHost.getListener());
        }
    }

    /**
     * Implementations fetch messages older than endLoadTime, limited to the given types, and are
     * expected to end with onLoadComplete so loadingHistory is cleared.
     */
    public abstract void loadMessages(long endLoadTime, MsgTypeEnum[] accordMsgTypes);

    public void onAttachmentProgress(AttachmentProgress progress) {
    }

    public void onPanelHidden() {

    }

    public void onMessageReceipts(List<MessageReceipt> receipts) {
    }

    /**
     * 向服务器请求更早的消息列表
     */
    public void requestServerHistory() {
        // Uses the same guard and flag as loadHistoryBefore, so at most one history request of
        // either kind runs at a time. Requires panelHost to be set.
        if (loadingHistory || !hasMore || fetchDisabled) return;
        loadingHistory = true;
        panelHost.getListener().loadMessageFromServer();
    }

    /**
     * Reports whether the last visible row is the adapter's last item. It is false when there is
     * no layout manager or no adapter.
     */
    public final boolean isAtBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        boolean atBottom = false;
        if (layoutManager != null) {
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (adapter != null) {
                // Example: with 10 items and last visible position 9, 9 >= 9 gives true; with last
                // visible position 7 it gives false.
                atBottom = lastVisibleItemPosition >= adapter.getItemCount() - 1;
            } else {
                atBottom = false;
            }
        }
        return atBottom;
    }


    /**
     * Reference point for history paging: loadHistoryBefore with a non-positive time loads
     * messages before this message's time.
     */
    public IMMessage    lastMessage ;

    /**
     * Link back to the hosting screen; most click handlers are routed through its listener.
     */
    public MessageProvider panelHost;


    /**
     * Dispatches on the clicked child view id. Most branches need panelHost and its listener, and
     * check that the row is a BaseChatMessage before casting.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        Object item = adapter.getItem(position);
        if (id == R.id.cs_audio_container) {//点击语音播放
            if (item instanceof BaseChatMessage) {
                // An active audio/video call blocks playback, so the two audio streams do not
                // overlap.
                if (avChatState!=null&&avChatState.isActive()) {
                    ToastUtil.show(view.getContext(), R.string.av_chatting_tip);
                    return;
                }
                AudioBubbleHelper.play(view, (ChatItem) item, config);
            }
        } else if (id == R.id.avatar_view) { //点击头像
            if (item instanceof BaseChatMessage) {
                // In chat rooms, voice rooms and group chats the host handles avatar taps. In
                // other sessions, or when the host or listener is missing, the user's profile page
                // opens instead.
                if (TextUtils.equals(sessionType, "CHAT_ROOM")
                        || TextUtils.equals(sessionType, "VOICE_ROOM")
                        || TextUtils.equals(sessionType, "GROUP_CHAT")) {
                    if (panelHost != null && panelHost.getListener() != null) {
                        panelHost.getListener().onClickAvatar((BaseChatMessage)item);
                        return;
                    }
                }
                ARouter.getInstance().build("/me/info").with(RouteParams.of(((BaseChatMessage) item).getUid())).navigation();
            }
        } else if (id == R.id.tv_av_desc
                || id == R.id.view_video_request
                || id == R.id.view_audio_request) {//点击发起音视频通话
            if (panelHost != null && panelHost.getListener() != null) {
                // Maps the view to an action: tv_av_desc gives action_video, view_video_request
                // gives action_video_request, and any other view in this branch gives
                // action_audio_request.
                panelHost.getListener().onClickAction((id == R.id.tv_av_desc
                        ? "action_video" :
                        (id == R.id.view_video_request
                                ? "action_video_request"
                                : "action_audio_request")), null, view);
            }
        } else if (id == R.id.ll_content_red_package) { //点击红包
            if (panelHost != null && panelHost.getListener() != null) {
                if (item instanceof BaseChatMessage) {
                    panelHost.getListener().onOpenRedPackage((BaseChatMessage) item);
                }
            }
        } else if (id == R.id.tv_open_red_package_tips) { //查看别人领取的红包
            if (panelHost != null && panelHost.getListener() != null) {
                if (item instanceof BaseChatMessage) {
                    IAttachmentBean attachmentBean = CommandAttachmentUtil.getCommand((ChatItem)item);
                    if (attachmentBean instanceof OpenRedPackageAttachment) {
                        OpenRedPackageAttachment openRedPackageAttachment = (OpenRedPackageAttachment) attachmentBean;
                        if (openRedPackageAttachment.red_pack_flow != null) {
                            ARouter.getInstance().build("/me/info")
                                    .with(RouteParams.of(openRedPackageAttachment.red_pack_flow.send_uid)).navigation();
                        }
                    }
                }
            }
        } else if (id == R.id.ll_guide_av_chat_tip) { //点击引导语音视频
            if (panelHost != null && panelHost.getListener() != null) {
                if (item instanceof BaseChatMessage) {
                    IAttachmentBean attachmentBean = CommandAttachmentUtil.getCommand((ChatItem) item);
                    if (attachmentBean instanceof GuideAVChatAttachment) {
                        GuideAVChatAttachment guideAVChatAttachment = (GuideAVChatAttachment) attachmentBean;
                        // A session_type of 1 selects video and every other value selects audio.
                        // The event reported (-1222 or -1221) follows the same choice.
                        boolean isVideo = guideAVChatAttachment.session_type == 1;
                        EventReporter.report(view.getContext(), isVideo ? -1222L : -1221L, 5);
                        panelHost.getListener().onClickAction(isVideo ? "action_video" :
                                        "action_audio"
                                , null, view);
                    }
                }
            }
        } else if (id == R.id.tv_group_welcome_tips) { //点击群欢迎提示
            if (item instanceof BaseChatMessage) {
                panelHost.getListener().onAtUser((BaseChatMessage) item);
            }
        } else if (id == R.id.cs_invite_group) { // 点击入群邀请
            if (panelHost != null && panelHost.getListener() != null) {
                if (item instanceof BaseChatMessage) {
                    IAttachmentBean attachmentBean = CommandAttachmentUtil.getCommand((ChatItem) item);
                    if (attachmentBean instanceof GroupInviteAttach) {
                        // The invite is only handled when login info exists; otherwise the tap
                        // does nothing.
                        if (AccountManager.getLoginInfo() != null) {
                            EventReporter.report(view.getContext(), -2009L, 5);
                            // Membership is checked asynchronously, and the route is chosen only
                            // when the callback arrives.
                            GroupCheck.INSTANCE.check(((GroupInviteAttach) attachmentBean).group_im_id, new GroupCheck.GroupCheckCallback() {
                                @Override
                                public void onResult(boolean isInGroup) {
                                    // Members open the group chat directly; non-members get the
                                    // group profile built from the group id and the inviter's uid.
                                    if (isInGroup) {
                                        ARouter.getInstance().build("/message/group_chat").with(RouteParams.of(((GroupInviteAttach) attachmentBean).group_id, ((GroupInviteAttach) attachmentBean).group_name, ((GroupInviteAttach) attachmentBean).group_im_id)).navigation();
                                    }
                                    else {
                                        ARouter.getInstance().build("/message/group_profile").with(RouteParams.of(((GroupInviteAttach) attachmentBean).group_id.longValue(), ((GroupInviteAttach) attachmentBean).invite_uid)).navigation();
                                    }
                                }

                                // A failed membership check leaves the tap without any visible
                                // effect.
                                @Override
                                public void onFailed() {

                                }
                            });
                        }

                    }
                }
            }
        } else if (id == R.id.tv_msg_resend) {//点击重新发送
            if (panelHost != null && panelHost.getListener() != null) {
                if (item instanceof BaseChatMessage) {
                    panelHost.getListener().onClickMsgResend((BaseChatMessage) item);
                }
            }
        } else if (id == R.id.gift_button_iv) {//点击送礼
            if (panelHost != null && panelHost.getListener() != null) {
                if (item instanceof BaseChatMessage) {
                    panelHost.getListener().onShowSendGiftDialog((BaseChatMessage) item);
                }
            }
        } else if (id == R.id.cp_express_txt) {//点击表达CP

            if (panelHost != null && panelHost.getListener() != null) {
                if (item instanceof BaseChatMessage) {
                    panelHost.getListener().onClickAction("action_cp_express", (BaseChatMessage) item, view);
                }
            }
        } else if (id == R.id.express_refuse_txt) {//拒绝表达CP
            if (panelHost != null && panelHost.getListener() != null) {
                if (item instanceof BaseChatMessage) {
                    panelHost.getListener().onClickAction("action_cp_express_refuse", (BaseChatMessage) item, view);
                }
            }
        } else if (id == R.id.express_accept_txt) {//接受表达CP
            if (panelHost != null && panelHost.getListener() != null) {
                if (item instanceof BaseChatMessage) {
                    panelHost.getListener().onClickAction("action_cp_express_accept", (BaseChatMessage) item, view);
                }
            }
        } else if (id == R.id.question_option_list) { //秘密问题选项
            if (panelHost != null && panelHost.getListener() != null) {
                if (item instanceof BaseChatMessage) {
                    panelHost.getListener().onClickAction("action_secret_question_option", (BaseChatMessage) item, view);
                }
            }
        } else if (id == R.id.question_start_txt) { //秘密问题开始
            if (panelHost != null && panelHost.getListener() != null) {
                if (item instanceof BaseChatMessage) {
                    panelHost.getListener().onClickAction("action_secret_question_start", (BaseChatMessage) item, view);
                }
            }
        } else if (id == R.id.question_option_root) {//秘密问题跳转表情
            if (panelHost != null && panelHost.getListener() != null) {
                if (item instanceof BaseChatMessage) {
                    panelHost.getListener().onClickAction("action_secret_question_emoji", (BaseChatMessage) item, view);
                }
            }
        } else if (id == R.id.trade_share_rl) {//点击商品分享卡片
            if (panelHost != null && panelHost.getListener() != null) {
                if (item instanceof BaseChatMessage) {
                    BaseChatMessage chatMessage = (BaseChatMessage) item;
                    IAttachmentBean attachmentBean = CommandAttachmentUtil.getCommand(chatMessage);
                    // The stat event with the trade type is sent only for trade share attachments.
                    if (attachmentBean instanceof TradeGoodsShareAttachment) {
                        JsonObjectBuilder builder = JsonObjectBuilder.create();
                        builder.put("type", ((TradeGoodsShareAttachment) attachmentBean).getTradeTypeStr());
                        EventReporter.report(view.getContext(), -1006L, 15, builder.build().toString());
                    }

                    // The action still goes to the host for any BaseChatMessage, whatever its
                    // attachment.
                    panelHost.getListener().onClickAction("action_trade_goods_share", chatMessage, view);
                }
            }
        }
    }

    /**
     * Only the audio bubble handles a long press: it shows the action popup and returns true to
     * consume the event. Every other view returns false.
     */
    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        this.adapter.getItem(position);
        if (id == R.id.cs_audio_container) {//长按弹出菜单
            new ChatActionPopup(view.getContext(), config).showAtAnchor(view);
            return true;
        }
        return false;
    }


    /**
     * 在 adapter 中刷新问题项
     *
     * @param messageId 要更新的message
     */
    public void refreshQuestionItem(String messageId) {
        // Looks for the first row whose id matches and whose attachment is a QuestionAttachment.
        // Any exception is logged and swallowed.
        if (TextUtils.isEmpty(messageId) || adapter == null) {
            return;
        }
        try {
            List<ChatItem> messageList = adapter.getData();
            for (int i = 0; i < messageList.size(); i++) {
                ChatItem message = messageList.get(i);
                IAttachmentBean attachmentBean = CommandAttachmentUtil.getCommand(message);
                // Both conditions must hold, so a matching id on a row without a question
                // attachment is passed over.
                if (attachmentBean instanceof QuestionAttachment && TextUtils.equals(message.getMessageId(), messageId)) {
                    if (message instanceof PrivateMessage) {
                        ((PrivateMessage) message).setSecretQuestionOption(((QuestionAttachment) attachmentBean).getLocalOption());
                        // Copies the attachment's local option onto the PrivateMessage and saves
                        // the message through MsgService, so the choice survives a reload.
                        NIMClient.getService(MsgService.class).updateIMMessage(((PrivateMessage) message).message);
                    }
                    // Only the first match is refreshed, then the method stops.
                    adapter.refreshNotifyItemChanged(i);
                    return;
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }

    }


    /**
     * Stored as given; the only caller in this class is onLoadComplete.
     */
    public void setTimeCursor(long timeCursor) {
        this.timeCursor = timeCursor;
    }

    /**
     * Turns the adapter's pull-at-top loading on or off; it starts disabled in initRecyclerView.
     */
    public void setFetchEnabled(boolean enable) {
        if (adapter != null) {
            adapter.setUpFetchEnable(enable);
        }
    }

    /**
     * IM 消息转换
     *
     * @param messages IM 消息数据结构
     * @return MsgItem 消息数据结构
     */
    public List<ChatItem> toMessageItems(List<? extends IMMessage> messages) {
        // Returns null, not an empty list, for null or empty input, so callers must check for
        // null.
        if (messages == null || messages.isEmpty()) return null;
        List<ChatItem> items = new ArrayList<>();
        for (IMMessage message : messages) {
            BaseChatMessage item;
            // Team session messages become ChatRoomMessage2. All other session types become
            // PrivateMessage, paired with the sender's cached user info, which may be null.
            if (message.getSessionType() == SessionTypeEnum.Team) {
                item = new ChatRoomMessage2(message);
            } else {
                NimUserInfo user = SessionCache.getUserInfo(message.getFromAccount());
                item = new PrivateMessage(message, user);
            }
            IAttachmentBean command = CommandAttachmentUtil.getCommand(item);
            // Every converted emoji command gets isFirst set to false.
            if (command instanceof ChatRoomEmojiAttachment) {
                ChatRoomEmojiAttachment emojiAttachment = (ChatRoomEmojiAttachment) command;
                emojiAttachment.isFirst = false;
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Changes the money field of the first PrivateMessage with this id and redraws that row.
     * Non-private rows with the same id are skipped.
     */
    public void updateMoney(String messageId, String money) {
        try {
            if (TextUtils.isEmpty(messageId) || adapter == null) {
                return;
            }
            List<ChatItem> messageList = adapter.getData();
            for (int i = 0; i < messageList.size(); i++) {
                ChatItem message = messageList.get(i);
                if (message instanceof PrivateMessage && TextUtils.equals(message.getMessageId(), messageId)) {
                    ((PrivateMessage) message).getExtMessage().money = money;
                    // The adapter position adds the header count to the data index: with one
                    // header, data index 3 is redrawn at position 4.
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按问题 id 重置本地选项，从最新的消息开始查找
     *
     * @param questionId 问题 id
     */
    public void resetQuestionOption(long questionId) {
        // Ids of zero or below are ignored.
        if (questionId <= 0L || adapter == null) {
            return;
        }
        try {
            // Searches a reversed copy so the newest matching question is found first, while the
            // adapter's own list keeps its order.
            List<ChatItem> messageList = new ArrayList<>();
            messageList.addAll(adapter.getData());
            Collections.reverse(messageList);
            for (int i = 0; i < messageList.size(); i++) {
                ChatItem message = messageList.get(i);
                IAttachmentBean attachmentBean = CommandAttachmentUtil.getCommand(message);
                // Only the first (newest) question with this id is reset; older copies keep their
                // local option.
                if (attachmentBean instanceof QuestionAttachment && questionId == ((QuestionAttachment) attachmentBean).getQuestion_id()) {
                    ((QuestionAttachment) attachmentBean).setLocalOption(new QuestionAttachment.LocalOptionBean(-1L, ""));
                    // refreshQuestionItem searches the real list again by message id, then saves
                    // the reset option and redraws that row.
                    refreshQuestionItem(message.getMessageId());
                    return;
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
    }


    /**
     * 初始化消息列表
     * <p>
     * 语音房使用 VoiceRoomMessageListAdapter，其他使用 CommonMessageListAdapter
     */
    public final void initRecyclerView(View view, MessageActionListener listener) {
        // Turning off the item animator means inserts and updates redraw without animation.
        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setItemAnimator(null);

        // Vertical and not reversed, so index 0 is the top (oldest) row and new items go at the
        // end.
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Only VOICE_ROOM gets the voice room adapter; every other session type, including an
        // empty one, gets the common adapter.
        if (TextUtils.equals(sessionType, "VOICE_ROOM")) { //语音房间
            adapter = new VoiceRoomMessageListAdapter(new ArrayList<ChatItem>(), listener);
        } else { //私聊和群聊
            adapter = new CommonMessageListAdapter(new ArrayList<ChatItem>(), listener);
        }
        // Up-fetch stays off until setFetchEnabled(true), so binding the first rows does not fire
        // a history load too early.
        adapter.setUpFetchEnable(false);
        // Fires when the user nears the top; -1 makes loadHistoryBefore page back from
        // lastMessage's time.
        adapter.setUpFetchListener(() -> {
            if (autoLoadMore) {
                loadHistoryBefore(-1);
            } else {
                requestServerHistory();
            }


        });
        // Sets the row position that triggers up-fetch, so the next page starts loading before the
        // very first row is reached.
        adapter.setStartUpFetchPosition(2);
        // The adapter must be bound before the child click listeners are set, so that they attach
        // to this RecyclerView.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        //关闭item的加载动画
        adapter.closeLoadAnimation();
    }

    /**
     * Adds a single new message at the bottom; autoScrollToLatest forces a scroll even when the
     * user has scrolled up.
     */
    public void appendItem(ChatItem message, boolean autoScrollToLatest) {
        addItemAndScroll(message, autoScrollToLatest);
    }

    /**
     * Does nothing when no row carries this uuid. Exceptions, such as from a null adapter inside
     * findMessagePosition, are logged.
     */
    public void removeItem(String messageId) {
        try {
            // The index is a data index, which is what adapter.remove takes.
            int index = findMessagePosition(messageId);
            if (index >= 0) {
                adapter.remove(index);
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }

    }

    /**
     * Hands the message to the adapter's removeMessage; does nothing before an adapter exists.
     */
    public void updateMessage(IMMessage message) {
        if (adapter != null) {
            adapter.removeMessage(message);
        }
    }

    /**
     * Adds a header view and redraws, which shifts every later adapter position by one.
     */
    public void addHeader(View header) {
        if (adapter != null) {
            adapter.addHeaderView(header);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the page of messages older than beforeTime, restricted to text, image, custom and
     * audio messages.
     */
    public void loadHistoryBefore(long beforeTime) {
        // Skips the call while a load is running, when no more history is expected, or when
        // fetching is disabled.
        if (loadingHistory || !hasMore || fetchDisabled) return;

        loadingHistory = true;
        // A non-positive time means "continue from the last message": for example -1 becomes
        // lastMessage.getTime(), or the current time when there is no last message.
        if (beforeTime <= 0) {
            if (lastMessage != null) {
                beforeTime = lastMessage.getTime();
            } else {
                beforeTime = System.currentTimeMillis();
            }
        }

        // Guards against a last message whose time is not positive; loadMessages is then not
        // called.
        if (beforeTime <= 0) {
            return;
        }

        loadMessages(beforeTime, new MsgTypeEnum[]{
                MsgTypeEnum.text,
                MsgTypeEnum.image,
                MsgTypeEnum.custom,
                MsgTypeEnum.audio,
        });
    }

    /**
     * Ends a history load: loadingHistory is cleared so the next page can start, and hasMore takes
     * the isEmpty argument.
     */
    public void onLoadComplete(boolean isEmpty, long timeCursor) {
        loadingHistory = false;
        this.hasMore = isEmpty;
        setTimeCursor(timeCursor);
    }

    /**
     * Adds an older page at the top of the list. Null or empty pages are ignored and leave
     * firstLoad unchanged.
     */
    public void appendMessages(List<ChatItem> data) {
        if (adapter == null || data == null || data.isEmpty()) {
            return;
        }

        adapter.prependMessages(data);
        // Only the first page jumps to the newest message, and it does so without animation; later
        // pages leave the scroll position alone.
        if (firstLoad) {
            scrollToBottom(false);
        }
        firstLoad = false;
    }


    /**
     * Waits 500 ms and then passes getMessages() to appendMessages.
     */
    public void scrollToBottomDelayed() {
        recyclerView.postDelayed(() -> {
            appendMessages(getMessages());
        }, 500);
    }


    /**
     * Scrolls to the adapter's last position, smoothly or by jumping.
     */
    public void scrollToBottom(boolean smooth) {
        if (adapter == null) {
            return;
        }

        int count = adapter.getItemCount();
        int lastItem = count - 1;
        // Nothing scrolls with zero or one item: a count of 1 gives lastItem 0, which returns.
        if (lastItem <= 0) {
            return;
        }
        if (smooth) {
            recyclerView.smoothScrollToPosition(lastItem);
        } else {
            recyclerView.scrollToPosition(lastItem);
        }
    }


    /**
     * **************************** 消息更新事件 ***************************
     */
    public void addItemAndScroll(ChatItem item, boolean autoScrollToLatest) {
        // The at-bottom test runs before the append, because afterwards it would fail. For
        // example, with 10 items and row 9 visible it is true, but after the append it would
        // compare 9 with 10.
        if (adapter == null) {
            return;
        }

        // 判断是否已经在最底部
        boolean atBottom = isAtBottom();


        // Attaches the cached sender info before display; a missing cache entry sets the user to
        // null.
        if (item instanceof PrivateMessage) {
            NimUserInfo user = SessionCache.getUserInfo(((PrivateMessage) item).getContactId());
            ((PrivateMessage) item).setUser(user);
        }
        // A row the user was already looking at the bottom of stays in view, because the list
        // scrolls after this append.
        adapter.appendMessage(item);

        // 原本在最底部，现在需要跳到最底部
        if (atBottom || autoScrollToLatest) {
            scrollToBottom(true);
        }
    }


    /**
     * Redraws the row whose package object has the message's uuid. Exceptions are printed and
     * swallowed.
     */
    public void notifyMessageChanged(IMMessage message) {
        try {
            int index = findMessagePosition(message.getUuid());
            if (index != -1) {
                // The header count is added because findMessagePosition returns a data index, not
                // an adapter position.
                adapter.notifyItemChanged(index + adapter.getHeaderLayoutCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Linear scan from the oldest row, matching only items whose package object is an IMMessage
     * with this uuid. It returns a data index, or -1 when nothing matches.
     */
    public final int findMessagePosition(String uuid) {
        int count = adapter.getData().size();

        for (int i = 0; i < count; i++) {
            ChatItem message = adapter.getItem(i);
            if (message != null) {
                // The instanceof check skips items backed by other object types.
                if (message.getPackageObj() instanceof IMMessage
                        && TextUtils.equals(((IMMessage) message.getPackageObj()).getUuid(), uuid)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Stops at the first row with this id, whether or not it holds a red packet attachment.
     */
    public void updateRedPacketStatus(String messageId, boolean hasGetRedPackage, String status) {
        try {
            if (TextUtils.isEmpty(messageId) || adapter == null) {
                return;
            }

            List<ChatItem> datas = adapter.getData();
            for (int i = 0; i < datas.size(); i++) {
                ChatItem item = datas.get(i);
                // Matching is by message id only, before the attachment type is checked.
                if (TextUtils.equals(item.getMessageId(), messageId)) {
                    IAttachmentBean attachmentBean = CommandAttachmentUtil.getCommand(item);
                    if (attachmentBean instanceof ChatRoomRedPackageAttachment) {
                        if (((ChatRoomRedPackageAttachment) attachmentBean).red_pack != null) {
                            ((ChatRoomRedPackageAttachment) attachmentBean).red_pack.status = status;
                            ((ChatRoomRedPackageAttachment) attachmentBean).red_pack.hasGetRedPackage = hasGetRedPackage;
                            // Only chat room messages copy the red packet onto the item and save
                            // it through MsgService; other rows are just redrawn.
                            if (item instanceof ChatRoomMessage2) {
                                ((ChatRoomMessage2) item).setRedPackage(((ChatRoomRedPackageAttachment) attachmentBean).red_pack);
                                NIMClient.getService(MsgService.class).updateIMMessage(((ChatRoomMessage2) item).message);
                            }
                            adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                        }
                    }
                    // Returning here means rows later in the list with the same id are never
                    // changed.
                    return;
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
    }


    /**
     * 通过 messageId 或 recordId 修改状态
     */
    public void updateCpExpressStatus(String messageId, Long cpRecordId, String status) {
        // Requires a message id, an adapter and a status; a null cpRecordId is allowed and only
        // disables the second match.
        if (TextUtils.isEmpty(messageId) || adapter == null || status == null) {
            return;
        }
        try {
            List<ChatItem> messageList = adapter.getData();
            for (int i = 0; i < messageList.size(); i++) {
                ChatItem message = messageList.get(i);
                IAttachmentBean attachmentBean = CommandAttachmentUtil.getCommand(message);
                if (attachmentBean instanceof CpExpressAttach) {
                    // A row matches when its message id is equal, or when cpRecordId is positive
                    // and equals the attachment's record id. For example, id "m1" with record 5
                    // matches either the row "m1" or any CP row whose record id is 5.
                    if (TextUtils.equals(message.getMessageId(), messageId) || (cpRecordId != null && cpRecordId > 0 && cpRecordId.longValue() == ((CpExpressAttach) attachmentBean).getCp_record_id())) {
                        ((CpExpressAttach) attachmentBean).setCp_express_local_status(status);
                        if (message instanceof PrivateMessage) {
                            ((PrivateMessage) message).setCpExpressStatus(status);
                            // Private messages store the status on the message and save it, so it
                            // is kept after a reload.
                            NIMClient.getService(MsgService.class).updateIMMessage(((PrivateMessage) message).message);
                        }
                        adapter.refreshNotifyItemChanged(i);
                        // Only the first matching CP row is updated.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }

    }

    /**
     * Must be set before audio playback or the long-press popup if they need session settings.
     */
    public void setConfig(ChatSessionInfo config){
        this.config = config;
    }

    /**
     * Audio bubble taps check this state; a null value allows playback.
     */
    public void setAvChatState(AvChatState avChatState){
        this.avChatState = avChatState;
    }

}
