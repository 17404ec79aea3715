/*
 * Runs the one-to-one chat screen on top of SingleChatActivity. It reads the peer's uid, IM
 * account, avatar and chat environment from the launching intent, builds an AttachmentActions
 * presenter and a MeetingHelper, and in onCreate starts the loads for chat info, intimacy and
 * emoticons. The presenter answers through the SingleChatView callbacks (showChat,
 * showIntimacyCheck, showHistory and others), which store chatInfo and intimacyInfo and redraw the
 * title bar and the header views added to the ChatView. Later checks read those two fields:
 * canSendMessage gates sends, image actions also need intimacy, and messages in a paid chat go
 * through sendPayMessage, which charges the wallet before the message is really sent. EventBus
 * events and an IM friend-change observer, registered in onCreate and released in onDestroy,
 * trigger reloads, intimacy dialogs and gift animations, which are grouped by series_send_id and
 * played in two combo popups.
 */
package cn.lannenia.maybe.message.singlechat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.AppVersionHelper;
import app.core.common.ImageCallback;
import app.core.common.JsonObjectBuilder;
import app.core.common.LocationPermissionUtil;
import app.core.common.LogUtil;
import app.core.common.NetworkUtils;
import app.common.ImagePickerHelper;
import app.core.common.PreferenceUtils;
import app.core.common.UrlHelper;
import app.core.common.json.JsonUtil;
import app.core.common.net.callback.RequestCallback;
import app.core.common.net.error.ApiException;
import app.core.common.permission.PermissionCallback;
import app.core.common.stat.EventReporter;
import app.core.common.stat.StatisticsUtils;
import app.core.common.toast.ToastUtil;
import app.core.im.call.AvChatChecker;
import app.core.im.event.TakePayEvent;
import app.chat.list.ChatPresenter;
import app.chat.list.ImMessageSender;
import app.module.media.audio.player.AudioPlayer;
import app.chat2.BaseChatMessage;
import app.chat2.ChatItem;
import app.chat2.ChatRoomMessage2;
import app.chat2.PrivateMessage;
import app.chat2.RecentContactItem;
import app.chat2.UserExtInfo;
import app.core.chat.session.model.ChatSessionInfo;
import app.chat.single.ChatView;
import app.core.main.avchat.MeetingHelper;
import app.avchat.state.AvChatState;
import app.config.AppConfig;
import app.core.main.config.PickupSettings;
import app.core.main.databinding.ChatGuideBinding;
import app.core.main.databinding.ChatInfoHeaderBinding;
import app.core.main.databinding.ChatUserCardBinding;
import app.chat.dialog.ConfirmDialog;
import app.core.main.dialog.FishpondRedPackDialog;
import app.core.main.dialog.GiftComboPopup;
import app.chat.dialog.GiftDialogs;
import app.core.main.dialog.GiftPanelHelper;
import app.core.main.dialog.IntimacyDialog;
import app.chat.dialog.InviteReceiveDialog;
import app.chat.dialog.RedPackDialogHelper;
import app.chat.dialog.RedPackRecordHelper;
import app.core.main.dialog.TopicPromptDialog;
import app.chat.dialog.VoiceRoomLauncher;
import app.core.main.event.ChatInfoRefreshEvent;
import app.core.main.event.GiftSendEvent;
import app.core.main.event.IntimacyEvent;
import app.core.main.event.UnlockUserEvent;
import app.core.main.limit.MsgLimitChecker;
import app.message.list.RecentContactFragment;
import app.message.list.RecentContactRepository;
import app.core.main.message.adapter.RandomTagAdapter;
import app.core.main.message.gift.WalletSendHelper;
import app.chat.attachment.action.AttachmentActions;
import app.chat.attachment.action.SingleChatRequest;
import app.chat.attachment.action.SingleChatView;
import app.chat.attachment.action.TopicPromptCallback;
import app.chat.attachment.action.WalletSendCallback;
import app.core.main.message.voiceroom.VoiceRoomInfoRequest;
import app.main.message.voiceroom.VoiceRoomManager;
import app.deeplink.DeepLinkHandler;
import app.deeplink.Navigator;
import app.core.widget.banner.view.loader.BannerImageLoader;
import lib.ui.kit.SvgaPlayer;
import ext.router.core.params.RouteParams;
import lib.picker.PhotoPicker;

import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.common.bean.SVGADialogBean;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.bean.keep.ForbiddenWords;
import cn.lannenia.im.bean.keep.GiftAniBean;
import cn.lannenia.im.bean.keep.IMFriendServerEx;
import cn.lannenia.im.bean.keep.IMUserInfo;
import cn.lannenia.im.bean.keep.SingleChatInfo;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.BirthdayCardAttachment;
import cn.lannenia.im.custom.command.CpExpressAttach;
import cn.lannenia.im.custom.command.GiftAttachment;
import cn.lannenia.im.custom.command.GiftChatRoomAttachment;
import cn.lannenia.im.custom.command.LessDiamondTipAttachment;
import cn.lannenia.im.custom.command.QuestionEmojiAttachment;
import cn.lannenia.im.custom.command.QuestionTipAttachment;
import cn.lannenia.im.ui.SingleChatActivity;
import cn.lannenia.rose.bean.BasePageBean;
import cn.lannenia.maybe.bean.GiftNewFlagEvent;
import cn.lannenia.maybe.bean.MediaBean;
import cn.lannenia.maybe.bean.RecruitFishpondBean;
import cn.lannenia.maybe.bean.StrangerHistory;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
import cn.lannenia.rose.bean.WalletBean;
import cn.lannenia.maybe.bean.func.ChatInfo;
import cn.lannenia.maybe.bean.func.IntimacyCheckBean;
import cn.lannenia.maybe.bean.func.IntimacyDialogBean;
import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.maybe.dialog.BottomDialog;
import cn.lannenia.maybe.dialog.ReportDialog;
import cn.lannenia.maybe.dialog.popup.QuestionEmojiPopupWindow;
import cn.lannenia.maybe.message.voiceroom.model.bean.EmoticonCombineBean;
import cn.lannenia.maybe.view.VideoTagNetImageView;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.work.bean.keep.GiftBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Adds server chat info, paid messages, gifts, calls, intimacy and voice-room entry to the base
 * chat activity; the ChatView comes from the base class through getChatView(), and the code here
 * checks it for null before each use.
 */
@Route(path = "/chat/single")
public class SingleChatExActivity extends SingleChatActivity implements SingleChatView {

    /**
     * Created in onCreate with this activity as both context and view; the loaders check it for
     * null, so a call before onCreate does nothing.
     */
    public AttachmentActions chatPresenter;
    /**
     * Stopped in onPause and when the user card opens a profile; null means there is nothing to
     * stop.
     */
    public AudioPlayer audioPlayer = null;
    /**
     * Starts audio and video calls; startAvChat builds a new one if this is null.
     */
    public MeetingHelper callPresenter;
    /**
     * Combo popup for slot 1; both popups are created on first use in enqueueGiftAnimation.
     */
    public GiftComboPopup giftPopup;
    /**
     * Combo popup for slot 2; it takes the next waiting queue after slot 1 when both are free.
     */
    public GiftComboPopup secondGiftPopup;
    /**
     * Gift series waiting for a popup: each inner list holds items of one series_send_id, and a
     * free popup takes a whole inner list at once.
     */
    public LinkedList<LinkedList<ChatItem>> giftQueues = new LinkedList<>();
    /**
     * Reused notice that a call type is switched off; built on first need in startAvChat.
     */
    public InviteReceiveDialog callNoticeDialog;
    /**
     * svga动画播放
     */
    public SvgaPlayer svgaDialog;
    /**
     * Set in onCreate when targetUid equals one fixed uid; when true, the online status, intimacy
     * title and voice-room tag are skipped, and renderChatPanel shows only the service notice
     * instead of the other headers.
     */
    public boolean isCustomerService;
    /**
     * 默认为好友
     */
    public boolean isFriend = true;
    /**
     * Last intimacy check from the presenter; its can_send_img decides whether image actions may
     * go on, and null counts as not allowed outside the service chat.
     */
    public IntimacyCheckBean intimacyInfo;
    /**
     * Server chat info stored by showChat; null until the first answer, and several checks treat
     * null as no limit or no payment.
     */
    public ChatInfo chatInfo;
    /**
     * Header shown while the chat needs payment and has not been paid; hidden again after a paid
     * send succeeds or when a reload no longer needs payment.
     */
    public View payNoticeView;
    /**
     * Notice header for the customer-service chat, inflated once and reused on every reload.
     */
    public View customerServiceNoticeView;
    /**
     * Main info header (banner, one-key gift, next unread, CP rank and CP space), inflated on the
     * first render and reused afterwards.
     */
    public ChatInfoHeaderBinding chatInfoBinding;
    /**
     * Peer profile card, inflated only when the server asks for the card.
     */
    public ChatUserCardBinding userCardBinding;
    /**
     * Guide header for the chat guide and the CP-express guide; whichever of renderChatPanel or
     * renderChatInfo runs first inflates and adds it.
     */
    public ChatGuideBinding guideBinding;
    /**
     * Peer avatar: starts from the intent, is replaced by chatInfo.user.avatar in showChat, and is
     * used as the "from" avatar in the intimacy title and dialog.
     */
    public String avatarUrl = "";
    /**
     * IM account of the peer; onCreate falls back to the uid as text when the intent has none.
     */
    public String nimAccount;
    /**
     * Peer uid from the intent; 0 when the extra is missing, in which case the report action does
     * nothing.
     */
    public long targetUid;
    /**
     * Passed unchanged to the chat-info request.
     */
    public String chatEnvironment = "";

    /**
     * Index into the one-key gift list; nextGiftIndex moves it forward and showOneKeyGift wraps it
     * back to 0 when it runs past the end.
     */
    public int giftIndex = 0;

    /**
     * Builds the current user's profile for outgoing messages from AppConfig; the card picture and
     * avatar pendant URLs have every occurrence of the image host removed, so a URL built on that
     * host keeps only the rest of its path.
     */
    @Override
    public UserExtInfo buildUserProfile() {
        String cardPicRaw = AppConfig.getCardPic();
        String cardPic = "";
        try {
            // Empty or null input passes through unchanged; an exception from replace leaves
            // cardPic as the empty string.
            cardPic = !TextUtils.isEmpty(cardPicRaw) ? cardPicRaw.replace(UrlHelper.getImageHost(), "") : cardPicRaw;
        } catch (Exception e) {
        }

        String avatarRaw = AppConfig.getAvatarPendant();
        String avatar = "";
        try {
            // Same host stripping as for the card picture, with the same fallback to the empty
            // string on failure.
            avatar = !TextUtils.isEmpty(avatarRaw) ? avatarRaw.replace(UrlHelper.getImageHost(), "") : avatarRaw;
        } catch (Exception e) {
        }

        return new UserExtInfo(AppConfig.getUid(), AppConfig.getNickName(), AppConfig.getImAccid(), AppConfig.getAvatar(), AppConfig.getLevel(), AppConfig.getSex(), AppConfig.getVipLevel(), cardPic, avatar, 0L, 0, "");
    }


