/*
 * Runs one chat room screen. It reads the room ids from the arguments, builds an anonymous
 * ChatRoomListener in initViews, and registers it with ChatRoomManager. Each incoming or locally
 * built message goes through that listener's onReceiveMessage, which filters it, hands commands
 * such as gifts, entries and top messages to the effect handlers, appends the rest to the
 * RoomMessagePanel and posts a ChatRoomMessageEvent on EventBus. Room settings are cached by
 * updateRoom and applied once the view exists; they drive the header, the send limits and the
 * entry effect. Gift, entry-banner and birthday popups each show one item at a time and pull the
 * next item from their queues on dismiss or after a delay. onDestroyView and onDestroy stop the
 * callbacks, dialogs and players.
 */
package chatroom.ui;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.core.base.fragment.BaseFragment;
import app.base.widget.banner.loader.BannerViewFactory;
import app.core.common.AppVersionHelper;
import app.core.common.DensityUtil;
import app.core.common.ImageCallback;
import app.common.ImagePickerHelper;
import app.core.common.JsonObjectBuilder;
import app.core.common.LocationPermissionUtil;
import app.core.common.LogUtil;
import app.core.common.MessageActionListener;
import app.core.common.PreferenceUtils;
import app.core.common.UrlHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.permission.PermissionCallback;
import app.common.util.RandomUtil;
import app.core.common.stat.EventReporter;
import app.core.common.toast.ToastUtil;
import app.chat.ChatRoomHistoryLoader;
import app.chat.ChatRoomManager;
import app.chat.MessageFilter;
import app.im.event.ChatRoomMessageEvent;
import app.core.chat.event.RoomLeftEvent;
import app.im.media.audio.bubble.AudioBubbleHelper;
import app.chat2.AtInfo;
import app.chat2.BaseChatMessage;
import app.chat2.ChatItem;
import app.chat2.ChatRoomMessageItem;
import app.chat2.UserExtInfo;
import app.chat.list.ChatPresenter;
import app.chat.list.ChatRoomListener;
import app.chat.list.MessageProvider;
import app.chat.list.PanelLifecycle;
import app.im.panel.RoomMessagePanel;
import app.im.panel.action.ChatActionListener;
import app.core.chat.session.model.ChatSessionInfo;
import app.avchat.state.AvChatState;
import app.config.AppConfig;
import app.main.databinding.HeaderBinding;
import app.main.databinding.PeopleEnterBinding;
import app.main.dialog.GiftQueueDialog;
import app.main.dialog.GiftSendHelper;
import app.main.dialog.RedPacketOpenHelper;
import app.main.dialog.RedPacketSendDialog;
import app.main.dialog.TopMessageDialog;
import app.main.dialog.TradeGoodsShareHelper;
import app.chat.dialog.VoiceRoomLauncher;
import app.main.dialog.birthday.BirthdayPopup;
import app.main.limit.FrequencyLimiter;
import app.main.limit.SendLimitHelper;
import app.main.message.voiceroom.VoiceRoomHelper;
import app.core.main.message.voiceroom.VoiceRoomInfoRequest;
import app.main.message.voiceroom.VoiceRoomManager;
import app.redpacket.model.RedPackageModel;
import app.deeplink.DeepLinkHandler;
import app.deeplink.Navigator;
import app.main.trade.model.TradeGoodsHelper;
import lib.ui.kit.SvgaPlayer;
import ext.router.core.params.RouteParams;

import cn.lannenia.common.bean.HighLightTextBean;
import cn.lannenia.common.bean.IncomeBG;
import cn.lannenia.common.bean.SVGADialogBean;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.bean.keep.GiftAniBean;
import cn.lannenia.im.bean.keep.GiftBirthdayBean;
import cn.lannenia.im.bean.keep.IMUserInfo;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.CommandAttachmentUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.ChatRoomBaseAttachment;
import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment;
import cn.lannenia.im.custom.command.ChatRoomEnterAttachment;
import cn.lannenia.im.custom.command.ChatRoomRedPackageAttachment;
import cn.lannenia.im.custom.command.ChatRoomTopMsgAttachment;
import cn.lannenia.im.custom.command.GiftChatRoomAttachment;
import cn.lannenia.im.custom.command.TradeGoodsShareAttachment;
import cn.lannenia.im.custom.command.VoiceRoomInviteAttachment;
import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.bean.RedPackageBean;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
import cn.lannenia.maybe.dialog.BottomDialog;
import cn.lannenia.rose.main.BaseFragmentActivity;
import cn.lannenia.maybe.message.chatroom.ChatRoomActivity;
import cn.lannenia.maybe.message.voiceroom.model.bean.EmoticonCombineBean;
import cn.lannenia.maybe.trade.model.bean.TradeGoodsBean;
import cn.lannenia.rose.R;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 聊天室界面
 */
public class ChatRoomFragment extends BaseFragment implements ChatActionListener, MessageActionListener {


    /**
     * Room id from the "room_id" argument; used for page tracking, gift and red-packet requests
     * and as the room id on every ChatRoomMessageEvent posted here.
     */
    public long roomId;
    /**
     * IM-side room id from "im_room_id"; converted to a string for the listener, the
     * MessageProvider and every ChatRoomHistoryLoader.createMessage call, so it must be read
     * before initViews runs.
     */
    public long imRoomId;
    /**
     * Anonymous ChatRoomListener built in initViews; the single entry point for received and
     * locally generated messages, registered in initViews and unregistered in onDestroy.
     */
    public ChatRoomListener messageManager;
    /**
     * Message list panel; it is null until initViews, which is why the send paths check it before
     * appending.
     */
    public RoomMessagePanel inputHelper;
    /**
     * Input presenter created in initViews; takes the max length and top-message tip from
     * updateRoom and performs @-mentions and emoticon display.
     */
    public ChatPresenter chatInputHelper;

    /**
     * Views of the entry banner, looked up in initViews and filled and reset by showNextIncome.
     */
    public ViewGroup centerContainer;
    public ConstraintLayout peopleEnterRoot;
    public ConstraintLayout peopleEnterLayout;
    public NetImageView wealthImage;
    public NetImageView startImage;
    public NetImageView endImage;
    public TextView contentText;

    /**
     * Entry messages waiting for the banner; created on first use, and only one entry is on screen
     * at a time.
     */
    public LinkedList<ChatRoomMessageItem> incomeQueue;
    /**
     * Set to true in onCreate and to false by the first showIncomeAnimation call that passes its
     * room and listener checks, so the user's own entry effect is attempted at most once per
     * fragment instance.
     */
    public boolean canShowIncomeAnim;
    /**
     * Created on the first top-message command and reused for later ones.
     */
    public TopMessageDialog topMessageDialog;
    /**
     * Latest room settings given to updateRoom; while it is null, canSendMessage allows everything
     * and resetSendLimit does nothing.
     */
    public ChatRoomBean chatRoom;
    /**
     * Header view inflated once by updateRoom and re-attached on each later call.
     */
    public HeaderBinding headerBinding;
    public AppCompatActivity activity;
    /**
     * Animation player created on first use by the gift or entry handlers and released and cleared
     * in onDestroy.
     */
    public SvgaPlayer svgaPlayer;

