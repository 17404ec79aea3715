/*
 * Runs a one-to-one audio or video call screen, from the incoming or outgoing invitation through
 * the live call to teardown. parseIntent reads the launch extras, and initialize then picks one
 * path: restore a minimized call, rejoin a known peer account, place an outgoing call, or load
 * call info for an incoming invitation. Camera and microphone permission is checked before the
 * shared MediaVendor instance is configured. The engine reports back through rtcListener, and
 * switchScene records each scene in AvChatState and redraws the panels. IM commands (onEvent,
 * onReceiveMessage) and the per-second duration callback drive dialogs, gifts, red packets and
 * couple props. releaseAndFinish tears everything down once, guarded by isDestroyed, and onDestroy
 * unregisters only when that path did not run.
 */
package cn.lannenia.maybe.match;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.AppUtil;
import app.core.common.DensityUtil;
import app.core.common.JsonObjectBuilder;
import app.core.common.LocationPermissionUtil;
import app.core.common.LogUtil;
import app.core.common.PreferenceUtils;
import app.core.common.NetworkUtils;
import app.core.common.SoundHelper;
import app.core.common.UrlHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.json.JsonUtil;
import app.core.common.permission.PermissionCallback;
import app.core.common.util.RandomUtils;
import lib.core.common.span.RichTextBuilder;
import lib.ui.kit.SvgaPlayer;
import app.core.common.stat.EventReporter;
import app.core.common.stat.StatisticsUtils;
import app.core.common.time.TimeFormatter;
import app.core.common.toast.ToastUtil;
import app.chat.ChatRoomManager;
import app.chat.AccountManager;
import app.core.im.event.CallClient;
import app.core.im.event.TakePayEvent;
import app.chat.list.ChatListener;
import app.chat.list.ImMessageSender;
import app.core.im.helper.LoginCallback;
import app.chat2.ChatItem;
import app.core.im.sound.CallTracker;
import app.config.AppConfig;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import app.core.main.avchat.ChatAdapter;
import app.core.main.avchat.ConnectionStateRunnable;
import app.core.main.avchat.GiftSendCallback;
import app.core.main.avchat.MediaVendor;
import app.core.main.avchat.MeetingHelper;
import app.core.main.avchat.RtcCallback;
import app.core.main.avchat.game.GameView;
import app.avchat.state.AvChatState;
import app.core.main.databinding.AvChatBinding;
import app.core.main.dialog.AudioVideoSwitcher;
import app.chat.dialog.ConfirmDialog;
import app.core.main.dialog.DiamondLessDialog;
import app.chat.dialog.DialogClickListener;
import app.chat.dialog.GiftDialogs;
import app.core.main.dialog.VideoStopDialog;
import app.core.main.dialog.warning.WarningDialog;
import app.core.main.event.CallAcceptedEvent;
import app.core.main.event.GiftSendEvent;
import app.core.main.event.RewardEvent;
import app.core.main.vip.ChatView;
import app.core.main.vip.VipManager;
import app.core.main.widget.emoticon.panel.chooser.EmojiChooser;
import lib.core.app.gift.GiftSender;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.base.adapter.DefaultViewHolder;
import cn.lannenia.common.bean.SVGADialogBean;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.bean.keep.AVChatInfoBean;
import cn.lannenia.im.bean.keep.AvChatGameInfoBean;
import cn.lannenia.im.bean.keep.AvChatRedPackageWrapperBean;
import cn.lannenia.im.bean.keep.CouplesPropsItem;
import cn.lannenia.im.bean.keep.CouplesSpaceBean;
import cn.lannenia.im.bean.keep.GiftAniBean;
import cn.lannenia.im.bean.keep.IMUserInfo;
import cn.lannenia.im.bean.keep.UserInfoEx;
import cn.lannenia.im.custom.CommandAttachment;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.AVChatDiamondLessAttachment;
import cn.lannenia.im.custom.command.AVChatHangUpAttachment;
import cn.lannenia.im.custom.command.AVChatRedPackageAttachment;
import cn.lannenia.im.custom.command.AVChatWarningAttachment;
import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment;
import cn.lannenia.im.custom.command.CpPropsAttachment;
import cn.lannenia.im.custom.command.CpSpaceAvChatUpdateAttachment;
import cn.lannenia.im.custom.command.GiftAttachment;
import cn.lannenia.im.custom.command.VideoStopMsgAttachment;
import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.bean.AVChatExtraMessage;
import cn.lannenia.maybe.bean.AcceptCheckBean;
import cn.lannenia.maybe.dialog.AVChatRatingDialog;
import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.maybe.dialog.ReportDialog;
import cn.lannenia.rose.R;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fondesa.recyclerviewdivider.DividerDecoration;
import cn.lannenia.im.custom.command.GiftAttachment.GiftBean;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/chat/av_chat")
public class AVChatActivity extends BaseActivity implements ChatView, View.OnClickListener, ChatListener {
    public static final String TAG = AVChatActivity.class.getSimpleName();
    /**
     * Created in initialize and used for every server call on this screen: chat info, call-action
     * and match-result reports, and red packet claims. It stays null until initialize runs, so the
     * methods that may run earlier check it first.
     */
    public MeetingHelper presenter;
    /**
     * Call description, taken from the intent's "object" extra or fetched with getChatInfo. Many
     * UI helpers read it without a null check. The per-second callback in bindVolumeListener
     * therefore tests it for null before calling updateRewardCountdown and checkOneKeyGift.
     */
    public AVChatInfoBean chatInfo;
    //匹配场景标识
    public String videoFlag;
    /**
     * Peer account from the "account" extra. When it is non-empty, initialize treats the call as
     * already set up and calls handleUserEnter directly instead of going through the invitation
     * scenes.
     */
    public String account;
    /**
     * True on the calling side (IS_CALL extra). It decides whether cancel buttons call
     * hangUpEngine or stopEngineCall, and which engine events (busy and reject for the caller,
     * cancel for the receiver) end the call.
     */
    public boolean isCall;
    //是否自动匹配
    public boolean autoContinueMatch;
    /**
     * Set by the IS_FROM_MINI_ENTRY extra. initialize then only rebuilds views for a call that is
     * already running, and the flag is also passed to callManager.startGame.
     */
    public boolean fromMiniEntry;
    /**
     * Copied from AVChatExtraMessage and mapped to a scene number in applyCallMessage and
     * startCallWithMessage. A value of 3 also makes switchToConnecting choose scene 6 instead of
     * 7.
     */
    public int chatType;
    /**
     * Last elapsed-seconds value from the duration listener. It is only reported as "time" when
     * the user taps the hang-up button.
     */
    public int callSeconds;
    /**
     * Seconds left on the low-balance countdown. A value above zero brings up the recharge bar
     * when the low-balance dialog is dismissed, and onVipResult resets it to 0.
     */
    public int diamondLessRemain;
    /**
     * Set once a low-balance countdown has started. Later low-balance commands then restart the
     * countdown without reopening the dialog. onVipResult clears it.
     */
    public boolean remainTimeShown;
    public boolean isVideo;
    public boolean hasInitialized;
    /**
     * Set when the user leaves for system settings from the permission dialog. onResume clears it
     * and checks permissions again.
     */
    public boolean pendingResume;
    public DiamondLessDialog diamondLessDialog;
    public VideoStopDialog videoStopDialog;
    public ConfirmDialog permissionDialog;
    public WarningDialog warningDialog;
    /**
     * FIFO of warning commands waiting for the single WarningDialog. It is created lazily and is
     * drained one item per dismissal.
     */
    public LinkedList<AVChatWarningAttachment> warningQueue;
    public SvgaPlayer svgaDialog;
    /**
     * FIFO of gift commands waiting for the banner. isGiftShowing allows only one banner at a
     * time.
     */
    public LinkedList<GiftAttachment> giftQueue;
    public ChatAdapter chatAdapter;
    public boolean isGiftShowing;
    public MediaVendor callManager;
    public String requestId;
    public String channelId;
    public String fromAccountId;
    public String accId;
    public String successType;
    /**
     * True when chatInfo has a background image or video URL. It selects bgCallPanel over
     * callPanel for the invitation screens and changes the report ids used.
     */
    public boolean hasBackground;
    /**
     * Drives the animated dots next to the status text. startDotAnimation replaces it, and
     * cancelCountDown stops it.
     */
    public CountDownTimer dotTimer;
    public int dotCount;
    public AVChatRatingDialog ratingDialog;
    /**
     * Position in chatInfo.one_key_gift.gift_list. It is advanced by the delayed rotation and
     * wrapped back to 0 when it passes the end.
     */
    public int giftIndex;
    public AvChatRedPackageWrapperBean.AvChatRedPackageBean redPackage;
    /**
     * Set while a red packet claim request is in flight so repeated taps only show a toast. It is
     * cleared on both success and failure.
     */
    public boolean isReceivingReward;
    /**
     * Set by releaseAndFinish with the toMini argument. When true, onStop does not pause the
     * engine or switch the camera off, so the call keeps its video while minimized.
     */
    public boolean isLeaving;
    /**
     * Makes bindRedPackage register its listeners once, however many times showRedPackage or
     * showRemoteVideo call it.
     */
    public boolean isRewardBound;
    public CouplesPropsAdapter propsAdapter;
    public ObjectAnimator progressAnimator;
    public AvChatBinding binding;
    /**
     * Created with the thread that constructs the activity. It carries the gift rotation, banner,
     * reminder and reward-hide delays, and onDestroy removes all of its callbacks.
     */
    public Handler handler = new Handler();
    //视频通话 当前场景
    public int sceneState = 0;
    /**
     * Indexed by a single decimal digit 0 to 9 to draw the gift count in the banner.
     */
    public int[] numberIcons = {
            R.drawable.icon_num_0,
            R.drawable.icon_num_1,
            R.drawable.icon_num_2,
            R.drawable.icon_num_3,
            R.drawable.icon_num_4,
            R.drawable.icon_num_5,
            R.drawable.icon_num_6,
            R.drawable.icon_num_7,
            R.drawable.icon_num_8,
            R.drawable.icon_num_9,
    };
    //是否第一次切换扬声器
    public boolean firstMuteToggle = true;
    /**
     * Defaults to NIM_20 and is replaced from chatInfo.media_version_type when available. It is
     * passed to callManager.init and shows agoraTag only for AGORA.
     */
    public MediaVendor.MediaVersion mediaVersion = MediaVendor.MediaVersion.NIM_20;
    /**
     * Marks that teardown has started. releaseAndFinish sets it before finishing and onDestroy
     * sets it at the end. The rtcListener callbacks call Activity.isDestroyed() instead, which is
     * a separate check.
     */
    public boolean isDestroyed = false;
    public int topicIndex = 0;
    /**
     * Engine event sink, registered with callManager in setupRtcEngine and in initialize and
     * handed back in releaseAndFinish. The numeric first arguments to endCall and hangUp are
     * passed through to callManager unchanged.
     */
    public RtcCallback rtcListener = new RtcCallback() {
        @Override
        public void onCallEnd(int reason, boolean finish, String msg) {
            endCall(reason, finish, msg);
        }

        @Override
        public void onUserLeave(String userId) {
            String log = "onUserLeave:" + userId;
            // Only the peer recorded as accId by handleUserEnter ends the call. A leave from any
            // other user, or one that arrives before accId is set, is ignored.
            if (TextUtils.equals(userId, accId)) {
                hangUp(-1, true, "onUserLeave");
            }
        }

        @Override
        public void onUserBusy(String userId) {
            // Busy and reject only matter to the caller. The receiving side handles the peer's
            // cancel instead (onCancel below).
            if (!isDestroyed() && isCall) {
                showToast("对方占线");
                endCall(15, true, "onUserBusy");
            }
        }

        @Override
        public void onHangUp(String userId) {
            onPeerHangUp(userId, "对方已经挂断");
        }

        @Override
        public void onReject(String userId) {
            if (!isDestroyed() && isCall) {
                showToast("对方已拒绝");
                endCall(15, true, "onRejectByUserId");
            }
        }

        @Override
        public void onCancel(String userId) {
            if (!isDestroyed() && !isCall) {
                showToast("对方已取消");
                endCall(15, true, "onCancelByUserId");
            }
        }

        @Override
        public void onUserEnter(String userId) {
            handleUserEnter(userId);
        }

        @Override
        public void onCallbackSuccess(RtcCallback.CallAction action) {
            LogUtil.i(logTag, "onCallbackSuccess:" + action.name());
            // A successful cancel or leave ends the call with reason 2 and a successful reject
            // with reason 9. Other actions that succeed need no cleanup here.
            switch (action) {
                case AGORA_CANCEL:
                case AGORA_LEAVE:
                case CANCEL:
                    endCall(2, true, "cancel onSuccess");
                    break;
                case AGORA_REJECT:
                case REJECT:
                    endCall(9, true, "reject onSuccess");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRemoteVideoChanged(boolean enabled) {
            // The engine flag is updated before the views, so isEngineActive matches what is
            // shown.
            if (callManager != null) {
                callManager.setRemoteVideoEnabled(enabled);
            }
            updateRemoteVideoVisibility(enabled);
        }

        @Override
        public void onCameraChanged(boolean enabled) {
            refreshCloseCameraUi();
        }

        @Override
        public void onCallbackFail(RtcCallback.CallAction action, String errMsg, int code) {
            LogUtil.i(logTag, "onCallbackFail:" + action.name());
            //连接超时取消匹配
            if (presenter != null && chatInfo != null && chatInfo.isMatchScene()) {
                long targetUid = chatInfo.target_user != null ? chatInfo.target_user.uid : 0L;
                presenter.reportMatchResult(AVChatActivity.this, "CONNECT_TIME_OUT", isVideo ? "VIDEO" : "AUDIO",
                        targetUid, successType, chatInfo.video_flag);
            }
            switch (action) {
                case AGORA_CANCEL:
                case CANCEL:
                    // A failed cancel is ignored once AvChatState reports the call in progress, so
                    // the live call is not torn down by a late cancel result.
                    if (AvChatState.getInstance().isInCall()) {
                        return;
                    }
                    hangUp(2, true, errMsg + code);
                    break;
                case AGORA_REJECT:
                    hangUp(2, true, errMsg + code);
                    break;
                case REJECT:
                    endCall(9, true, errMsg + code);
                    break;
                // Failures to join or place the call end it with hang-up reason 16. A failed
                // accept also tells the user the peer has hung up.
                case AGORA_JOIN_CHANNEL:
                case AGORA_ACCEPT:
                case CALL:
                    hangUp(16, true, "call onJoinFail：code=" + code + " msg=" + errMsg);
                    break;
                case ACCEPT:
                    showToast("对方已挂断!");
                    hangUp(16, true, "accept onJoinFail：code=" + code + " msg=" + errMsg);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRemoteVideoDecoded(int second) {
            if (callManager != null) {
                callManager.setRemoteVideoEnabled(true);
            }
            updateRemoteVideoVisibility(true);
        }

        @Override
        public void onError(int code, String msg, boolean isAgora) {
            endCall(15, true, "onError：errorCode=" + code + " errorMsg=" + msg);
            String log = msg + " errorCode:" + code;
        }

        @Override
        public void onUserDisconnect(String userId) {
            String log = "onUserDisconnect:" + userId;
            if (TextUtils.equals(userId, accId)) {
                hangUp(-1, true, "onUserDisconnect");
            }
        }

        // A hang-up reported for the local IM account is our own and is ignored. Only the peer's
        // hang-up shows the message and ends the call.
        public final void onPeerHangUp(String userId, String errMsg) {
            if (!isDestroyed() && !TextUtils.equals(AppConfig.getImAccid(), userId)) {
                showToast(errMsg);
                endCall(15, true, "onCallEnd");
            }
        }

        @Override
        public void onUserJoined(String userId, boolean joined) {
            handleUserJoined(userId, joined);
        }

        @Override
        public void onDisconnect(int code) {
            // The ringtone is stopped before hanging up so it does not keep playing while teardown
            // runs.
            CallTracker.getInstance().stop();
            hangUp(-1, true, "onDisconnect：code=" + code);
        }

        @Override
        public void onTimeout() {
            // Only the caller sees the no-answer toast, but both sides end the call on timeout.
            if (isCall) {
                showToast("对方无应答");
            }
            endCall(15, true, "timeOut");
        }

        @Override
        public void onSpeakerChanged(boolean speakerOn) {
            updateSpeaker(speakerOn);
        }

        @Override
        public void onUserAudioMuted(String userId, boolean muted) {
        }
    };
    /**
     * Kept as one instance so showConversationTopic can cancel a pending hide with removeCallbacks
     * before posting a new one.
     */
    public final Runnable hideTopicRunnable = new Runnable() {
        @Override
        public void run() {
            binding.chatPanel.topicLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Both 6 and 7 land in the in-call branch of updateSceneUi. chatType 3 gives 6, and anything
     * else gives 7.
     */
    public void switchToConnecting() {
        switchScene(chatType == 3 ? 6 : 7);
    }

    /**
     * Full exit: the engine is released and nothing is kept for the minimized window.
     */
    public void finishCall() {
        releaseAndFinish(false);
    }

    /**
     * Used by the receiving side to decline: stops the ring sound, then asks the engine to refuse.
     */
    public final void stopEngineCall() {
        SoundHelper.stop();
        if (callManager != null) {
            callManager.refuse();
        }
    }

    /**
     * Release errors from the background video are logged and swallowed so teardown can go on to
     * the remaining steps.
     */
    public final void releasePlayer() {
        try {
            binding.bgCallPanel.videoView.release();
        } catch (Exception e) {
            LogUtil.i(logTag, "播放器释放失败");
        }
    }

    /**
     * Called when the red packet countdown allows claiming. showRedPackage disables the button
     * until then.
     */
    public final void showClaimable() {
        binding.chatPanel.redPackageStatus.setText("可领取");
        binding.chatPanel.redPackageButton.setEnabled(true);
    }

    //点击事件统一绑定
    public final void bindClickListeners() {
        // Every listener bound here goes to onClick, which dispatches by view id. The beauty,
        // topic, game and game-mode buttons are bound elsewhere, when they become relevant.
        binding.callPanel.cancelButton.setOnClickListener(this);
        binding.callPanel.refuseButton.setOnClickListener(this);
        binding.callPanel.acceptLottie.setOnClickListener(this);
        binding.callPanel.maskButton.setOnClickListener(this);

        binding.chatPanel.cancelButton.setOnClickListener(this);
        binding.chatPanel.rechargeText.setOnClickListener(this);
        binding.chatPanel.miniButton.setOnClickListener(this);
        binding.chatPanel.giftLottie.setOnClickListener(this);
        binding.chatPanel.speakerButton.setOnClickListener(this);
        binding.chatPanel.reportButton.setOnClickListener(this);
        binding.chatPanel.maskButton.setOnClickListener(this);

        binding.bgCallPanel.cancelButton.setOnClickListener(this);
        binding.bgCallPanel.maskButton.setOnClickListener(this);
        binding.bgCallPanel.acceptLottie.setOnClickListener(this);
    }

    public final void notifyConnected() {
        if (callManager != null) {
            callManager.notifyConnected();
        }
    }

    public final void showLocalView() {
        binding.chatPanel.localVideoContainer.setVisibility(View.VISIBLE);
        if (callManager != null) {
            callManager.setupLocalVideo(binding.chatPanel.localVideoContainer, AppConfig.getImAccid());
        }
    }

    public final void showEndCallDialog() {
        // Back press comes here. "是" hangs up with reason 1 and lets the engine callbacks finish
        // the page, and "否" only closes the dialog.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("结束通话");
        builder.setMessage("是否结束通话？");
        builder.setPositiveButton("是", (dialog, which) -> hangUp(1, true, "结束通话弹窗"));
        builder.setNegativeButton("否", (dialog, which) -> {
        });
        builder.show();
    }

    //显示一键送礼，每次调用后定时切换到下一个礼物
    public final void showOneKeyGift() {
        // Any gap in the chat info, such as a missing one_key_gift or gift list, throws and is
        // logged, which leaves the gift layout as it was.
        try {
            // Wrap-around: with 3 gifts, giftIndex 3 goes back to 0, so the rotation cycles
            // through the list.
            if (giftIndex >= chatInfo.one_key_gift.gift_list.size()) {
                giftIndex = 0;
            }
            GiftBean gift = chatInfo.one_key_gift.gift_list.get(giftIndex);
            // A null entry hides the layout and schedules no further rotation. checkOneKeyGift
            // will then try again on a later tick because the layout is no longer visible.
            if (gift == null) {
                binding.chatPanel.oneKeyGiftLayout.setVisibility(View.GONE);
            } else {
                binding.chatPanel.oneKeyGiftLayout.setVisibility(View.VISIBLE);
                //纯音频模式下与背景图距离过近时,调整顶部间距
                binding.chatPanel.oneKeyGiftLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only for couples audio chat. If the gift layout's top is within 5dp of
                        // the bottom of the background image, it gets a 120dp top margin and is
                        // re-anchored.
                        if (isEngineConnected() && !isVideo) {
                            int height = binding.bgImage.getHeight();
                            if (binding.chatPanel.oneKeyGiftLayout.getTop() - height
                                    <= DensityUtil.dp2px(mActivity, 5.0F)) {
                                ((ConstraintLayout.LayoutParams) binding.chatPanel.oneKeyGiftLayout.getLayoutParams()).topMargin =
                                        DensityUtil.dp2px(mActivity, 120.0F);
                                ConstraintSet constraintSet = new ConstraintSet();
                                constraintSet.clone(binding.chatPanel.getRoot());
                                // ConstraintSet sides are passed as numbers: 3 is TOP, 4 is
                                // BOTTOM, and 0 is the parent id.
                                constraintSet.connect(binding.chatPanel.oneKeyGiftLayout.getId(), 4, -1, 3);
                                constraintSet.connect(binding.chatPanel.oneKeyGiftLayout.getId(), 3, 0, 3);
                                constraintSet.applyTo(binding.chatPanel.getRoot());
                            }
                        }
                    }
                });
                binding.chatPanel.oneKeyGiftIcon.loadCircle(gift.icon, R.drawable.img_loading_placeholder);
                binding.chatPanel.oneKeyGiftName.setText(gift.name);
                binding.chatPanel.oneKeyGiftLayout.setOnClickListener(view -> {
                    // The layout is disabled while the send request runs so a double tap cannot
                    // send twice. The view is handed to GiftSendCallback along with the gift id
                    // payload.
                    view.setEnabled(false);
                    JsonObjectBuilder builder = JsonObjectBuilder.create();
                    builder.put("gift_id", String.valueOf(gift.id));
                    GiftSender.sendGift(mActivity, this, isVideo ? "VIDEO_ONE_KEY" : "AUDIO_ONE_KEY", gift.id, 1,
                            chatInfo.target_user.uid, 0L, new GiftSendCallback(this, view, builder));
                });
                if (handler != null) {
                    // Each call posts the next rotation, so the cycle runs until onDestroy clears
                    // the handler. time_interval is in seconds, and 0 or less falls back to 60,
                    // giving a 60000 ms delay.
                    handler.postDelayed(() -> {
                        giftIndex++;
                        showOneKeyGift();
                    }, (chatInfo.one_key_gift.time_interval > 0 ? chatInfo.one_key_gift.time_interval : 60) * 1000);
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    //一键破冰 话题
    public final void showConversationTopic() {
        // The click is reported even when there are no topics to show.
        EventReporter.reportClick(this, -316L, isVideo ? 9 : 11);
        if (chatInfo == null || chatInfo.conversation_topic == null ||
                chatInfo.conversation_topic.tips == null || chatInfo.conversation_topic.tips.size() <= 0) {
            return;
        }
        List<String> tips = chatInfo.conversation_topic.tips;
        // Modulo cycling: with 3 tips and topicIndex 4, tip 1 is shown and the index becomes 5.
        String tip = tips.get(topicIndex % tips.size());
        topicIndex++;
        if (!TextUtils.isEmpty(tip)) {
            // A pending hide from the previous tip is cancelled so the new tip stays up for its
            // full time.
            binding.chatPanel.topicText.removeCallbacks(hideTopicRunnable);
            binding.chatPanel.topicText.setText(tip);
            binding.chatPanel.topicLayout.setVisibility(View.VISIBLE);
            int expire = chatInfo.conversation_topic.expire;
            // expire is in seconds. For example 5 gives 5000 ms, and 0 or less falls back to 3000
            // ms.
            binding.chatPanel.topicText.postDelayed(hideTopicRunnable, expire > 0 ? expire * 1000L : 3000L);
        }
    }

    public final void bindVolumeListener() {
        if (callManager != null) {
            // The listener receives elapsed seconds and returns the local video container to
            // callManager. It is registered again on every handleUserEnter, before startTimer
            // runs.
            callManager.setDurationListener(new Function1<Integer, ViewGroup>() {
                @Override
                public ViewGroup invoke(Integer seconds) {
                    // The callback can arrive after releaseAndFinish has run, and then it returns
                    // null without touching state.
                    if (isDestroyed) {
                        return null;
                    }
                    callSeconds = seconds;
                    // Views are updated on the UI thread, and isDestroyed is checked again there
                    // because teardown can happen between the post and its execution.
                    runOnUiThread(() -> {
                        if (isDestroyed) {
                            return;
                        }
                        showRedPackageRemind(seconds);
                        binding.chatPanel.durationText.setText(TimeFormatter.formatSeconds(seconds));
                        if (chatInfo == null) {
                            return;
                        }
                        updateRewardCountdown(seconds);
                        checkOneKeyGift(seconds);
                    });
                    return binding.chatPanel.localVideoContainer;
                }
            });
            callManager.startTimer();
        }
    }

    public final void cancelCountDown() {
        if (dotTimer != null) {
            dotTimer.cancel();
        }
    }

    public final void cancelProgressAnimator() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    //同意接听
    public final void acceptCall() {
        // Scene 12 shows the "connecting" text. The accept animation is then frozen at progress
        // 0.45 with alpha 0.6 so it looks pressed and cannot replay.
        switchScene(12);
        presenter.reportCallAction(this, chatInfo, "ACCEPT", "");
        if (hasBackground) {
            binding.bgCallPanel.acceptLottie.pauseAnimation();
            binding.bgCallPanel.acceptLottie.cancelAnimation();
            binding.bgCallPanel.acceptLottie.setProgress(0.45f);
            binding.bgCallPanel.acceptLottie.setAlpha(0.6f);
        } else {
            binding.callPanel.acceptLottie.pauseAnimation();
            binding.callPanel.acceptLottie.cancelAnimation();
            binding.callPanel.acceptLottie.setProgress(0.45f);
            binding.callPanel.acceptLottie.setAlpha(0.6f);
        }
        SoundHelper.stop();
        String selfAccountId = AppConfig.getImAccid();
        // Without chatInfo, accept is sent with empty room id and token strings.
        String roomId = "";
        String token = "";

        if (chatInfo != null) {
            roomId = chatInfo.video_flag;
            token = chatInfo.agora_rtc_token;
        }
        if (callManager != null) {
            callManager.accept(selfAccountId, isVideo ? MediaVendor.CallMode.VIDEO : MediaVendor.CallMode.AUDIO, roomId, token);
        }
    }

    public final void checkAcceptCharge() {
        // Only the background-panel variant can ask the server about charging. The plain call
        // panel always accepts directly.
        EventReporter.reportClick(this, hasBackground ? -3301L : -201L, isVideo ? 9 : 11);
        if (hasBackground) {
            // If the chat info already says no charge dialog is needed, the request is skipped and
            // the buttons are locked before accepting. A null chatInfo takes the request path.
            if (chatInfo != null && !chatInfo.show_charge_dialog) {
                binding.bgCallPanel.acceptLottie.setClickable(false);
                binding.bgCallPanel.cancelButton.setClickable(false);
                acceptCall();
            } else {
                //接听前检查是否需要付费
                Map<String, Object> params = new ApiRequest.RequestParamsBuilder().build(this);
                JsonObjectBuilder builder = JsonObjectBuilder.create();
                builder.put("video_flag", videoFlag);
                String body = builder.build().toString();
                LifecycleRequestHelper.request(this,
                        ApiClient.getInstance().postJson(ApiPaths.ACCEPT_CHECK, body, params, new ResponseType(AcceptCheckBean.class)),
                        new ResponseCallback<AcceptCheckBean>() {
                            @Override
                            public void onSuccess(AcceptCheckBean data) {
                                // A true show_charge_dialog opens the gift dialog instead of
                                // accepting. The call stays in the invitation scene until the user
                                // acts again.
                                if (data != null && data.getShow_charge_dialog() != null
                                        && data.getShow_charge_dialog()) {
                                    GiftDialogs.Companion.show(obtainFragmentManager());
                                } else {
                                    binding.bgCallPanel.acceptLottie.setClickable(false);
                                    binding.bgCallPanel.cancelButton.setClickable(false);
                                    acceptCall();
                                }
                            }

                            @Override
                            public void onFail(ApiError error) {
                                super.onFail(error);
                                ToastUtil.show(mActivity, error == null ? mActivity.getString(R.string.net_error) : error.getMessage());
                            }
                        });
            }
        } else {
            binding.callPanel.acceptLottie.setClickable(false);
            binding.callPanel.cancelButton.setClickable(false);
            acceptCall();
        }
    }

    public final void joinRtcChannel() {
        // Calling needs the peer's IM accid. If any link is missing nothing is sent, and the
        // screen stays in the calling scene.
        boolean available = callManager != null && chatInfo != null &&
                chatInfo.target_user != null && chatInfo.target_user.im_account != null;
        if (available) {
            String selfAccount = AppConfig.getImAccid();
            // The call message was stored in AvChatState by startCallWithMessage just before this
            // call, and is sent serialized as JSON.
            String callMessage = JsonUtil.toJson(AvChatState.getInstance().getCallMessage());
            callManager.call(chatInfo.target_user.im_account.accid,
                    selfAccount, isVideo ? MediaVendor.CallMode.VIDEO : MediaVendor.CallMode.AUDIO,
                    callMessage, chatInfo.video_flag, chatInfo.agora_rtc_token);
            // The front camera is requested for local video after the call is placed.
            NERtcVideoConfig localConfig = new NERtcVideoConfig();
            localConfig.frontCamera = true;
            NERtc.getInstance().setLocalVideoConfig(localConfig);
        }
    }

    public final void hangUpEngine() {
        // Used by the caller to withdraw an outgoing call. The engine's cancel result then arrives
        // in onCallbackSuccess or onCallbackFail.
        if (callManager != null) {
            callManager.cancel();
        }
    }

    public final void showRemoteVideo() {
        // Used when coming back from the minimized window. It brings back the red packet area only
        // when callManager still holds a red packet, and marks it claimable if it can already be
        // opened.
        if (callManager == null || !callManager.hasRedPackage()) {
            return;
        }
        binding.chatPanel.redPackageLayout.setVisibility(View.VISIBLE);
        bindRedPackage();
        if (callManager.isRedPackageOpenable()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showClaimable();
                }
            });
        }
    }

    //显示游戏入口提示,只显示一次
    public final void showGameEntryTips() {
        // The flag is written before the tip is shown, so the tip appears at most once per stored
        // preference even if the page closes within the 3 seconds.
        if (PreferenceUtils.getBoolean("HAS_SHOW_GAME_ENTRY_TIPS")) {
            return;
        }
        PreferenceUtils.putBoolean("HAS_SHOW_GAME_ENTRY_TIPS", true);
        binding.chatPanel.gameTips.setVisibility(View.VISIBLE);
        binding.chatPanel.gameTips.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.chatPanel.gameTips.setVisibility(View.GONE);
            }
        }, 3000L);
    }

    public final void loadCallInfo() {
        if (presenter == null) return;
        // Used on the AGORA path of initialize. It refreshes chatInfo, pushes it to callManager
        // and redraws the in-call UI with scene 7.
        presenter.getChatInfo(this, videoFlag, inviterUid(), new ResponseCallback<AVChatInfoBean>() {
            @Override
            public void onSuccess(AVChatInfoBean info) {
                if (info == null) return;
                chatInfo = info;
                if (callManager != null) {
                    callManager.setChatInfo(chatInfo, autoContinueMatch, successType);
                }
                updateSceneUi(7);
                // With a background panel the plain call panel's avatar and name are not filled
                // in.
                if (hasBackground) {
                    return;
                }
                if (binding.callPanel.nickName.getVisibility() == View.VISIBLE) {
                    binding.callPanel.nickName.setText(chatInfo.target_user.nick_name);
                }
                if (binding.callPanel.avatar.getVisibility() == View.VISIBLE) {
                    binding.callPanel.avatar.loadCircle(chatInfo.target_user.avatar, R.drawable.icon_avatar_default);
                }
            }

            @Override
            public void onFail(ApiError error) {
            }
        });
    }

    /** The inviter's uid, from the extension of its IM profile (0 for a call without an invitation). */
    public final long inviterUid() {
        // An empty fromAccountId gives 0 without an IM profile lookup.
        NimUserInfo inviter = TextUtils.isEmpty(fromAccountId) ? null : ImMessageSender.getUserInfo(fromAccountId);
        UserInfoEx extension = inviter == null ? null : JsonUtil.fromJson(inviter.getExtension(), UserInfoEx.class);
        return extension == null ? 0L : extension.uid;
    }

    public final boolean isEngineActive() {
        // Reflects the engine's remote-video flag, which onRemoteVideoChanged and
        // onRemoteVideoDecoded keep up to date.
        return callManager != null && callManager.isRemoteVideoEnabled();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the page directly. It only asks whether to end
        // the call.
        showEndCallDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_mode_beauty_setting_iv:
            // The beauty tip dialog opens only when a tip string is configured. Otherwise the tap
            // is only reported.
            case R.id.iv_chat_beauty_setting: {
                EventReporter.reportClickWithArgs(this, -3201L, 9, AppConfig.getUserArgs());
                String tip = UrlHelper.getBeautyTip();
                if (!TextUtils.isEmpty(tip)) {
                    BaseDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setMessageText(tip);
                    confirmDialog.setMessageCentered(true);
                    confirmDialog.setCancelButtonVisible(false);
                    confirmDialog.setSingleButtonMode(true);
                    confirmDialog.setConfirmText("知道了");
                    confirmDialog.showDialog();
                }
                break;
            }
            case R.id.game_mode_lottie_chat_gift:
            case R.id.lottie_chat_gift:
                EventReporter.reportClick(this, -301L, isVideo ? 9 : 11);
                showGiftPanel("");
                break;
            case R.id.iv_accept_cancel:
                // This button is shared by both roles: the caller withdraws the call and the
                // receiver declines it, each with its own report id.
                if (isCall) {
                    EventReporter.reportClick(this, -101L, isVideo ? 9 : 11);
                    hangUpEngine();
                    break;
                }
                EventReporter.reportClick(this, !hasBackground ? -202L : -3302L, isVideo ? 9 : 11);
                stopEngineCall();
                break;
            case R.id.iv_accept_mask:
                // The camera state is flipped without toggling its other flag, and the new state
                // is reported as a face/no-face label.
                if (callManager != null) {
                    callManager.setCameraEnabled(!callManager.isCameraEnabled(), false);
                    EventReporter.reportClickWithArgs(this, -3305L, 9, buildBeautyParams(callManager.isCameraEnabled()));
                }
                // If the background accept button is still clickable, tapping the mask also
                // accepts the call through the same click path.
                if (binding.bgCallPanel.acceptLottie.isClickable()) {
                    binding.bgCallPanel.acceptLottie.performClick();
                }
                break;
            case R.id.iv_chat_cancel: {
                JsonObjectBuilder data = JsonObjectBuilder.create();
                // Sex 0 is reported as "2" and anything else as "1", together with the elapsed
                // seconds.
                data.put("sex", AppConfig.getSex() == 0 ? "2" : "1");
                data.put("time", "" + callSeconds);
                String args = data.build().toString();
                EventReporter.reportClickWithArgs(this, -302L, isVideo ? 9 : 11, args);
                //有服务器配置的挂断文案时先弹窗确认
                if (chatInfo != null && !TextUtils.isEmpty(chatInfo.hang_up_tip)) {
                    showHangUpDialog(chatInfo.hang_up_tip);
                    break;
                }
                hangUp(1, true, "用户主动关闭");
                break;
            }
            case R.id.iv_chat_game: {
                // The game tip is hidden as soon as the chooser opens. A null selection does
                // nothing.
                binding.chatPanel.gameTips.setVisibility(View.GONE);
                String gameScene = isVideo ? "CHAT_VIDEO" : "CHAT_VOICE";
                EmojiChooser.Companion.show(mActivity, gameScene, obtainFragmentManager(), emoji -> {
                    if (emoji == null) {
                        return;
                    }
                    int logTab = isVideo ? 9 : 11;
                    JsonObjectBuilder nameBuilder = JsonObjectBuilder.create();
                    nameBuilder.put("name", emoji.name);
                    EventReporter.reportClickWithArgs(this, -317L, logTab, nameBuilder.build().toString());
                    try {
                        // Picking the emoticon that matches the game's configured emoticon
                        // launches the game with toasts on, instead of sending an emoji.
                        if (chatInfo != null && chatInfo.video_game_info != null &&
                                chatInfo.video_game_info.getEmoticons_info() != null &&
                                emoji.id == chatInfo.video_game_info.getEmoticons_info().id) {
                            EventReporter.reportClickWithArgs(this, -184L, 9, AppConfig.getUserArgs());
                            showGameEntry(false, true);
                            return;
                        }
                        ChatRoomEmojiAttachment attachment = new ChatRoomEmojiAttachment();
                        // When an emoji has variant URLs, one is picked at random and replaces
                        // icon_url before sending, so both sides show the same variant.
                        if (emoji.spec_icon_urls != null && emoji.spec_icon_urls.size() > 0) {
                            int random = RandomUtils.nextInt(emoji.spec_icon_urls.size());
                            emoji.icon_url = emoji.spec_icon_urls.get(random);
                        }
                        attachment.emoji = emoji;
                        attachment.nick = AppConfig.getNickName();
                        attachment.video_flag = videoFlag;
                        ImMessageSender.send(chatInfo.target_user.im_account.accid, SessionTypeEnum.P2P, attachment);
                        // The sent command is fed back through onEvent so the local user's own
                        // emoji appears in the list like a received one.
                        onEvent(new TakePayEvent(ImMessageSender.buildCommand(attachment)));
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    }
                });
                break;
            }
            case R.id.iv_chat_mini:
                EventReporter.reportClick(this, -3311L, isVideo ? 9 : 11);
                // Minimizing passes true, so releaseAndFinish marks isLeaving and
                // callManager.release gets toMini true, leaving the call to the minimized window.
                releaseAndFinish(true);
                break;
            case R.id.iv_chat_report:
                EventReporter.reportClick(this, -303L, isVideo ? 9 : 11);
                // Reporting needs the target user. Without it the click does nothing beyond the
                // analytics event.
                if (chatInfo != null && chatInfo.target_user != null) {
                    ReportDialog.showReport(
                            System.currentTimeMillis(),
                            obtainFragmentManager(),
                            String.valueOf(chatInfo.target_user.uid),
                            isVideo ? "VideoChat" : "AudioChat"
                    );
                    break;
                }
                return;
            case R.id.iv_chat_speaker:
                if (callManager != null) {
                    // The resulting speaker state comes back through rtcListener.onSpeakerChanged,
                    // which updates the button.
                    callManager.toggleSpeaker();
                }
                break;
            case R.id.iv_mask:
                if (callManager != null) {
                    // Same camera toggle as the background accept screen but with its own report
                    // id, and it does not trigger accept.
                    callManager.setCameraEnabled(!callManager.isCameraEnabled(), false);
                    EventReporter.reportClickWithArgs(this, -3015L, 9, buildBeautyParams(callManager.isCameraEnabled()));
                }
                break;
            case R.id.iv_match_cancel:
                EventReporter.reportClick(this, -101L, isVideo ? 9 : 11);
                hangUpEngine();
                break;
            case R.id.iv_match_mask:
                if (callManager != null) {
                    callManager.setCameraEnabled(!callManager.isCameraEnabled(), false);
                    ToastUtil.show(mActivity, callManager.isCameraEnabled() ? "摄像头已开启" : "摄像头已关闭");
                    EventReporter.reportClickWithArgs(this, -1015L, 9, buildBeautyParams(callManager.isCameraEnabled()));
                }
                break;
            case R.id.iv_match_refuse:
                EventReporter.reportClick(this, !hasBackground ? -202L : -3302L, isVideo ? 9 : 11);
                stopEngineCall();
                break;
            case R.id.iv_topics:
                showConversationTopic();
                break;
            case R.id.lottie_accept:
                // The caller has no accept action, so taps on this view are ignored for the
                // caller.
                if (isCall) {
                    return;
                }
                checkAcceptCharge();
                break;
            case R.id.lottie_match_accept:
                checkAcceptCharge();
                break;
            case R.id.tv_recharge:
                EventReporter.reportClick(this, -311L, isVideo ? 9 : 11);
                showDiamondLessDialog(diamondLessRemain);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and the no-title feature are set before setContentView. FLAG_SECURE blocks
        // screenshots unless the config allows them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!AppConfig.isScreenshotAllowed()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = AvChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // parseIntent must run before initialize, which reads every field it fills.
        parseIntent();
        initialize();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Clears every pending delay on the shared handler: gift rotation, banner, reminder
            // text and reward hide.
            handler.removeCallbacksAndMessages(null);
        }
        // Registrations made in initialize are dropped here when releaseAndFinish did not run.
        if (!isDestroyed) {
            EventBus.getDefault().unregister(this);
            VipManager.getInstance().unregister(this);
            ChatRoomManager.unregister(this, this);
        }
        // callManager is nulled before isDestroyed is set, so late callbacks that null-check it
        // skip engine work.
        callManager = null;
        super.onDestroy();
        isDestroyed = true;
    }