    /**
     * Keeps the local copy of left_msg_cnt in step with the base class count-down and never takes
     * it below zero, since onResume reloads only while it is positive.
     */
    @Override
    public void decrementLeftMsgCount() {
        super.decrementLeftMsgCount();
        if (chatInfo != null && chatInfo.send_msg_limit != null && chatInfo.send_msg_limit.left_msg_cnt > 0) {
            chatInfo.send_msg_limit.left_msg_cnt -= 1;
        }
    }

    @Override
    public void onChatLoaded() {
        super.onChatLoaded();
    }


    /**
     * A peer who is no longer a friend, for example after a delete-friend command, has the P2P
     * conversation for nimAccount deleted before the screen closes.
     */
    @Override
    public void finish() {
        if (!isFriend) {
            RecentContactFragment.deleteConversation(nimAccount, SessionTypeEnum.P2P);
        }
        super.finish();
    }

    /**
     * Unless config allows screen capture, FLAG_SECURE keeps this window out of screenshots and
     * screen recording.
     */
    @Override
    public void initParams() {
        super.initParams();
        if (AppConfig.isScreenCaptureAllowed()) {
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Asks the presenter to load intimacy data for targetUid; does nothing before onCreate has
     * built the presenter.
     */
    public final void loadChatInfo() {
        if (chatPresenter != null) {
            chatPresenter.loadIntimacy(this, targetUid);
        }
    }

    /**
     * Replaces whatever the title container holds with the friend title layout, fills the name
     * from the intent's nick and opens the peer profile on tap; showIntimacy later swaps this
     * layout for the intimacy one.
     */
    public void setupTitleBar() {
        ViewGroup container = findViewById(R.id.fl_contain);
        if (container != null) {
            container.removeAllViews();
            View view = View.inflate(this, R.layout.include_im_title_friend, container);
            // setNickname writes only while the name view is empty, so a name that is already
            // shown is kept.
            setNickname(getIntent().getStringExtra("nick"));
            view.setOnClickListener(v -> Navigator.navigate("/me/info", RouteParams.of(targetUid)));
        }
    }

    /**
     * Blocks a second intimacy request while one is pending or scheduled; each end of
     * requestIntimacy clears it, and so does onDestroy.
     */
    public boolean intimacyLoading = false;

    /**
     * Created on first need and shared by the delayed intimacy request and the delayed emoji
     * popup; onDestroy clears it.
     */
    public Handler handler = null;
    /**
     * Built once with the status of its first use; later delayed calls reuse it, so they repeat
     * that first status rather than the new one.
     */
    public Runnable delayedRunnable = null;


    /**
     * Fetches the intimacy dialog data and shows the dialog with the given status; offline it
     * returns at once. Each path, including failure and an empty answer, clears intimacyLoading so
     * scheduleIntimacyRefresh can start again.
     */
    public final void requestIntimacy(final int status) {
        if (!NetworkUtils.isAvailable(hostActivity)) {
            intimacyLoading = false;
            return;
        }
        final SingleChatRequest singleChatRequest = new SingleChatRequest(this);
        singleChatRequest.requestIntimacyDialog(hostActivity, targetUid, new RequestCallback<IntimacyDialogBean>() {
            @Override
            public void onFail(ApiException error) {
                intimacyLoading = false;
                // A null error falls back to the generic server error text; otherwise the server
                // message is shown.
                ToastUtil.show(hostActivity, error == null ? hostActivity.getString(R.string.server_error) : error.getMessage());
            }

            @Override
            public void onSuccess(IntimacyDialogBean result) {

                if (result == null) {
                    intimacyLoading = false;
                    return;
                }
                // The dialog shows the peer's avatar on the "from" side and the current user's
                // avatar on the "to" side.
                result.avatarFrom = avatarUrl;
                result.avatarTo = AppConfig.getAvatar();
                // The dialog opens only if the network is still up when the answer arrives.
                if (NetworkUtils.isAvailable(hostActivity)) {
                    IntimacyDialog.Companion.show(getChatFragmentManager(), result, status);
                }
                intimacyLoading = false;
            }
        });
    }

    public final void reloadChatInfo() {
        if (chatPresenter != null) {
            chatPresenter.loadChatInfo(this, targetUid, nimAccount, chatEnvironment);
        }
    }

    /**
     * Request code 100 is the gallery pick and 200 the camera shot started in handleAction; any
     * other result code than RESULT_OK is ignored. Each compressed image goes through
     * sendPayMessage with a CHAT_PAY extension when chatInfo.needPay(), and straight to the
     * ChatView otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            if (data != null) {
                List<String> photos = PhotoPicker.getSelectedPaths(data);
                // Compression failures are dropped without a message to the user.
                ImagePickerHelper.compressImages(hostActivity, photos, new ImageCallback<File>() {
                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onSuccess(File result) {

                        // The CHAT_PAY extension marks the image as paid; sendPayMessage sends it
                        // only after the wallet call succeeds.
                        if (chatInfo != null && chatInfo.needPay()) {
                            Map<String, Object> extension = new HashMap<>();
                            extension.put("TYPE", "CHAT_PAY");
                            IMMessage message = ImMessageSender.createImageMessageWithExtension(nimAccount, result, extension, SessionTypeEnum.P2P);
                            sendPayMessage(message);
                        } else {
                            IMMessage message = ImMessageSender.createImageMessage(nimAccount, result, SessionTypeEnum.P2P);
                            ChatView chatView = getChatView();
                            if (chatView != null) {
                                chatView.sendMessage(message);
                            }
                        }

                    }
                });
            }
        } else if (requestCode == 200) {
            // The camera path is read back from preferences under take_photo; with no saved path
            // nothing is sent.
            String photo = PreferenceUtils.getString("take_photo");
            if (TextUtils.isEmpty(photo)) {
                return;
            }
            // Same send rule as the gallery branch: paid chats go through the wallet, others are
            // sent directly.
            ImagePickerHelper.compressImage(hostActivity, new File(photo), new ImageCallback<File>() {
                @Override
                public void onFailed() {

                }

                @Override
                public void onSuccess(File result) {

                    if (chatInfo != null && chatInfo.needPay()) {
                        Map<String, Object> extension = new HashMap<>();
                        extension.put("TYPE", "CHAT_PAY");
                        IMMessage message = ImMessageSender.createImageMessageWithExtension(nimAccount, result, extension, SessionTypeEnum.P2P);
                        sendPayMessage(message);
                    } else {
                        IMMessage message = ImMessageSender.createImageMessage(nimAccount, result, SessionTypeEnum.P2P);
                        ChatView chatView = getChatView();
                        if (chatView != null) {
                            chatView.sendMessage(message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Order matters: the intent extras must be read before the presenters and loads that use
     * targetUid and nimAccount. The EventBus and friend-change registrations here are undone in
     * onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetUid = getIntent().getLongExtra("uid", 0L);
        nimAccount = getIntent().getStringExtra("nim_id");
        avatarUrl = getIntent().getStringExtra("avatar");
        chatEnvironment = getIntent().getStringExtra("chat_environment");
        // Example: uid 123 with no nim_id gives nimAccount "123"; with uid 0 the account stays
        // empty.
        if (TextUtils.isEmpty(nimAccount) && targetUid > 0) {
            nimAccount = String.valueOf(targetUid);
        }
        // One fixed uid marks the customer-service chat.
        isCustomerService = targetUid == 4005674L;

        chatPresenter = new AttachmentActions(this, this);
        callPresenter = new MeetingHelper(this, this);
        // Starts the chat-info, intimacy and emoticon loads right after the presenters exist.
        reloadChatInfo();
        loadChatInfo();
        loadEmoticons();
        EventBus.getDefault().register(this);
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, true);
    }


    /**
     * Releases the CP rank view, drops pending delayed work so no intimacy request or emoji popup
     * runs after the screen is gone, and removes the two listeners added in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatInfoBinding != null) {
            chatInfoBinding.cpRankView.release();
        }
        intimacyLoading = false;
        if (handler != null) {
            if (delayedRunnable != null) {
                handler.removeCallbacks(delayedRunnable);
            }
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, false);
    }

    /**
     * When this peer is unlocked, pushes the chat info to the ChatView again with isViewVipUser
     * true, which lets it view unlocked content even without VIP.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnlockUserEvent event) {
        if (event == null) {
            return;
        }
        if (event.unlocked && event.uid == targetUid) {
            applySingleChatInfo(chatInfo, getChatView(), true);
        }
    }

    /**
     * Stops audio playback when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Builds the title bar once creation has finished, when the base layout with fl_contain is in
     * place.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupTitleBar();
    }

    /**
     * Reacts to command messages only: a delete-friend command marks the peer as not a friend,
     * which blocks sending and calls and deletes the conversation on finish; a refresh command
     * reloads chat info. Other commands and plain messages are ignored.
     */
    @Override
    public void onReceiveFilterMsg(ChatItem message) {
        super.onReceiveFilterMsg(message);
        if (message == null) {
            return;
        }
        IAttachmentBean attachment = CommandAttachmentUtil.getCommand(message);
        if (attachment == null) {
            return;
        }
        switch (attachment.getMsgType()) {
            case "CHAT_DELETE_FRIEND_COMMAND":
                isFriend = false;
                break;
            case "REFRESH_CHAT_INFO_COMMAND":
                reloadChatInfo();
                break;
        }
    }

    /**
     * Reloads chat info on return only for a non-service chat that still has messages left under
     * its limit, so the server count replaces the local one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isCustomerService && chatInfo != null && chatInfo.send_msg_limit != null && chatInfo.send_msg_limit.left_msg_cnt > 0) {
            reloadChatInfo();
        }
    }


    /**
     * Bottom sheet with profile and report; the report is skipped when targetUid is not positive.
     */
    @Override
    public void onShowMoreAction() {
        BottomDialog dialog = new BottomDialog(this);
        dialog.addItem("查看资料", v -> Navigator.navigate("/me/info", RouteParams.of(targetUid)));
        dialog.addItem("举报", v -> {
            if (targetUid <= 0) {
                return;
            }
            ReportDialog.showReport(System.currentTimeMillis(), getChatFragmentManager(), String.valueOf(targetUid), "User");
        });
        dialog.show();
    }

    /**
     * Reports which gift message led here (a chat-room gift sent by the current user, one from
     * someone else, or a birthday card), then opens the gift panel with no event id.
     */
    @Override
    public void onShowSendGiftDialog(BaseChatMessage data) {
        super.onShowSendGiftDialog(data);
        IAttachmentBean attachment = CommandAttachmentUtil.getCommand(data);
        if (attachment instanceof GiftChatRoomAttachment) {
            if (data.getUid() == AppConfig.getUid()) {
                EventReporter.reportClick(hostActivity, -1224L, 5);
            } else {
                EventReporter.reportClick(hostActivity, -1223L, 5);
            }
        } else if (attachment instanceof BirthdayCardAttachment) {
            EventReporter.reportClick(hostActivity, -1314L, 5);
        }
        openGiftPanel("");
    }

    /**
     * Stores the new-gift flag and pushes it to the ChatView through updateSingleChatInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GiftNewFlagEvent event) {
        if (event == null) {
            return;
        }
        chatInfo.new_gift_flag = event.newGiftFlag;
        ChatView chatView = getChatView();
        if (chatView == null) {
            return;
        }
        updateSingleChatInfo(chatInfo, chatView);
    }


    /**
     * Loads the emoticons for the SINGLE_CHAT scene and hands them to the ChatView; a missing view
     * or empty answer is ignored.
     */
    public final void loadEmoticons() {
        VoiceRoomInfoRequest voiceRoomInfoRequest = new VoiceRoomInfoRequest(this);
        voiceRoomInfoRequest.request("SINGLE_CHAT", new RequestCallback<EmoticonCombineBean>() {

            @Override
            public void onSuccess(EmoticonCombineBean result) {
                ChatView chatView = getChatView();
                if (chatView != null && result != null) {
                    chatView.setEmoticons(result.getEmoticon_info());
                }
            }
        });
    }


    /**
     * Starts as true and turns false only on a delete-friend command.
     */
    public boolean isFriend() {
        return isFriend;
    }


    /**
     * If the input panel is open it is hidden first and the request is posted 300 ms later on
     * handler; otherwise it runs at once. The panel is hidden even while a request is pending, but
     * a call while intimacyLoading is set starts nothing new.
     */
    public final void scheduleIntimacyRefresh(int status) {
        boolean hasUnread = false;
        ChatView chatView = getChatView();
        if (chatView != null) {
            ChatPresenter presenter = chatView.getInputPresenter();
            if (presenter != null && !presenter.isPanelHidden()) {
                presenter.hidePanel();
                // hasUnread is set only when the panel was open and has just been hidden.
                hasUnread = true;
            }
        }
        if (intimacyLoading) {
            return;
        }
        if (hasUnread) {
            if (delayedRunnable == null) {
                delayedRunnable = () -> requestIntimacy(status);
            }
            if (handler == null) {
                handler = new Handler();
            }
            if (delayedRunnable != null) {
                // Marked as loading before posting, so a second tap during the delay is ignored.
                intimacyLoading = true;
                handler.postDelayed(delayedRunnable, 300L);
            } else {
                intimacyLoading = false;
            }
        } else {
            intimacyLoading = true;
            requestIntimacy(status);
        }
    }


    /**
     * Page statistics built from fixed ids and the shared stat arguments in AppConfig.
     */
    @Override
    public JSONObject getTrackParams() {
        return StatisticsUtils.build(-11L, 5, AppConfig.getStatArgs());
    }

    /**
     * Opens the gift panel in CHAT mode aimed at targetUid; eventId comes from
     * GiftSendEvent.source or is empty.
     */
    public final void openGiftPanel(String eventId) {
        new GiftPanelHelper((AppCompatActivity) hostActivity, this, true).show("CHAT", targetUid, false, eventId);
    }

    /**
     * Balance-too-low flow: a toast, the recharge dialog, and click and show reports around it.
     */
    public final void onCoinNotEnough() {
        ToastUtil.showRes(hostActivity, R.string.coin_is_not_enough);
        EventReporter.reportClickWithArgs(hostActivity, -114L, 5, AppConfig.getStatArgs());
        GiftDialogs.Companion.showRecharge(getChatFragmentManager());
        EventReporter.reportShowWithArgs(hostActivity, -114L, 5, AppConfig.getStatArgs());
        EventReporter.reportShow(hostActivity, -115L, 5);
    }

    /**
     * Sends a QuestionTipAttachment custom message to the peer through the ChatView rather than
     * clearing anything locally.
     */
    @Override
    public void clearView() {
        IMMessage message = ImMessageSender.createCustomMessage(nimAccount, "", new QuestionTipAttachment(), SessionTypeEnum.P2P, 3);
        ChatView chatView = getChatView();
        if (chatView != null) {
            chatView.sendMessage(message);
        }
    }

    /**
     * Replaces the title with the intimacy layout for non-service chats; a value of 2.5 or more
     * also unlocks image sending in the cached intimacyInfo. Example: 2.6 sets can_send_img, while
     * 2.4 leaves it as the server sent it.
     */
    public final void showIntimacy(float intimacy) {
        if (intimacy >= 2.5 && intimacyInfo != null) {
            intimacyInfo.can_send_img = true;
        }
        ViewGroup container = findViewById(R.id.fl_contain);
        if (container != null && !isCustomerService) {
            EventReporter.reportShowWithArgs(hostActivity, -151L, 5, AppConfig.getStatArgs());
            container.removeAllViews();
            View view = View.inflate(this, R.layout.include_im_title_intimacy, container);
            // Views are looked up on the activity after the inflate, so they are the ones just
            // added to the container.
            final ImageView ivStatus = findViewById(R.id.iv_status);
            final TextView tvStatus = findViewById(R.id.tv_status);
            // showIcon false here, so a LIVING peer shows the online icon in this title.
            updateOnlineStatus(tvStatus, ivStatus, chatInfo, false);
            NetImageView ivFrom = findViewById(R.id.iv_avatar_from);
            NetImageView ivTo = findViewById(R.id.iv_avatar_to);
            TextView degree = findViewById(R.id.intimate_count_txt);
            degree.setText(getString(R.string.degree, String.valueOf(intimacy)));
            ivFrom.displayImage(avatarUrl, R.drawable.icon_avatar_default);
            ivTo.displayImage(AppConfig.getAvatar(), R.drawable.icon_avatar_default);
            view.setOnClickListener(v -> {
                EventReporter.reportClickWithArgs(hostActivity, -151L, 5, AppConfig.getStatArgs());
                // A tap opens the intimacy dialog with status 0 through the same guard used by
                // IntimacyEvent.
                scheduleIntimacyRefresh(0);
            });
            // Re-applies the voice-room tag after the title views are rebuilt.
            showVoiceRoomTag(chatInfo);
        }
    }

    /**
     * Shows the peer's live tag when they are in a voice room; tapping reports whether they are on
     * a seat and then fetches room info to enter the room. Without a room id or tag the view is
     * hidden.
     */
    public final void showVoiceRoomTag(final ChatInfo info) {
        TextView textView = findViewById(R.id.tv_voice_room_tag);
        if (textView == null || info == null || isCustomerService) {
            return;
        }

        if (info.voice_room_id <= 0 || TextUtils.isEmpty(info.getLiveTag())) {
            textView.setVisibility(View.GONE);
            return;
        }

        IconButtonTextView btnBack = findViewById(R.id.btn_back);
        IconButtonTextView btnMore = findViewById(R.id.btn_more);
        if (btnBack != null && btnMore != null) {
            // With the tag visible, the right padding of the back button and the left padding of
            // the more button are set to zero.
            btnBack.setPadding(btnBack.getPaddingLeft(), btnBack.getPaddingTop(), 0, btnBack.getPaddingBottom());
            btnMore.setPadding(0, btnMore.getPaddingTop(), btnMore.getPaddingRight(), btnMore.getPaddingBottom());
        }
        textView.setText(info.getLiveTag());
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Peer uid as text for the report; empty when the user is missing.
                String uid = info.user != null ? "" + info.user.uid : "";
                if (info.isOnSeat()) {
                    EventReporter.reportEvent(hostActivity, "chat_live");
                    JsonObjectBuilder builder = JsonObjectBuilder.create();
                    builder.put("uid", uid);
                    EventReporter.reportClickWithArgs(hostActivity, -2001L, 5, builder.build().toString());
                } else {
                    EventReporter.reportEvent(hostActivity, "chat_room");
                    JsonObjectBuilder builder = JsonObjectBuilder.create();
                    builder.put("uid", uid);
                    EventReporter.reportClickWithArgs(hostActivity, -2002L, 5, builder.build().toString());
                }
                if (info.voice_room_id > 0) {
                    VoiceRoomInfoRequest voiceRoomInfoRequest = new VoiceRoomInfoRequest(SingleChatExActivity.this.hostActivity);
                    voiceRoomInfoRequest.requestRoomInfo(info.voice_room_id, "", new RequestCallback<VoiceRoomCombineInfo>() {
                        @Override
                        public void onSuccess(VoiceRoomCombineInfo info) {
                            super.onSuccess(info);
                            Navigator.enterVoiceRoom(info, 0L, () -> {
                                boolean isMedianRoomByType = false;
                                try {
                                    isMedianRoomByType = VoiceRoomManager.Companion.getInstance().isCurrentRoom(hostActivity, info.getVoice_room().getVoice_room_id());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return isMedianRoomByType;

                            });

                        }

                        @Override
                        public void onFail(ApiException error) {
                            super.onFail(error);
                            // Here info is the outer ChatInfo again: code 5150 opens the room by
                            // id through VoiceRoomLauncher, and other errors show their message or
                            // the network error text.
                            if (error.getCode() == 5150) {
                                new VoiceRoomLauncher(hostActivity).open(info.voice_room_id);
                            } else {
                                ToastUtil.show(hostActivity, !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : getString(R.string.net_error));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks in order: message limit, forbidden words, then friendship; the first failure stops
     * the send and shows its own prompt. Without chatInfo only friendship is checked. Example: an
     * entry whose words include "abc" matches the content "xabcx", and that entry's tip_text is
     * shown.
     */
    @Override
    public boolean canSendMessage(String content) {
        if (chatInfo != null) {
            if (chatInfo.send_msg_limit != null && MsgLimitChecker.isLimited(this, chatInfo.send_msg_limit)) {
                return false;
            }

            if (chatInfo.forbidden_words != null && !TextUtils.isEmpty(content)) {
                String tipText = "";
                // Stops at the first entry with a word found inside content; an entry whose
                // tip_text is empty does not stop the search, so a later entry may still supply a
                // tip.
                for (ForbiddenWords forbiddenWord : chatInfo.forbidden_words) {
                    if (forbiddenWord == null || forbiddenWord.words == null) {
                        continue;
                    }
                    for (int i = 0; i < forbiddenWord.words.size(); i++) {
                        if (content.contains(forbiddenWord.words.get(i))) {
                            tipText = forbiddenWord.tip_text;
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(tipText)) {
                        break;
                    }
                }
                // The forbidden-word dialog can only be dismissed with its button.
                if (!TextUtils.isEmpty(tipText)) {
                    BaseDialog dialog = new ConfirmDialog(hostActivity);
                    dialog.setContent(tipText);
                    dialog.setSingleButton(true);
                    dialog.setCancelOutside(false);
                    dialog.setConfirmText("知道了");
                    dialog.showDialog();
                    return false;
                }
            }
        }

        // The friendship check also runs for image actions, which pass empty content.
        if (!isFriend()) {
            ToastUtil.showRes(this, R.string.not_friend_relation);
            return false;
        }
        return true;
    }

    /**
     * Refreshes the "from" avatar in the intimacy title when that view exists; an empty url keeps
     * the current image.
     */
    public void updateFromAvatar(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            NetImageView ivFrom = findViewById(R.id.iv_avatar_from);
            if (ivFrom == null) {
                return;
            }
            ivFrom.displayImage(url, R.drawable.icon_avatar_default);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the distance tag when present and hides the view when the text is empty or null.
     */
    public final void showDistance(String distance) {
        TextView tvDistance = findViewById(R.id.tv_distance);
        if (tvDistance == null) {
            return;
        }
        if (!TextUtils.isEmpty(distance)) {
            tvDistance.setText(distance);
            tvDistance.setVisibility(View.VISIBLE);
        } else {
            tvDistance.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the SVGA animation at url through one SvgaPlayer, created on first use and reused for
     * later gifts.
     */
    @Override
    public void showSvga(String url) {
        super.showSvga(url);
        if (svgaDialog == null) {
            svgaDialog = new SvgaPlayer(this);
        }
        svgaDialog.play(new SVGADialogBean(url));
    }

    /**
     * Fills avatar and nickname of StrangerHistory items: the current user's own when from equals
     * their uid, otherwise the peer's values from the launch intent. Other item types are left
     * untouched.
     */
    public final void fillStrangerHistory(List<ChatItem> result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        String nick = getIntent().getStringExtra("nick");
        String avatar = getIntent().getStringExtra("avatar");
        for (ChatItem item : result) {
            if (item instanceof StrangerHistory) {
                StrangerHistory strangerHistory = (StrangerHistory) item;
                if (strangerHistory.from == AppConfig.getUid()) {
                    strangerHistory.avatar = AppConfig.getAvatar();
                    strangerHistory.nickname = AppConfig.getNickName();
                } else {
                    strangerHistory.avatar = avatar;
                    strangerHistory.nickname = nick;
                }
            }
        }
    }

    /**
     * Reloads only when the event is for this peer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatInfoRefreshEvent event) {
        if (event == null) {
            return;
        }
        if (event.uid == targetUid) {
            reloadChatInfo();
        }
    }

    /**
     * Maps LIVING, ONLINE and OFFLINE to a text color and icon; OFFLINE has no icon, so the icon
     * view is hidden. With showIcon false a LIVING peer shows the online icon instead of the video
     * icon.
     */
    public void updateOnlineStatus(TextView tvStatus, ImageView ivStatus, ChatInfo info, boolean showIcon) {
        if (info == null || isCustomerService) {
            return;
        }

        int statusIcon = 0;
        int statusTextColor = 0;
        switch (info.getOnlineStatus()) {
            case "LIVING":
                statusTextColor = R.color.color_472bff;
                statusIcon = R.mipmap.message_icon_video;
                break;
            case "ONLINE":
                statusTextColor = R.color.color_14c95e;
                statusIcon = R.mipmap.message_icon_online;
                break;
            case "OFFLINE":
                statusTextColor = R.color.color_999999;
                statusIcon = 0;
                break;
        }

        if (tvStatus != null) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setTextColor(ContextCompat.getColor(this, statusTextColor));
            tvStatus.setText(info.getOnlineStatusDesc());
        }

        // showIcon comes from isViewVipUser in showChat and is false from showIntimacy.
        if (!showIcon && statusIcon == R.mipmap.message_icon_video) {
            statusIcon = R.mipmap.message_icon_online;
        }

        if (ivStatus != null) {
            if (statusIcon == 0) {
                ivStatus.setVisibility(View.GONE);
            } else {
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(statusIcon);
            }

        }
    }

    /**
     * The event type is passed on as the dialog status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntimacyEvent event) {
        if (event == null) {
            return;
        }
        scheduleIntimacyRefresh(event.type);
    }


    /**
     * Reports the user as busy while a call is active.
     */
    @Override
    public AvChatChecker getAvChatChecker() {
        return () -> AvChatState.getInstance().isChatting();
    }

    /**
     * Refuses while a call is already running or when the peer is not a friend. For sex 0 without
     * alwaysAllow, a call type switched off in config shows a notice instead of calling. Otherwise
     * MeetingHelper starts the call with source CHAT_PAGE for video or CHAT_PAGE_AUDIO for audio.
     */
    public void startAvChat(boolean isVideoCall, boolean alwaysAllow) {
        if (AvChatState.getInstance().isChatting()) {
            ToastUtil.showRes(this, R.string.self_av_chatting);
            return;
        }

        if (!isFriend()) {
            ToastUtil.showRes(this, R.string.av_chat_not_friend);
            return;
        }

        if (AppConfig.getSex() == 0 && !alwaysAllow) {
            if (!AppConfig.isVideoInviteEnabled() && isVideoCall) {
                if (callNoticeDialog == null) {
                    callNoticeDialog = new InviteReceiveDialog(hostActivity);
                }
                callNoticeDialog.showInviteType("VIDEO");
                return;
            }
            if (!AppConfig.isAudioInviteEnabled() && !isVideoCall) {
                if (callNoticeDialog == null) {
                    callNoticeDialog = new InviteReceiveDialog(hostActivity);
                }
                callNoticeDialog.showInviteType("VOICE");
                return;
            }
        }
        if (callPresenter == null) {
            callPresenter = new MeetingHelper(this, this);
        }
        callPresenter.startCall(this, targetUid, isVideoCall ? "CHAT_PAGE" : "CHAT_PAGE_AUDIO", isVideoCall);
    }

    /**
     * Opens the gift panel only for events of the CHAT type, passing the event source on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GiftSendEvent event) {
        if (event != null && TextUtils.equals(event.funcType, "CHAT")) {
            openGiftPanel(event.source);
        }

    }

    /**
     * Replays a paid gift in this chat when the sender uid or the target account matches
     * nimAccount; example: nimAccount "123" matches a sender with uid 123. Each SVGA animation of
     * the gift is played, then a local P2P message with the sender's info in its extension is
     * queued for the combo popups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TakePayEvent event) {
        if (event != null && event.getMessage() != null && event.getMessage().getData() instanceof GiftAttachment) {
            GiftAttachment giftAttachment = (GiftAttachment) event.getMessage().getData();
            if (giftAttachment.gift == null) {
                return;
            }

            IMUserInfo fromUser = giftAttachment.send_user;
            IMUserInfo toUser = giftAttachment.target_user;
            String toAccount = "";
            // toAccount stays empty when the target has no IM account id.
            if (toUser != null && toUser.im_account != null && !TextUtils.isEmpty(toUser.im_account.accid)) {
                toAccount = giftAttachment.target_user.im_account.accid;
            }

            if (fromUser == null) {
                return;
            }

            if (!TextUtils.equals(nimAccount, "" + fromUser.uid) && !TextUtils.equals(nimAccount, toAccount)) {
                return;
            }

            if (giftAttachment.gift.gift_ani != null) {
                for (int i = 0; i < giftAttachment.gift.gift_ani.size(); i++) {
                    GiftAniBean aniBean = giftAttachment.gift.gift_ani.get(i);
                    if (aniBean.isSVGA() && !TextUtils.isEmpty(aniBean.getAni_url())) {
                        showSvga(aniBean.getAni_url());
                    }
                }
            }
            UserExtInfo userExtInfo = new UserExtInfo();
            userExtInfo.uid = fromUser.uid;
            userExtInfo.avatar = fromUser.avatar;
            userExtInfo.nickName = fromUser.nick_name;
            if (fromUser.im_account != null) {
                userExtInfo.imId = fromUser.im_account.accid;
            }

            userExtInfo.gender = fromUser.sex;
            Map<String, Object> extension = new HashMap<>();
            extension.put("info", userExtInfo.toMap());
            // The message is built only for display in the popups; nothing here sends it.
            IMMessage message = ImMessageSender.createCustomMessageWithExtension(toAccount, giftAttachment.getDesc(true), giftAttachment, extension, SessionTypeEnum.P2P, 3);
            ChatRoomMessage2 item = new ChatRoomMessage2(message);
            enqueueGiftAnimation(item, giftAttachment);

        }
    }


    /**
     * Writes the name only while the view is empty, so the first value wins: the intent nick from
     * setupTitleBar or the server nick from showChat, whichever comes first.
     */
    public void setNickname(String nick) {
        try {
            TextView tvName = findViewById(R.id.tv_name);
            if (tvName != null && TextUtils.isEmpty(tvName.getText())) {
                tvName.setText(nick == null ? "" : nick);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports the user as busy while in or joining a voice room.
     */
    @Override
    public ChatSessionInfo getCallCheck() {
        return () -> VoiceRoomManager.Companion.getInstance().isInRoom() || VoiceRoomManager.Companion.getInstance().isJoining();
    }


    /**
     * Rebuilds the chat headers from info each time chat info arrives: the service notice alone
     * for the service chat; otherwise the pay notice, the info header with banner, one-key gift,
     * next unread, CP rank and CP space, then the user card, the chat guide and the CP-express
     * guide. Bindings are reused, so a reload updates the same views.
     */
    public final void renderChatPanel(ChatInfo info) {
        if (info == null) {
            return;
        }
        ChatView chatView = getChatView();
        if (chatView == null) {
            return;
        }
        // The ChatView gets the new flags before any header is drawn.
        updateSingleChatInfo(info, chatView);

        //客服聊天
        if (isCustomerService) {
            if (customerServiceNoticeView == null) {
                customerServiceNoticeView = View.inflate(this, R.layout.include_im_cs_notice, null);
            }
            chatView.addHeaderView(customerServiceNoticeView, 1);
            return;
        }
        //是否符合付费信条件
        if (!info.has_pay && info.needPay()) {
            if (payNoticeView == null) {
                payNoticeView = View.inflate(this, R.layout.include_im_cs_notice, null);
            }
            TextView tvTitle = payNoticeView.findViewById(R.id.tv_title);
            TextView tvDesc = payNoticeView.findViewById(R.id.tv_desc);
            if (info.male_cost_tip != null && !TextUtils.isEmpty(info.male_cost_tip.text)) {
                SpannableString spannableString = AppVersionHelper.buildHighlightText(hostActivity, info.male_cost_tip.text, info.male_cost_tip.hl_parts, R.color.color_ff4747, info.male_cost_tip.hl_color);
                tvTitle.setText(spannableString);
            } else {
                // The fallback title uses a fixed cost of 30 and colors that number; span flag 33
                // is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Example: in a text where "30" starts at
                // index 4, the span covers 4 to 6.
                String costCoin = String.valueOf(30);
                String text = getString(R.string.im_send_message_cost, costCoin, "金币");
                int start = text.indexOf(costCoin), end = start + costCoin.length();
                //.2 创建一个 SpannableString对象
                SpannableString sp = new SpannableString(text);
                sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(hostActivity, R.color.color_ff4747)), start, end, 33);

                tvTitle.setText(sp);
            }

            if (info.male_refund_tip != null && !TextUtils.isEmpty(info.male_refund_tip.text)) {
                SpannableString spannableString = AppVersionHelper.buildHighlightText(hostActivity, info.male_refund_tip.text, info.male_refund_tip.hl_parts, R.color.color_ff4747, info.male_refund_tip.hl_color);
                tvDesc.setText(spannableString);
            } else {
                // Fallback refund text when the server sends none.
                tvDesc.setText(getString(R.string.im_send_message_cost_return, "金币"));
            }

            chatView.addHeaderView(payNoticeView, 3);
        } else {
            if (payNoticeView != null) {
                payNoticeView.setVisibility(View.GONE);
            }
        }

        if (chatInfoBinding == null) {
            chatInfoBinding = ChatInfoHeaderBinding.inflate(getLayoutInflater());
        }
        chatView.addHeaderView(chatInfoBinding.getRoot(), 2);
        // With ads the banner and its close button are shown; closing hides both only until the
        // next render.
        if (info.hasBanner()) {
            chatInfoBinding.banner.setVisibility(View.VISIBLE);
            chatInfoBinding.ivBannerClose.setVisibility(View.VISIBLE);
            chatInfoBinding.banner.setIndicatorGravity(6);
            chatInfoBinding.banner.setImages(info.ad_list);
            chatInfoBinding.banner.setImageLoader(new BannerImageLoader<NetImageView>() {
                @Override
                public NetImageView createImageView(Context context) {
                    NetImageView imageView = new NetImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    return imageView;
                }

                @Override
                public void displayImage(Context context, String data, boolean isScrollState, NetImageView view) {
                    view.load((Object) data, 0);
                }
            });
            chatInfoBinding.banner.start();
            // Opens the deep link of the tapped ad; any exception from the list lookup or the link
            // is printed instead of thrown.
            chatInfoBinding.banner.setOnBannerListener(position -> {
                try {
                    DeepLinkHandler.handleUri(info.ad_list.get(position).link, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
            chatInfoBinding.ivBannerClose.setOnClickListener(v -> {
                chatInfoBinding.banner.setVisibility(View.GONE);
                chatInfoBinding.ivBannerClose.setVisibility(View.GONE);
            });
        } else {
            chatInfoBinding.banner.setVisibility(View.GONE);
            chatInfoBinding.ivBannerClose.setVisibility(View.GONE);
        }
        // The one-key gift is shown only when the server offers one; its show event is reported
        // each render.
        if (info.hasOneKeyGift()) {
            EventReporter.reportShow(hostActivity, -1176L, 5);
            showOneKeyGift(info);
        } else {
            chatInfoBinding.oneKeyGiftLayout.setVisibility(View.GONE);
        }

        // Shown only when the server sent a label and the repository has a next unread chat; a tap
        // checks again, opens that chat and finishes this one, or shows a toast when none is left.
        if (!TextUtils.isEmpty(info.next_not_read) && RecentContactRepository.getInstance().getNextUnread() != null) {
            EventReporter.reportShow(hostActivity, -1107L, 5);
            chatInfoBinding.nextUnreadLayout.setVisibility(View.VISIBLE);
            chatInfoBinding.tvNextUnread.setText(info.next_not_read);
            chatInfoBinding.nextUnreadLayout.setOnClickListener(v -> {
                RecentContactItem recentContactItem = RecentContactRepository.getInstance().getNextUnread();
                if (recentContactItem == null) {
                    ToastUtil.show(hostActivity, "暂无未读消息");
                    chatInfoBinding.tvNextUnread.setVisibility(View.GONE);
                } else {
                    EventReporter.reportClick(hostActivity, -1107L, 5);
                    Navigator.startSingleChat(recentContactItem.getNickName(), recentContactItem.getAvatar(), recentContactItem.getContactId(), recentContactItem.getUid());
                    finish();
                }
            });
        } else {
            chatInfoBinding.nextUnreadLayout.setVisibility(View.GONE);
        }
        chatInfoBinding.cpRankView.setData(info.cp_rank);

        // Without CP space data the layout, its close button and its guide image are all hidden.
        if (info.cp_space == null) {
            chatInfoBinding.cpSpaceLayout.setVisibility(View.GONE);
            chatInfoBinding.ivCpSpaceClose.setVisibility(View.GONE);
            chatInfoBinding.ivCpSpaceGuide.setVisibility(View.GONE);
        } else {
            EventReporter.reportShow(hostActivity, -283L, 5);
            chatInfoBinding.cpSpaceLayout.setVisibility(View.VISIBLE);
            if (info.cp_space.left_user != null) {
                chatInfoBinding.ivCpLeftAvatar.displayImage(info.cp_space.left_user.getAvatar(), R.drawable.icon_avatar_default);
            }
            if (info.cp_space.right_user != null) {
                chatInfoBinding.ivCpRightAvatar.displayImage(info.cp_space.right_user.getAvatar(), R.drawable.icon_avatar_default);
            }
            if (!TextUtils.isEmpty(info.cp_space.space_name)) {
                chatInfoBinding.tvCpSpaceName.setText(info.cp_space.space_name);
            }
            if (info.cp_space.can_close) {
                chatInfoBinding.ivCpSpaceClose.setVisibility(View.VISIBLE);
                chatInfoBinding.ivCpSpaceClose.setOnClickListener(v -> {
                    chatInfoBinding.cpSpaceLayout.setVisibility(View.GONE);
                    chatInfoBinding.ivCpSpaceClose.setVisibility(View.GONE);
                    chatInfoBinding.ivCpSpaceGuide.setVisibility(View.GONE);
                });
            } else {
                chatInfoBinding.ivCpSpaceClose.setVisibility(View.GONE);
            }
            // The guide image stays until the first tap on the CP space, which turns the setting
            // off.
            if (PickupSettings.isShowCpSpaceGuide()) {
                chatInfoBinding.ivCpSpaceGuide.setVisibility(View.VISIBLE);
                chatInfoBinding.ivCpSpaceGuide.setImageResource(R.drawable.icon_cp_space_guide);
            } else {
                chatInfoBinding.ivCpSpaceGuide.setVisibility(View.GONE);
            }
            chatInfoBinding.cpSpaceLayout.setOnClickListener(v -> {
                chatInfoBinding.ivCpSpaceGuide.setVisibility(View.GONE);
                PickupSettings.setShowCpSpaceGuide(false);
                DeepLinkHandler.handleUri(info.cp_space.scheme, null);
                EventReporter.reportClick(hostActivity, -283L, 5);
            });
        }

        String profileType = "default";
        // The card is built only when the server asks for it and sends the user; profileType stays
        // "default" unless media are present.
        if (info.showCard() && info.user != null) {
            if (userCardBinding == null) {
                userCardBinding = ChatUserCardBinding.inflate(getLayoutInflater());
            }
            StringBuilder stringBuilder = new StringBuilder();
            // A non-positive age is shown as 18. Example: age 0 and an empty constellation gives
            // "18岁·".
            stringBuilder.append(info.user.age > 0 ? info.user.age : 18).append("岁").append("·");
            if (!TextUtils.isEmpty(info.user.constellation)) {
                stringBuilder.append(info.user.constellation);
            }
            userCardBinding.tvNickname.setText(info.user.nick_name);
            userCardBinding.tvAgeInfo.setText(stringBuilder.toString());
            if (!TextUtils.isEmpty(info.user.avatar)) {
                userCardBinding.ivAvatar.displayImage(info.user.avatar, R.drawable.icon_avatar_default);
            }
            if (TextUtils.isEmpty(info.user.signature)) {
                // The default signature is written into the model itself, so later readers see it
                // too.
                info.user.signature = "暂无个性签名";
            }
            RecyclerView rvTag = userCardBinding.rvTags;
            if (info.random_tag_list == null || info.random_tag_list.size() == 0) {
                rvTag.setVisibility(View.GONE);
            } else {
                rvTag.setVisibility(View.VISIBLE);
                RandomTagAdapter adapter = new RandomTagAdapter(this, info.random_tag_list);
                // A layout manager that cannot scroll horizontally keeps the tags in one fixed
                // row.
                rvTag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                });
                rvTag.setAdapter(adapter);
            }

            List<MediaBean> medias = info.user.medias;
            boolean hasImg = false;
            if (medias != null && medias.size() > 0) {
                userCardBinding.mediaLayout.setVisibility(View.VISIBLE);
                userCardBinding.tvMediaTitle.setVisibility(View.VISIBLE);
                VideoTagNetImageView[] ivMedias = {userCardBinding.ivMedia1, userCardBinding.ivMedia2, userCardBinding.ivMedia3, userCardBinding.ivMedia4};
                // At most four media thumbnails; example: six media fill ivMedia1 to ivMedia4 and
                // the rest are left out.
                int size = Math.min(info.user.medias.size(), 4);
                for (int i = 0; i < size; i++) {
                    ivMedias[i].setVisibility(View.VISIBLE);
                    ivMedias[i].setImage(info.user.medias.get(i).getPhotoUrl(), false);
                    ivMedias[i].setVideoTag(info.user.medias.get(i).isVideo());
                }
                hasImg = true;
            }
            if (hasImg) {
                profileType = "image_only";
            }
            userCardBinding.ivReport.setOnClickListener(v -> ReportDialog.showReport(System.currentTimeMillis(), getChatFragmentManager(), String.valueOf(targetUid), "User"));

            // A final copy so the click lambda can read the profile type.
            String finalProfileType = profileType;
            userCardBinding.getRoot().setOnClickListener(v -> {
                Navigator.navigate("/me/info", RouteParams.of(info.user.uid));
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                JsonObjectBuilder clickBuilder = JsonObjectBuilder.create();
                // Sex 0 is reported as "2" and every other value as "1".
                clickBuilder.put("sex", AppConfig.getSex() == 0 ? "2" : "1");
                clickBuilder.put("profile_type", finalProfileType);
                EventReporter.reportClickWithArgs(hostActivity, -130L, 5, clickBuilder.build().toString());
            });
            chatView.addHeaderView(userCardBinding.getRoot(), 4);
            JsonObjectBuilder showBuilder = JsonObjectBuilder.create();
            showBuilder.put("sex", AppConfig.getSex() == 0 ? "2" : "1");
            showBuilder.put("profile_type", profileType);
            EventReporter.reportShowWithArgs(hostActivity, -130L, 5, showBuilder.build().toString());
        }


        // Added once; renderChatInfo has the same check, so the guide header is never added twice.
        if (guideBinding == null) {
            guideBinding = ChatGuideBinding.inflate(getLayoutInflater());
            chatView.addHeaderView(guideBinding.getRoot(), 1);
        }
        if (info.chat_guide_info != null) {
            JsonObjectBuilder guideBuilder = JsonObjectBuilder.create();
            guideBuilder.put("title", info.chat_guide_info.getTitle());
            EventReporter.reportShowWithArgs(this, -1174L, 5, guideBuilder.build().toString());
            guideBinding.chatGuideLayout.setVisibility(View.VISIBLE);
            // Closing the guide sends its type to the server before hiding it.
            guideBinding.ivChatGuideClose.setOnClickListener(v -> {
                SingleChatRequest singleChatRequest = new SingleChatRequest(this);
                singleChatRequest.requestType(hostActivity, info.chat_guide_info.getType());
                guideBinding.chatGuideLayout.setVisibility(View.GONE);
            });
            guideBinding.tvChatGuideTitle.setText(info.chat_guide_info.getTitle());
            if (TextUtils.isEmpty(info.chat_guide_info.getDesc())) {
                guideBinding.tvChatGuideDesc.setVisibility(View.GONE);
            } else {
                guideBinding.tvChatGuideDesc.setVisibility(View.VISIBLE);
                guideBinding.tvChatGuideDesc.setText(info.chat_guide_info.getDesc());
            }
            guideBinding.chatGuideLayout.setOnClickListener(v -> {
                JsonObjectBuilder clickBuilder = JsonObjectBuilder.create();
                clickBuilder.put("title", info.chat_guide_info.getTitle());
                EventReporter.reportClickWithArgs(hostActivity, -1174L, 5, clickBuilder.build().toString());
                Navigator.navigateByScheme(info.chat_guide_info.getSchema());
            });
        } else {
            guideBinding.chatGuideLayout.setVisibility(View.GONE);
        }
        renderChatInfo(info, chatView);
    }

    @Override
    public void openScheme(String scheme) {
        DeepLinkHandler.handleUri(scheme, null);
    }

    /**
     * Shows the CP-express guide when the server sends one; tapping it builds a CpExpressAttach
     * with the record id and hands it, wrapped in a PrivateMessage, to the presenter with source
     * CP_EXPRESS_GUIDE. The tap does nothing without a record id or presenter.
     */
    public final void renderChatInfo(ChatInfo chatInfo, ChatView chatView) {
        if (guideBinding == null) {
            guideBinding = ChatGuideBinding.inflate(getLayoutInflater());
            chatView.addHeaderView(guideBinding.getRoot(), 1);
        }
        if (chatInfo.cp_express_guide != null) {
            EventReporter.reportShowWithArgs(hostActivity, -224L, 5, "");
            guideBinding.cpExpressLayout.setVisibility(View.VISIBLE);
            guideBinding.ivCpExpressClose.setOnClickListener(v -> {
                guideBinding.cpExpressLayout.setVisibility(View.GONE);
            });
            guideBinding.tvCpExpress.setOnClickListener(v -> {
                if (chatInfo.cp_express_guide.getCp_record_id() == null || chatPresenter == null) {
                    return;
                }
                EventReporter.reportClickWithArgs(hostActivity, -223L, 5, "");
                CpExpressAttach cpExpressAttach = new CpExpressAttach();
                cpExpressAttach.setCp_record_id(chatInfo.cp_express_guide.getCp_record_id());
                // The message has an empty account; it only carries the attachment to the
                // presenter.
                IMMessage message = ImMessageSender.createCustomMessage("", "", cpExpressAttach, SessionTypeEnum.P2P, 3);
                PrivateMessage privateMessage = new PrivateMessage(message);
                chatPresenter.submitCpExpress(this, privateMessage, chatInfo.user.uid, "CP_EXPRESS_GUIDE");
            });
            if (chatInfo.cp_express_guide.getLeft_user() != null) {
                guideBinding.ivCpLeftAvatar.loadUrl(chatInfo.cp_express_guide.getLeft_user().getAvatar());
            }
            if (chatInfo.cp_express_guide.getRight_user() != null) {
                guideBinding.ivCpRightAvatar.loadUrl(chatInfo.cp_express_guide.getRight_user().getAvatar());
            }
            if (TextUtils.isEmpty(chatInfo.cp_express_guide.getTitle())) {
                guideBinding.tvCpExpressTitle.setVisibility(View.GONE);
            } else {
                guideBinding.tvCpExpressTitle.setVisibility(View.VISIBLE);
                guideBinding.tvCpExpressTitle.setText(chatInfo.cp_express_guide.getTitle());
            }
            if (TextUtils.isEmpty(chatInfo.cp_express_guide.getText())) {
                guideBinding.tvCpExpressText.setVisibility(View.GONE);
            } else {
                guideBinding.tvCpExpressText.setVisibility(View.VISIBLE);
                guideBinding.tvCpExpressText.setText(chatInfo.cp_express_guide.getText());
            }
            // Button text falls back to "去表白" when the guide has no desc.
            guideBinding.tvCpExpress.setText(TextUtils.isEmpty(chatInfo.cp_express_guide.getDesc()) ? "去表白" : chatInfo.cp_express_guide.getDesc());

        } else {
            guideBinding.cpExpressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the gift at giftIndex, wrapping to 0 past the end; example: a list of 3 with giftIndex
     * 3 shows gift 0. Callers check hasOneKeyGift first. A tap disables the view and sends one
     * gift through the wallet helper, with WalletSendCallback receiving the view, the stat builder
     * and the info.
     */
    public final void showOneKeyGift(final ChatInfo chatInfo) {

        if (giftIndex >= chatInfo.one_key_gift.gift_list.size()) {
            giftIndex = 0;
        }
        final GiftBean curGift = chatInfo.one_key_gift.gift_list.get(giftIndex);
        // A null entry hides the whole one-key gift row.
        if (curGift == null) {
            chatInfoBinding.oneKeyGiftLayout.setVisibility(View.GONE);
            return;
        } else {
            chatInfoBinding.oneKeyGiftLayout.setVisibility(View.VISIBLE);
            chatInfoBinding.ivOneKeyGift.displayImage(curGift.icon, R.drawable.img_loading_placeholder);
            chatInfoBinding.tvOneKeyGiftName.setText(curGift.name);
        }

        chatInfoBinding.oneKeyGiftLayout.setOnClickListener(v -> {

            v.setEnabled(false);
            JsonObjectBuilder jsonObjectBuilder = JsonObjectBuilder.create();
            jsonObjectBuilder.put("gift_id", String.valueOf(curGift.id));
            WalletSendHelper.sendGift(hostActivity, this, "CHAT_ONE_KEY",
                    curGift.id, 1, targetUid, 0L, new WalletSendCallback(SingleChatExActivity.this, v, jsonObjectBuilder, chatInfo));
        });
    }

    /**
     * Copies the fields the ChatView needs into a SingleChatInfo; unlocked content may be viewed
     * when the user is VIP or isViewVipUser is true. Call prices are copied only when chat_price
     * exists.
     */
    public final void applySingleChatInfo(ChatInfo info, ChatView chatView, boolean isViewVipUser) {
        if (info == null || chatView == null) {
            return;
        }

        SingleChatInfo o = new SingleChatInfo();
        o.friend = info.friend;
        o.has_pay = info.has_pay;
        o.canViewUnlockUser = AppConfig.isVip() || isViewVipUser;
        o.sex = AppConfig.getSex();
        o.forbidden_words = info.forbidden_words;
        o.input_float_tip = info.input_float_tip;
        o.isCS = info.isCS();
        o.new_gift_flag = info.new_gift_flag;
        o.no_diamond_remind_tip = info.no_diamond_remind_tip;
        if (info.chat_price != null) {
            o.call_audio = info.chat_price.call_audio;
            o.call_video = info.chat_price.call_video;
        }
        chatView.setChatInfo(o);
    }

    /**
     * The usual push of chat info, with isViewVipUser false.
     */
    public final void updateSingleChatInfo(ChatInfo info, ChatView chatView) {
        applySingleChatInfo(info, chatView, false);
    }

    /**
     * Dispatches input-bar and message actions by name; an empty action is ignored and unknown
     * ones do nothing. The request variants of video and audio pass alwaysAllow false, the plain
     * ones true.
     */
    @Override
    public void handleAction(String action, BaseChatMessage item, View view) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        JsonObjectBuilder builder;
        switch (action) {
            case "action_trade_goods_share":
                chatPresenter.sendTradeGoods(hostActivity, item);
                break;
            case "action_cp_express_accept":
                EventReporter.reportClick(hostActivity, -288L, 5);
                chatPresenter.respondCpExpress(hostActivity, item, "ACCEPT");
                break;
            case "action_cp_express_refuse":
                EventReporter.reportClick(hostActivity, -287L, 5);
                chatPresenter.respondCpExpress(hostActivity, item, "REFUSE");
                break;
            case "action_cp_express":
                EventReporter.reportClick(hostActivity, -291L, 5);
                chatPresenter.submitCpExpress(this, item, 0L, "");
                break;
            case "action_video_request":
                EventReporter.reportClick(this, -117L, 5);
                startAvChat(true, false);
                break;
            case "action_audio_request":
                startAvChat(false, false);
                break;
            case "action_video":
                builder = JsonObjectBuilder.create();
                // Online is reported as "1" only when chatInfo exists and the peer is online, else
                // "2".
                builder.put("online", chatInfo == null || !chatInfo.isOnline() ? "2" : "1");
                // The event id is chosen by the current user's sex.
                EventReporter.reportClickWithArgs(hostActivity, AppConfig.getSex() == 0 ? -1163L : -1161L, 5, builder.build().toString());
                startAvChat(true, true);
                break;
            case "action_audio":
                builder = JsonObjectBuilder.create();
                builder.put("online", chatInfo == null || !chatInfo.isOnline() ? "2" : "1");
                EventReporter.reportClickWithArgs(hostActivity, AppConfig.getSex() == 0 ? -1164L : -1162L, 5, builder.build().toString());
                startAvChat(false, true);
                break;
            case "action_gift":
                EventReporter.reportClickWithArgs(hostActivity, -113L, 5, AppConfig.getStatArgs());
                openGiftPanel("");
                break;
            case "action_photo":
            case "action_image":
                // Empty content skips the forbidden-word check, but the message limit and
                // friendship are still checked.
                if (!canSendMessage("")) {
                    return;
                }
                // Outside the service chat images need can_send_img; the dialog shows the server
                // tip or the default text.
                if (!isCustomerService && (intimacyInfo == null || !intimacyInfo.can_send_img)) {
                    String tip = getString(R.string.send_photo_less_intimacy);
                    if (intimacyInfo != null && !TextUtils.isEmpty(intimacyInfo.send_img_tip)) {
                        tip = intimacyInfo.send_img_tip;
                    }
                    BaseDialog dialog = new ConfirmDialog(hostActivity);
                    dialog.setContent(tip);
                    dialog.setSingleButton(true);
                    dialog.setCancelOutside(true);
                    dialog.setCancelVisible(false);
                    dialog.setButtonText("知道了");
                    dialog.showDialog();
                    EventReporter.reportShowWithArgs(hostActivity, -153L, 5, AppConfig.getStatArgs());
                    return;
                }
                if (TextUtils.equals(action, "action_photo")) {
                    // The camera permission is asked through LocationPermissionUtil; once granted
                    // the photo is taken with code 200, which onActivityResult handles.
                    LocationPermissionUtil.request(this, new PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            super.onResult(granted);
                            if (granted) {
                                ImagePickerHelper.takePhoto(hostActivity, 200);
                            }
                        }
                    }, new String[]{Manifest.permission.CAMERA});

                } else {
                    // Gallery pick with code 100, handled in onActivityResult.
                    ImagePickerHelper.pickImage(this, 1, 100);
                }
                break;
            case "action_fishpond":
                // Needs chatInfo for the peer uid and avatar used by the fishpond dialog.
                if (chatInfo == null) {
                    return;
                }
                final SingleChatRequest request = new SingleChatRequest(this);
                request.requestRecruitFishpond(hostActivity, chatInfo.user.uid,
                        new RequestCallback<RecruitFishpondBean>() {
                            @Override
                            public void onSuccess(RecruitFishpondBean recruitFishpondBean) {
                                if (recruitFishpondBean != null) {
                                    FishpondRedPackDialog fishRedPack = new FishpondRedPackDialog(hostActivity, chatInfo.user.avatar, recruitFishpondBean);
                                    fishRedPack.show();
                                    EventReporter.reportShow(hostActivity, -1250L, 5);
                                } else {
                                    ToastUtil.show(hostActivity, getString(R.string.server_error));
                                }
                            }

                            @Override
                            public void onFail(ApiException error) {
                                ToastUtil.show(hostActivity, error == null ? getString(R.string.server_error) : error.getMessage());
                            }
                        });
                break;
            case "action_topic":
                if (chatInfo == null) {
                    return;
                }
                TopicPromptDialog dialogTopic = new TopicPromptDialog(hostActivity);
                // Only a positive prompt id is sent to the server, and only while the peer user is
                // known.
                dialogTopic.show(chatInfo.topic_prompt, AppConfig.getSex(), view, prompt -> {
                    if (prompt > 0 && chatInfo != null && chatInfo.user != null) {
                        SingleChatRequest singleChatRequest = new SingleChatRequest(this);
                        singleChatRequest.requestTopicPrompt((Context) hostActivity, chatInfo.user.uid, prompt, new TopicPromptCallback(this));
                    }
                });
                break;
            case "action_voice":
                //查看禁止发送语言弹框
                if (!isCustomerService && chatInfo != null && !TextUtils.isEmpty(chatInfo.disable_send_audio_msg)) {
                    BaseDialog dialog = new ConfirmDialog(hostActivity);
                    dialog.setContent(chatInfo.disable_send_audio_msg);
                    dialog.setSingleButton(true);
                    dialog.setCancelOutside(true);
                    dialog.setCancelVisible(false);
                    dialog.setButtonText("知道了");
                    dialog.showDialog();
                    return;
                }
                ChatView chatView = getChatView();
                if (chatView != null) {
                    ChatPresenter presenter = chatView.getInputPresenter();
                    if (presenter != null) {
                        presenter.toggleVoiceInput();
                    }
                }
                break;
            case "load_message_server":
                ChatView chatView1 = getChatView();
                if (chatView1 != null) {
                    // Loads older messages from the server from the ChatView's current anchor.
                    chatPresenter.loadMessages(this, targetUid, chatView1.getLoadAnchor());
                }
                break;
            case "action_secret_question_option":
                EventReporter.reportClickWithArgs(hostActivity, -193L, 5, AppConfig.getStatArgs());
                chatPresenter.chooseQuestionOption(this, targetUid, item);
                break;
            case "action_secret_question_emoji":
                // Does nothing until chatInfo is loaded. The popup opens 500 ms later on the shared
                // handler; the chosen emoji is charged like other messages when the chat needs
                // payment.
                if (chatInfo == null || chatInfo.secret_question_emoji_list == null || chatInfo.secret_question_emoji_list.size() <= 0) {
                    return;
                }

                // Sharing this handler means onDestroy's clear also cancels a popup that has not
                // opened yet.
                if (handler == null) {
                    handler = new Handler();

                }
                handler.postDelayed(() -> new QuestionEmojiPopupWindow(hostActivity).showAtView(view, chatInfo.secret_question_emoji_list, emoji -> {
                    QuestionEmojiAttachment attachment = new QuestionEmojiAttachment();
                    attachment.setContent(emoji.content);
                    attachment.setImage(emoji.image);
                    attachment.setAni_url(emoji.ani_url);
                    if (chatInfo != null && chatInfo.needPay()) {
                        Map<String, Object> extension = new HashMap<>();
                        extension.put("TYPE", "CHAT_PAY");
                        IMMessage message = ImMessageSender.createCustomMessageWithExtension(nimAccount, "", attachment, extension, SessionTypeEnum.P2P, 3);
                        sendPayMessage(message);
                    } else {
                        IMMessage message = ImMessageSender.createCustomMessage(nimAccount, "", attachment, SessionTypeEnum.P2P, 3);
                        ChatView chatView2 = getChatView();
                        if (chatView2 != null) {
                            chatView2.sendMessage(message);
                        }
                    }
                    return null;
                }), 500L);
                break;
            case "action_secret_question_start":
                // The event id differs by whether an item was passed.
                EventReporter.reportClickWithArgs(hostActivity, item == null ? -194L : -192L, 5, AppConfig.getStatArgs());
                chatPresenter.handleQuestionEnd(this, targetUid, 0, view, item);
                break;
        }
    }


    /**
     * Charges the wallet for a paid message before sending it. On success the pay notice is
     * hidden, MSG_ID is added to the extension, any reward red pack is shown, the local failed
     * copy and its low-balance tip are deleted, and the message is sent fresh as a success. On
     * failure 6600 keeps a failed copy or prompts a recharge, 303 marks the peer as a friend and
     * goes on as a success, and other codes show their message.
     */
    @Override
    public void sendPayMessage(IMMessage intent) {
        if (intent == null) {
            return;
        }
        final SingleChatRequest singleChatRequest = new SingleChatRequest(this);
        singleChatRequest.requestWallet(hostActivity, targetUid, nimAccount, new RequestCallback<WalletBean>() {
            @Override
            public void onFail(ApiException error) {
                super.onFail(error);

                if (error == null) {
                    ToastUtil.show(hostActivity, "发送失败，请重试");
                    return;
                }
                // Emoji answers get only the recharge prompt, with no failed copy kept.
                if (error.getCode() == 6600) {
                    //余额不足
                    if (CommandAttachmentUtil.getCommand(intent) instanceof QuestionEmojiAttachment) {
                        ToastUtil.showRes(hostActivity, R.string.coin_is_not_enough);
                        GiftDialogs.Companion.showRecharge(getChatFragmentManager());
                        return;
                    }
                    JsonObjectBuilder statusBuilder = JsonObjectBuilder.create();
                    statusBuilder.put("status", "2");
                    EventReporter.reportClickWithArgs(hostActivity, -112L, 5, statusBuilder.build().toString());

                    Map<String, Object> no_money_extension = intent.getRemoteExtension();
                    // The first shortfall for a message keeps it in the list as failed, with a
                    // tip; a retry of the same message, already carrying LESS_DIAMOND_MSG, goes to
                    // onCoinNotEnough instead, as does a message without a remote extension.
                    if (no_money_extension != null && !no_money_extension.containsKey("LESS_DIAMOND_MSG")) {
                        no_money_extension.put("LESS_DIAMOND_MSG", 1);
                        IMMessage noMoneyHintMsg = null;
                        if (chatInfo != null && chatInfo.no_diamond_remind_tip != null) {
                            noMoneyHintMsg = ImMessageSender.createCustomMessage(nimAccount, "", new LessDiamondTipAttachment(chatInfo.no_diamond_remind_tip), SessionTypeEnum.P2P, 2);
                            // The tip's uuid is saved so a later success can remove the tip too.
                            no_money_extension.put("LESS_DIAMOND_MSG_ID", noMoneyHintMsg.getUuid());
                        }

                        intent.setRemoteExtension(no_money_extension);
                        ChatView chatView = getChatView();
                        if (chatView != null) {
                            NimUserInfo user = ImMessageSender.getUserInfo(intent.getFromAccount());
                            // Without the sender's user info the flags are set but nothing is
                            // added to the list.
                            if (user == null) {
                                return;
                            }
                            // The message is kept locally as failed, with the fail config, so it
                            // stays visible in the list; the tip, when there is one, is saved and
                            // added right after it.
                            intent.setStatus(MsgStatusEnum.fail);
                            intent.setConfig(ImMessageSender.createFailConfig());
                            ImMessageSender.saveMessageToLocal(intent, false, System.currentTimeMillis());
                            PrivateMessage item = new PrivateMessage(intent, user);
                            chatView.addItem(item);
                            if (noMoneyHintMsg != null) {
                                ImMessageSender.saveMessageToLocal(noMoneyHintMsg, false, System.currentTimeMillis());
                                item = new PrivateMessage(noMoneyHintMsg, user);
                                chatView.addItem(item);
                            }
                        }
                    } else {
                        onCoinNotEnough();
                    }
                } else if (error.getCode() == 303) {
                    // Code 303 marks the peer as a friend, pushes that to the ChatView, and then
                    // runs the success path with no wallet data.
                    if (chatInfo != null) {
                        chatInfo.setFriend(1);
                    }
                    ChatView chatView = getChatView();
                    if (chatView != null) {
                        updateSingleChatInfo(chatInfo, chatView);
                    }
                    // With a null wallet, success records the fallback text as MSG_ID and shows no
                    // red pack.
                    onSuccess((WalletBean) null);
                } else {
                    ToastUtil.show(hostActivity, error.getMessage());
                }
            }

            @Override
            public void onSuccess(WalletBean walletBean) {
                if (payNoticeView != null) {
                    payNoticeView.setVisibility(View.GONE);
                }
                ChatView chatView = getChatView();
                if (chatView != null) {
                    JsonObjectBuilder statusBuilder = JsonObjectBuilder.create();
                    statusBuilder.put("status", "1");
                    EventReporter.reportClickWithArgs(hostActivity, -112L, 5, statusBuilder.build().toString());

                    Map<String, Object> extension = intent.getRemoteExtension();

                    // A message without an extension gets a new map so MSG_ID can still be set.
                    if (extension == null) {
                        extension = new HashMap<>();
                    }

                    if (walletBean != null) {
                        extension.put("MSG_ID", walletBean.msg_id);
                        if (walletBean.reward_info != null) {
                            RedPackDialogHelper helper = new RedPackDialogHelper(SingleChatExActivity.this.hostActivity);
                            // Closing the red pack dialog opens the record dialog for the same
                            // reward.
                            helper.show(walletBean.reward_info, "TYPE_CHAT_PAY", () -> {
                                helper.close();
                                RedPackRecordHelper helper2 = new RedPackRecordHelper(SingleChatExActivity.this.hostActivity);
                                helper2.show(walletBean.reward_info, "TYPE_CHAT_PAY", false);
                                return null;
                            });
                        }
                    } else {
                        extension.put("MSG_ID", "返回数据为空");
                    }

                    intent.setRemoteExtension(extension);
                    // Removes any earlier failed copy by uuid, from the view and the local store,
                    // so the resend does not show twice.
                    chatView.removeMessageByUuid(intent.getUuid());
                    ImMessageSender.deleteMessage(intent, false);
                    if (extension.containsKey("LESS_DIAMOND_MSG_ID")) {
                        try {
                            // A tip id that is not a String is caught and logged.
                            String idKey = (String) extension.get("LESS_DIAMOND_MSG_ID");
                            chatView.removeMessageByUuid(idKey);
                            ImMessageSender.deleteMessageByUuid(idKey, false);
                        } catch (Exception e) {
                            LogUtil.error(e.getMessage());
                        }
                    }
                    // Reset to success and the default config before the real send through the
                    // ChatView.
                    intent.setStatus(MsgStatusEnum.success);
                    intent.setConfig(ImMessageSender.createDefaultConfig());
                    chatView.sendMessage(intent);
                }
            }
        });
    }

    /**
     * Watches IM friend changes; when this peer's server extension has intimacy_cnt above 0, it is
     * divided by 100 and rounded half-up (rounding mode 4) to one decimal for showIntimacy.
     * Example: 257 gives 2.6 and 249 gives 2.5, both unlocking images, while 244 gives 2.4.
     */
    public Observer<FriendChangedNotify> friendObserver = friendChangedNotify -> {

        List<Friend> addedOrUpdatedFriends = friendChangedNotify.getAddedOrUpdatedFriends();
        if (addedOrUpdatedFriends != null && !addedOrUpdatedFriends.isEmpty()) {
            for (Friend friend : addedOrUpdatedFriends) {
                if (TextUtils.equals(friend.getAccount(), nimAccount)) {
                    IMFriendServerEx imFriendServerEx = JsonUtil.fromJson(friend.getServerExtension(), IMFriendServerEx.class);
                    if (imFriendServerEx != null && imFriendServerEx.intimacy_cnt > 0) {
                        showIntimacy(new BigDecimal(imFriendServerEx.intimacy_cnt).divide(new BigDecimal(100), 1, 4).floatValue());
                    }
                }
            }
        }
    };

    /**
     * Queues only gift attachments that have a gift and a series_send_id. An item joins a showing
     * popup when its series matches that popup's current item and turns on combo; otherwise it
     * joins each waiting queue whose first item has the same series, or starts a new queue. Free
     * popups then take queues in order, slot 1 before slot 2.
     */
    @Override
    public void enqueueGiftAnimation(ChatItem item, IAttachmentBean attachment) {
        if (item == null) {
            return;
        }
        if (!(attachment instanceof GiftAttachment)) {
            return;
        }
        GiftAttachment giftAttachment = (GiftAttachment) attachment;
        if (giftAttachment.gift == null || TextUtils.isEmpty(giftAttachment.series_send_id)) {
            return;
        }
        if (giftPopup == null) {
            giftPopup = new GiftComboPopup(this);
        }
        if (secondGiftPopup == null) {
            secondGiftPopup = new GiftComboPopup(this);
        }

        //判断有用户队列在展示中，则将item添加到队列，反之，找出对应的队列
        if (giftPopup.isShowing()) {
            // Matching the current item of slot 1 adds the gift to its combo queue, creating the
            // queue if needed.
            ChatItem latestItem = giftPopup.getCurrentItem();
            if (latestItem != null) {
                IAttachmentBean latestAttach = CommandAttachmentUtil.getCommand(latestItem);
                if (latestAttach instanceof GiftAttachment && TextUtils.equals(giftAttachment.series_send_id, ((GiftAttachment) latestAttach).series_send_id)) {
                    if (giftPopup.getQueue() == null) {
                        giftPopup.setQueue(new LinkedList<>());
                    }
                    giftPopup.getQueue().offer(item);
                    giftPopup.setCombo(true);
                    return;
                }
            }

        }

        // Same match for slot 2 when slot 1 did not take the item.
        if (secondGiftPopup.isShowing()) {
            ChatItem latestItem = secondGiftPopup.getCurrentItem();
            if (latestItem != null) {
                IAttachmentBean latestAttach = CommandAttachmentUtil.getCommand(latestItem);
                if (latestAttach instanceof GiftAttachment && TextUtils.equals(((GiftAttachment) latestAttach).series_send_id, giftAttachment.series_send_id)) {
                    if (secondGiftPopup.getQueue() == null) {
                        secondGiftPopup.setQueue(new LinkedList<>());
                    }
                    secondGiftPopup.getQueue().offer(item);
                    secondGiftPopup.setCombo(true);
                    return;
                }
            }

        }

        boolean added = false;
        for (LinkedList<ChatItem> queue : giftQueues) {
            ChatItem latestItem = queue.getFirst();
            if (latestItem != null) {
                IAttachmentBean latestAttach = CommandAttachmentUtil.getCommand(latestItem);
                if (latestAttach instanceof GiftAttachment && TextUtils.equals(((GiftAttachment) latestAttach).series_send_id, giftAttachment.series_send_id)) {
                    queue.offer(item);
                    added = true;
                }
            }
        }

        if (!added) {
            LinkedList<ChatItem> newQueue = new LinkedList<>();
            newQueue.offer(item);
            giftQueues.offer(newQueue);
        }

        // Runs only when at least one popup is free; otherwise the item waits in giftQueues until
        // a dismiss.
        if (!(giftPopup.isShowing() && secondGiftPopup.isShowing())) {
            if (!giftPopup.isShowing()) {
                giftPopup.show(chatRootView, giftQueues.poll(), 1);
            }
            if (!secondGiftPopup.isShowing()) {
                secondGiftPopup.show(chatRootView, giftQueues.poll(), 2);
            }
            // On dismiss of slot 1 the next queue goes to slot 1, and slot 2 also takes one if it
            // is free; the listeners are set again on each pass.
            giftPopup.setOnDismissListener(() -> {
                if (giftQueues.isEmpty()) {
                    return;
                }
                giftPopup.show(chatRootView, giftQueues.poll(), 1);
                if (!(secondGiftPopup.isShowing())) {
                    secondGiftPopup.show(chatRootView, giftQueues.poll(), 2);
                }
            });
            // On dismiss of slot 2 slot 1 is filled first if free, then slot 2 takes the next
            // queue.
            secondGiftPopup.setOnDismissListener(() -> {
                if (giftQueues.isEmpty()) {
                    return;
                }
                if (!giftPopup.isShowing()) {
                    giftPopup.show(chatRootView, giftQueues.poll(), 1);
                }
                secondGiftPopup.show(chatRootView, giftQueues.poll(), 2);
            });
        }
    }

    /**
     * Hides the CP-express guide along with removing the item, since the guide is removed on the
     * same path.
     */
    @Override
    public void removeItem(BaseChatMessage item) {
        if (guideBinding != null) {
            guideBinding.cpExpressLayout.setVisibility(View.GONE);
        }
        ChatView chatView = getChatView();
        if (chatView != null) {
            chatView.removeItem(item);
        }
    }

    /**
     * Stores info and, when present, refreshes title status, distance, name, avatar, headers and
     * voice-room tag; isViewVipUser also decides whether a LIVING peer shows the video icon. A
     * null info only clears the stored value.
     */
    @Override
    public void showChat(ChatInfo info, boolean isViewVipUser) {
        chatInfo = info;
        if (chatInfo != null) {
            TextView tvStatus = findViewById(R.id.tv_status);
            ImageView ivStatus = findViewById(R.id.iv_status);
            updateOnlineStatus(tvStatus, ivStatus, chatInfo, isViewVipUser);
            showDistance(chatInfo.distance_tag);
            UserInfo user = chatInfo.user;
            avatarUrl = user.avatar;
            setNickname(user.nick_name);
            updateFromAvatar(avatarUrl);
            renderChatPanel(chatInfo);
            showVoiceRoomTag(info);
        }
    }

    /**
     * Fills stranger history names before the list is shown; a null result gives the ChatView no
     * items and no next page.
     */
    @Override
    public void showHistory(BasePageBean<ChatItem> result) {
        if (result != null) {
            fillStrangerHistory(result.content);
        }
        ChatView chatView = getChatView();
        if (chatView != null) {
            chatView.setHistory(result == null ? null : result.content, result != null && result.has_next);
        }
    }

    /**
     * The check is stored even when null, which blocks images; only a non-null check redraws the
     * title.
     */
    @Override
    public void showIntimacyCheck(IntimacyCheckBean intimacyCheckBean) {
        intimacyInfo = intimacyCheckBean;
        if (intimacyCheckBean != null) {
            showIntimacy(intimacyCheckBean.current_intimacy);
        }
    }

    /**
     * Updates an existing item, passing on the source of the change.
     */
    @Override
    public void showItemWithReason(BaseChatMessage item, String source) {
        ChatView chatView = getChatView();
        if (chatView != null) {
            chatView.updateItem(item, source);
        }
    }

    /** Redraws a question item after its option was chosen. */
    @Override
    public void updateItem(BaseChatMessage item) {
        ChatView chatView = getChatView();
        if (chatView != null) {
            chatView.showMessage(item);
        }
    }

    /** The chat info of a, for its callbacks. */
    public static ChatInfo getChatInfo(SingleChatExActivity a) {
        return a.chatInfo;
    }

    /** The one-key gift moves on to the next gift. */
    public static void nextGiftIndex(SingleChatExActivity a) {
        // No bound check here; showOneKeyGift wraps the index on its next call.
        a.giftIndex++;
    }

    /** Shows the one-key gift of info again (after a send). */
    public static void bindChatInfo(SingleChatExActivity a, ChatInfo info) {
        // Needs the header binding, because showOneKeyGift writes into it.
        if (info != null && info.hasOneKeyGift() && a.chatInfoBinding != null) {
            a.showOneKeyGift(info);
        }
    }

    /**
     * Appends a new item to the list through the ChatView, if one exists.
     */
    @Override
    public void showItem(BaseChatMessage item) {
        ChatView chatView = getChatView();
        if (chatView != null) {
            chatView.addItem(item);
        }
    }
}