    /**
     * Created in onViewCreated before initViews, which immediately logs the page entry through it;
     * onDestroyView also uses it without a null check.
     */
    public PageTracker pageTracker;

    /**
     * Two gift dialogs shown at slots 1 and 2; up to two gift groups are on screen at once and the
     * rest wait in giftQueues.
     */
    public GiftQueueDialog leftGiftDialog;
    public GiftQueueDialog rightGiftDialog;

    /**
     * Gift groups waiting for a free dialog; each inner list holds gifts that share one
     * series_send_id, in arrival order, and is handed to a dialog as a whole.
     */
    public LinkedList<LinkedList<ChatItem>> giftQueues;
    /**
     * Birthday notices waiting for the single birthdayPopup.
     */
    public LinkedList<GiftBirthdayBean> birthdayQueue;
    public BirthdayPopup birthdayPopup;
    public TradeGoodsHelper tradeGoodsHelper;
    /**
     * Created once by updateRoom; it cycles the greeting images every 3000 ms by re-posting itself
     * on helloImage, and it is removed before re-posting and in onDestroyView.
     */
    public Runnable helloImgRotator;

    /**
     * Set in onViewCreated; updateRoom only caches the room until this is true, because before
     * then the views it touches do not exist.
     */
    public boolean isViewCreated = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_room;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with a ClassCastException if the host activity is not an
        // AppCompatActivity; the result is kept for dialogs, reporting and helpers.
        activity = (AppCompatActivity) getActivity();
        // The ids are read here so that they are set before onViewCreated builds the listener and
        // provider from imRoomId.
        readArguments();
        canShowIncomeAnim = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;

        // Must come before initViews, which records the page entry through pageTracker.
        pageTracker = new PageTracker(activity, this);

        this.initViews(view);
        // Applies any room cached by an earlier updateRoom call; updateRoom returns early when
        // chatRoom is still null.
        updateRoom(chatRoom);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener registered in initViews so that no more messages reach this
        // fragment after it is destroyed.
        ChatRoomManager.unregister(context, messageManager);
        if (inputHelper != null) {
            inputHelper.onPanelHidden();
        }
        if (chatInputHelper != null) {
            chatInputHelper.release();
        }
        if (svgaPlayer != null) {
            svgaPlayer.release();
            svgaPlayer = null;
        }
        if (topMessageDialog != null) {
            topMessageDialog.dismiss();
        }
        // The birthday popup is dismissed in both onDestroyView and here; the null checks make the
        // second call harmless when the view was already torn down.
        if (birthdayPopup != null) {
            birthdayPopup.dismiss();
        }
        if (leftGiftDialog != null) {
            leftGiftDialog.dismiss();
        }
        if (rightGiftDialog != null) {
            rightGiftDialog.dismiss();
        }
        // Drops waiting gift groups; the two dialogs were dismissed just above.
        if (giftQueues != null) {
            giftQueues.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (headerBinding != null) {
            headerBinding.cpRank.release();
            // Stops the self-reposting greeting-image rotation; without this the runnable keeps
            // rescheduling itself on the old header view.
            headerBinding.helloImage.removeCallbacks(this.helloImgRotator);
        }
        if (birthdayQueue != null) {
            birthdayQueue.clear();
        }
        if (birthdayPopup != null) {
            birthdayPopup.dismiss();
        }
        // Pairs with the "IN_PAGE" record made in initViews.
        pageTracker.trackPage(roomId, "OUT_PAGE");
        AudioBubbleHelper.release();
    }