    public void onEvent(TakePayEvent event) {
        if (event == null || event.getCommand() == null) {
            return;
        }
        try {
            IAttachmentBean content = event.getCommand().getData();
            if (content instanceof AVChatDiamondLessAttachment) {
                AVChatDiamondLessAttachment attachment = (AVChatDiamondLessAttachment) content;
                // Low-balance commands for another call are ignored. The dialog opens only the
                // first time, and every command restarts the countdown with its remaining seconds.
                if (!TextUtils.equals(videoFlag, attachment.video_flag)) {
                    return;
                }
                if (!remainTimeShown) {
                    showDiamondLessDialog((int) attachment.remain_time);
                }
                startDiamondCountDown((int) attachment.remain_time);
            } else if (content instanceof VideoStopMsgAttachment) {
                VideoStopMsgAttachment attachment = (VideoStopMsgAttachment) content;
                if (TextUtils.equals(videoFlag, attachment.video_flag)) {
                    // The stop dialog is created once, and dismissing it finishes the page. A
                    // command that arrives while it is showing is dropped.
                    if (videoStopDialog == null) {
                        videoStopDialog = new VideoStopDialog(this);
                        videoStopDialog.setOnDismissListener(dialog -> finishCall());
                    }
                    if (videoStopDialog.isShowing()) {
                        return;
                    }
                    videoStopDialog.showStopTip(attachment, isVideo);
                    // finish is false so the page stays open to show the stop reason until the
                    // dialog is dismissed.
                    hangUp(17, false, "音视频通话终止指令");
                }
            } else if (content instanceof AVChatHangUpAttachment) {
                //挂断指令在此不处理
            } else if (content instanceof AVChatWarningAttachment) {
                showWarning((AVChatWarningAttachment) content);
            } else if (content instanceof ChatRoomEmojiAttachment) {
                ChatRoomEmojiAttachment attachment = (ChatRoomEmojiAttachment) content;
                if (TextUtils.equals(videoFlag, attachment.video_flag)) {
                    // Only emoji for this call are added to the list. The adapter and its 15dp
                    // spacing are created on the first one.
                    attachment.isFirst = true;
                    if (chatAdapter == null) {
                        chatAdapter = new ChatAdapter();
                        binding.chatPanel.emojiList.setAdapter(chatAdapter);
                        RecyclerView recyclerView = binding.chatPanel.emojiList;
                        DividerDecoration.Builder divider = DividerDecoration.builder(mActivity);
                        divider.asSpace();
                        divider.size(DensityUtil.dp2px(mActivity, 15.0F));
                        recyclerView.addItemDecoration(divider.build());
                    }
                    chatAdapter.addData(attachment);
                    // Scrolls to the list size (one past the last index) after layout, so the
                    // newest emoji comes into view.
                    binding.chatPanel.emojiList.post(() -> binding.chatPanel.emojiList.smoothScrollToPosition(chatAdapter.getData().size()));
                }
                // callManager.showEmoji is called for every emoji command, including ones whose
                // video_flag does not match.
                if (callManager != null) {
                    callManager.showEmoji(attachment);
                }
            } else if (content instanceof AVChatRedPackageAttachment) {
                if (((AVChatRedPackageAttachment) content).video_red_pack_info != null) {
                    showRedPackage(((AVChatRedPackageAttachment) content).video_red_pack_info);
                }
            } else if (content instanceof CpPropsAttachment) {
                playProps((CpPropsAttachment) content);
            } else if (content instanceof CpSpaceAvChatUpdateAttachment) {
                // The redraw uses the cp_space already held in chatInfo, not data from the
                // attachment.
                updateCouplesSpace(chatInfo.cp_space);
            }
        } catch (Exception e) {
            // Any failure while handling a command is printed and dropped so it cannot close the
            // call screen.
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the transition animation when the page goes to the background.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onReceiveMessage(ChatItem item) {
        if (item == null) {
            return;
        }
        try {
            // Only messages whose contact is the local account or the peer get through. A missing
            // chatInfo throws, and the message is dropped.
            boolean isTargetMessage = TextUtils.equals(item.getContactId(), AppConfig.getImAccid()) ||
                    TextUtils.equals(item.getContactId(), chatInfo.target_user.im_account.accid);
            if (!isTargetMessage) {
                return;
            }
        } catch (Exception ignored) {
            return;
        }
        MsgAttachment attachment = item.getAttachment();
        if (!(attachment instanceof CommandAttachment)) {
            return;
        }
        // Commands built for a newer app version than the installed one are ignored.
        if (((CommandAttachment) attachment).getVerCode() > AppUtil.getVersionInfo(this).versionCode) {
            return;
        }

        IAttachmentBean content = ((CommandAttachment) attachment).getData();
        if (content instanceof GiftAttachment) {
            GiftAttachment giftData = (GiftAttachment) content;
            // If any animation entry is an SVGA with a URL, each such entry is played in the
            // shared SvgaPlayer and the text banner is skipped. Otherwise the gift goes to the
            // banner queue.
            if (giftData.gift != null && giftData.gift.gift_ani != null) {
                boolean hasShowSvga = false;
                for (int index = 0; index < giftData.gift.gift_ani.size(); index++) {
                    GiftAniBean bean = giftData.gift.gift_ani.get(index);
                    if (bean.isSVGA() && !TextUtils.isEmpty(bean.getAni_url())) {
                        if (svgaDialog == null) {
                            svgaDialog = new SvgaPlayer(this);
                        }
                        svgaDialog.play(new SVGADialogBean(bean.getAni_url()));
                        hasShowSvga = true;
                    }
                }
                if (hasShowSvga) return;
            }
            showGiftAnimation(item, giftData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingResume is set when the user left for settings from the permission dialog.
        // Permissions are checked again on return.
        if (pendingResume) {
            pendingResume = false;
            checkPermissionsAndStart();
        }
        // When a video call is in progress, the engine resumes. The camera is turned back on when
        // closing it is unsupported or the chat mask button is selected, which means the camera
        // was on.
        if (isVideo && AvChatState.getInstance().isInCall()) {
            if (callManager != null) {
                callManager.resume();
                if (chatInfo == null || !chatInfo.isSupportCloseCamera() || binding.chatPanel.maskButton.isSelected()) {
                    callManager.setCameraEnabled(true, false);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isDestroyed) {
            return;
        }
        // In a video call the engine is paused and the camera switched off when the page stops,
        // unless the user is minimizing.
        boolean shouldStopPreview =
                isVideo &&
                        callManager != null &&
                        !isLeaving;
        if (shouldStopPreview) {
            callManager.pause();
            callManager.setCameraEnabled(false, true);
        }
    }

    @Override
    public void onVipResult(boolean isSuccess) {
        // A successful VIP change clears the low-balance state: countdown stopped, remainTimeShown
        // reset, dialog and recharge bar hidden.
        if (!isSuccess) return;
        diamondLessRemain = 0;
        if (callManager != null) {
            callManager.clearDiamondCountDown();
            remainTimeShown = false;
        }
        if (null != diamondLessDialog) {
            diamondLessDialog.dismiss();
        }
        if (null != binding) {
            binding.chatPanel.rechargeBar.setVisibility(View.GONE);
        }
    }

    public final String getVideoFlag() {
        return videoFlag;
    }

    public final void refreshCloseCameraUi() {
        // Shown only when the chat info allows closing the camera. On the invitation panels
        // "selected" means camera off, while on the in-call panel it means camera on.
        if (chatInfo != null && chatInfo.isSupportCloseCamera()) {
            boolean cameraEnabled = false;
            if (callManager != null) {
                cameraEnabled = callManager.isCameraEnabled();
            }
            binding.bgCallPanel.maskButton.setVisibility(View.VISIBLE);
            binding.bgCallPanel.maskButton.setSelected(!cameraEnabled);
            binding.bgCallPanel.maskLabel.setVisibility(View.VISIBLE);
            binding.bgCallPanel.maskLabel.setText(getString(cameraEnabled ? R.string.video_chat_mask_face : R.string.video_chat_with_face));
            binding.callPanel.maskButton.setVisibility(View.VISIBLE);
            binding.callPanel.maskButton.setSelected(!cameraEnabled);
            binding.callPanel.maskLabel.setVisibility(View.VISIBLE);
            binding.callPanel.maskLabel.setText(getString(!cameraEnabled ? R.string.video_chat_with_face : R.string.video_chat_mask_face));
            binding.chatPanel.maskButton.setVisibility(View.VISIBLE);
            binding.chatPanel.maskButton.setSelected(cameraEnabled);
            binding.chatPanel.maskTip.setVisibility(!cameraEnabled ? View.VISIBLE : View.GONE);
        } else {
            binding.bgCallPanel.maskButton.setVisibility(View.GONE);
            binding.bgCallPanel.maskLabel.setVisibility(View.GONE);

            binding.callPanel.maskButton.setVisibility(View.GONE);
            binding.callPanel.maskLabel.setVisibility(View.GONE);

            binding.chatPanel.maskButton.setVisibility(View.GONE);
            binding.chatPanel.maskTip.setVisibility(View.GONE);
        }
    }

    @SuppressLint("WrongConstant")
    public final void checkPermissionsAndStart() {
        // A video call needs both camera and microphone, and audio needs only the microphone. Once
        // permissions are already granted or the request returns, onPermissionResult runs.
        if (isVideo ? LocationPermissionUtil.hasCameraPermission(this) && LocationPermissionUtil.hasAudioPermission(this)
                : LocationPermissionUtil.hasAudioPermission(this)) {
            onPermissionResult(true);
        } else {
            String[] permissions = isVideo ? new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}
                    : new String[]{"android.permission.RECORD_AUDIO"};
            LocationPermissionUtil.request(this, new PermissionCallback() {
                @Override
                public void onResult(boolean isGranted) {
                    onPermissionResult(isGranted);
                }
            }, permissions);
        }
    }

    public final void setupRtcEngine() {
        // Called from onPermissionResult whatever the result. Local video is enabled when chatInfo
        // is null or allows it, and the invitation ids from the intent are passed to the engine.
        if (callManager == null) {
            return;
        }
        callManager.init(mediaVersion,
                chatInfo == null || chatInfo.enableLocalVideo
        );
        callManager.setCallback(rtcListener);
        callManager.setVideoEnabled(true);
        callManager.setVideoFlagProvider(this::getVideoFlag);
        callManager.setInvite(channelId, fromAccountId, requestId, null);
    }

    @SuppressLint("WrongConstant")
    public final void initialize() {
        //与当前请求一致时,清理掉缓存的邀请
        if (MainApplication.getCallClientInstance() != null &&
                MainApplication.getCallClientInstance().getInvite() != null &&
                TextUtils.equals(MainApplication.getCallClientInstance().getInvite().getRequestId(), requestId)) {
            MainApplication.setCallClient((CallClient) null);
        }

        // The engine is a shared instance, which is why releaseAndFinish passes this listener and
        // these views back when leaving.
        callManager = MediaVendor.Companion.getInstance();
        callManager.setChatInfo(chatInfo, autoContinueMatch, successType);
        EventBus.getDefault().register(this);
        VipManager.getInstance().register(this);
        ChatRoomManager.register(this, this);
        presenter = new MeetingHelper(this, this);
        bindClickListeners();

        //从小窗口返回,只做视图还原
        if (fromMiniEntry) {
            hasInitialized = true;
            initViews();
            updateSceneUi(6);
            callManager.setCallback(rtcListener);
            callManager.setVideoEnabled(isVideo);
            if (TextUtils.isEmpty(account)) {
                if (chatInfo.target_user != null && chatInfo.target_user.im_account != null) {
                    account = chatInfo.target_user.im_account.accid;
                }
            }
            // Without a peer account the call cannot be restored, so the page closes.
            if (TextUtils.isEmpty(account)) {
                closePage();
                return;
            }
            handleUserEnter(account);
            if (isVideo) {
                handleUserJoined(account, true);
            }
            showRemoteVideo();
            restoreEmojiMessages();
            return;
        }
        if (!TextUtils.isEmpty(account)) {
            // hasInitialized stops initViews from running the permission check and invitation flow
            // again.
            hasInitialized = true;
            initViews();
            updateSceneUi(7);
            if (isVideo ? LocationPermissionUtil.hasCameraPermission(this) && LocationPermissionUtil.hasAudioPermission(this)
                    : LocationPermissionUtil.hasAudioPermission(this)) {
                callManager.setCallback(rtcListener);
                callManager.setVideoEnabled(isVideo);
                handleUserEnter(account);
                if (isVideo) {
                    handleUserJoined(account, true);
                }
            } else {
                String[] permissions = isVideo ? new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}
                        : new String[]{"android.permission.RECORD_AUDIO"};
                // The same engine setup runs when the request returns. The callback does not read
                // isGranted.
                LocationPermissionUtil.request(this, new PermissionCallback() {
                    @Override
                    public void onResult(boolean isGranted) {
                        callManager.setCallback(rtcListener);
                        callManager.setVideoEnabled(isVideo);
                        handleUserEnter(account);
                        if (isVideo) {
                            handleUserJoined(account, true);
                        }
                    }
                }, permissions);
            }
            // Only the AGORA path fetches chat info again after the direct setup.
            if (callManager.getMediaVersion() != null
                    && callManager.getMediaVersion() == MediaVendor.MediaVersion.AGORA) {
                loadCallInfo();
            }
        } else if (isCall) {
            // Caller path: initViews triggers the permission check, which calls
            // startCallWithMessage.
            initViews();
        } else if (chatInfo != null && !TextUtils.isEmpty(videoFlag)) {
            // Chat info came with the intent, so media version, flag and audio/video mode are
            // taken from it before building views.
            mediaVersion = MediaVendor.MediaVersion.Companion.from(chatInfo.media_version_type);
            videoFlag = chatInfo.video_flag;
            isVideo = chatInfo.isVideoScene();
            initViews();
        } else {
            // Otherwise the chat info is fetched first. initViews runs even on failure, but
            // without chatInfo the receiver branch of onPermissionResult then stops early.
            presenter.getChatInfo(this, videoFlag, inviterUid(), new ResponseCallback<AVChatInfoBean>() {
                @Override
                public void onFail(ApiError error) {
                    showToast(error == null ? getString(R.string.server_error) : error.getMessage());
                    initViews();
                }

                @Override
                public void onSuccess(AVChatInfoBean data) {
                    if (data == null) {
                        showToast(getString(R.string.server_error));
                        initViews();
                        return;
                    }
                    chatInfo = data;
                    mediaVersion = MediaVendor.MediaVersion.Companion.from(chatInfo.media_version_type);
                    videoFlag = data.video_flag;
                    isVideo = data.isVideoScene();
                    if (callManager != null) {
                        callManager.setChatInfo(chatInfo, autoContinueMatch, successType);
                    }
                    initViews();
                }
            });
        }
    }

    public final void restoreEmojiMessages() {
        // Emoji sent before minimizing are held by callManager and refilled into a new list on
        // return.
        if (callManager != null) {
            if (chatAdapter == null) {
                chatAdapter = new ChatAdapter();
                binding.chatPanel.emojiList.setAdapter(chatAdapter);
                RecyclerView recyclerView = binding.chatPanel.emojiList;
                DividerDecoration.Builder divider = DividerDecoration.builder(mActivity);
                divider.asSpace();
                divider.size(DensityUtil.dp2px(mActivity, 15.0F));
                recyclerView.addItemDecoration(divider.build());
            }
            chatAdapter.addData(callManager.getEmojiMessages());
            binding.chatPanel.emojiList.post(() -> binding.chatPanel.emojiList.smoothScrollToPosition(chatAdapter.getData().size()));
        }
    }

    public final void parseIntent() {
        Intent intent = getIntent();
        requestId = intent.getStringExtra("invent_requestId");
        channelId = intent.getStringExtra("invent_channelId");
        fromAccountId = intent.getStringExtra("invent_fromAccountId");
        chatInfo = (AVChatInfoBean) intent.getParcelableExtra("object");
        videoFlag = intent.getStringExtra("video_flag");
        //没有video_flag时从邀请扩展信息中读取
        if (TextUtils.isEmpty(videoFlag) && intent.hasExtra("invent_ext")) {
            try {
                videoFlag = new JSONObject(intent.getStringExtra("invent_ext")).optString("videoFlag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        account = intent.getStringExtra("account");
        isVideo = intent.getBooleanExtra("is_video", false);
        autoContinueMatch = intent.getBooleanExtra("AUTO_CONTINUE_MATCH", false);
        isCall = intent.getBooleanExtra("IS_CALL", false);
        successType = intent.getStringExtra("success_type");
        // The media version from the chat info overrides the NIM_20 default only when it is
        // non-empty.
        if (chatInfo != null && !TextUtils.isEmpty(chatInfo.media_version_type)) {
            mediaVersion = MediaVendor.MediaVersion.Companion.from(chatInfo.media_version_type);
        }
        fromMiniEntry = getIntent().getBooleanExtra("IS_FROM_MINI_ENTRY", false);
    }

    //红包领取监听只绑定一次
    public final void bindRedPackage() {
        if (isRewardBound) return;
        isRewardBound = true;
        if (callManager != null) {
            callManager.setRedPackageListener((claimable, remainSeconds) -> {
                // Countdown updates from callManager are handed to ConnectionStateRunnable on the
                // UI thread.
                runOnUiThread(new ConnectionStateRunnable(this, claimable, remainSeconds));
                return null;
            });
        }
        binding.chatPanel.redPackageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    // The in-flight flag rejects repeat taps until the claim request finishes,
                    // whichever way it ends.
                    if (isReceivingReward) {
                        showToast("正在领取中");
                        return;
                    }
                    isReceivingReward = true;
                    presenter.receiveRedPackage(mActivity, videoFlag, new ResponseCallback<AvChatRedPackageWrapperBean>() {
                        @Override
                        public void onSuccess(AvChatRedPackageWrapperBean in) {
                            super.onSuccess(in);
                            if (in != null && !TextUtils.isEmpty(in.reward_tip)) {
                                ToastUtil.showWithGravity(mActivity, in.reward_tip, Gravity.CENTER);
                            } else {
                                ToastUtil.showWithGravity(mActivity, "领取成功", Gravity.CENTER);
                            }
                            String data;
                            if (in != null) {
                                JsonObjectBuilder dataBuilder = JsonObjectBuilder.create();
                                dataBuilder.put("amount", Long.valueOf(in.reward_amount));
                                data = dataBuilder.build().toString();
                                // A successful claim may carry the next red packet. showRedPackage
                                // hides the area when there is none.
                                showRedPackage(in.next_red_pack_info);
                            } else {
                                data = "";
                            }
                            EventReporter.reportClickWithArgs(mActivity, -3026L, isVideo ? 9 : 11, data);
                            isReceivingReward = false;
                        }

                        @Override
                        public void onFail(ApiError error) {
                            super.onFail(error);
                            isReceivingReward = false;
                            EventReporter.reportClick(mActivity, -3026L, isVideo ? 9 : 11);
                            if (!TextUtils.isEmpty(error.getMessage())) {
                                showToast(error.getMessage());
                            } else {
                                showToast(getString(R.string.net_error));
                            }
                        }
                    });
                }
            }
        });
    }

    public final boolean isEngineConnected() {
        // True for couples chat. It selects the couples layout and gates props and the one-key
        // gift spacing.
        return callManager != null && callManager.isCouplesChat();
    }

    public final void updateSpeaker(boolean speakerOn) {
        // Video calls have no speaker button. The label names the other mode, so speaker on shows
        // "听筒".
        if (isVideo) {
            return;
        }
        if (speakerOn) {
            binding.chatPanel.speakerButton.setImageResource(R.drawable.icon_av_chat_speaker_on);
            binding.chatPanel.speakerLabel.setText("听筒");
            showToast("已切换为免提");
        } else {
            binding.chatPanel.speakerButton.setImageResource(R.drawable.icon_av_chat_speaker_off);
            binding.chatPanel.speakerLabel.setText("免提");
            // The first speaker-off update only sets the icon and label, with no toast.
            if (firstMuteToggle) {
                firstMuteToggle = false;
                return;
            }
            showToast("已切换为听筒");
        }
    }

    public final void updateCpCircle(boolean chatting) {
        if (chatting) {
            binding.couplesPanel.leftCircle.setImageResource(R.drawable.img_cp_props_circle_chatting);
            binding.couplesPanel.rightCircle.setImageResource(R.drawable.img_cp_props_circle_chatting);
            // Each circle pulses alpha 0.1 to 1 and back over 2 seconds and repeats without end.
            // The false branch only swaps the images.
            ObjectAnimator alphaLeft = ObjectAnimator.ofFloat(binding.couplesPanel.leftCircle, "alpha",
                    0.1f, 1f, 0.1f);
            alphaLeft.setDuration(2000L);
            alphaLeft.setRepeatCount(ValueAnimator.INFINITE);
            alphaLeft.setInterpolator(new LinearInterpolator());
            alphaLeft.start();

            ObjectAnimator alphaRight = ObjectAnimator.ofFloat(binding.couplesPanel.rightCircle, "alpha",
                    0.1f, 1f, 0.1f);
            alphaRight.setDuration(2000L);
            alphaRight.setRepeatCount(ValueAnimator.INFINITE);
            alphaRight.setInterpolator(new LinearInterpolator());
            alphaRight.start();
        } else {
            binding.couplesPanel.leftCircle.setImageResource(R.drawable.img_cp_props_circle_matching);
            binding.couplesPanel.rightCircle.setImageResource(R.drawable.img_cp_props_circle_matching);
        }
    }

    public final void initViews() {
        if (chatInfo != null) {
            // hasBackground is worked out here, before any panel is chosen.
            hasBackground = !TextUtils.isEmpty(chatInfo.bg_img_url) || !TextUtils.isEmpty(chatInfo.bg_video_url);
        }
        binding.agoraTag.setVisibility(mediaVersion == MediaVendor.MediaVersion.AGORA ? View.VISIBLE : View.GONE);
        // Scene 0 resets AvChatState, and its UI branch stops the ringtone. The UI part is skipped
        // while an invitation scene (2 or 4) is showing.
        switchScene(0);
        if (isVideo) {
            binding.chatPanel.speakerButton.setVisibility(View.GONE);
            binding.chatPanel.speakerLabel.setVisibility(View.GONE);
            if (AppConfig.isAnchor() && !TextUtils.isEmpty(UrlHelper.getBeautyTip())) {
                EventReporter.reportShowWithArgs(this, -3201L, 9, AppConfig.getUserArgs());
                binding.chatPanel.beautyLayout.setVisibility(View.VISIBLE);
                binding.chatPanel.beautyButton.setVisibility(View.VISIBLE);
                binding.chatPanel.beautyLabel.setVisibility(View.VISIBLE);
            } else {
                binding.chatPanel.beautyLayout.setVisibility(View.GONE);
            }
            binding.remoteVideoContainer.setVisibility(View.VISIBLE);
            binding.chatPanel.localVideoContainer.setVisibility(View.VISIBLE);
            binding.bgImage.setImageResource(R.drawable.bg_img_chat_match);
            binding.chatPanel.videoControls.setVisibility(View.VISIBLE);
        } else {
            binding.chatPanel.speakerButton.setVisibility(View.VISIBLE);
            binding.chatPanel.speakerLabel.setVisibility(View.VISIBLE);
            binding.chatPanel.beautyButton.setVisibility(View.GONE);
            binding.chatPanel.beautyLabel.setVisibility(View.GONE);
            binding.chatPanel.localVideoContainer.setVisibility(View.GONE);
            binding.remoteVideoContainer.setVisibility(View.GONE);
            binding.chatPanel.videoControls.setVisibility(View.GONE);
            // Couples audio chat replaces the plain avatar, name and tip with the couples panel.
            if (isEngineConnected()) {
                setupCouplesView(chatInfo);
                binding.callPanel.avatar.setVisibility(View.GONE);
                binding.callPanel.avatarFrame.setVisibility(View.GONE);
                binding.callPanel.nickName.setVisibility(View.GONE);
                binding.callPanel.tipText.setVisibility(View.GONE);
            } else {
                binding.couplesPanel.getRoot().setVisibility(View.GONE);
                binding.bgImage.setImageResource(R.drawable.bg_av_chat_audio);
            }
        }
        if (hasBackground) {
            binding.bgCallPanel.getRoot().setVisibility(View.VISIBLE);
            binding.callPanel.getRoot().setVisibility(View.GONE);
        } else {
            binding.callPanel.getRoot().setVisibility(View.VISIBLE);
            binding.bgCallPanel.getRoot().setVisibility(View.GONE);
        }
        binding.chatPanel.getRoot().setVisibility(View.GONE);
        binding.giftBanner.getRoot().setVisibility(View.GONE);
        binding.chatPanel.beautyButton.setOnClickListener(this);
        // Only the first setup asks for permissions. The known-account and minimized paths set
        // hasInitialized beforehand.
        if (!hasInitialized) {
            checkPermissionsAndStart();
        }
        if (chatInfo != null && chatInfo.target_user != null) {
            // Stores whether snapshot reporting is on for the match, true only when
            // snapshot_report is 1.
            PreferenceUtils.putBoolean("snap_shot_match", chatInfo.snapshot_report == 1);
            if (hasBackground) {
                // The info block gets 20dp side and bottom margins and a top margin equal to the
                // status bar height.
                int margin = DensityUtil.dp2px(this, 20.0F);
                ((ConstraintLayout.LayoutParams) binding.bgCallPanel.infoLayout.getLayoutParams())
                        .setMargins(margin, NetworkUtils.getStatusBarHeight(this), margin, margin);
                binding.bgCallPanel.nickName.setText(chatInfo.target_user.nick_name);
                binding.bgCallPanel.avatar.loadWithPlaceholder(chatInfo.target_user.avatar, R.drawable.icon_avatar_default);
                if (!TextUtils.isEmpty(chatInfo.target_user.real_auth_pic)) {
                    binding.bgCallPanel.realAuthImage.load(chatInfo.target_user.real_auth_pic);
                    binding.bgCallPanel.realAuthImage.setVisibility(View.VISIBLE);
                } else {
                    binding.bgCallPanel.realAuthImage.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(chatInfo.target_user.pick_up_tips)) {
                    binding.bgCallPanel.pickUpTips.setText(chatInfo.target_user.pick_up_tips);
                    binding.bgCallPanel.pickUpTips.setVisibility(View.VISIBLE);
                } else {
                    binding.bgCallPanel.pickUpTips.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(chatInfo.target_user.tags)) {
                    binding.bgCallPanel.tagsText.setVisibility(View.GONE);
                } else {
                    binding.bgCallPanel.tagsText.setVisibility(View.VISIBLE);
                    binding.bgCallPanel.tagsText.setText(chatInfo.target_user.tags);
                }
                playVideoBackground(chatInfo.bg_video_url, chatInfo.bg_img_url);
                refreshCloseCameraUi();
                // Starts the direct-call countdown. A delay of 0 or less shows no countdown.
                startCallCountdown(chatInfo.direct_call_retry_match_delay_seconds);
            } else {
                if (binding.callPanel.avatar.getVisibility() == View.VISIBLE) {
                    binding.callPanel.avatar.loadCircle(chatInfo.target_user.avatar, R.drawable.icon_avatar_default);
                }
                if (binding.callPanel.nickName.getVisibility() == View.VISIBLE) {
                    binding.callPanel.nickName.setText(chatInfo.target_user.nick_name);
                }
                if (!TextUtils.isEmpty(chatInfo.tip_text)) {
                    binding.callPanel.extraTip.setVisibility(View.VISIBLE);
                    binding.callPanel.extraTip.setText(chatInfo.tip_text);
                } else {
                    binding.callPanel.extraTip.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(chatInfo.match_text)) {
                    binding.callPanel.tipText.setVisibility(View.VISIBLE);
                    binding.callPanel.tipText.setText(chatInfo.match_text);
                } else {
                    binding.callPanel.tipText.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void updateDiamondCountDown(int remainTime) {
        diamondLessRemain = remainTime;
        // For example remainTime 30 gives "30s", which is highlighted inside the formatted
        // low-balance text.
        String countDownStr = remainTime + "s";
        String content = getString(R.string.diamond_less_count_down_finish, "金币", countDownStr);
        List<String> texts = new ArrayList<>();
        texts.add(countDownStr);
        binding.chatPanel.diamondLessText.setText(AppUtil.highlight(this, content, texts, R.color.color_feb800));
    }

    public final void startCallCountdown(int countDownSeconds) {
        // Zero or negative delays leave the countdown hidden.
        if (countDownSeconds <= 0) {
            return;
        }
        binding.bgCallPanel.countDownLayout.setVisibility(View.VISIBLE);
        binding.bgCallPanel.countDownText.setText(String.valueOf(countDownSeconds));
        // Ten progress steps per second make the bar smooth. For 15 seconds the max is 150, and
        // the value moves from 0 to 150 over 15000 ms.
        binding.bgCallPanel.countDownProgress.setMax(countDownSeconds * 10);
        binding.bgCallPanel.countDownProgress.setProgress(0);
        progressAnimator = ObjectAnimator.ofInt(binding.bgCallPanel.countDownProgress, "progress", 0, 10 * countDownSeconds);
        progressAnimator.setDuration(countDownSeconds * 1000L);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedValue() instanceof Integer) {
                    // Remaining seconds come from the animated value. For 15 seconds, a value of
                    // 73 shows 15 - 73/10 = 8.
                    int current = countDownSeconds - (int) animation.getAnimatedValue() / 10;
                    binding.bgCallPanel.countDownText.setText(String.valueOf(current));
                }
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs after cancel(), not only when the countdown finishes on its own.
                // The visibility and isDestroyed checks are what stop a cancelled countdown from
                // cancelling the call.
                if (!isDestroyed && binding.bgCallPanel.getRoot().getVisibility() == View.VISIBLE) {
                    binding.bgCallPanel.countDownText.setText("0");
                    //倒计时结束仍未接通时取消直呼
                    boolean disable = AvChatState.getInstance().isConnected() || AvChatState.getInstance().isChatting();
                    if (!disable && callManager != null) {
                        if (chatInfo != null && chatInfo.target_user != null) {
                            callManager.reportEvent("DIRECT_CALL_FAILED", "1", chatInfo.target_user.uid);
                        }
                        callManager.markDirectCallTimeout();
                        callManager.cancel();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    public final void startLocalPreview(String account) {
        if (callManager != null) {
            // Despite its name, this binds the peer's video stream to remoteVideoContainer.
            callManager.setupRemoteVideo(binding.remoteVideoContainer, account);
        }
    }

    public void updateSceneUi(int scene) {
        LogUtil.d("onSceneChanged=" + scene);
        // Example: with sceneState 2, a request for scene 0 is ignored and the state stays 2,
        // while a request for scene 7 is applied.
        if ((sceneState != 2 && sceneState != 4) || scene != 0) {
            sceneState = scene;
            boolean couplesChat = isEngineConnected();
            switch (scene) {
                //主叫等待接听
                case 3:
                    EventReporter.reportShow(this, -101L, isVideo ? 9 : 11);
                    // On the background panel the caller sees the accept animation frozen, dimmed
                    // and not clickable, with a status text and animated dots.
                    if (hasBackground) {
                        if (isVideo) {
                            binding.bgCallPanel.acceptLottie.setAnimation("lottie_video_accept_call.json");
                        } else {
                            binding.bgCallPanel.acceptLottie.setAnimation("lottie_audio_accept_call.json");
                        }
                        binding.bgCallPanel.acceptLottie.setClickable(false);
                        binding.bgCallPanel.acceptLottie.pauseAnimation();
                        binding.bgCallPanel.acceptLottie.cancelAnimation();
                        binding.bgCallPanel.acceptLottie.setProgress(0.45F);
                        binding.bgCallPanel.acceptLottie.setAlpha(0.6F);
                        binding.bgCallPanel.getRoot().setVisibility(View.VISIBLE);
                        binding.callPanel.getRoot().setVisibility(View.GONE);
                        binding.chatPanel.getRoot().setVisibility(View.GONE);
                        binding.giftBanner.getRoot().setVisibility(View.GONE);
                        binding.bgImage.setVisibility(View.GONE);
                        if (isVideo) {
                            binding.bgCallPanel.statusText.setText("视频接通中");
                        } else {
                            binding.bgCallPanel.statusText.setText("语音接通中");
                        }
                        startDotAnimation(binding.bgCallPanel.dotsText);
                    } else {
                        binding.callPanel.getRoot().setVisibility(View.VISIBLE);
                        binding.bgCallPanel.getRoot().setVisibility(View.GONE);
                        binding.chatPanel.getRoot().setVisibility(View.GONE);
                        binding.giftBanner.getRoot().setVisibility(View.GONE);
                        binding.bgImage.setVisibility(View.VISIBLE);
                        binding.callPanel.tipText.setText("正在等待对方回应...");
                        if (chatInfo != null && !TextUtils.isEmpty(chatInfo.charge_tip)) {
                            String originMatchTitle = getString(R.string.call_av_chat_charge, chatInfo.getChatSceneStr(), chatInfo.charge_tip);
                            List<String> reportAwardTexts = new ArrayList<>();
                            reportAwardTexts.add(chatInfo.charge_tip);
                            binding.callPanel.chargeTip.setText(AppUtil.highlight(this, originMatchTitle, reportAwardTexts, R.color.color_feb800));
                        }
                        binding.callPanel.receiverHint.setVisibility(View.GONE);
                        binding.callPanel.cancelButton.setVisibility(View.VISIBLE);
                        binding.callPanel.cancelLabel.setVisibility(View.VISIBLE);
                        binding.callPanel.refuseButton.setVisibility(View.GONE);
                        binding.callPanel.refuseLabel.setVisibility(View.GONE);
                        binding.callPanel.acceptLottie.setVisibility(View.GONE);
                        binding.callPanel.acceptLabel.setVisibility(View.GONE);
                        // The plain panel plays the outgoing-call tone and shows only the cancel
                        // button.
                        CallTracker.getInstance().play(CallTracker.CallType.CALL);
                    }
                    break;
                //通话中
                case 6:
                case 7:
                    // Entering the call enables video per mode and may launch the game.
                    // showGameEntry(true, false) starts it only when the game is set to auto
                    // start.
                    if (callManager != null) {
                        callManager.setVideoEnabled(isVideo);
                        showGameEntry(true, false);
                    }
                    EventReporter.reportShow(this, -301L, isVideo ? 9 : 11);
                    EventReporter.reportShow(this, -302L, isVideo ? 9 : 11);
                    EventReporter.reportShow(this, -303L, isVideo ? 9 : 11);
                    EventReporter.reportShow(this, -3311L, isVideo ? 9 : 11);
                    binding.callPanel.getRoot().setVisibility(View.GONE);
                    // bgCallPanel is hidden before the countdown animator is cancelled. Its end
                    // callback then sees the panel gone and does not cancel the connected call.
                    binding.bgCallPanel.getRoot().setVisibility(View.GONE);
                    cancelCountDown();
                    cancelProgressAnimator();
                    binding.chatPanel.getRoot().setVisibility(View.VISIBLE);
                    binding.giftBanner.getRoot().setVisibility(View.GONE);

                    if (chatInfo != null && chatInfo.conversation_topic != null
                            && chatInfo.conversation_topic.tips != null && chatInfo.conversation_topic.tips.size() > 0) {
                        binding.chatPanel.topicButton.setVisibility(View.VISIBLE);
                        binding.chatPanel.topicButton.setOnClickListener(this);
                    } else {
                        binding.chatPanel.topicButton.setVisibility(View.GONE);
                    }
                    binding.chatPanel.gameButton.setOnClickListener(this);
                    if (isVideo) {
                        binding.bgImage.setVisibility(View.GONE);
                        binding.chatPanel.avatar.setVisibility(View.GONE);
                        binding.chatPanel.nickName.setVisibility(View.GONE);
                        binding.chatPanel.statusText.setVisibility(View.GONE);
                        refreshCloseCameraUi();
                        // In video, remote video visibility is refreshed for the receiver, and for
                        // an anchor caller with a background.
                        if (!isCall || (AppConfig.isAnchor() && hasBackground)) {
                            updateRemoteVideoVisibility(isEngineActive());
                        }
                    } else {
                        binding.bgImage.setVisibility(View.VISIBLE);
                        // In couples audio chat the pulsing circles replace the avatar, name and
                        // status text.
                        if (couplesChat) {
                            updateCpCircle(true);
                            binding.chatPanel.avatar.setVisibility(View.GONE);
                            binding.chatPanel.nickName.setVisibility(View.GONE);
                            binding.chatPanel.statusText.setVisibility(View.GONE);
                        } else {
                            binding.chatPanel.avatar.setVisibility(View.VISIBLE);
                            binding.chatPanel.nickName.setVisibility(View.VISIBLE);
                            binding.chatPanel.statusText.setVisibility(View.VISIBLE);
                        }
                        if (chatInfo != null && chatInfo.target_user != null) {
                            binding.chatPanel.avatar.loadCircle(chatInfo.target_user.avatar, R.drawable.icon_avatar_default);
                            binding.chatPanel.nickName.setText(chatInfo.target_user.nick_name);
                        }
                        if (chatInfo != null && chatInfo.discount_tip != null && !TextUtils.isEmpty(chatInfo.discount_tip.text)) {
                            binding.callPanel.tipText.setText(AppUtil.highlightWithColor(this, chatInfo.discount_tip.text + "与你通话中",
                                    chatInfo.discount_tip.hl_parts, R.color.color_ff4f4f, chatInfo.discount_tip.hl_color));
                            binding.callPanel.chargeTip.setVisibility(View.GONE);
                        } else {
                            binding.chatPanel.statusText.setText("正在语音中");
                        }
                    }
                    // Any ringtone stops once the call is live.
                    CallTracker.getInstance().stop();
                    break;
                //接听后连接中
                case 12:
                    if (hasBackground) {
                        binding.bgCallPanel.statusText.setText("连接中");
                    } else {
                        binding.callPanel.tipText.setText("连接中...");
                    }
                    break;
                //收到邀请
                case 2:
                case 4:
                case 8:
                    EventReporter.reportShow(this, -201L, isVideo ? 9 : 11);
                    EventReporter.reportShow(this, -202L, isVideo ? 9 : 11);
                    if (hasBackground) {
                        binding.bgCallPanel.getRoot().setVisibility(View.VISIBLE);
                        binding.chatPanel.getRoot().setVisibility(View.GONE);
                        binding.callPanel.getRoot().setVisibility(View.GONE);
                        binding.giftBanner.getRoot().setVisibility(View.GONE);
                        if (isVideo) {
                            binding.bgCallPanel.statusText.setText("邀请你视频通话");
                        } else {
                            binding.bgCallPanel.statusText.setText("邀请你语音通话");
                        }
                        startDotAnimation(binding.bgCallPanel.dotsText);
                        // The background invitation plays the match-guide tone. The plain panel
                        // further down plays the incoming-call tone unless the call is accepted
                        // automatically.
                        CallTracker.getInstance().play(CallTracker.CallType.MATCH_GUIDE);
                    } else {
                        binding.callPanel.getRoot().setVisibility(View.VISIBLE);
                        binding.chatPanel.getRoot().setVisibility(View.GONE);
                        binding.giftBanner.getRoot().setVisibility(View.GONE);
                        binding.bgCallPanel.getRoot().setVisibility(View.GONE);
                        binding.bgImage.setVisibility(View.VISIBLE);
                        // A discount tip takes the place of the plain invitation text and hides
                        // the charge tip. Without one, the charge tip stays visible.
                        if (chatInfo != null && chatInfo.discount_tip != null && !TextUtils.isEmpty(chatInfo.discount_tip.text)) {
                            if (isVideo) {
                                binding.callPanel.tipText.setText(AppUtil.highlightWithColor(this, chatInfo.discount_tip.text + "邀请你视频通话",
                                        chatInfo.discount_tip.hl_parts, R.color.color_ff4f4f, chatInfo.discount_tip.hl_color));
                            } else {
                                binding.callPanel.tipText.setText(AppUtil.highlightWithColor(this, chatInfo.discount_tip.text + "邀请你语音通话",
                                        chatInfo.discount_tip.hl_parts, R.color.color_ff4f4f, chatInfo.discount_tip.hl_color));
                            }
                            binding.callPanel.chargeTip.setVisibility(View.GONE);
                        } else {
                            if (isVideo) {
                                binding.callPanel.tipText.setText("正在邀请你视频通话");
                            } else {
                                binding.callPanel.tipText.setText("正在邀请你语音通话");
                            }
                            binding.callPanel.chargeTip.setVisibility(View.VISIBLE);
                        }

                        if (chatInfo != null && !TextUtils.isEmpty(chatInfo.charge_tip)) {
                            String originMatchTitle = getString(isVideo ? R.string.accept_video_chat_award :
                                    R.string.accept_audio_chat_award, chatInfo.charge_tip);
                            List<String> reportAwardTexts = new ArrayList<>();
                            reportAwardTexts.add(chatInfo.charge_tip);
                            binding.callPanel.chargeTip.setText(AppUtil.highlight(this, originMatchTitle, reportAwardTexts, R.color.color_feb800));
                        }
                        binding.callPanel.receiverHint.setVisibility(View.VISIBLE);
                        binding.callPanel.cancelButton.setVisibility(View.GONE);
                        binding.callPanel.cancelLabel.setVisibility(View.GONE);
                        binding.callPanel.refuseButton.setVisibility(View.VISIBLE);
                        binding.callPanel.refuseLabel.setVisibility(View.VISIBLE);
                        if (isVideo) {
                            binding.callPanel.acceptLottie.setAnimation("lottie_video_accept_call.json");
                        } else {
                            binding.callPanel.acceptLottie.setAnimation("lottie_audio_accept_call.json");
                        }
                        binding.callPanel.acceptLottie.setVisibility(View.VISIBLE);
                        binding.callPanel.acceptLabel.setVisibility(View.VISIBLE);
                        if (chatInfo == null || !chatInfo.auto_accept) {
                            CallTracker.getInstance().play(CallTracker.CallType.INCOMING_CALL);
                        }
                    }
                    break;
                default:
                    // Covers scene 0 and any scene without its own branch, such as 5, 9, 10 and
                    // 11, and only stops the tone.
                    CallTracker.getInstance().stop();
                    break;
            }
        }
    }

    /**
     * 更新场景状态并刷新界面
     */
    public void switchScene(int scene) {
        // The shared state is updated before the UI, so code that reads AvChatState during the
        // redraw sees the new scene.
        AvChatState.getInstance().setScene(scene);
        updateSceneUi(scene);
    }

    public final void showToast(String errMsg) {
        ToastUtil.show(this, errMsg);
    }

    public final void showRedPackageRemind(int second) {
        // Reminders need a packet with text, a positive cycle and a visible red packet area. With
        // a 60-second cycle the text shows for 3 seconds at seconds 0, 60, 120, and so on.
        if (redPackage == null) return;
        if (TextUtils.isEmpty(redPackage.remind_content)) return;
        if (redPackage.remind_cycle_seconds <= 0) return;
        if (binding.chatPanel.redPackageLayout.getVisibility() != View.VISIBLE) return;
        if (second % redPackage.remind_cycle_seconds == 0) {
            binding.chatPanel.remindText.setVisibility(View.VISIBLE);
            handler.postDelayed(() -> binding.chatPanel.remindText.setVisibility(View.GONE), 3000L);
        }
    }

    public final void startDiamondCountDown(int remain) {
        if (callManager != null) {
            // The countdown reports milliseconds, and these are shown as whole seconds. For
            // example 29500 ms shows 29.
            callManager.startDiamondCountDown(remain, millis -> {
                updateDiamondCountDown((int) (millis.longValue() / 1000L));
                return null;
            });
        }
        // The current value is shown at once instead of waiting for the first tick.
        updateDiamondCountDown(remain);
        remainTimeShown = true;
    }

    public final void releaseAndFinish(boolean toMini) {
        // isLeaving is set even when teardown already ran, so onStop still sees the latest intent.
        isLeaving = toMini;
        if (isDestroyed) {
            return;
        }
        // Marked first so later calls return early and engine callbacks see the page as leaving.
        isDestroyed = true;
        if (callManager != null) {
            // The shared engine gets the video views and this listener back, so it can detach them
            // or keep them for the minimized window.
            callManager.release(toMini, binding.remoteVideoContainer, binding.chatPanel.localVideoContainer, rtcListener);
        }
        cancelCountDown();
        cancelProgressAnimator();
        releasePlayer();
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        if (videoStopDialog != null) {
            videoStopDialog.dismiss();
        }
        if (diamondLessDialog != null) {
            diamondLessDialog.dismiss();
        }
        // Unregistering here is why onDestroy skips its own unregister once isDestroyed is set.
        EventBus.getDefault().unregister(this);
        VipManager.getInstance().unregister(this);
        ChatRoomManager.unregister(this, this);
        if (svgaDialog != null) {
            svgaDialog.release();
        }
        if (giftQueue != null) {
            giftQueue.clear();
        }
        if (warningQueue != null) {
            warningQueue.clear();
        }
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
        SoundHelper.stop();
        CallTracker.getInstance().stop();
        finish();
    }

    public final void showDiamondLessDialog(int remainTime) {
        // The dialog is created once. Dismissing it shows the recharge bar while seconds remain
        // and the page is not finishing.
        if (diamondLessDialog == null) {
            diamondLessDialog = new DiamondLessDialog(this, isVideo);
            diamondLessDialog.setOnDismissListener(dialog -> {
                if (!isFinishing() && diamondLessRemain > 0) {
                    EventReporter.reportShow(mActivity, -310L, isVideo ? 9 : 11);
                    binding.chatPanel.rechargeBar.setVisibility(View.VISIBLE);
                }
            });
        }
        diamondLessDialog.showRemain(remainTime);
    }

    public final void onPermissionResult(boolean hasPermission) {
        // The engine is configured before the permission result is checked, so even a denial
        // leaves callbacks and invitation ids set up.
        setupRtcEngine();
        if (hasPermission) {
            if (isCall) {
                // The outgoing call starts only on the first setup, with videoFlag taken from the
                // chat info.
                if (!hasInitialized && isCall && chatInfo != null) {
                    videoFlag = chatInfo.video_flag;
                    startCallWithMessage(new AVChatExtraMessage(chatInfo));
                }
            } else {
                // Without chat info the receiver cannot show an invitation, so only a log line is
                // written.
                if (chatInfo == null) {
                    LogUtil.i(logTag, "接口异常");
                    return;
                }
                SoundHelper.start();
                applyCallMessage(new AVChatExtraMessage(chatInfo));
                // Auto-accept hides the accept control, announces the acceptance with
                // CallAcceptedEvent, accepts, and reports CONNECT_SUCCESS with the peer uid or 0.
                if (chatInfo.auto_accept) {
                    binding.callPanel.acceptLayout.setVisibility(View.INVISIBLE);
                    binding.callPanel.acceptLottie.setClickable(false);
                    EventBus.getDefault().post(new CallAcceptedEvent());
                    acceptCall();
                    IMUserInfo peerInfo = chatInfo.target_user;
                    long uid = peerInfo != null ? peerInfo.uid : 0L;
                    presenter.reportMatchResult(this, "CONNECT_SUCCESS", isVideo ? "VIDEO" : "AUDIO",
                            uid, successType, chatInfo.video_flag);
                }
            }
        } else {
            String text = isVideo
                    ? "收到视频通话，你未开启相机、麦克风权限暂时无法接听，请在设置中打开[相机]、[麦克风]权限"
                    : "收到语音通话，你未开启麦克风权限暂时无法接听，请在设置中打开[麦克风]权限";
            // The permission dialog is built once and cannot be dismissed by tapping outside.
            // Confirm opens settings and arms pendingResume, and cancel ends the call by role.
            if (permissionDialog == null) {
                permissionDialog = new ConfirmDialog(this, new DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        LocationPermissionUtil.openSettings(AVChatActivity.this);
                        pendingResume = true;
                    }

                    @Override
                    public void onCancel(boolean left) {
                        if (isCall) {
                            hangUpEngine();
                        } else {
                            stopEngineCall();
                        }
                    }
                });
            }
            BaseDialog dialog = permissionDialog;
            dialog.setTitleText("提示");
            dialog.setMessageText(text);
            dialog.setMessageCentered(true);
            dialog.setConfirmText("前往开启");
            dialog.setDialogCancelable(false);
            dialog.showDialog();
        }
    }

    public final void updateRemoteVideoVisibility(boolean success) {
        // Only video calls that AvChatState reports in progress switch between the remote video
        // and the placeholder background.
        if (!isVideo) {
            return;
        }
        if (AvChatState.getInstance().isInCall()) {
            if (success) {
                binding.bgImage.setVisibility(View.GONE);
                binding.remoteVideoContainer.setVisibility(View.VISIBLE);
                binding.remoteVideoOffView.setVisibility(View.GONE);
            } else {
                binding.bgImage.setVisibility(View.VISIBLE);
                binding.remoteVideoContainer.setVisibility(View.GONE);
                binding.remoteVideoOffView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void checkOneKeyGift(int second) {
        // Example: with first_show 30, the gift layout appears at second 30. Later ticks return
        // early while it stays visible.
        if (chatInfo.hasOneKeyGift()) {
            if (binding.chatPanel.oneKeyGiftLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            if (chatInfo.one_key_gift.first_show <= second) {
                EventReporter.reportShow(mActivity, -3025L, isVideo ? 9 : 11);
                showOneKeyGift();
            }
        } else {
            binding.chatPanel.oneKeyGiftLayout.setVisibility(View.GONE);
        }
    }

    public final void showGiftPanel(String tip) {
        if (chatInfo != null && chatInfo.target_user != null) {
            // Opens the gift panel for the peer. Nothing happens without a target user.
            new AudioVideoSwitcher(this, this)
                    .showGiftPanel("AUDIO_VIDEO", chatInfo.target_user.uid, isVideo, tip);
        }
    }

    public final String buildBeautyParams(boolean openBeauty) {
        JsonObjectBuilder params = JsonObjectBuilder.create();
        // Reports the camera state as the face/no-face label string, not as a boolean.
        params.put("status", getString(openBeauty ? R.string.video_chat_with_face : R.string.video_chat_mask_face));
        return params.build().toString();
    }

    public void endCall(int reason, boolean finish, String msg) {
        SoundHelper.stop();
        if (callManager != null) {
            // Without callManager nothing is ended and the page stays open. The completion
            // callback decides between a reward event, a rating dialog and finishing.
            callManager.endCall(reason, finish, msg, (success, extra, wrapper) -> {
                if (success) {
                    if (wrapper.getReward_info() != null) {
                        EventBus.getDefault().post(new RewardEvent(wrapper.getReward_info(), "TYPE_AV_CHAT"));
                    }
                    if (wrapper.getRating_info() != null) {
                        long uid = 0L;
                        if (chatInfo != null && chatInfo.target_user != null) {
                            uid = chatInfo.target_user.uid;
                        }
                        Dialog dialog = ratingDialog;
                        // The rating dialog is created only on the first ending that has rating
                        // info. With finish true, the page closes after rating.
                        if (dialog == null) {
                            AVChatRatingDialog rating = new AVChatRatingDialog(mActivity);
                            ratingDialog = rating;
                            if (finish) {
                                rating.showRating(wrapper.getRating_info(), videoFlag, isVideo, uid, () -> {
                                    finishCall();
                                    return null;
                                });
                            } else {
                                rating.showRating(wrapper.getRating_info(), videoFlag, isVideo, uid, () -> null);
                            }
                        } else if (!dialog.isShowing() && finish) {
                            finishCall();
                        }
                    } else if (finish) {
                        finishCall();
                    }
                } else if (finish) {
                    finishCall();
                }
                return null;
            });
        }
    }

    public void applyCallMessage(AVChatExtraMessage message) {
        if (message == null) {
            return;
        }
        chatType = message.chatType;
        // Incoming mapping: chatType 3 gives scene 2, 1 gives 4, 2 gives 8 and any other value
        // gives 10.
        int scene = chatType != 3 ? (chatType == 1 ? 4 : (chatType == 2 ? 8 : 10)) : 2;
        AvChatState.getInstance().setCallMessage(message);
        switchScene(scene);
    }

    public void startCallWithMessage(AVChatExtraMessage message) {
        // A video call without camera permission is not placed, and a toast asks for it.
        if (message.isVideo && !LocationPermissionUtil.hasCameraPermission(this)) {
            showToast("请先开启相机权限");
            return;
        }
        chatType = message.chatType;
        // Outgoing mapping: chatType 3 gives scene 3, 2 gives 9, 1 gives 5 and any other value
        // gives 11. Only 3 has a dedicated waiting UI.
        int scene = chatType != 3 ? (chatType == 2 ? 9 : (chatType == 1 ? 5 : 11)) : 3;
        LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void onFail() {
                showToast("云信登录失败，请稍后重试");
            }

            @Override
            public void onSuccess() {
                AvChatState.getInstance().setCallMessage(message);
                switchScene(scene);
                joinRtcChannel();
            }
        };
        // The IM login must succeed before the call message is stored and the channel joined. A
        // failed login only shows a toast.
        if (!AccountManager.isLoggedIn()) {
            AccountManager.login(loginCallback);
        } else {
            loginCallback.onSuccess();
        }
    }

    public final void handleUserEnter(String account) {
        // Marks the call live: reports CONNECT, starts the duration callback, switches to the
        // in-call scene, shows local video, then tells the engine.
        presenter.reportCallAction(this, chatInfo, "CONNECT", "");
        bindVolumeListener();
        switchToConnecting();
        if (isVideo) {
            showLocalView();
        }
        notifyConnected();
        // accId is set last. onUserLeave and onUserDisconnect compare against it.
        this.accId = account;
        String.format("onUserEnter  accId:%s", account);
    }

    public final void setupCouplesView(AVChatInfoBean bean) {
        // The couples background keeps its aspect ratio with wrap-content height.
        binding.bgImage.setImageResource(R.drawable.bg_av_chat_couples);
        binding.getRoot().setBackgroundResource(R.color.color_1e003e);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.bgImage.getLayoutParams();
        binding.bgImage.setAdjustViewBounds(true);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.getRoot());
        constraintSet.connect(binding.bgImage.getId(), 4, -1, 4);
        constraintSet.applyTo(binding.getRoot());
        binding.couplesPanel.getRoot().setVisibility(View.VISIBLE);
        if (propsAdapter == null) {
            propsAdapter = new CouplesPropsAdapter();
        }
        propsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CouplesPropsItem item = propsAdapter.getItem(position);
                JsonObjectBuilder builder = JsonObjectBuilder.create();
                if (item != null) {
                    builder.put("name", item.getTitle());
                    builder.put("state", item.isLock() ? "2" : "1");
                }
                long eventId;
                // Props work only once the call is connected or chatting. Before that a toast
                // explains this and event -200 is reported.
                if (!AvChatState.getInstance().isConnected() && !AvChatState.getInstance().isChatting()) {
                    eventId = -200L;
                    showToast(getString(R.string.av_chat_cp_props_use_tips));
                } else {
                    eventId = -199L;
                    if (item == null) {
                        return;
                    }
                    // A locked or missing item returns before the click report. A usable item is
                    // hidden in the list until its animation finishes.
                    if (item.isLock()) {
                        showToast(item.getLock_tip());
                        return;
                    }
                    propsAdapter.setItemVisible(false, position);
                    sendProps(item, position);
                }
                EventReporter.reportClickWithArgs(mActivity, eventId, 10, builder.build().toString());
            }
        });
        binding.couplesPanel.propsList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        binding.couplesPanel.propsList.setAdapter(propsAdapter);
        long cpTime;
        // A missing together-time counts as 0. The value is kept as the view's tag, and
        // callManager's ticking timer updates the text on the UI thread.
        if (bean.cp_space.getAlready_cp_time() != null) {
            cpTime = bean.cp_space.getAlready_cp_time();
        } else {
            cpTime = 0L;
        }
        binding.couplesPanel.cpTimeText.setTag(Long.valueOf(cpTime));
        binding.couplesPanel.cpTimeText.setText(TimeFormatter.formatDuration(cpTime, 0L, 4));
        if (callManager != null) {
            callManager.startCpTimer(cpTime, new Function1<String, Unit>() {
                @Override
                public Unit invoke(String text) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.couplesPanel.cpTimeText.setText(text);
                        }
                    });
                    return null;
                }
            });
        }
        updateCpCircle(false);
        updateCouplesSpace(bean.cp_space);
    }

    public final void showGameEntry(final boolean autoLaunch, final boolean useToast) {
        if (callManager == null) {
            return;
        }
        if (chatInfo == null) {
            return;
        }
        AvChatGameInfoBean gameInfoBean = chatInfo.video_game_info;
        if (gameInfoBean == null) {
            return;
        }
        // A non-empty pop message blocks the game, and its text is toasted only when useToast is
        // set.
        if (!TextUtils.isEmpty(gameInfoBean.getMsg_pop())) {
            if (useToast) {
                showToast(chatInfo.video_game_info.getMsg_pop());
            }
            return;
        }
        if (chatInfo.target_user != null) {
            callManager.setupGame(getLayoutInflater(), binding.chatPanel.gameContainer, chatInfo.video_game_info,
                    chatInfo.target_user, new GameView.GameEntryListener() {
                        @Override
                        public void onFinish() {
                            // After a game the bottom bar returns and the one-key gift moves to
                            // 60dp above it.
                            binding.chatPanel.bottomBar.setVisibility(View.VISIBLE);
                            binding.chatPanel.bottomBar.setEnabled(true);
                            binding.chatPanel.gameModeBeauty.setVisibility(View.GONE);
                            binding.chatPanel.gameModeGift.setVisibility(View.GONE);
                            ((ConstraintLayout.LayoutParams) binding.chatPanel.oneKeyGiftLayout.getLayoutParams()).bottomMargin =
                                    DensityUtil.dp2px(mActivity, 60.0F);
                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(binding.chatPanel.getRoot());
                            constraintSet.connect(binding.chatPanel.oneKeyGiftLayout.getId(), 4, binding.chatPanel.bottomBar.getId(), 3);
                            constraintSet.applyTo(binding.chatPanel.getRoot());
                            showGameEntryTips();
                        }

                        @Override
                        public void onStart() {
                            // During a game the bottom bar is hidden and disabled. Game-mode
                            // beauty and gift buttons appear, and the one-key gift sits 30dp above
                            // the game gift button.
                            binding.chatPanel.bottomBar.setVisibility(View.INVISIBLE);
                            binding.chatPanel.bottomBar.setEnabled(false);
                            if (binding.chatPanel.beautyButton.getVisibility() == View.VISIBLE) {
                                binding.chatPanel.gameModeBeauty.setVisibility(View.VISIBLE);
                                binding.chatPanel.gameModeBeauty.setOnClickListener(AVChatActivity.this);
                            }
                            binding.chatPanel.gameModeGift.setVisibility(View.VISIBLE);
                            binding.chatPanel.gameModeGift.setOnClickListener(AVChatActivity.this);
                            ((ConstraintLayout.LayoutParams) binding.chatPanel.oneKeyGiftLayout.getLayoutParams()).bottomMargin =
                                    DensityUtil.dp2px(mActivity, 30.0F);
                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(binding.chatPanel.getRoot());
                            constraintSet.connect(binding.chatPanel.oneKeyGiftLayout.getId(), 4, binding.chatPanel.gameModeGift.getId(), 3);
                            constraintSet.applyTo(binding.chatPanel.getRoot());
                        }
                    });
            // Automatic launches respect the game's autoStart setting. Launches chosen by the user
            // always start.
            if (autoLaunch && !chatInfo.video_game_info.autoStart()) {
                return;
            }
            callManager.startGame(useToast, fromMiniEntry);
        }
    }

    public final void updateCouplesSpace(CouplesSpaceBean bean) {
        if (bean == null) {
            return;
        }
        // propsAdapter must already exist. It is created in setupCouplesView, which calls this at
        // its end.
        propsAdapter.setNewData(bean.getProps());
        if (bean.getLeft_user() != null) {
            binding.couplesPanel.leftAvatar.loadWithPlaceholder(bean.getLeft_user().getAvatar(), R.drawable.icon_avatar_default);
        }
        if (bean.getRight_user() != null) {
            binding.couplesPanel.rightAvatar.loadWithPlaceholder(bean.getRight_user().getAvatar(), R.drawable.icon_avatar_default);
        }
        RichTextBuilder spanBuilder = new RichTextBuilder();
        spanBuilder.append("今日恩爱值：");
        spanBuilder.append("" + bean.getToday_value());
        spanBuilder.setColor(mActivity.getResources().getColor(R.color.color_fff363));
        binding.couplesPanel.loveValueText.setText(spanBuilder.build());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GiftSendEvent event) {
        // Only gift events of type AUDIO_VIDEO move this screen to the scene the event carries.
        if (event != null && TextUtils.equals(event.type, "AUDIO_VIDEO")) {
            switchScene(event.scene);
        }
    }

    /**
     * 发送道具
     */
    public final void sendProps(final CouplesPropsItem item, final int index) {
        try {
            // The local list index travels with the command, so the sender can show the hidden
            // item again after the animation.
            CpPropsAttachment attachment = new CpPropsAttachment();
            attachment.setAnim_url(item.getAnim_url());
            attachment.setSound(item.getSound());
            attachment.setLocal_props_index(index);
            attachment.setTarget_uid(chatInfo.target_user.uid);
            ImMessageSender.send(chatInfo.target_user.im_account.accid, SessionTypeEnum.P2P, attachment);
            // Echoed through onEvent so the sender plays the same animation locally.
            onEvent(new TakePayEvent(ImMessageSender.buildCommand(attachment)));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 播放道具动画
     */
    public final void playProps(final CpPropsAttachment data) {
        // Props animate only in couples chat. The target uid picks the left or right animation
        // view, and a uid matching neither side plays only the sound.
        if (!isEngineConnected()) return;
        if (callManager != null) {
            callManager.playSound(data.getSound());
        }
        LottieAnimationView animationView = null;
        if (chatInfo.cp_space.getLeft_user() != null && data.getTarget_uid() == chatInfo.cp_space.getLeft_user().getUid()) {
            animationView = binding.couplesPanel.leftPropsLottie;
        } else if (chatInfo.cp_space.getRight_user() != null && data.getTarget_uid() == chatInfo.cp_space.getRight_user().getUid()) {
            animationView = binding.couplesPanel.rightPropsLottie;
        }
        if (animationView == null) return;
        if (TextUtils.isEmpty(data.getAnim_url())) return;
        // Only URLs starting with "http" are loaded as animations.
        if (!data.getAnim_url().startsWith("http")) return;
        animationView.setAnimationFromUrl(data.getAnim_url());
        animationView.playAnimation();
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                // Only the sender's copy, whose target is the peer, shows the list item again, and
                // only when the index is within the list.
                if (data.getTarget_uid() != AppConfig.getUid() && data.getLocal_props_index() >= 0
                        && data.getLocal_props_index() < propsAdapter.getData().size()) {
                    propsAdapter.setItemVisible(true, data.getLocal_props_index());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // The listener removes itself on end or cancel, so listeners do not pile up across
                // plays.
                animation.removeListener(this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    //提示文字动画
    public final void startDotAnimation(final TextView tv) {
        if (tv == null) return;
        // Any earlier dots timer is cancelled first so only one updates the text.
        cancelCountDown();
        // Ticks every 500 ms until cancelled. Dots cycle 0 to 3, so dotCount 5 shows one dot.
        dotTimer = new CountDownTimer(Long.MAX_VALUE, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {
                dotCount++;
                StringBuilder text = new StringBuilder();
                for (int d = 0; d < dotCount % 4; d++) {
                    text.append(".");
                }
                tv.setText(text.toString());
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * 每秒更新
     */
    public final void updateRewardCountdown(int second) {
        // Example with a 60-second reward: second 45 shows "15s后可获得奖励", second 60 shows the reward
        // text and hides it after 6 seconds, and second 61 hides it at once.
        if (chatInfo.reward_count_down_seconds <= 0 || chatInfo.reward_count_down_seconds < second) {
            binding.chatPanel.rewardCountdown.setVisibility(View.GONE);
            return;
        }
        binding.chatPanel.rewardCountdown.setVisibility(View.VISIBLE);
        int s = chatInfo.reward_count_down_seconds - second;
        if (s > 0) {
            binding.chatPanel.rewardCountdown.setText(s + "s后可获得奖励");
        } else {
            binding.chatPanel.rewardCountdown.setBackgroundResource(R.drawable.shape_gradient_button_r30_a30);
            binding.chatPanel.rewardCountdown.setText("已获得奖励");
            if (handler != null) {
                handler.postDelayed(() -> binding.chatPanel.rewardCountdown.setVisibility(View.GONE), 6000L);
            }
        }
    }

    //警告提示依次排队展示
    public final void showWarning(AVChatWarningAttachment attachment) {
        if (warningQueue == null) {
            warningQueue = new LinkedList<>();
        }
        // A null argument means "show the next queued warning". A new warning that arrives while
        // one is showing only joins the queue.
        if (attachment == null) {
            if (warningQueue.isEmpty()) {
                return;
            }
        } else {
            warningQueue.offer(attachment);
        }
        if (warningDialog == null) {
            warningDialog = new WarningDialog(this);
        }
        if (warningDialog.isShowing()) {
            return;
        }
        AVChatWarningAttachment next = warningQueue.poll();
        if (next == null) {
            showWarning((AVChatWarningAttachment) null);
            return;
        }
        warningDialog.showWarning(binding.chatPanel.durationText, next);
        // Each dismissal pulls the next warning, so queued warnings show one at a time until the
        // queue is empty.
        warningDialog.setOnDismissListener(() -> showWarning((AVChatWarningAttachment) null));
    }

    public final void playVideoBackground(String uri, String imgURL) {
        // The image is loaded first as a placeholder and hidden once the video is prepared and
        // playing. The video is muted.
        if (!TextUtils.isEmpty(imgURL)) {
            binding.bgCallPanel.backgroundImage.load(imgURL);
        }
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        binding.bgCallPanel.videoView.setOnPreparedListener(() -> {
            binding.bgCallPanel.videoView.start();
            binding.bgCallPanel.backgroundImage.setVisibility(View.GONE);
        });
        binding.bgCallPanel.videoView.setRepeatMode(2);
        binding.bgCallPanel.videoView.setVolume(0.0F);
        binding.bgCallPanel.videoView.setVideoPath(uri);
    }

    public final void hangUp(int reason, boolean finish, String msg) {
        // After onDestroy nulls callManager this does nothing.
        if (callManager != null) {
            callManager.hangUp(reason, finish, msg);
        }
    }

    //礼物横幅依次排队展示
    public final void showGiftAnimation(ChatItem item, GiftAttachment attachment) {
        if (giftQueue == null) {
            giftQueue = new LinkedList<>();
        }
        if (attachment != null) {
            giftQueue.offer(attachment);
        }
        // Only one banner shows at a time. A new gift waits in the queue until the 3-second timer
        // clears isGiftShowing and pulls the next one.
        if (!giftQueue.isEmpty() && !isGiftShowing) {
            GiftAttachment gift = giftQueue.poll();
            if (gift == null) {
                showGiftAnimation(item, null);
                return;
            }
            boolean received = false;
            isGiftShowing = true;
            int giftNum = gift.gift.gift_num;
            String nickName;
            try {
                // The banner says "received" when the gift's target uid is the local user. The
                // name shown is always the peer's, trimmed to 4 characters plus "...".
                received = gift.target_user.uid == AppConfig.getUid();
                nickName = chatInfo.target_user.nick_name;
            } catch (Exception e) {
                e.printStackTrace();
                nickName = null;
            }
            StringBuilder builder = new StringBuilder();
            List<String> highlights = new ArrayList<>();
            builder.append(received ? "收到" : "送给");
            if (!TextUtils.isEmpty(nickName)) {
                if (nickName.length() > 4) {
                    nickName = nickName.substring(0, 4) + "...";
                }
                builder.append(" ");
                builder.append(nickName);
                builder.append(" ");
                builder.append(received ? "送的" : "礼物");
                highlights.add(nickName);
            }
            builder.append("「");
            builder.append(gift.gift.name);
            builder.append("」");
            if (giftNum > 0) {
                builder.append("x" + giftNum);
                binding.giftBanner.multiplyIcon.setVisibility(View.VISIBLE);
                binding.giftBanner.digitFirst.setVisibility(View.GONE);
                binding.giftBanner.digitSecond.setVisibility(View.GONE);
                binding.giftBanner.digitThird.setVisibility(View.GONE);
                // The count is drawn with digit images. For example 123 gives 1, 2, 3, while a
                // count above 999 gets no digits or multiply icon.
                if (giftNum <= 9) {
                    binding.giftBanner.digitFirst.setVisibility(View.VISIBLE);
                    binding.giftBanner.digitFirst.setImageResource(numberIcons[giftNum]);
                } else if (giftNum <= 99) {
                    int tens = giftNum / 10;
                    int units = giftNum % 10;
                    binding.giftBanner.digitFirst.setVisibility(View.VISIBLE);
                    binding.giftBanner.digitFirst.setImageResource(numberIcons[tens]);
                    binding.giftBanner.digitSecond.setVisibility(View.VISIBLE);
                    binding.giftBanner.digitSecond.setImageResource(numberIcons[units]);
                } else if (giftNum <= 999) {
                    int hundreds = giftNum / 100;
                    int rest = giftNum % 100;
                    int tens = rest / 10;
                    int units = rest % 10;
                    binding.giftBanner.digitFirst.setVisibility(View.VISIBLE);
                    binding.giftBanner.digitFirst.setImageResource(numberIcons[hundreds]);
                    binding.giftBanner.digitSecond.setVisibility(View.VISIBLE);
                    binding.giftBanner.digitSecond.setImageResource(numberIcons[tens]);
                    binding.giftBanner.digitThird.setVisibility(View.VISIBLE);
                    binding.giftBanner.digitThird.setImageResource(numberIcons[units]);
                } else {
                    binding.giftBanner.multiplyIcon.setVisibility(View.GONE);
                }
            }
            binding.giftBanner.giftText.setText(AppUtil.highlight(this, builder.toString(), highlights, R.color.color_ffd163));
            binding.giftBanner.giftIcon.load(gift.gift.icon);
            binding.giftBanner.getRoot().setVisibility(View.VISIBLE);
            binding.giftBanner.getRoot().removeCallbacks(null);
            if (handler == null) {
                handler = new Handler();
            }
            // After 3 seconds the banner hides and the queue moves on. isGiftShowing is reset even
            // if that step throws.
            handler.postDelayed(() -> {
                try {
                    isGiftShowing = false;
                    binding.giftBanner.getRoot().setVisibility(View.GONE);
                    showGiftAnimation(item, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    isGiftShowing = false;
                }
            }, 3000L);
        }
    }

    @Override
    public JSONObject getChatExtra() {
        // Page analytics id depends on the background panel, and the tab id on audio or video.
        return StatisticsUtils.buildPageArgs(hasBackground ? -330L : -10L, isVideo ? 9 : 11);
    }

    public final void showHangUpDialog(String text) {
        BaseDialog dialog = new ConfirmDialog(this);
        dialog.setMessageText(text);
        dialog.setMessageCentered(true);
        // "再聊聊" keeps the call and reports -315. "确认挂断" hangs up with reason 1.
        dialog.setConfirmText("再聊聊");
        dialog.setCancelText("确认挂断");
        dialog.setClickListener(new DialogClickListener() {
            @Override
            public void onCancel(boolean left) {
                DialogClickListener.super.onCancel(left);
                hangUp(1, true, "用户主动关闭");
            }

            @Override
            public void onConfirm() {
                DialogClickListener.super.onConfirm();
                EventReporter.reportClick(AVChatActivity.this, -315L, isVideo ? 9 : 11);
            }
        });
        dialog.showDialog();
        EventReporter.reportShow(this, -315L, isVideo ? 9 : 11);
    }

    public final void handleUserJoined(String account, boolean joined) {
        // For video only: remote video visibility follows the engine flag, then the peer's stream
        // is bound.
        if (isVideo && joined) {
            binding.remoteVideoContainer.setVisibility(isEngineActive() ? View.VISIBLE : View.GONE);
            startLocalPreview(account);
        }
    }

    /**
     * 红包领取
     */
    public final void showRedPackage(AvChatRedPackageWrapperBean.AvChatRedPackageBean redPackage) {
        // Stored even when null, so showRedPackageRemind stops once there is no packet.
        this.redPackage = redPackage;
        if (redPackage == null) {
            binding.chatPanel.redPackageLayout.setVisibility(View.GONE);
            return;
        }
        // An open time at or before now (both in milliseconds) hides the area. Otherwise the
        // button stays disabled until the countdown in callManager allows claiming.
        if (redPackage.open_red_pack_time - System.currentTimeMillis() <= 0L) {
            binding.chatPanel.redPackageLayout.setVisibility(View.GONE);
            return;
        }
        EventReporter.reportShow(mActivity, -3026L, isVideo ? 9 : 11);
        binding.chatPanel.redPackageLayout.setVisibility(View.VISIBLE);
        binding.chatPanel.redPackageButton.setEnabled(false);
        bindRedPackage();
        if (!TextUtils.isEmpty(redPackage.remind_content)) {
            binding.chatPanel.remindText.setText(redPackage.remind_content);
        }
        if (callManager != null) {
            callManager.startRedPackageCountDown(redPackage);
        }
    }

    @Override
    public boolean isSupportBack() {
        // Returns false, unlike the default back support of the base class.
        return false;
    }

    @Override
    public void closeUI() {
    }

    /** The peer's IM account: its one-to-one messages (gifts) reach onReceiveMessage. */
    @Override
    public String getChatID() {
        return chatInfo != null && chatInfo.target_user != null && chatInfo.target_user.im_account != null
                ? chatInfo.target_user.im_account.accid : account;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super.
        return false;
    }

    @Override
    public void onRecentContactChange(List<RecentContact> list) {
    }

    @Override
    public void onRecentContactDeleted(RecentContact recentContact) {
    }

    @Override
    public void update(Observable o, Object arg) {
    }

    /**
     * Lays out couple props as a list whose icons float up and down. Items are hidden and shown
     * through Boolean payloads while an animation plays.
     */
    public class CouplesPropsAdapter extends BaseQuickAdapter<CouplesPropsItem, DefaultViewHolder> {
        public float propsRadius;
        public float propsSpacing;
        public float propsPadding;
        public float propsOffsetSmall;
        public float propsOffsetLarge;
        public float propsBaseRadius;
        public float[][] propsOrbitOffsets;

        public CouplesPropsAdapter() {
            super(R.layout.layout_item_cp_props);
            propsRadius = DensityUtil.dp2px(mActivity, 23.0F);
            propsSpacing = DensityUtil.dp2px(mActivity, 5.0F);
            propsPadding = DensityUtil.dp2px(mActivity, 15.0F);
            propsOffsetSmall = DensityUtil.dp2px(mActivity, 10.0F);
            propsOffsetLarge = DensityUtil.dp2px(mActivity, 27.0F);
            propsBaseRadius = DensityUtil.dp2px(mActivity, 20.0F);
            //道具图标上下浮动的位移轨迹
            propsOrbitOffsets = new float[][]{
                    new float[]{0, -propsRadius, -propsSpacing, propsPadding, -propsSpacing, -propsRadius, -propsSpacing, propsPadding, 0},
                    new float[]{0, -propsPadding, propsOffsetSmall, propsOffsetLarge, propsSpacing, -propsRadius, 0, propsRadius, 0},
                    new float[]{0, -propsRadius, 0, propsBaseRadius, -propsSpacing, -propsOffsetLarge, -propsSpacing, propsPadding, 0},
            };
        }

        public void setItemVisible(boolean show, int index) {
            // A Boolean payload makes convertPayloads change only the visibility, instead of a
            // full rebind that would restart the float animation.
            notifyItemChanged(index, Boolean.valueOf(show));
        }

        @Override
        public void convertPayloads(DefaultViewHolder helper, CouplesPropsItem item, List<Object> payloads) {
            super.convertPayloads(helper, item, payloads);
            for (Object payload : payloads) {
                if (payload instanceof Boolean) {
                    helper.itemView.setVisibility(((Boolean) payload).booleanValue() ? View.VISIBLE : View.GONE);
                }
            }
        }

        @Override
        public void convert(DefaultViewHolder helper, CouplesPropsItem item) {
            if (item == null) return;
            NetImageView propsIcon = (NetImageView) helper.getView(R.id.props_icon_iv);
            propsIcon.load(item.getIcon());
            ObjectAnimator animator = ObjectAnimator.ofFloat(propsIcon, "translationY",
                    propsOrbitOffsets[helper.getAdapterPosition() % propsOrbitOffsets.length]);
            animator.setDuration(8000L);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }
}
