package cn.lannenia.im.ui;

import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.im.panel.action.ChatActionListener;
import app.chat2.BaseChatMessage;
import app.chat2.ChatItem;
import app.chat2.UserExtInfo;
import app.core.chat.session.model.ChatSessionInfo;
import app.chat.single.ChatView;
import app.chat.single.SingleChatFragment;
import app.core.common.LogUtil;
import app.core.common.NetworkUtils;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.im.R;
import cn.lannenia.im.custom.IAttachmentBean;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 1V1聊天页容器
 */
public class SingleChatActivity extends BaseActivity implements ChatActionListener, View.OnClickListener {
    /**
     * 聊天内容视图容器
     */
    public View containerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initParams is empty here and runs before setContentView, so an override runs before any
        // view is looked up.
        super.onCreate(savedInstanceState);
        initParams();
        setContentView(R.layout.layout_activity_single_chat);
        setStatusBarColor(R.color.color_F4F3FB);
        containerView = findViewById(R.id.container);
        chatRootView = containerView;
        View tab = findViewById(R.id.include_title_bar);
        View statusBar = tab.findViewById(R.id.view_status_bar);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // Sizes the title bar's status-bar spacer to the device status bar height.
        layoutParams.height = NetworkUtils.getStatusBarHeight(this);
        View btnMore = findViewById(R.id.btn_more);
        btnMore.setVisibility(View.VISIBLE);
        btnMore.setOnClickListener(this);
        //返回键
        findViewById(R.id.btn_back).setOnClickListener(this);
        //更多按钮
        findViewById(R.id.btn_more).setOnClickListener(this);
        // The fragment is added last, after the layout holding R.id.container is in place.
        showFragment();
    }

    public void initParams() {

    }

    /**
     * 创建对应的fragment
     */
    public Fragment createFragment() {
        // The activity's intent extras become the fragment's arguments.
        return lib.core.im.ui.fragment.ChatMessageFragment.newInstance(getIntent().getExtras());
    }

    /**
     * Returns null here, which means nothing is merged into the fragment arguments. An override
     * can return extra arguments.
     */
    public Bundle getFragmentArgs() {
        Bundle args = buildArgsBundle();
        return args;
    }


    /**
     * Returns null when the container is empty or holds a fragment that is not a ChatView.
     */
    public ChatView getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof ChatView) {
            return (ChatView) fragment;
        }
        return null;
    }

    /**
     * 显示fragment
     */
    public void showFragment() {
        try {
            Fragment fragment = createFragment();
            if (fragment != null) {
                Bundle args = getFragmentArgs();
                if (args != null) {
                    Bundle fragmentArgs = fragment.getArguments();
                    if (fragmentArgs != null) {
                        // Keys from getFragmentArgs overwrite keys of the same name taken from the
                        // intent extras.
                        fragmentArgs.putAll(args);
                    } else {
                        // A fragment with no arguments takes the extra bundle itself.
                        fragment.setArguments(args);
                    }
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.commit();
            }
            // Only a ChatView fragment gets this activity as its listener.
            if (fragment instanceof ChatView) {
                ((ChatView) fragment).setEmoticonListener(this);
                if (relation != null) {
                    ((ChatView) fragment).setChatInfo(relation);
                }
            }
        } catch (Exception e) {
            // Any failure while creating or adding the fragment is only logged, and the page is
            // left without a chat fragment.
            LogUtil.error(e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        ChatView fragment = getCurrentFragment();
        // Back is offered to the chat fragment first. The activity handles it only when there is
        // no fragment or the fragment returns false.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {
            // The title-bar back button finishes at once and does not go through onBackPressed, so
            // the fragment is not asked.
            finish();
        } else if (i == R.id.btn_more) {
            onShowMoreAction();
        }
    }

    /**
     * 显示更多选项
     */
    @Override
    public void onShowMoreAction() {
    }

    @Override
    public void onTextChanged(String str) {

    }

    @Override
    public void onTextSend(String str) {

    }

    @Override
    public boolean canSendText(String str) {
        return canSendMessage(str);
    }

    @Override
    public app.avchat.state.AvChatState getAvChatState() {
        // No call state is provided. Callers get null.
        return null;
    }

    @Override
    public boolean isInputLocked() {
        return false;
    }

    @Override
    public ChatSessionInfo getSessionInfo() {
        return getCallCheck();
    }

    @Override
    public UserExtInfo getUserExtInfo() {
        return buildUserProfile();
    }

    @Override
    public void onAttachmentClick(ChatItem body, IAttachmentBean messageAttach) {

    }

    @Override
    public void onOpenRedPackage(BaseChatMessage message) {

    }

    @Override
    public void onMessageAction(String text, BaseChatMessage msg, View v) {
        handleAction(text, msg, v);
    }

    @Override
    public void onShowSendGiftDialog(BaseChatMessage message) {
        onGiftClick();
    }

    @Override
    public void onMessageSent(IMMessage message) {
        decrementLeftMsgCount();
        if (message != null) {
            // text, image, audio and video are reported as 1 to 4; other kinds as 0
            int type = message.getMsgType().getValue();
            onMessageSent(message.getStatus() == com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.success,
                    type >= 0 && type <= 3 ? type + 1 : 0);
        }
    }

    @Override
    public void onPanelOpened() {

    }

    @Override
    public void onPanelClosed() {

    }

    @Override
    public void onReceiveFilterMsg(ChatItem item) {

    }

    // ---- what a chat screen built on this one (SingleChatExActivity) uses and overrides ----

    /** This screen, as the chat's helpers take it. */
    public androidx.appcompat.app.AppCompatActivity hostActivity = this;

    /** The chat's view (the hosted fragment), or null before it is added. */
    public ChatView getChatView() {
        return getCurrentFragment();
    }

    /** Where the chat's popups are anchored: the chat's container. */
    public View chatRootView;

    public androidx.fragment.app.FragmentManager getChatFragmentManager() {
        return getSupportFragmentManager();
    }

    public androidx.fragment.app.FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    /** The sender info sent with each message; none here. */
    public UserExtInfo buildUserProfile() {
        return null;
    }

    /** A message was sent: one fewer is left under the sending limit. */
    public void decrementLeftMsgCount() {
    }

    public void onChatLoaded() {
    }

    /** Whether the user is busy in a call; none here. */
    public app.core.im.call.AvChatChecker getAvChatChecker() {
        return null;
    }

    /** Whether the user is on a voice room's mic; none here. */
    public ChatSessionInfo getCallCheck() {
        return null;
    }

    /** A tap on an action of a message or of the input panel. */
    public void handleAction(String action, BaseChatMessage item, View view) {
    }

    /** Opens a link of the chat. */
    public void openScheme(String scheme) {
    }

    @Override
    public void onSelectSession(String scheme) {
        openScheme(scheme);
    }

    /** Plays an SVGA effect (gifts). */
    public void showSvga(String url) {
    }

    @Override
    public void showSvgaAnimation(String url) {
        showSvga(url);
    }

    /** An incoming gift joins the combo animations. */
    public void enqueueGiftAnimation(ChatItem item, IAttachmentBean attachment) {
    }

    @Override
    public void onGiftMessage(ChatItem item, cn.lannenia.im.custom.command.GiftAttachment gift) {
        enqueueGiftAnimation(item, gift);
    }

    // ---- what the rose chat (cn.lannenia.rose.message.SingleChatExActivity) uses and overrides ----

    /** Arguments merged into the chat fragment's (see getFragmentArgs); none here. */
    public Bundle buildArgsBundle() {
        return null;
    }

    /** Adds the chat fragment again (createFragment is asked anew; a null answer leaves the page as it is). */
    public void refreshFragment() {
        showFragment();
    }

    /** The gift button of a row: the keyboard and panels close first. */
    public void onGiftClick() {
        ChatView chatView = getChatView();
        if (chatView != null) {
            chatView.onBackPressed();
        }
    }

    /** The photo action of the input panel; nothing more here. */
    public void onPhotoClick() {
    }

    /** Extra fields a chat built on this one adds to what it reports; none here. */
    public org.json.JSONObject createExtraJson() {
        return null;
    }

    /** A message of one kind (1 text, 2 image, 3 audio, 4 video, 0 other) was sent or failed. */
    public void onMessageSent(boolean sended, int msgType) {
    }

    /** Whether the peer is online, shown beside the title. */
    public void setOnlineState(boolean online) {
        View state = findViewById(R.id.tv_online_state);
        if (state != null) {
            state.setVisibility(online ? View.VISIBLE : View.GONE);
        }
    }

    /** The relation last answered (null before), which a chat fragment made after it gets too. */
    private cn.lannenia.im.bean.keep.SingleChatInfo relation;

    /**
     * The backend's answer on the two users' relation: messages between friends are free (the
     * chat's paid path stays for all others).
     */
    public void setFriend(boolean friend) {
        relation = new cn.lannenia.im.bean.keep.SingleChatInfo();
        relation.friend = friend ? 1 : 0;
        ChatView chatView = getChatView();
        if (chatView != null) {
            chatView.setChatInfo(relation);
        }
    }

    /**
     * Puts a message into this chat on this device only (kept by the IM's local store, never sent):
     * a tip with content and data (its fields, e.g. AttachmentCreate's) as the message's extension,
     * type the list's local kind (e.g. -7 tip). notify: the peer's side is not told either way;
     * outgoing: shown as sent by this account.
     */
    public void insertLocalMessage(String content, java.util.Map<String, Object> data, int type, boolean notify,
                                   boolean outgoing) {
        String sessionId = getIntent().getStringExtra("nim_id");
        if (android.text.TextUtils.isEmpty(sessionId)
                || com.netease.nimlib.sdk.NIMClient.getStatus() != com.netease.nimlib.sdk.StatusCode.LOGINED) {
            return;
        }
        IMMessage message = com.netease.nimlib.sdk.msg.MessageBuilder.createTipMessage(sessionId,
                com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P);
        message.setContent(content);
        if (!outgoing) {
            message.setFromAccount(sessionId);
            message.setDirect(com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum.In);
        }
        java.util.Map<String, Object> ext = data == null ? new java.util.HashMap<>() : new java.util.HashMap<>(data);
        ext.put("local_type", type);
        message.setRemoteExtension(ext);
        message.setStatus(com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.success);
        com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.msg.MsgService.class)
                .saveMessageToLocal(message, notify);
        ChatView chatView = getChatView();
        if (chatView != null) {
            chatView.addItem(new app.chat2.PrivateMessage(message));
        }
    }
}