    /**
     * Bundle.getLong returns 0 for a missing key, and without arguments both ids stay 0, so the
     * room is then opened with id 0.
     */
    public final void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getLong("room_id");
            imRoomId = bundle.getLong("im_room_id");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return;
        // Request code 100 comes from pickImages in onActionClick; the selected paths are
        // compressed, and each file delivered to onSuccess becomes an outgoing image message.
        if (requestCode == 100) {
            if (data != null) {
                List<String> images = lib.picker.PhotoPicker.obtainResult(data);
                ImagePickerHelper.compressImages(activity, images, new ImageCallback<File>() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSuccess(File data) {
                        if (data == null) return;
                        // The image message is shown directly in the panel and posted on EventBus
                        // without passing through messageManager.onReceiveMessage, so it skips the
                        // visibility and command filters.
                        ChatRoomMessageItem message = ChatRoomHistoryLoader.createMessage(
                                String.valueOf(imRoomId), data, true, getUserExtInfo(), null);

                        inputHelper.addItemAndScroll(message, true);
                        EventBus.getDefault().post(new ChatRoomMessageEvent(message, roomId));
                        // Counts the image against the room's remaining message allowance, just
                        // like a text message.
                        resetSendLimit();
                    }
                });
            }
        } else if (requestCode == 200) {
            String filePath = PreferenceUtils.getString("take_photo");
            if (TextUtils.isEmpty(filePath)) return;

            ImagePickerHelper.compressImage(activity, new File(filePath), new ImageCallback<File>() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSuccess(File data) {
                    if (data == null) return;
                    ChatRoomMessageItem message = ChatRoomHistoryLoader.createMessage(
                            String.valueOf(imRoomId), data, true, getUserExtInfo(), null);

                    inputHelper.addItemAndScroll(message, true);
                    EventBus.getDefault().post(new ChatRoomMessageEvent(message, roomId));
                    resetSendLimit();
                }
            });
        }
    }

    @Override
    public AvChatState getAvChatState() {
        return AvChatState.getInstance();
    }

    /**
     * Builds the sender profile attached to every outgoing message, using the stored account data
     * and the current voice-room state.
     */
    @Override
    public UserExtInfo getUserExtInfo() {
        String playingGameInRoom = "";
        String avatarUrl = AppConfig.getAvatarUrl();
        String avatar = "";
        try {
            // Removes the host part so that a relative path is sent; for example "<host>/a/b.jpg"
            // becomes "/a/b.jpg". An empty or null URL is passed through unchanged, and any
            // exception leaves the empty string.
            avatar = !TextUtils.isEmpty(avatarUrl) ? avatarUrl.replace(UrlHelper.getHost(), "") : avatarUrl;
        } catch (Exception e) {
        }
        String hdAvatarUrl = AppConfig.getHdAvatarUrl();
        String headPendantAvatarUrl = "";
        try {
            headPendantAvatarUrl = !TextUtils.isEmpty(hdAvatarUrl)
                    ? hdAvatarUrl.replace(UrlHelper.getHost(), "") : hdAvatarUrl;
        } catch (Exception e) {
        }
        // roomStatus is 0 by default, 1 when the user has a voice room, and 2 when a call is
        // active or waiting, which overrides 1.
        long voiceRoomId = 0;
        int roomStatus = 0;
        // Any exception in these lookups is logged and keeps the values set so far; for example,
        // if reading the room owner throws, voiceRoomId is already set but roomStatus stays 0.
        try {
            if (VoiceRoomManager.Companion.getInstance().hasVoiceRoom()) {
                voiceRoomId = VoiceRoomManager.Companion.getInstance().getRoomInfo().getVoice_room().getVoice_room_id();
                playingGameInRoom = VoiceRoomManager.Companion.getInstance().getRoomInfo().getRoom_owner().nick_name;
                roomStatus = 1;
            }
            if (VoiceRoomManager.Companion.getInstance().isCalling()
                    || VoiceRoomManager.Companion.getInstance().isWaiting()) {
                roomStatus = 2;
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
        return new UserExtInfo(AppConfig.getUid(), AppConfig.getNickName(), "", avatar,
                AppConfig.getImId(), AppConfig.getGender(), AppConfig.getAge(), headPendantAvatarUrl,
                AppConfig.getWealIcon(), voiceRoomId, roomStatus, playingGameInRoom);
    }

    /**
     * Plays the current user's own entry effect by feeding a locally built entry message into
     * messageManager, so it takes the same route as a remote entry: handleGiftAttachment passes it
     * to handleEnterMessage and keeps it out of the list.
     */
    public final void showIncomeAnimation() {
        if (chatRoom == null || !chatRoom.show_income_animation) return;
        // When messageManager is still null, for example before initViews, the flag is left
        // untouched and a later call can still play the effect.
        if (!canShowIncomeAnim || messageManager == null) return;
        // The flag is cleared before the attachment checks, so if the user has neither an
        // animation URL nor a background the one chance is still used up.
        canShowIncomeAnim = false;
        ChatRoomEnterAttachment attachment = null;
        String aniUrl = AppConfig.getIncomeAniUrl();
        // The attachment is built only if at least one of the animation URL and the background is
        // configured; with neither, nothing is sent.
        if (!TextUtils.isEmpty(aniUrl)) {
            attachment = new ChatRoomEnterAttachment();
            attachment.income_ani_url = aniUrl;
        }
        IncomeBG incomeBG = AppConfig.getIncomeBg();
        if (incomeBG != null) {
            if (attachment == null) {
                attachment = new ChatRoomEnterAttachment();
            }
            attachment.income_bg = incomeBG;
        }
        if (attachment == null) {
            return;
        }

        ChatRoomMessageItem message = ChatRoomHistoryLoader.createMessage(String.valueOf(imRoomId),
                "", attachment, false, getUserExtInfo(), null);
        messageManager.onReceiveMessage(message);

    }

    /**
     * Opens the action sheet for a message's sender. A uid of 0 or the user's own uid goes
     * straight to the user's own profile page instead.
     */
    public final void showUserMenu(BaseChatMessage message) {
        if (message.getUid() == 0 || message.getUid() == AppConfig.getUid()) {
            Navigator.open("/me/info", RouteParams.of(AppConfig.getUid()));
            return;
        }
        BottomDialog dialog = new BottomDialog(context);
        // Each menu item reports a show event when it is added and a click event with the same id
        // when it is tapped.
        EventReporter.reportShow(activity,-163,5, AppConfig.getReportExtra());
        dialog.addItem("送礼物", v -> {
            EventReporter.reportClick(activity,-163,5, AppConfig.getReportExtra());
            GiftSendHelper helper = new GiftSendHelper(activity, this, roomId);
            helper.send("CHAT_ROOM",
                    message.getUid(), message.getAvatar(), message.getNickName(), roomId, null);
        });
        EventReporter.reportShow(activity,-164,5, AppConfig.getReportExtra());
        dialog.addItem("@TA", v -> {
            EventReporter.reportClick(activity,-164,5, AppConfig.getReportExtra());
            chatInputHelper.atUser(message);
        });
        // The profile and private-message items appear only when the sender's sex is known (not
        // negative) and differs from the current user's gender.
        if (message.getSex() >= 0 && message.getSex() != AppConfig.getGender()) {
            EventReporter.reportShow(activity,-165,5, AppConfig.getReportExtra());
            dialog.addItem("查看资料", v -> {
                EventReporter.reportClick(activity,-165,5, AppConfig.getReportExtra());
                Navigator.open("/me/info", RouteParams.of(message.getUid()));
            });
            EventReporter.reportShow(activity,-166,5, AppConfig.getReportExtra());
            dialog.addItem("私信", v -> {
                EventReporter.reportClick(activity,-166,5, AppConfig.getReportExtra());
                Navigator.openChat(message.getNickName(), message.getAvatar(),
                        message.getContactId(), message.getUid());
            });
        }
        dialog.addItem("取消", true, v -> dialog.dismiss());

        // For senders currently in a voice room, a header view is added; tapping it fetches the
        // room and joins it.
        if (message.isInVoiceRoom()) {
            JsonObjectBuilder jsonObjectBuilder = JsonObjectBuilder.create();
            jsonObjectBuilder.add("room_id",message.getVoiceRoomId() + "");
            EventReporter.reportShow(context,-1621,8,jsonObjectBuilder.build().toString());
            PeopleEnterBinding binding = PeopleEnterBinding.inflate(getLayoutInflater());
            binding.avatar.loadWithPlaceholder(message.getAvatar(), R.drawable.icon_avatar_default);
            if (!TextUtils.isEmpty(message.getVoiceRoomAnchorNick())) {
                binding.title.setText("TA正在" + message.getVoiceRoomAnchorNick() + "的房间");
            } else {
                binding.title.setText("TA正在房间中");
            }

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.reportClick(context, "chat_head_menu");
                    EventReporter.reportClick(context,-1621,8,jsonObjectBuilder.build().toString());
                    dialog.dismiss();
                    VoiceRoomInfoRequest request = new VoiceRoomInfoRequest(context);
                    request.request(message.getVoiceRoomId(), "", new ResponseCallback<VoiceRoomCombineInfo>() {
                        @Override
                        public void onSuccess(VoiceRoomCombineInfo data) {
                            super.onSuccess(data);
                            // The join callback returns false when joining throws, so Navigator
                            // sees a failed join instead of a crash.
                            Navigator.openVoiceRoom(data, 0, () -> {
                                boolean result = false;
                                try {
                                    result = VoiceRoomHelper.roomJoiner.getJoiner()
                                            .joinRoom(activity, data.getVoice_room().getVoice_room_id());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return result;
                            });
                        }

                        @Override
                        public void onError(ApiError error) {
                            super.onError(error);
                            // Error code 5150 is handled by VoiceRoomLauncher with the room id;
                            // any other error shows the server message, or the network-error
                            // string when it is empty.
                            if (error.getCode() == 5150) {
                                new VoiceRoomLauncher(context).launch(message.getVoiceRoomId());
                            } else {
                                ToastUtil.show(context, TextUtils.isEmpty(error.
                                        getMessage()) ? getString(R.string.net_error) : error.getMessage());
                            }
                        }
                    });
                }
            });
            dialog.addView(binding.getRoot());
        }
        dialog.show();
    }

    @Override
    public void onLinkClick(String url) {
        DeepLinkHandler.handleUri(url, null);
    }

    /**
     * With no room settings every send is allowed; otherwise the remaining-count limit is checked
     * first and then the frequency limit, and either one can block the send.
     */
    @Override
    public boolean canSendMessage(String msg) {
        if (chatRoom != null) {
            // 检查房间消息频率，包括一般消息和表情
            if (chatRoom.send_msg_limit != null) {
                if (SendLimitHelper.isLimitReached(activity, chatRoom.send_msg_limit)) {
                    return false;
                }
            }

            if (FrequencyLimiter.getInstance().isTooFrequent(context, chatRoom.send_msg_frequency)) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onShowMoreAction() {

    }

    @Override
    public void onShowSendGiftDialog(BaseChatMessage message) {
    }

    /**
     * Uses one unit of the room's remaining message count and stops at zero; for example, 1
     * becomes 0, and 0 stays 0.
     */
    @Override
    public void resetSendLimit() {
        if (chatRoom != null && chatRoom.send_msg_limit != null) {
            if (chatRoom.send_msg_limit.left_msg_cnt > 0) {
                chatRoom.send_msg_limit.left_msg_cnt--;
            }
        }
    }

    @Override
    public void onPanelOpened() {
    }

    @Override
    public void onCommandAttachment(ChatItem item, IAttachmentBean bean) {
    }

    /**
     * Handles commands that MessageFilter marked as hidden; the listener calls it instead of
     * appending the message to the list.
     */
    @Override
    public void onReceiveFilterMsg(ChatItem item) {  // 过滤消息
        if (item == null) return;
        IAttachmentBean command = CommandAttachmentUtil.getCommand(item);
        if (command == null) return;
        try {
            switch (command.getMsgType()) {
                // A top message is pinned over rootView for the attachment's max_show_seconds, and
                // tapping it opens the sender menu.
                case "CHAT_ROOM_TOP_MSG":
                    if (topMessageDialog == null) {
                        topMessageDialog = new TopMessageDialog(context);
                    }
                    topMessageDialog.show(rootView, (ChatRoomMessageItem) item,
                            ((ChatRoomTopMsgAttachment) command).max_show_seconds);
                    topMessageDialog.setListener(this::showUserMenu);
                    break;
                case "CHAT_ROOM_REFRESH_MSG":
                    // The refresh command asks the host to reload the room, but only when it is a
                    // ChatRoomActivity.
                    if (activity instanceof ChatRoomActivity) ((ChatRoomActivity) activity).fetchRoom(roomId, imRoomId);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a red packet's state before opening it: the list item is updated first, then either
     * the open dialog or the details are shown.
     */
    @Override
    public void onOpenRedPackage(BaseChatMessage message) {
        if (!(message instanceof ChatRoomMessageItem)) return;
        ChatRoomMessageItem item = (ChatRoomMessageItem) message;
        if (redPacketHelper == null) {
            redPacketHelper = new RedPackageModel(this);
        }
        MsgAttachment attachment = item.getAttachment();
        if (attachment instanceof CommandAttachment) {
            IAttachmentBean command = ((CommandAttachment) attachment).getData();
            if (command instanceof ChatRoomRedPackageAttachment) {
                redPacketHelper.fetchRedPackageStatus(context, ((ChatRoomRedPackageAttachment) command).getGroupId(),
                        0, ((ChatRoomRedPackageAttachment) command).getRedPackageId(),
                        new ResponseCallback<RedPackageBean>() {
                            @Override
                            public void onSuccess(RedPackageBean data) {
                                super.onSuccess(data);
                                updateRedPacketStatus(data, item);
                                // When the packet can still be opened, confirming the open dialog
                                // calls openRedPacket; otherwise the details page is opened.
                                if (data.canOpen()) {
                                    RedPacketOpenHelper openHelper = new RedPacketOpenHelper(context);
                                    openHelper.show(data, () -> {
                                        openRedPacket(item, data.getGroup_id(), data.getRed_packet_id());
                                        return null;
                                    });
                                } else {
                                    openRedPacketDetail(item, data);
                                }
                            }

                            @Override
                            public void onError(ApiError error) {
                                super.onError(error);
                                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                    ToastUtil.show(context, error.getMessage());
                                } else {
                                    ToastUtil.show(context, "领取失败");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Runs the side effects of a received command and returns true when the message must not be
     * added to the list.
     */
    public final boolean handleGiftAttachment(ChatItem item, IAttachmentBean command) {
        boolean isGift = command instanceof GiftChatRoomAttachment;
        if (isGift) {
            GiftChatRoomAttachment attachment = (GiftChatRoomAttachment) command;
            // A gift attachment without gift data returns false, so the message is appended like
            // ordinary text.
            if (attachment.gift == null) return false;
            if (attachment.gift.gift_ani != null) {
                for (int i = 0; i < attachment.gift.gift_ani.size(); i++) {
                    GiftAniBean giftAniBean = attachment.gift.gift_ani.get(i);
                    // Every animation entry that is SVGA and has a URL is passed to the shared
                    // player; other entries are skipped.
                    if (!giftAniBean.isSVGA() || TextUtils.isEmpty(giftAniBean.getAni_url())) continue;
                    if (svgaPlayer == null) {
                        svgaPlayer = new SvgaPlayer(context);
                    }
                    svgaPlayer.play(new SVGADialogBean(giftAniBean.getAni_url()));
                }
            }
            queueGiftAnimation((ChatRoomMessageItem) item, attachment);
            // Only a gift series still in progress is kept out of the list; for example, series
            // "s1" with series_stop false returns true, while the stopping gift or a non-series
            // gift returns false and is appended.
            isGift = !TextUtils.isEmpty(attachment.series_send_id) && !attachment.series_stop;
        } else if (command instanceof ChatRoomEmojiAttachment) {
            ((ChatRoomEmojiAttachment) command).isFirst = true;
        } else if (command instanceof ChatRoomEnterAttachment) {
            handleEnterMessage(item);
            // Entry messages show only as a banner or animation and never in the list.
            isGift = true;
        } else if (command instanceof VoiceRoomInviteAttachment) {
            ((VoiceRoomInviteAttachment) command).chatType = 1;
        }
        return isGift;
    }

    /**
     * Finds the entry-banner views, creates the listener, panel and presenter that share one
     * MessageProvider, registers the listener and requests the emoticon set.
     */
    public void initViews(View view) {
        centerContainer = rootView.findViewById(R.id.center_container);
        peopleEnterRoot = rootView.findViewById(R.id.cs_people_enter_root);
        peopleEnterLayout = rootView.findViewById(R.id.cs_people_enter);
        wealthImage = rootView.findViewById(R.id.iv_wealth);
        startImage = rootView.findViewById(R.id.iv_image_start);
        endImage = rootView.findViewById(R.id.iv_image_end);
        contentText = rootView.findViewById(R.id.tv_content);
        // The listener subclass sends list events back to this fragment and applies the room's
        // rules on receiving and sending.
        messageManager = new ChatRoomListener(String.valueOf(imRoomId), this) {
            @Override
            public void onAtUser(BaseChatMessage message) {
                if (chatInputHelper != null) {
                    chatInputHelper.atUser(message);
                }
            }

            @Override
            public void onClickAction(String action, BaseChatMessage message, View view) {
                ChatRoomFragment.this.onClickAction(action, message, view);
            }

            @Override
            public void onOpenRedPackage(BaseChatMessage message) {
                ChatRoomFragment.this.onOpenRedPackage(message);
            }

            @Override
            public void onClickAvatar(BaseChatMessage message) {
                // A null message is ignored after the base handling; otherwise the click is
                // reported and the sender menu opens.
                super.onClickAvatar(message);
                if (message == null) return;
                EventReporter.reportClick(activity,-162,5,AppConfig.getReportExtra());
                showUserMenu(message);
            }

            @Override
            public void onReceiveMessage(ChatItem item) {
                super.onReceiveMessage(item);
                if (item.getMessageType() == MsgTypeEnum.notification.getValue()) {
                    return;
                }
                CommandAttachment commandAttachment = CommandAttachmentUtil.getCommandAttachment(item);
                IAttachmentBean command = CommandAttachmentUtil.getCommand(commandAttachment);
                if (command instanceof ChatRoomBaseAttachment) {
                    // A non-empty visible_uids list limits the message to those users, and anyone
                    // else drops it; a null or empty list means everyone sees it.
                    List<Long> visibleUids = ((ChatRoomBaseAttachment) command).visible_uids;
                    if (visibleUids != null && visibleUids.size() > 0) {
                        if (!visibleUids.contains(AppConfig.getUid())) {
                            return;
                        }
                    }
                }
                if (MessageFilter.isHiddenCommand(context, commandAttachment)) {   // 部分消息过滤
                    ChatRoomFragment.this.onReceiveFilterMsg(item);
                    return;
                }

                if (handleGiftAttachment(item, command)) {   // 处理礼物弹窗及其他等消息
                    return;
                }

                boolean isSelf = false;
                if (item.getUid() == AppConfig.getUid()) {
                    isSelf = true;
                    ((ChatRoomMessageItem) item).setDirect(MsgDirectionEnum.Out.getValue());
                }

                if (inputHelper != null) {
                    inputHelper.appendItem(item, isSelf);
                }
                EventBus.getDefault().post(new ChatRoomMessageEvent(item, roomId));
            }

            @Override
            public void onShowSendGiftDialog(BaseChatMessage message) {
                super.onShowSendGiftDialog(message);
                if (!(message instanceof ChatRoomMessageItem)) return;
                MsgAttachment attachment = message.getAttachment();
                if (!(attachment instanceof CommandAttachment)) return;
                IAttachmentBean attachmentBean = ((CommandAttachment) attachment).getData();
                if (!(attachmentBean instanceof GiftChatRoomAttachment)) return;
                IMUserInfo target_user = ((GiftChatRoomAttachment) attachmentBean).target_user;
                if (target_user == null) return;

                GiftSendHelper helper = new GiftSendHelper(activity, ChatRoomFragment.this, roomId);
                // When the gift was sent to the current user, the reply gift goes back to its
                // sender; otherwise it goes to the same target, and the report id depends on
                // whether the original sender was the current user.
                if (target_user.uid == AppConfig.getUid()) {
                    EventReporter.reportClick(context,-1226,5);
                    helper.send("CHAT_ROOM", message.getUid(),
                            ((ChatRoomMessageItem) message).getAvatar(),
                            ((ChatRoomMessageItem) message).getNickName(),
                            roomId, null);
                } else {
                    EventReporter.reportClick(context,
                            message.getUid() == AppConfig.getUid() ? -1225 : -1227,5);
                    helper.send("CHAT_ROOM", target_user.uid,
                            target_user.avatar, target_user.nick_name, roomId, null);
                }

            }

            @Override
            public void sendTextMessage(String content, boolean isTopMessage) {
                super.sendTextMessage(content, isTopMessage);
                if (!ChatRoomFragment.this.canSendMessage(content)) {
                    return;
                }
                // Top messages need a coin-balance check and are sent through pageTracker, without
                // a local copy and without using up the send count; normal text is shown, posted
                // and counted at once.
                if (isTopMessage) {
                    if (AppConfig.checkCoinBalance(activity, "金币余额不足，无法发送置顶消息")) {
                        pageTracker.sendTopMessage(activity, roomId, content);
                    }
                } else {
                    ChatRoomMessageItem message = ChatRoomHistoryLoader.createMessage(String.valueOf(imRoomId),
                            content, true, ChatRoomFragment.this.getUserExtInfo(), null);

                    if (inputHelper != null) {
                        inputHelper.addItemAndScroll(message, true);
                    }
                    EventBus.getDefault().post(new ChatRoomMessageEvent(message, roomId));
                    ChatRoomFragment.this.resetSendLimit();
                }
            }

            @Override
            public void sendTextAtMessage(String content, String target, List<String> atNicks, List<Long> atUids) {
                super.sendTextAtMessage(content, target, atNicks, atUids);
                if (!ChatRoomFragment.this.canSendMessage(content)) {
                    return;
                }
                // The visible text is target, not content; the raw content and uids are given to
                // pageTracker.sendTextAt from the PanelLifecycle's onPause hook.
                ChatRoomMessageItem message = ChatRoomHistoryLoader.createMessage(String.valueOf(imRoomId),
                        target, true, new AtInfo(atUids, atNicks), ChatRoomFragment.this.getUserExtInfo(),
                        new PanelLifecycle() {
                            @Override
                            public void onPause() {
                                pageTracker.sendTextAt(roomId, content, atUids);
                            }

                            @Override
                            public void onResume() {

                            }
                        });

                if (inputHelper != null) {
                    inputHelper.addItemAndScroll(message, true);
                }
                EventBus.getDefault().post(new ChatRoomMessageEvent(message, roomId));
                ChatRoomFragment.this.resetSendLimit();
            }
        };

        // The panel and the presenter share this one provider, and the listener gets the panel
        // through setPanel so that both see the same session.
        MessageProvider provider = new MessageProvider(messageManager,
                String.valueOf(imRoomId), SessionTypeEnum.ChatRoom);
        inputHelper = new RoomMessagePanel(provider, view, this);
        inputHelper.setAvChatState(getAvChatState());
        messageManager.setPanel(inputHelper);
        chatInputHelper = new ChatPresenter(provider, view, this, "CHAT_ROOM");
        ChatRoomManager.register(context, messageManager);
        // Posts a RoomLeftEvent for this room id as soon as the listener is registered.
        EventBus.getDefault().post(new RoomLeftEvent(roomId));
        pageTracker.trackPage(roomId, "IN_PAGE");

        VoiceRoomInfoRequest request = new VoiceRoomInfoRequest(activity);
        // Fetches the room's emoticon set; a null result leaves the emoticon panel empty.
        request.request("CHAT_ROOM", new ResponseCallback<EmoticonCombineBean>() {
            @Override
            public void onSuccess(EmoticonCombineBean data) {
                if (data == null) return;
                chatInputHelper.showEmoticons(data.getEmoticon_info(), emoticon -> {
                    if (emoticon == null) return;
                    if (!canSendMessage("")) { // 检查房间消息频率
                        return;
                    }
                    ChatRoomEmojiAttachment attachment = new ChatRoomEmojiAttachment();
                    // When alternative icons exist, one is chosen with RandomUtil.randomIndex over
                    // the list size and overwrites icon_url before sending.
                    if (emoticon.spec_icon_urls != null && emoticon.spec_icon_urls.size() > 0) {
                        int position = RandomUtil.randomIndex(emoticon.spec_icon_urls.size());
                        emoticon.icon_url = emoticon.spec_icon_urls.get(position);
                    }
                    attachment.emoji = emoticon;
                    ChatRoomMessageItem message = ChatRoomHistoryLoader.createMessage(String.valueOf(imRoomId),
                            attachment.getDesc(true), attachment, true, getUserExtInfo(), null);
                    // The emoji message goes through messageManager.onReceiveMessage, so it is
                    // marked, appended and posted by the normal pipeline, and then counted against
                    // the send limit.
                    messageManager.onReceiveMessage(message);
                    resetSendLimit();
                });
            }
        });
    }

    /**
     * Shows a received entry: the banner is queued when a background is set, and the animation
     * plays with the sender's cover and nickname when a URL is set; both can happen for one
     * message.
     */
    public final void handleEnterMessage(ChatItem item) {
        if (item == null) return;
        IAttachmentBean command = CommandAttachmentUtil.getCommand(item);
        if (!(command instanceof ChatRoomEnterAttachment)) return;
        ChatRoomEnterAttachment enterAttachment = (ChatRoomEnterAttachment) command;
        if (enterAttachment.income_bg != null) {
            showNextIncome((ChatRoomMessageItem) item);
        }

        if (!TextUtils.isEmpty(enterAttachment.income_ani_url)) {
            if (svgaPlayer == null) {
                svgaPlayer = new SvgaPlayer(context);
            }
            SVGADialogBean bean = new SVGADialogBean(enterAttachment.income_ani_url);
            bean.wealth_pic = ((ChatRoomMessageItem) item).getCoverUrl();
            bean.nick = ((ChatRoomMessageItem) item).getNickName();
            svgaPlayer.play(bean);
        }
    }

    /**
     * Queues an entry (a null argument only advances the queue) and shows the next one when the
     * banner is hidden; the banner's visibility is the lock, so a second entry waits until the
     * 2000 ms hide callback calls this method again.
     */
    public final void showNextIncome(ChatRoomMessageItem item) {
        if (incomeQueue == null) {
            incomeQueue = new LinkedList<>();
        }
        if (item != null) {
            incomeQueue.offer(item);
        }
        if (incomeQueue.isEmpty() || peopleEnterRoot.getVisibility() == View.VISIBLE) {
            return;
        }
        ChatRoomMessageItem poll = incomeQueue.poll();
        // Entries that are null, are not entry commands or have no background are skipped by
        // recursing to the next item.
        if (poll == null) {
            showNextIncome(null);
            return;
        }
        String cover = poll.getCoverUrl();
        String nick = poll.getNickName();

        IAttachmentBean command = CommandAttachmentUtil.getCommand(poll);
        if (!(command instanceof ChatRoomEnterAttachment)) {
            showNextIncome(null);
            return;
        }
        ChatRoomEnterAttachment attachment = (ChatRoomEnterAttachment) command;
        if (attachment.income_bg == null) {
            showNextIncome(null);
            return;
        }
        Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.anim_left_in_with_alpha);
        peopleEnterRoot.startAnimation(inAnim);
        peopleEnterRoot.setVisibility(View.VISIBLE);
        // After 2000 ms the banner is hidden and cleared and the next queued entry is started, so
        // entries show one after another.
        peopleEnterRoot.postDelayed(() -> {
            try {
                peopleEnterRoot.setVisibility(View.GONE);
                peopleEnterRoot.clearAnimation();
                startImage.clearImage();
                endImage.clearImage();
                wealthImage.clearImage();
                contentText.setText("");
                showNextIncome(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 2000);

        HighLightTextBean highLightTextBean = new HighLightTextBean();
        // Nicknames longer than 4 characters are cut to 4 plus "..."; for example "abcdefg"
        // becomes "abcd...", while "abcd" stays as it is. The shown nickname is also the
        // highlighted part.
        String shownNick = nick.length() > 4 ? nick.substring(0, 4) + "..." : nick;
        highLightTextBean.text = shownNick + " 来了";
        List<String> hlParts = new ArrayList<>();
        hlParts.add(shownNick);
        highLightTextBean.hl_parts = hlParts;
        contentText.setText(AppVersionHelper.buildHighLight(context, highLightTextBean, R.color.white));
        // 背景颜色
        int bgStartColor = AppVersionHelper.parseColor(attachment.income_bg.start_color);
        int bgEndColor = AppVersionHelper.parseColor(attachment.income_bg.end_color);
        int borderColor = AppVersionHelper.parseColor(attachment.income_bg.border_color);
        // A parsed value of 0 for either gradient color falls back to the fixed background
        // resource; otherwise a left-to-right gradient with 20dp corners is built, with a 1dp
        // border only when the border color is nonzero.
        if (bgStartColor == 0 || bgEndColor == 0) {
            peopleEnterLayout.setBackgroundResource(R.drawable.shape_black_20_r20);
        } else {
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                    bgStartColor, bgEndColor
            });
            gd.setCornerRadius(DensityUtil.dpToPx(context, 20.0F));
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gd.setShape(GradientDrawable.RECTANGLE);
            if (borderColor != 0) {
                gd.setStroke(DensityUtil.dpToPx(context, 1.0F), borderColor);
            }
            peopleEnterLayout.setBackground(gd);
        }

        if (TextUtils.isEmpty(cover)) {
            wealthImage.setVisibility(View.GONE);
        } else {
            wealthImage.setVisibility(View.VISIBLE);
            wealthImage.load(cover);
        }
        if (TextUtils.isEmpty(attachment.income_bg.start_img)) {
            startImage.setVisibility(View.GONE);
        } else {
            startImage.setVisibility(View.VISIBLE);
            startImage.load(attachment.income_bg.start_img);
        }
        if (TextUtils.isEmpty(attachment.income_bg.end_img)) {
            endImage.setVisibility(View.GONE);
        } else {
            endImage.setVisibility(View.VISIBLE);
            endImage.load(attachment.income_bg.end_img);
        }
    }

    /**
     * Places a gift into the two-slot display. A gift in a running series joins the dialog or
     * waiting group of that series; any other gift starts a new group. Free dialogs then take
     * groups from the head of giftQueues.
     */
    public final void queueGiftAnimation(ChatRoomMessageItem item, GiftChatRoomAttachment attachment) {
        if (item == null || attachment == null) return;
        if (attachment.gift == null) return;
        GiftBirthdayBean birthday = attachment.gift.birthday_notice;
        // A birthday notice inside the gift also queues a birthday popup.
        if (birthday != null) {
            showBirthdayPopup(birthday);
        }

        boolean isMergeMsg = false;
        if (giftQueues == null) {
            giftQueues = new LinkedList<>();
        }

        if (leftGiftDialog == null) {
            leftGiftDialog = new GiftQueueDialog(activity);
        }

        if (rightGiftDialog == null) {
            rightGiftDialog = new GiftQueueDialog(activity);
        }

        // Merging only applies to series gifts: it checks the left dialog, then the right dialog,
        // then the waiting groups, and stops at the first group whose current or first item has
        // the same series_send_id.
        if (!TextUtils.isEmpty(attachment.series_send_id)) {
            if (leftGiftDialog.isShowing()) {
                ChatItem current = leftGiftDialog.getCurrent();
                if (current != null) {
                    IAttachmentBean command1 = CommandAttachmentUtil.getCommand(current);
                    if (command1 instanceof GiftChatRoomAttachment) {
                        if (TextUtils.equals(attachment.series_send_id,
                                ((GiftChatRoomAttachment) command1).series_send_id)) {
                            if (leftGiftDialog.getQueue() == null) {
                                leftGiftDialog.setQueue(new LinkedList<>());
                            }
                            // Adds the gift to the running dialog's own queue and refreshes it
                            // there instead of creating a new group.
                            leftGiftDialog.getQueue().offer(item);
                            leftGiftDialog.refreshQueue(true);
                            return;
                        }
                    }
                }
            }

            if (rightGiftDialog.isShowing()) {
                ChatItem current = rightGiftDialog.getCurrent();
                if (current != null) {
                    IAttachmentBean command1 = CommandAttachmentUtil.getCommand(current);
                    if (command1 instanceof GiftChatRoomAttachment) {
                        if (TextUtils.equals(attachment.series_send_id,
                                ((GiftChatRoomAttachment) command1).series_send_id)) {
                            if (rightGiftDialog.getQueue() == null) {
                                rightGiftDialog.setQueue(new LinkedList<>());
                            }
                            rightGiftDialog.getQueue().offer(item);
                            rightGiftDialog.refreshQueue(true);
                            return;
                        }
                    }
                }
            }

            for (LinkedList<ChatItem> giftQueue : giftQueues) {
                ChatItem first = giftQueue.getFirst();
                if (first != null) {
                    IAttachmentBean command1 = CommandAttachmentUtil.getCommand(first);
                    if (command1 instanceof GiftChatRoomAttachment) {
                        if (TextUtils.equals(attachment.series_send_id,
                                ((GiftChatRoomAttachment) command1).series_send_id)) {
                            giftQueue.offer(item);
                            isMergeMsg = true;
                            break;
                        }
                    }
                }
            }
        }

        // Gifts that are not part of a series, or whose series has no match, become a new
        // single-item group at the tail.
        if (!isMergeMsg) {
            LinkedList<ChatItem> giftQueue = new LinkedList<>();
            giftQueue.offer(item);
            giftQueues.offer(giftQueue);
        }

        // With both dialogs busy, the group waits and is shown by a dismiss listener.
        if (leftGiftDialog.isShowing() && rightGiftDialog.isShowing()) {
            return;
        }
        if (!leftGiftDialog.isShowing()) {
            leftGiftDialog.show(rootView, giftQueues.poll(), 1);
        }
        if (!rightGiftDialog.isShowing()) {
            rightGiftDialog.show(rootView, giftQueues.poll(), 2);
        }
        // The listeners are set again on every call; each dismiss refills its own slot from
        // giftQueues and also fills the other slot when it is free.
        leftGiftDialog.setOnDismissListener(() -> {
            if (giftQueues == null || giftQueues.isEmpty()) return;
            leftGiftDialog.show(rootView, giftQueues.poll(), 1);
            if (!rightGiftDialog.isShowing()) {
                rightGiftDialog.show(rootView, giftQueues.poll(), 2);
            }
        });
        rightGiftDialog.setOnDismissListener(() -> {
            if (giftQueues == null || giftQueues.isEmpty()) return;
            if (!leftGiftDialog.isShowing()) {
                leftGiftDialog.show(rootView, giftQueues.poll(), 1);
            }
            rightGiftDialog.show(rootView, giftQueues.poll(), 2);
        });
    }

    /**
     * Shows birthday notices one at a time; a null argument only moves to the next one. While the
     * popup is showing, new notices wait in birthdayQueue.
     */
    public void showBirthdayPopup(GiftBirthdayBean target) {
        if (birthdayQueue == null) {
            birthdayQueue = new LinkedList<>();
        }
        if (target != null) birthdayQueue.offer(target);
        if (birthdayQueue.isEmpty()) return;
        if (birthdayPopup != null && birthdayPopup.isShowing()) return;
        GiftBirthdayBean poll = birthdayQueue.poll();
        if (poll == null) {
            showBirthdayPopup(null);
            return;
        }

        if (birthdayPopup == null) {
            birthdayPopup = new BirthdayPopup(context);
        }
        EventReporter.reportShow(context,-1312,5);
        // The popup's action sends a gift to the birthday user through GiftSendHelper.
        birthdayPopup.show(poll, rootView, () -> {
            EventReporter.reportClick(context,-1312,5);
            GiftSendHelper helper = new GiftSendHelper(activity, ChatRoomFragment.this, roomId);
            helper.send("CHAT_ROOM", poll.uid, poll.avatar, poll.nick, roomId, null);
            return null;
        });
        // While a notice is showing, the host activity gets the notice's chat topic background,
        // and the dismiss listener resets it to empty before showing the next notice.
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).setChatTopicBackground(poll.chat_topic_bg);
        }
        birthdayPopup.setOnDismissListener(() -> {
            if (context instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) context).setChatTopicBackground("");
            }
            showBirthdayPopup(null);
        });
    }

    /**
     * Caches the room and, once the view exists, applies it to the input limits, the ad banner,
     * the CP rank, the greeting images and the entry effect; a null room is ignored.
     */
    public void updateRoom(ChatRoomBean room) {
        if (room == null) return;
        this.chatRoom = room;
        if (!isViewCreated) return;
        if (chatInputHelper != null) {
            chatInputHelper.setMaxLength(room.max_msg_length);
            chatInputHelper.setTopTip(room.top_msg_placeholder_tip);
        }
        if (headerBinding == null) {
            headerBinding = HeaderBinding.inflate(getLayoutInflater());
        }
        // Removing before adding keeps the reused header from being added twice, which would throw
        // because it already has a parent.
        centerContainer.removeView(headerBinding.getRoot());
        centerContainer.addView(headerBinding.getRoot());

        // The ad banner is shown only when ad_list has entries; each page change reports the ad
        // id, a tap opens the ad link, and the close button hides the banner and itself.
        if (room.ad_list != null && !room.ad_list.isEmpty()) {
            headerBinding.banner.setVisibility(View.VISIBLE);
            headerBinding.bannerClose.setVisibility(View.VISIBLE);
            headerBinding.banner.setIndicatorGravity(6);
            headerBinding.banner.setImages(room.ad_list);
            headerBinding.banner.setImageLoader(new BannerViewFactory<NetImageView>() {
                @Override
                public void loadImage(Context context, String path, boolean reset, NetImageView view) {
                    view.loadImage((Object) path, 0);
                }

                @Override
                public NetImageView createView(Context context) {
                    NetImageView imageView = new NetImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    return imageView;
                }
            });
            headerBinding.banner.start();
            headerBinding.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        EventReporter.reportShow(activity,room.ad_list.get(position).id,5);  // 事件上报打点
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            headerBinding.banner.setOnBannerClickListener(position -> {
                try {
                    DeepLinkHandler.handleUri(room.ad_list.get(position).link,null);
                    EventReporter.reportClick(activity,room.ad_list.get(position).id,5);  // 事件上报打点
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
            headerBinding.bannerClose.setOnClickListener((v) -> {
                headerBinding.banner.setVisibility(View.GONE);
                headerBinding.bannerClose.setVisibility(View.GONE);
            });
        } else {
            headerBinding.banner.setVisibility(View.GONE);
            headerBinding.bannerClose.setVisibility(View.GONE);
        }

        headerBinding.cpRank.setData(room.cp_rank);

        // The first greeting image loads at once; with more than one image the rotator steps
        // through the indices every 3000 ms and wraps, for example 0, 1, 2, 0 for three images.
        if (room.local_say_hello_imgs != null && !room.local_say_hello_imgs.isEmpty()) {
            EventReporter.reportShow(context,-229, 5,AppConfig.getReportExtra());
            headerBinding.helloContainer.setVisibility(View.VISIBLE);
            // Removing the pending callback first stops a repeated updateRoom from starting a
            // second rotation loop.
            headerBinding.helloImage.removeCallbacks(this.helloImgRotator);
            headerBinding.helloImage.loadAvatar(room.local_say_hello_imgs.get(0), R.drawable.icon_avatar_default);
            if (room.local_say_hello_imgs.size() > 1) {
                final int[] num = {0};
                if (this.helloImgRotator == null) {
                    this.helloImgRotator = new Runnable() {
                        @Override
                        public void run() {
                            num[0]++;
                            if (num[0] >= room.local_say_hello_imgs.size()) {
                                num[0] = 0;
                            }
                            headerBinding.helloImage.load(room.local_say_hello_imgs.get(num[0]));
                            headerBinding.helloImage.postDelayed(this, 3000);
                        }
                    };
                }
                headerBinding.helloImage.postDelayed(helloImgRotator, 3000);
            }

            headerBinding.helloContainer.setOnClickListener(v -> {
                EventReporter.reportClick(context,-229, 5,AppConfig.getReportExtra());
                // Tapping the greeting sends action 1 for this room through pageTracker, and the
                // results go to RoomCallback.
                pageTracker.sendAction(1, roomId, new RoomCallback(ChatRoomFragment.this));
            });
        } else {
            headerBinding.helloContainer.setVisibility(View.GONE);
            headerBinding.helloImage.removeCallbacks(this.helloImgRotator);
        }

        showIncomeAnimation();
    }

    /**
     * Opens the details link only for a packet that can no longer be opened; openable packets and
     * null inputs are ignored.
     */
    public final void openRedPacketDetail(ChatRoomMessageItem item, RedPackageBean data) {
        if (data == null || data.canOpen() || item == null) return;

        try {
            DeepLinkHandler.handleUri(data.getDetail_url(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Red-packet model created on first use by opening, sending or checking a packet, then shared.
     */
    public RedPackageModel redPacketHelper;

    /**
     * Requests the open. On success the list item is updated first; a packet that is now opened
     * shows its details, and otherwise a red-packet attachment falls back to openRedPacketDetail.
     * Any error shows the generic failure toast.
     */
    public final void openRedPacket(ChatRoomMessageItem item, long groupId, long redPacketId) {
        if (redPacketHelper == null) {
            redPacketHelper = new RedPackageModel(this);
        }
        redPacketHelper.openRedPackage(context, roomId, 0, redPacketId,
                new ResponseCallback<RedPackageBean>() {
                    @Override
                    public void onSuccess(RedPackageBean data) {
                        super.onSuccess(data);
                        updateRedPacketStatus(data, item);
                        if (data.hasOpen()) {
                            DeepLinkHandler.handleUri(data.getDetail_url(), null);
                        } else {
                            MsgAttachment attachment = item.getAttachment();
                            if (attachment instanceof CommandAttachment) {
                                if (((CommandAttachment) attachment).getData() instanceof ChatRoomRedPackageAttachment) {
                                    openRedPacketDetail(item, data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        super.onError(error);
                        ToastUtil.show(context, "领取失败");
                    }
                });
    }

    /**
     * Updates the list entry by message id: it is marked done when the packet can no longer be
     * opened and shows the bean's status text.
     */
    public final void updateRedPacketStatus(RedPackageBean bean, ChatRoomMessageItem message) {
        if (bean == null || message == null) return;
        if (inputHelper != null) {
            inputHelper.updateRedPacketStatus(message.getMessageId(), !bean.canOpen(),
                    bean.getStatusStr(true));
        }
    }

    @Override
    public void onActionClick(String action, BaseChatMessage message, View view) {
        if (TextUtils.isEmpty(action)) return;
        switch (action) {
            // The photo and image actions both require the feature to be enabled and a send
            // allowance; their results come back in onActivityResult with codes 200 and 100.
            case "action_photo":
                if (!AppConfig.isFeatureEnabled()) {
                    ToastUtil.show(context, "该功能暂未开放");
                    return;
                }
                if (!canSendMessage("")) {
                    return;
                }
                LocationPermissionUtil.requestPermissions(this, new PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        super.onResult(granted);
                        // The camera opens only after the permission is granted; a denial does
                        // nothing.
                        if (granted) {
                            ImagePickerHelper.takePhoto(activity, 200);
                        }
                    }
                }, new String[]{"android.permission.CAMERA"});
                break;
            case "action_image":
                if (!AppConfig.isFeatureEnabled()) {
                    ToastUtil.show(context, "该功能暂未开放");
                    return;
                }
                if (!canSendMessage("")) {
                    return;
                }
                ImagePickerHelper.pickImages(this, 1, 100);
                break;
            case "action_send_red_packet":
                EventReporter.reportClick(activity,-161,5, AppConfig.getReportExtra());  // 事件上报打点
                RedPacketSendDialog dialog = new RedPacketSendDialog(context);
                // The maximum packet price comes from the room settings, or 0 when no room is
                // cached; the send result is handled by RedPacketSendCallback, which also gets the
                // dialog.
                int maxPrice = 0;
                if (chatRoom != null) {
                    maxPrice = chatRoom.gift_red_pack_price;
                }
                dialog.show(maxPrice, (content, price, num, title) -> {
                    if (redPacketHelper == null) {
                        redPacketHelper = new RedPackageModel(this);
                    }
                    redPacketHelper.sendRedPackage(context, roomId, 0, title, price, num,
                            content, new RedPacketSendCallback(ChatRoomFragment.this, dialog));
                    return null;
                });
                break;
            case "action_trade_goods_share":
                IAttachmentBean command = CommandAttachmentUtil.getCommand(message);
                if (command instanceof TradeGoodsShareAttachment) {
                    TradeGoodsShareAttachment attachment = (TradeGoodsShareAttachment) command;
                    // Shares only when the trade id is set; the goods are fetched first and shared
                    // with the chat-room source and this room id.
                    if (attachment.getTradeId() == null) return;
                    if (tradeGoodsHelper == null) {
                        tradeGoodsHelper = new TradeGoodsHelper(context);
                    }
                    tradeGoodsHelper.fetchGoods(attachment.getTradeId(),
                            new ResponseCallback<TradeGoodsBean>() {
                                @Override
                                public void onError(ApiError error) {
                                    super.onError(error);
                                    // The error toast shows the server message when there is one
                                    // and the network-error string otherwise.
                                    if (error.getMessage() != null) {
                                        ToastUtil.show(context, error.getMessage());
                                    } else {
                                        ToastUtil.show(context, R.string.net_error);
                                    }
                                }

                                @Override
                                public void onSuccess(TradeGoodsBean data) {
                                    super.onSuccess(data);
                                    TradeGoodsShareHelper helper
                                            = new TradeGoodsShareHelper(context);
                                    helper.share(data, TradeGoodsHelper.Source.CHAT_ROOM.name(), roomId + "");
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onInputChanged(String text) {
    }

    @Override
    public void onMessageSent(IMMessage message) {

    }

    @Override
    public ChatSessionInfo getSessionInfo() {
        return null;
    }
}
