/*
 * Runs the app's main screen: a bottom tab bar that switches among up to five tab fragments, with
 * a floating recharge guide, a coupon entrance and a newbie-rewards entry drawn over them.
 * onCreate registers local broadcast receivers and EventBus, then starts a chain of server
 * requests (user info, unread counts, home popups, float dialogs, join-group guide). Their
 * callbacks store results in fields that later tab switches and events read. Custom IM command
 * messages arrive as TakePayEvent and are routed by attachment type to dialogs, further events or
 * the call screen. Unread counts go from UnreadCountTask through a "message_count" broadcast back
 * into the tab badge. Many handlers act on ActivityStack's top activity rather than on this one,
 * so their dialogs appear over whatever screen is in front.
 */
package cn.lannenia.maybe.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.base.fragment.BaseFragment;
import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.ActivityStack;
import lib.core.common.ClickUtil;
import app.core.common.ImageCallback;
import app.core.common.JsonObjectBuilder;
import app.core.common.LocationPermissionUtil;
import app.core.common.LogUtil;
import app.core.common.NetworkUtils;
import app.core.common.PreferenceUtils;
import app.core.common.UrlHelper;
import app.core.common.json.JsonUtil;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.stat.EventReporter;
import app.core.common.time.TimeFormatter;
import app.core.common.toast.ToastUtil;
import app.chat.AccountManager;
import app.core.im.ImConfig;
import app.core.im.call.kit.CallKitConfig;
import app.core.im.call.kit.CallUiProvider;
import app.core.im.call.kit.manager.CallKitManager;
import app.lib.im.media.call.service.ImService;
import app.core.im.event.CallEvent;
import app.core.im.event.ChatMessageEvent;
import app.core.im.event.TakePayEvent;
import app.core.im.event.VoiceRoomStateEvent;
import app.chat2.PrivateMessage;
import app.chat2.RecentContactItem;
import app.chat.list.ImMessageSender;
import app.chat.list.PanelLifecycle;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import app.core.main.avchat.AvChatEventHub;
import app.core.main.avchat.AvChatSessionManager;
import app.core.main.avchat.MediaVendor;
import app.core.main.avchat.MeetingHelper;
import app.core.main.avchat.cache.VideoMatchCache;
import app.avchat.state.AvChatState;
import app.core.main.common.BackPressGuard;
import app.core.main.common.NotificationPermissionListener;
import core.kit.app.home.Refreshable;
import app.config.AppConfig;
import app.core.main.config.PickupSettings;
import app.message.list.RecentContactRepository;
import app.message.list.RecentContactFragment;
import app.core.main.contact.square.ui.GroupChatFragment;
import app.core.main.contact.sync.ContactSyncManager;
import app.main.message.voiceroom.VoiceRoomHelper;
import app.main.message.voiceroom.VoiceRoomManager;
import app.core.main.databinding.AvatarDialogBinding;
import app.core.main.dialog.AccountNoticeDialog;
import app.core.main.dialog.AvMatchCallingDialog;
import app.core.main.dialog.CallbackDialog;
import app.chat.dialog.ChatGuideDialog;
import app.core.main.dialog.CoinTipDialog;
import app.core.main.dialog.ConfirmActionDialog;
import app.chat.dialog.ConfirmDialog;
import app.chat.dialog.DialogClickListener;
import app.core.main.dialog.FaceCheckDialog;
import app.core.main.dialog.FirstChargeFloatDialog;
import app.core.main.dialog.FirstChargeRewardSelectDialog;
import app.core.main.dialog.FreeTrailDialog;
import app.core.main.dialog.JoinGroupGuideDialog;
import app.core.main.dialog.LevelUpDialog;
import app.core.main.dialog.NewbieTaskHelper;
import app.chat.dialog.ProfileCard;
import app.core.main.dialog.RechargeCouponDialog;
import app.core.main.dialog.RechargeDialog;
import app.core.main.dialog.RedPackDialog;
import app.core.main.dialog.RedPackResultDialog;
import app.core.main.dialog.SignInDialog;
import app.core.main.dialog.TabImagePopupDialog;
import app.core.main.dialog.notify.ChatNotifyHelper;
import app.core.main.event.ApplyNumberChangedEvent;
import app.core.main.event.AvChatStopEvent;
import app.core.main.event.ChatInputEvent;
import app.core.main.event.ChatRoomStopEvent;
import app.core.main.event.DismissAvMatchEvent;
import app.core.main.event.FirstChargeRefreshEvent;
import app.core.main.event.FloatDialogEvent;
import app.core.main.event.GroupInfoRefreshEvent;
import app.event.GroupMemberTitleEvent;
import app.core.main.event.GroupVoiceRoomEvent;
import lib.core.app.event.UserGuardEvent;
import app.core.main.event.HideRechargeEvent;
import app.core.main.event.IntimateBadgeEvent;
import app.core.main.event.LiveEndedEvent;
import app.core.main.event.MainTabRefreshEvent;
import app.core.main.event.NewbieTaskRefreshEvent;
import app.core.main.event.NotifyEvent;
import app.core.main.event.PushEvent;
import app.core.main.event.RealAuthSuccessEvent;
import app.core.main.event.RedPackShowEvent;
import app.core.main.event.RedPackStateEvent;
import app.core.main.event.RefreshGoodsEvent;
import app.core.main.event.SeatUpdateEvent;
import app.core.main.event.SetTabEvent;
import app.core.main.event.ShowSignDialogEvent;
import app.core.feature.event.SchemeEvent;
import app.core.main.event.UserInfoErrorEvent;
import app.core.main.event.UserInfoRefreshEvent;
import app.core.main.guide.GuideHelper;
import app.core.main.live.FloatScreenController;
import app.core.main.live.LiveManager;
import app.main.limit.SendLimitHelper;
import app.core.main.match.MatchManager;
import app.core.main.popup.ScheduledPopupManager;
import app.core.main.profile.DiscoverFragment;
import cn.lannenia.maybe.user.request.UserInfoRequest;
import app.core.main.push.PushClickHandler;
import app.core.main.push.PushRegistrar;
import app.deeplink.DeepLinkHandler;
import app.deeplink.Navigator;
import app.core.track.PageTrack;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.ChatService;
import cn.lannenia.im.bean.keep.InvitedEventBean;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.AVChatDiamondLessAttachment;
import cn.lannenia.im.custom.command.AVChatRedPackageAttachment;
import cn.lannenia.im.custom.command.AVChatWarningAttachment;
import cn.lannenia.im.custom.command.AVMatchCallingAttachment;
import cn.lannenia.im.custom.command.AVStopWaitMatchCallAttachment;
import cn.lannenia.im.custom.command.CallbackAttachment;
import cn.lannenia.im.custom.command.ChargeDialogAttachment;
import cn.lannenia.im.custom.command.ChatApplyAttachment;
import cn.lannenia.im.custom.command.ChatInputAttachment;
import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment;
import cn.lannenia.im.custom.command.CpPropsAttachment;
import cn.lannenia.im.custom.command.CpSpaceAvChatUpdateAttachment;
import cn.lannenia.im.custom.command.FirstChargeRewardSelectAttachment;
import cn.lannenia.im.custom.command.FloatScreenMsgAttachment;
import cn.lannenia.im.custom.command.GroupChatVoiceRoomUpdateAttachment;
import cn.lannenia.im.custom.command.GroupInfoRefreshAttachment;
import cn.lannenia.im.custom.command.GroupMemberTitleAttachment;
import cn.lannenia.im.custom.command.GuardTipAttachment;
import cn.lannenia.im.custom.command.LevelUpMsgAttachment;
import cn.lannenia.im.custom.command.OpenSchemeAttachment;
import cn.lannenia.im.custom.command.RealAuthStatusMsgAttachment;
import cn.lannenia.im.custom.command.RechargeCouponAttachment;
import cn.lannenia.im.custom.command.RefreshFirstChargeFloatDialogAttachment;
import cn.lannenia.im.custom.command.RefreshGoodsAttachment;
import cn.lannenia.im.custom.command.RefreshUserInfoAttachment;
import cn.lannenia.im.custom.command.ShowAvChatGuideAttachment;
import cn.lannenia.im.custom.command.TaskCenterRewardAttachment;
import cn.lannenia.im.custom.command.TrueOrDareGameAttachment;
import cn.lannenia.im.custom.command.VideoMatchAutoJoinAttachment;
import cn.lannenia.im.custom.command.VideoStopMsgAttachment;
import cn.lannenia.im.nertcvideocall.service.CallService;
import cn.lannenia.im.ui.SingleChatActivity;
import cn.lannenia.im.voiceroom.model.VoiceRoomSeat;
import cn.lannenia.maybe.MainApplication;
import cn.lannenia.maybe.bean.AVChatIntentWrapperBean;
import cn.lannenia.maybe.bean.ChatGuideBean;
import cn.lannenia.maybe.bean.Combine;
import cn.lannenia.maybe.bean.FloatDialogBean;
import cn.lannenia.maybe.bean.FloatDialogBeanWrapper;
import cn.lannenia.maybe.bean.Guard;
import cn.lannenia.maybe.bean.HomePopupBean;
import cn.lannenia.maybe.bean.ImagePopupBean;
import cn.lannenia.maybe.bean.JoinGroupGuideBean;
import cn.lannenia.maybe.bean.NewbieRewardsTaskGuide;
import cn.lannenia.maybe.bean.PublicBean;
import cn.lannenia.maybe.bean.SignWrapperBean;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.bean.func.SendMsgLimit;
import cn.lannenia.maybe.dialog.BaseDialog;
import cn.lannenia.maybe.dialog.FirstChargeRewardDialog;
import cn.lannenia.maybe.dialog.StatusSwitchDialog;
import cn.lannenia.maybe.makefriends.MakeFriendsFragment;
import cn.lannenia.maybe.match.AVChatActivity;
import cn.lannenia.maybe.message.MessageFragment;
import cn.lannenia.maybe.message.chatroom.ChatRoomActivity;
import cn.lannenia.maybe.message.group.ui.GroupChatActivity;
import cn.lannenia.maybe.my.SettingsActivity;
import cn.lannenia.rose.R;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.model.NESDKConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab indexes used throughout: 0 message, 1 recent contacts, 2 discover, 3 make friends, 4 group
 * chat. Tab 4 is valid only when squareTabEnabled is set. currentTab starts at -1, so the first
 * switchToTab never matches it and always builds a fragment.
 */
@PageTrack
@Route(path = "/main/main")
public class MainActivity extends BaseActivity implements MainBottomTabHelper.OnTabSelectListener {
    /**
     * Created lazily by showChatGuide or fetchNewbieTasks, whichever needs it first, and then
     * shared by both.
     */
    public GuideHelper guideHelper;
    /**
     * The four recharge-guide views stay null until bindRechargeViews runs inside
     * showRechargeGuide, so other handlers such as the HideRechargeEvent one must null-check them.
     */
    public ConstraintLayout rechargeGuideLayout;
    public TextView rechargeLeftTimeTv;
    public NetImageView rechargeImageIv;
    public LottieAnimationView rechargeLottieView;
    /**
     * Only one countdown exists at a time: showRechargeGuide cancels the old timer before it
     * assigns a new one, and HideRechargeEvent cancels it.
     */
    public CountDownTimer rechargeCountDownTimer;
    /**
     * Cleared to null on every successful float-dialog fetch and then set again if the response
     * carries one. The running countdown writes the remaining seconds back into its left_seconds.
     */
    public FloatDialogBean.FirstChargeDialog firstChargeDialog;
    /**
     * Set only when a float-dialog response carries a reward dialog. A successful fetch does not
     * reset it to null, so it keeps the last value received.
     */
    public FloatDialogBean.FirstChargeRewardDialog firstChargeRewardDialog;
    /**
     * Reset to null on each successful fetch and passed to showCouponEntrance, where null hides
     * the entrance for good.
     */
    public FloatDialogBean.CouponRewardDialog couponRewardDialog;
    /**
     * Inflated from a ViewStub the first time showCouponEntrance gets a non-null reward. The four
     * views below are looked up inside it at the same moment.
     */
    public View couponEntranceView;
    public NetImageView couponEntranceIv;
    public TextView couponEntranceTv;
    public ImageView couponTriangleIv;
    public ImageView couponCloseIv;
    /**
     * The five tab fragments are created lazily in showTabFragment and stored both here and in
     * tabFragments at their tab index.
     */
    public BaseFragment messageFragment;
    public BaseFragment discoverFragment;
    public BaseFragment makeFriendsFragment;
    public BaseFragment recentContactsFragment;
    public BaseFragment groupChatFragment;
    /**
     * At most one matching-call dialog is kept: a new AVMatchCallingAttachment dismisses the old
     * one before replacing it, and callIncoming checks it before opening the call screen.
     */
    public AvMatchCallingDialog avMatchCallingDialog;
    public AccountNoticeDialog accountNoticeDialog;
    /**
     * Built once with the top activity of the first logout broadcast and reused for later ones.
     */
    public ConfirmDialog loginExpiredDialog;
    /**
     * Reused across send-limit broadcasts until SendLimitHelper reports success, which nulls it so
     * the next limit builds a fresh dialog.
     */
    public ConfirmDialog sendLimitDialog;
    public FloatScreenController floatScreenController;
    /**
     * Read once in onCreate. It raises switchToTab's highest valid tab from 3 to 4.
     */
    public boolean squareTabEnabled;
    public ChatGuideDialog chatGuideDialog;
    /**
     * Receives logout and status-code broadcasts. It is non-null only while registered through
     * registerStatusReceiver.
     */
    public BroadcastReceiver statusReceiver;
    /**
     * Wall-clock time in milliseconds before which no join-group guide is requested. It starts at
     * 0, so the first check passes, and -1 stops further requests.
     */
    public long nextJoinGroupGuideTime;
    /**
     * Tab name from the server, compared with the names built in shouldFetchJoinGroupGuide to
     * decide on which tab later requests may go out.
     */
    public String joinGroupPopupTab;
    /**
     * Once true, the coupon entrance stays hidden for the rest of this activity's life. onDestroy
     * resets it.
     */
    public boolean couponEntranceClosed;
    public NewbieTaskHelper newbieTaskHelper;
    public NewbieRewardsTaskGuide newbieRewardsTaskGuide;
    public AnimatorSet newbieEntryAnimator;
    public View newbieRewardsView;
    /**
     * Per-instance guard on top of the persisted preference, so the coin tip is shown at most once
     * even when user info loads several times.
     */
    public boolean coinGuideTipShown;
    public MainBottomTabHelper bottomTabHelper;
    public HomePopupBean homePopupBean;
    public ChatNotifyHelper chatNotifyHelper;
    /**
     * Indexed by tab number and used by onTabReselected. Slots stay null until that tab's fragment
     * is first built.
     */
    public Fragment[] tabFragments = new Fragment[5];
    /**
     * True from the moment the check-in dialog is shown until it is dismissed. While true,
     * getUserInfo skips the free-trial and face-check dialogs so they do not stack on it.
     */
    public boolean signDialogShowing = false;
    /**
     * Loaded from preferences when the activity is constructed, so the free-trial dialog is shown
     * once per install rather than once per launch.
     */
    public boolean freeTrailDialogShown = PreferenceUtils.getBoolean("has_show_free_trail_dialog", false);
    /**
     * While true, fetchFloatDialogs sends no request. It is set by error or status 2002 and by
     * HideRechargeEvent, and cleared by a reset FloatDialogEvent or a refresh attachment.
     */
    public boolean floatDialogBlocked = false;
    /**
     * Deadline, in milliseconds, for a chat guide that arrived while it could not be shown. -1
     * means none is pending.
     */
    public long avChatGuideTime = -1L;
    /**
     * Stays true until a join-group response names a popup tab. It is sent as the "first" request
     * parameter.
     */
    public boolean firstJoinGroupGuideRequest = true;
    public int currentTab = -1;
    /**
     * Handles the unread and message broadcasts registered in onCreate: a count change refetches
     * the count, a count broadcast updates the badge, and a received message may raise an in-app
     * notification.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An action-less intent matches no handler and is dropped before any hashing.
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // 65535 matches none of the indexes 0, 1 or 2 below, so any unknown action falls
            // through and does nothing.
            char c2 = 65535;
            // The hash is only a quick pre-filter: each branch confirms the action with equals
            // before picking an index, so a hash collision cannot select the wrong handler.
            int hashCode = action.hashCode();
            if (hashCode != -1229303081) {
                if (hashCode != -758567400) {
                    if (hashCode == -119790933 && action.equals("message_receive")) {
                        c2 = 2;
                    }
                } else if (action.equals("message_count_change")) {
                    c2 = 0;
                }
            } else if (action.equals("message_count")) {
                c2 = 1;
            }
            // Index 0 refetches the count off the main thread, index 1 carries the finished count
            // in "message_num" (defaulting to 0), and index 2 passes the serialized message on.
            if (c2 == 0) {
                MainActivity.this.fetchUnreadCount();
            } else if (c2 == 1) {
                MainActivity.this.updateUnreadCount(intent.getIntExtra("message_num", 0));
            } else if (c2 != 2) {
            } else {
                MainActivity.this.handleIncomingMessage(intent.getSerializableExtra("message"));
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callIncoming(CallEvent callEvent) {
        // Posted on the main thread. A null event is ignored.
        if (callEvent == null) {
            return;
        }
        // A cancelled call clears any call stashed while the app was in the background, so a later
        // return to the foreground does not replay it.
        if (callEvent.cancel) {
            MainApplication.setPendingCallEvent(null);
            return;
        }
        // In the background the event is stashed and the app is brought forward. Execution still
        // continues below, so the call screen is started as well.
        if (MainApplication.isInBackground) {
            MainApplication.setPendingCallEvent(callEvent);
            MainApplication.bringAppToFrontIfBackground();
            // Only call type 1 reports the BG_WAIT state, with the media given as VIDEO or AUDIO
            // from the event's video flag.
            if (callEvent.getCallType() == 1) {
                new MeetingHelper(this, this).reportState(this.mActivity, "BG_WAIT", callEvent.video ? "VIDEO" : "AUDIO", 0L,
                        callEvent.getSuccessType(), callEvent.getVideoFlag());
            }
        }
        // A matching dialog that is already answering keeps the call, and this event is dropped.
        // Otherwise the dialog is closed so it does not sit behind the call screen.
        AvMatchCallingDialog callingDialog = this.avMatchCallingDialog;
        if (callingDialog != null) {
            if (callingDialog.isAnswering()) {
                return;
            }
            this.avMatchCallingDialog.dismissCalling();
        }
        // The call screen gets the invitation, the video flag and the success type. The last two
        // booleans are passed as false.
        Navigator.startAvChat(new AVChatIntentWrapperBean(null, callEvent.getInvitedEvent(), callEvent.video,
                callEvent.getVideoFlag(), "", callEvent.getSuccessType(), false, false));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealPush(PushEvent pushEvent) {
        // Sticky, so a push tapped before this activity registered is still delivered on
        // registration.
        if (pushEvent == null) {
            return;
        }
        Intent intent = pushEvent.intent;
        // Removed at once so the same push is not delivered again when this subscriber
        // re-registers.
        EventBus.getDefault().removeStickyEvent(pushEvent);
        if (intent == null) {
            return;
        }
        // The intent's data URI wins. The event's scheme is the fallback, and with neither set
        // PushClickHandler reads the raw intent.
        String dataString = intent.getDataString();
        if (TextUtils.isEmpty(dataString)) {
            dataString = pushEvent.scheme;
        }
        if (TextUtils.isEmpty(dataString)) {
            PushClickHandler.handle(this, intent);
        } else {
            Navigator.open(dataString);
        }
    }

    /** A link the start hands on (the launch ad's details, the data of the intent that started the app): opened once. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openScheme(SchemeEvent schemeEvent) {
        // The sticky event is removed first, so it is consumed even if navigation fails. An
        // explicit scheme is preferred over the intent's data URI, and null is passed when neither
        // is present.
        EventBus.getDefault().removeStickyEvent(schemeEvent);
        Navigator.navigateByScheme(schemeEvent.scheme != null ? schemeEvent.scheme
                : schemeEvent.intent == null ? null : schemeEvent.intent.getDataString());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUserInfo(UserInfoRefreshEvent userInfoRefreshEvent) {
        // Also called directly from onCreate with a null event. The argument is never read, so any
        // UserInfoRefreshEvent simply repeats the request.
        new UserInfoRequest(this.mActivity, this).request(new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                super.onSuccess(userInfo);
                // Posted before the null check, so RealAuthSuccessEvent listeners refresh after
                // every successful reply, even an empty one.
                EventBus.getDefault().post(new RealAuthSuccessEvent());
                if (userInfo == null) {
                    return;
                }
                AppConfig.saveUserInfo(userInfo);
                // the day's check-in, unless it was shown today
                EventBus.getDefault().post(new ShowSignDialogEvent(false));
                // The saved user info may change whether screenshots are allowed, so the window
                // flag is re-evaluated after saving it.
                MainActivity.this.updateSecureFlag();
                if (MainActivity.this.bottomTabHelper != null) {
                    MainActivity.this.bottomTabHelper.updateUserInfo(userInfo);
                }
                // Only one of the free-trial and face-check dialogs is shown per reply, and
                // neither while the check-in dialog is up. The free-trial dialog wins when both
                // apply.
                if (!MainActivity.this.signDialogShowing) {
                    if (PickupSettings.isFreeTrailOpen() && AppConfig.isFreeTrailUser()
                            && !MainActivity.this.freeTrailDialogShown) {
                        new FreeTrailDialog(MainActivity.this.mActivity).show();
                        MainActivity.this.freeTrailDialogShown = true;
                        // The preference and the field are set together, so neither this session
                        // nor a later launch shows the free-trial dialog again.
                        PreferenceUtils.putBoolean("has_show_free_trail_dialog", true);
                    } else if (userInfo.face_check_result != null) {
                        new FaceCheckDialog(MainActivity.this.mActivity).show(userInfo.face_check_result);
                    }
                }
                // Runs on success and on failure alike. showCoinGuideTip reads the cached user
                // info through AppConfig, so it works even when the request failed.
                MainActivity.this.showCoinGuideTip();
            }

            @Override
            public void onFail(ApiError apiError) {
                super.onFail(apiError);
                MainActivity.this.showCoinGuideTip();
                // Listeners learn of the failure through UserInfoErrorEvent. Nothing is retried
                // here.
                EventBus.getDefault().post(new UserInfoErrorEvent());
            }
        });
    }

    /**
     * Shows the account notice dialog at most once a day while no phone is bound.
     */
    public final void checkAccountNotice() {
        // A bound phone suppresses the notice entirely.
        if (!TextUtils.isEmpty(AppConfig.getBoundPhone())) {
            return;
        }
        if (TimeFormatter.isToday(PickupSettings.getAccountNoticeTime())) {
            return;
        }
        // The time is saved before the dialog opens, so further discover-tab switches on the same
        // day skip it even if this dialog is dismissed at once.
        PickupSettings.saveAccountNoticeTime();
        showNoticeDialog(this);
    }

    public final void checkPendingAvChatGuide() {
        long guideTime = this.avChatGuideTime;
        // The deadline is checked against the current time: with valid_interval 30000 set at time
        // t, a resume at t+10000 shows the guide, while a resume at t+40000 fails the check and
        // skips it.
        if (guideTime > 0L && guideTime >= System.currentTimeMillis()) {
            // Cleared before showing, so one pending guide is shown at most once.
            this.avChatGuideTime = -1L;
            showChatGuide();
        }
    }

    public final void initScheduledPopups() {
        // Hands the popup manager this activity's fragment manager. showChatGuide later asks it
        // whether a scheduled popup is showing.
        ScheduledPopupManager.getInstance().init(this.mActivity, getSupportFragmentManager(), true, null);
    }

    public final void bindRechargeViews() {
        // Each view is looked up only once. Later calls reuse the cached reference.
        if (this.rechargeGuideLayout == null) {
            this.rechargeGuideLayout = (ConstraintLayout) findViewById(R.id.csRechargeGuide);
        }
        if (this.rechargeLeftTimeTv == null) {
            this.rechargeLeftTimeTv = (TextView) findViewById(R.id.tvRechargeLeftTime);
        }
        if (this.rechargeImageIv == null) {
            this.rechargeImageIv = (NetImageView) findViewById(R.id.ivRechargeImage);
        }
        if (this.rechargeLottieView == null) {
            this.rechargeLottieView = (LottieAnimationView) findViewById(R.id.lottieRechargeImage);
        }
    }

    public final void fetchHomePopup() {
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder().build(this);
        // Stores the reply for showTabImagePopup. Until it arrives, or after a failure,
        // homePopupBean stays null and tab switches show no image popup.
        new LifecycleRequestHelper(this, this).request(
                ApiClient.getInstance().get(ApiPaths.HOME_POPUP, params, new ResponseType(HomePopupBean.class)),
                new ResponseCallback<HomePopupBean>() {
            @Override
            public void onSuccess(HomePopupBean bean) {
                MainActivity.this.homePopupBean = bean;
            }

            @Override
            public void onFail(ApiError apiError) {
            }
        });
    }

    public final int getSelectedTabFromIntent() {
        // A missing "tab_selected" extra opens tab 3, the make-friends tab.
        return getIntent().getIntExtra("tab_selected", 3);
    }

    public final void initNeteaseChat() {
        // Setup waits for the IM login. The observer stays registered until the first LOGINED
        // status arrives.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode statusCode) {
                if (statusCode == StatusCode.LOGINED) {
                    // Unregisters itself on the first LOGINED status, so the call setup below runs
                    // once per registration and not on every reconnect.
                    NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(this, false);
                    try {
                        // The RTC service must be initialized and set up before the call kit and
                        // CallService use it.
                        ImService.getInstance().init(MainActivity.this.getApplicationContext(), "YOUR_NERTC_APP_KEY");
                        ImService.getInstance().setup(true, ImConfig.getOptions());
                        // Video and audio calls both open AVChatActivity. Group calls have no
                        // screen, and notifications use the launcher icon.
                        CallKitConfig callKitConfig = new CallKitConfig(null, new CallUiProvider() {
                            @Override
                            public Class getVideoCallActivity() {
                                return AVChatActivity.class;
                            }

                            @Override
                            public Class getAudioCallActivity() {
                                return AVChatActivity.class;
                            }

                            @Override
                            public Class getGroupCallActivity() {
                                return null;
                            }

                            @Override
                            public int getNotificationIcon() {
                                return R.mipmap.ic_launcher;
                            }

                            @Override
                            public int getNotificationSmallIcon() {
                                return R.mipmap.ic_launcher;
                            }
                        }, null);
                        CallKitManager.getInstance().setup(callKitConfig.build());
                        CallService.start(MainActivity.this.getApplicationContext());
                        // A panel lifecycle is installed only if none is set yet. Its callbacks do
                        // nothing.
                        if (!AccountManager.isPanelLifecycleSet()) {
                            AccountManager.setPanelLifecycle(new PanelLifecycle() {
                                @Override
                                public void onPause() {
                                }

                                @Override
                                public void onResume() {
                                }
                            });
                        }
                        Intent intent = MainActivity.this.getIntent();
                        String logTag = MainActivity.this.TAG;
                        String.format("onNotificationClicked INVENT_NOTIFICATION_FLAG:%s",
                                Boolean.valueOf(intent.hasExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag")));
                        // A call notification that launched this activity leaves a flag and a
                        // bundle in the intent, and the call is resumed from them.
                        if (intent.hasExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag")
                                && intent.getBooleanExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag", false)) {
                            Bundle bundleExtra = intent.getBundleExtra("com.netease.yunxin.nertc.nertcvideocall.notification.extra");
                            // Both extras are removed before use, so re-reading this intent later
                            // cannot start the same call twice.
                            intent.removeExtra("com.netease.yunxin.nertc.nertcvideocall.notification.flag");
                            intent.removeExtra("com.netease.yunxin.nertc.nertcvideocall.notification.extra");
                            String callType = bundleExtra.getString("invent_call_type");
                            String channelType = bundleExtra.getString("invent_channel_type");
                            String callLogTag = MainActivity.this.TAG;
                            String.format("onNotificationClicked callType:%s channelType:%s", callType, channelType);
                            // Only call type "0" is rebuilt into an invitation here. Other call
                            // types are ignored.
                            if (TextUtils.equals(String.valueOf(0), callType)) {
                                InvitedEventBean invitedEventBean = new InvitedEventBean();
                                invitedEventBean.setChannelId(bundleExtra.getString("invent_channelId"));
                                invitedEventBean.setRequestId(bundleExtra.getString("invent_requestId"));
                                invitedEventBean.setExt(bundleExtra.getString("invent_ext"));
                                invitedEventBean.setFromAccountId(bundleExtra.getString("invent_fromAccountId"));
                                // The call is video when the stored channel type equals the text
                                // of ChannelType.VIDEO's value.
                                Navigator.startAvChat(new AVChatIntentWrapperBean(null, invitedEventBean,
                                        TextUtils.equals(String.valueOf(ChannelType.VIDEO.getValue()), channelType),
                                        invitedEventBean.getVideoFlag(), "", invitedEventBean.getSuccessType(), false, false));
                            }
                        }
                    } catch (Exception e2) {
                        // Any failure is only printed. It also skips the setup steps after the
                        // failing one.
                        e2.printStackTrace();
                    }
                }
            }
        }, true);
    }

    public final void initLivePlayer() {
        // The live player SDK is initialized with its default configuration when the activity is
        // created.
        NELivePlayer.init(this, new NESDKConfig());
    }

    @Override
    public void onBackPressed() {
        // BackPressGuard can let Back through at once. Otherwise Back never closes the activity
        // directly but opens a confirm dialog.
        if (BackPressGuard.shouldExitDirectly()) {
            super.onBackPressed();
        } else {
            // During a call Back only shows a toast, so the app cannot be left from here mid-call.
            if (AvChatState.getInstance().isInCall()) {
                ToastUtil.showRes(this.mActivity, R.string.av_chatting_tip);
                return;
            }
            RecentContactItem unreadContact = null;
            boolean hasUnreadContact;
            // Anchors never get the unread prompt. For other users the repository's unread
            // contact, if any, selects the avatar variant of the dialog.
            if (!AppConfig.isAnchor() && (unreadContact = RecentContactRepository.getInstance().getUnreadContact()) != null) {
                hasUnreadContact = true;
            } else {
                hasUnreadContact = false;
            }
            ConfirmDialog exitDialog = new ConfirmDialog(this);
            // The dialog cannot be dismissed by an outside tap or by Back, so the user must pick
            // one of its two buttons.
            exitDialog.setAutoDismiss(true);
            exitDialog.setCancelText("\u5fcd\u75db\u79bb\u5f00");
            exitDialog.setCanceledOutside(false);
            exitDialog.setCancelableOnBack(false);
            if (hasUnreadContact) {
                JsonObjectBuilder builder = JsonObjectBuilder.create();
                builder.put("uid", String.valueOf(unreadContact.getUid()));
                String eventArgs = builder.build().toString();
                // Both show events carry the same JSON holding the contact's uid. The matching
                // click events reuse that string.
                EventReporter.reportShowWithArgs(this.mActivity, -2691L, 10, eventArgs);
                EventReporter.reportShowWithArgs(this.mActivity, -2692L, 10, eventArgs);
                AvatarDialogBinding binding = AvatarDialogBinding.inflate(getLayoutInflater());
                binding.ivAvatar.loadWithPlaceholder(unreadContact.getAvatar(), R.drawable.icon_avatar_default);
                exitDialog.setMessage("\u5979\u53d1\u6765\u6d88\u606f\u8fd8\u6ca1\u6709\u67e5\u770b\uff0c\u786e\u5b9a\u4e0d\u770b\u4e00\u770b\u5417\uff1f");
                exitDialog.setConfirmText("\u524d\u5f80\u67e5\u770b");
                exitDialog.setCustomViewVisible(true);
                exitDialog.setCustomView(binding.getRoot());
                RecentContactItem contact = unreadContact;
                exitDialog.setDialogClickListener(new DialogClickListener() {
                    @Override
                    public void onCancel(boolean confirmed) {
                        // In this variant only a confirmed cancel exits. The exit report,
                        // voice-room leave and release all happen before finish.
                        if (confirmed) {
                            MainApplication.getInstance().reportClientEvent("CLOSE_APP");
                            EventReporter.reportClickWithArgs(MainActivity.this.mActivity, -2692L, 10, eventArgs);
                            VoiceRoomManager.Companion.getInstance().leaveRoom(MainActivity.this, false, true);
                            VoiceRoomHelper.Companion.release();
                            MainActivity.this.finish();
                        }
                    }

                    @Override
                    public void onConfirm() {
                        EventReporter.reportClickWithArgs(MainActivity.this.mActivity, -2691L, 10, eventArgs);
                        // Confirm opens the private chat with the unread contact instead of
                        // leaving.
                        Navigator.startChat(contact.getNickName(), contact.getAvatar(), contact.getContactId(), contact.getUid());
                    }
                });
            } else {
                exitDialog.setMessage("\u771f\u7684\u8981\u9000\u51fa\u5417\uff1f\n\u820d\u4e0d\u5f97\u4f60\u8d70\uff0c\u5624\u5624\u5624(\uff61\u2022\u0301\ufe3f\u2022\u0300\uff61)");
                exitDialog.setConfirmText("\u6211\u518d\u770b\u770b");
                exitDialog.setDialogClickListener(new DialogClickListener() {
                    @Override
                    public void onCancel(boolean confirmed) {
                        // In the plain variant cancel always exits, leaving any voice room and
                        // releasing its helper first.
                        MainApplication.getInstance().reportClientEvent("CLOSE_APP");
                        EventReporter.reportClick(MainActivity.this.mActivity, -268L, 10);
                        VoiceRoomManager.Companion.getInstance().leaveRoom(MainActivity.this, false, true);
                        VoiceRoomHelper.Companion.release();
                        MainActivity.this.finish();
                    }

                    @Override
                    public void onConfirm() {
                        // Confirm only reports the click. The dialog closes on its own and the app
                        // stays open.
                        EventReporter.reportClick(MainActivity.this.mActivity, -267L, 10);
                    }
                });
                EventReporter.reportShow(this.mActivity, -266L, 10);
            }
            exitDialog.showDialog();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before setContentView, so no frame is drawn without the screenshot rule applied.
        updateSecureFlag();
        setContentView(R.layout.activity_main);
        this.squareTabEnabled = UrlHelper.isSquareTabEnabled();
        // The tab bar must exist before switchToTab, which selects its tab through updateTabBadge.
        this.bottomTabHelper = new MainBottomTabHelper(this, findViewById(R.id.cs_root), false, this);
        // currentTab is -1 here, so this always builds the first fragment, picked from the launch
        // intent.
        switchToTab(getSelectedTabFromIntent(), false);
        IntentFilter intentFilter = new IntentFilter("action_cus_nf");
        intentFilter.addAction("message_count_change");
        intentFilter.addAction("message_count");
        intentFilter.addAction("message_receive");
        // Registered before any request starts, so the "message_count" broadcast from
        // fetchUnreadCount below is not missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.messageReceiver, intentFilter);
        // Registration delivers any sticky events already posted, such as PushEvent, SchemeEvent,
        // UserInfoRefreshEvent and RedPackStateEvent, and their handlers run here.
        EventBus.getDefault().register(this);
        getUserInfo(null);
        fetchUnreadCount();
        fetchCombineInfo();
        chatroom.ui.RecentCache.getInstance().loadChatRooms(this);
        initScheduledPopups();
        PushRegistrar.getInstance(this).register();
        fetchHomePopup();
        // false registers the status receiver. onDestroy passes true to unregister it.
        registerStatusReceiver(false);
        LiveManager.getInstance().init();
        // With showDialog false a successful reply refreshes the floating guide instead of opening
        // a dialog.
        fetchFloatDialogs(false, false);
        ContactSyncManager.getInstance().start(this.mActivity, this);
        // Only installs the login observer. The call setup itself waits for the IM login.
        initNeteaseChat();
        initLivePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveManager.destroy();
        ContactSyncManager.getInstance().stop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.messageReceiver);
        // true unregisters the status receiver and nulls it.
        registerStatusReceiver(true);
        EventBus.getDefault().unregister(this);
        // The newbie entry animation repeats without end, so it is cancelled here.
        AnimatorSet animatorSet = this.newbieEntryAnimator;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        VideoMatchCache.getInstance().clear();
        AvChatSessionManager.getInstance().release();
        // Reset so a new instance of this screen can show the coupon entrance again.
        this.couponEntranceClosed = false;
        FloatScreenController controller = this.floatScreenController;
        if (controller != null) {
            controller.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MainTabRefreshEvent mainTabRefreshEvent) {
        // Re-reads the cached user info instead of fetching it from the server.
        if (mainTabRefreshEvent != null) {
            MainBottomTabHelper mainBottomTabHelper = this.bottomTabHelper;
            if (mainBottomTabHelper != null) {
                mainBottomTabHelper.updateUserInfo(AppConfig.getUserInfo());
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so getSelectedTabFromIntent reads the new extras. switchToTab does
        // nothing if that tab is already current.
        setIntent(intent);
        switchToTab(getSelectedTabFromIntent(), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // true clears the chatting account, so NIM does not treat any session as open while this
        // activity is paused.
        updateChattingAccount(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started on every resume. A failure is only logged.
        try {
            startService(new Intent(this, ChatService.class));
        } catch (Exception e2) {
            LogUtil.debug(this.TAG, "\u542f\u52a8ChatService\u5f02\u5e38");
        }
        // Runs before the chatting account is restored, so a chat guide deferred while in the
        // background or on another screen appears on return.
        checkPendingAvChatGuide();
        // false sets the chatting account to "all" again, but only while the message tab is
        // current.
        updateChattingAccount(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSignDialogEvent(ShowSignDialogEvent showSignDialogEvent) {
        // force true skips the once-a-day check in fetchSignInStatus.
        fetchSignInStatus(showSignDialogEvent.force);
    }

    public void fetchUnreadCount() {
        // The count is read off the main thread. It comes back as a "message_count" broadcast,
        // which messageReceiver passes to updateUnreadCount.
        new UnreadCountTask().execute(new Void[0]);
    }

    public void fetchCombineInfo() {
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder().build(this);
        LifecycleRequestHelper.execute(this,
                ApiClient.getInstance().get(ApiPaths.COMBINE, params, new ResponseType(Combine.class)),
                new ResponseCallback<Combine>() {
            @Override
            public void onSuccess(Combine combine) {
                // A positive count is stored and the total is recounted. A zero count changes
                // nothing, so a stale stored value stays.
                int unreadCount = combine.unread_count;
                if (unreadCount > 0) {
                    PickupSettings.setCombineUnreadCount(unreadCount);
                    MainActivity.this.fetchUnreadCount();
                }
            }
        });
    }

    public final void updateTabBadge(int tab) {
        MainBottomTabHelper mainBottomTabHelper = this.bottomTabHelper;
        if (mainBottomTabHelper != null) {
            // Only asks the tab bar to select the tab. Badge numbers are set by updateUnreadCount.
            mainBottomTabHelper.selectTab(tab);
        }
    }

    /**
     * Blocks screenshots (FLAG_SECURE) unless the user is allowed to take them.
     */
    public final void updateSecureFlag() {
        try {
            // 8192 is the window's secure flag. It is cleared when screenshots are allowed and
            // added otherwise.
            if (AppConfig.isScreenshotAllowed()) {
                getWindow().clearFlags(8192);
            } else {
                getWindow().addFlags(8192);
            }
        } catch (Exception e2) {
            // A failure to change the flag is only logged, so the window keeps its previous
            // setting.
            LogUtil.error(e2.getMessage());
        }
    }

    public final void showChatGuide() {
        // No guide is requested while a scheduled popup is up, for anchors, or while in a voice
        // room.
        if (ScheduledPopupManager.getInstance().isShowing()) {
            return;
        }
        if (AppConfig.isAnchor()) {
            return;
        }
        if (VoiceRoomManager.Companion.getInstance().isInRoom()) {
            return;
        }
        // The guide is also skipped while waiting for a match or in a call, and while a previous
        // guide dialog is still showing.
        if (!AvChatState.getInstance().isWaiting() && !AvChatState.getInstance().isInCall()) {
            Dialog guideDialog = this.chatGuideDialog;
            if (guideDialog != null && guideDialog.isShowing()) {
                return;
            }
            if (this.guideHelper == null) {
                this.guideHelper = new GuideHelper(this);
            }
            // The request is asynchronous, so every precondition is checked again in the callback
            // below.
            this.guideHelper.fetchChatGuide(this, new ResponseCallback<ChatGuideBean>() {
                @Override
                public void onSuccess(ChatGuideBean chatGuideBean) {
                    super.onSuccess(chatGuideBean);
                    // The room, call and dialog state may have changed while the request was
                    // pending.
                    if (VoiceRoomManager.Companion.getInstance().isInRoom()) {
                        return;
                    }
                    if (!AvChatState.getInstance().isWaiting() && !AvChatState.getInstance().isInCall()) {
                        if (MainActivity.this.chatGuideDialog != null && MainActivity.this.chatGuideDialog.isShowing()) {
                            return;
                        }
                        if (NetworkUtils.isActivityAlive(MainActivity.this.mActivity)) {
                            // A new dialog is built on each success. The field is replaced, so the
                            // showing check above always looks at the latest one.
                            MainActivity.this.chatGuideDialog = new ChatGuideDialog(MainActivity.this.mActivity);
                            MainActivity.this.chatGuideDialog.loadCover(chatGuideBean, new ChatGuideDialog.GuideActionListener() {
                                @Override
                                public void onAction(String str, String str2) {
                                    // Both outcomes report the two strings from the dialog and the
                                    // guide's direct_call_uid, with ACCEPT or DENY as the event
                                    // type.
                                    MainActivity.this.reportChatGuideAction("ACCEPT", str, str2, chatGuideBean.getDirect_call_uid());
                                }

                                @Override
                                public void onCancel(String str, String str2) {
                                    MainActivity.this.reportChatGuideAction("DENY", str, str2, chatGuideBean.getDirect_call_uid());
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * The guide is hidden first. A first-charge dialog takes priority: when it is set, the reward
     * variant is never considered. The guide then stays hidden unless float_dialog_bg is non-empty and
     * left_seconds is above 0.
     */
    public final void showRechargeGuide() {
        // The views must be bound before the visibility calls below, since they may never have
        // been looked up yet.
        bindRechargeViews();
        this.rechargeGuideLayout.setVisibility(8);
        FloatDialogBean.FirstChargeDialog chargeDialog = this.firstChargeDialog;
        if (chargeDialog != null) {
            if (!TextUtils.isEmpty(chargeDialog.float_dialog_bg)) {
                this.rechargeGuideLayout.setVisibility(0);
                // No countdown, media or click handler is set up when left_seconds is not above 0.
                if (this.firstChargeDialog.left_seconds > 0) {
                    CountDownTimer countDownTimer = this.rechargeCountDownTimer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // With left_seconds 90 the timer runs 90000 ms and ticks every 1000 ms. Each
                    // tick writes the remaining whole seconds back, so a later call restarts from
                    // what is left rather than from 90.
                    this.rechargeCountDownTimer = new CountDownTimer(1000L * this.firstChargeDialog.left_seconds, 1000L) {
                        @Override
                        public void onFinish() {
                            // When the countdown ends the whole guide is hidden.
                            MainActivity.this.rechargeGuideLayout.setVisibility(8);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (MainActivity.this.firstChargeDialog != null) {
                                MainActivity.this.firstChargeDialog.left_seconds = (int) (millisUntilFinished / 1000L);
                                MainActivity.this.rechargeLeftTimeTv
                                        .setText(TimeFormatter.formatCountdown(MainActivity.this.firstChargeDialog.left_seconds));
                            }
                        }
                    };
                    this.rechargeCountDownTimer.start();
                    // Both media views start hidden and appear only once their content loads, so a
                    // failed load shows nothing.
                    this.rechargeLottieView.cancelAnimation();
                    this.rechargeLottieView.setVisibility(8);
                    this.rechargeImageIv.setVisibility(8);
                    // A ".json" address is treated as a Lottie animation and loaded from its URL.
                    // Any other address is treated as an image.
                    if (this.firstChargeDialog.float_dialog_bg.endsWith(".json")) {
                        try {
                            LottieCompositionFactory.fromUrl(this.mActivity, this.firstChargeDialog.float_dialog_bg).addListener(composition -> {
                                if (composition != null) {
                                    // The countdown text becomes visible only together with the
                                    // loaded media.
                                    this.rechargeLeftTimeTv.setVisibility(0);
                                    this.rechargeLottieView.setVisibility(0);
                                    this.rechargeLottieView.setComposition(composition);
                                    this.rechargeLottieView.playAnimation();
                                }
                            });
                        } catch (Exception e2) {
                            LogUtil.error(e2.getMessage());
                        }
                    } else {
                        this.rechargeImageIv.loadImage(this.firstChargeDialog.float_dialog_bg, 0, new NetImageView.ImageLoadListener() {
                            @Override
                            public void onLoadSuccess() {
                                MainActivity.this.rechargeLeftTimeTv.setVisibility(0);
                                MainActivity.this.rechargeImageIv.setVisibility(0);
                            }

                            @Override
                            public void onLoadFailed() {
                            }
                        });
                    }
                    // A tap works on the current top activity. It tries the dialog's schema as a
                    // deep link first and opens the first-charge dialog only when the link is not
                    // handled.
                    this.rechargeGuideLayout.setOnClickListener(view -> {
                        if (this.firstChargeDialog != null) {
                            Activity activity = ActivityStack.getInstance().getTopActivity();
                            if (!NetworkUtils.isActivityAlive(activity)) {
                                return;
                            }
                            if (DeepLinkHandler.handleUri(this.firstChargeDialog.float_dialog_schema, null)) {
                                return;
                            }
                            new FirstChargeFloatDialog(activity).show(this.firstChargeDialog);
                        }
                    });
                }
            }
        } else {
            FloatDialogBean.FirstChargeRewardDialog rewardDialog = this.firstChargeRewardDialog;
            if (rewardDialog != null) {
                List<FloatDialogBean.FirstChargeRewardItemBean> rewardItems = rewardDialog.reward_items;
                // The reward variant needs a non-empty item list and a background. It has no
                // countdown, so the time text stays hidden.
                if (rewardItems != null && rewardItems.size() > 0 && !TextUtils.isEmpty(this.firstChargeRewardDialog.float_dialog_bg)) {
                    this.rechargeGuideLayout.setVisibility(0);
                    this.rechargeLottieView.cancelAnimation();
                    this.rechargeLottieView.setVisibility(8);
                    this.rechargeLeftTimeTv.setVisibility(8);
                    this.rechargeImageIv.setVisibility(8);
                    if (this.firstChargeRewardDialog.float_dialog_bg.endsWith(".json")) {
                        try {
                            LottieCompositionFactory.fromUrl(this.mActivity, this.firstChargeRewardDialog.float_dialog_bg).addListener(composition -> {
                                if (composition != null) {
                                    this.rechargeLottieView.setVisibility(0);
                                    this.rechargeLottieView.setComposition(composition);
                                    this.rechargeLottieView.playAnimation();
                                }
                            });
                        } catch (Exception e2) {
                            LogUtil.error(e2.getMessage());
                        }
                    } else {
                        this.rechargeImageIv.loadImage(this.firstChargeRewardDialog.float_dialog_bg, 0, new NetImageView.ImageLoadListener() {
                            @Override
                            public void onLoadSuccess() {
                                MainActivity.this.rechargeImageIv.setVisibility(0);
                            }

                            @Override
                            public void onLoadFailed() {
                            }
                        });
                    }
                    // A tap opens the reward dialog over the current top activity if that activity
                    // is still alive.
                    this.rechargeGuideLayout.setOnClickListener(view -> {
                        if (this.firstChargeRewardDialog != null) {
                            Activity activity = ActivityStack.getInstance().getTopActivity();
                            if (!NetworkUtils.isActivityAlive(activity)) {
                                return;
                            }
                            new FirstChargeRewardDialog(activity).show(this.firstChargeRewardDialog);
                        }
                    });
                }
            }
        }
    }

    public final void showCoinGuideTip() {
        // The per-instance flag makes repeated user-info replies cheap once the tip has been
        // handled in this session.
        if (this.coinGuideTipShown) {
            return;
        }
        // Read from the cached user info. An empty tip does nothing and does not set either flag.
        String coin_guide_tip = AppConfig.getUserInfo().coin_guide_tip;
        if (!TextUtils.isEmpty(coin_guide_tip)) {
            // The persisted flag survives restarts, so the tip is shown once per install.
            if (PickupSettings.isCoinGuideShown(true)) {
                return;
            }
            // Both flags are set before the dialog opens, so a second reply arriving meanwhile
            // cannot show it again.
            this.coinGuideTipShown = true;
            PickupSettings.setCoinGuideShown(true);
            new CoinTipDialog(this).show(coin_guide_tip);
        }
    }

    @Override
    public void onTabSelected(int tab) {
        // User taps go through the same switchToTab path as intents and events.
        switchToTab(tab, true);
    }

    public final void registerStatusReceiver(boolean unregister) {
        // Unregistering nulls the field, so a later register call builds a fresh receiver.
        if (unregister) {
            if (this.statusReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(this.statusReceiver);
                this.statusReceiver = null;
            }
        } else {
            // The receiver is built only if absent. Registration below runs on every call with
            // false.
            if (this.statusReceiver == null) {
                this.statusReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        // Logout happens first, then the prompt is shown over whatever screen is
                        // on top.
                        if (TextUtils.equals("status_logout", action)) {
                            SettingsActivity.logout(MainApplication.getInstance());
                            Activity topActivity = ActivityStack.getInstance().getTopActivity();
                            // With no usable top activity only a centered toast is shown (17 is
                            // center gravity), and no login prompt appears.
                            if (topActivity == null || topActivity.isFinishing()) {
                                ToastUtil.showWithGravity(MainApplication.getInstance(),
                                        "\u767b\u5f55\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55", 17);
                                return;
                            }
                            // Built once with the first top activity and then reused, so later
                            // broadcasts reconfigure the same dialog.
                            if (MainActivity.this.loginExpiredDialog == null) {
                                MainActivity.this.loginExpiredDialog = new ConfirmDialog(topActivity);
                            }
                            ConfirmDialog dialog = MainActivity.this.loginExpiredDialog;
                            dialog.setMessage("\u767b\u5f55\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                            dialog.setAutoDismiss(true);
                            // Only the confirm button is shown, and Back or an outside tap cannot
                            // dismiss the dialog, so the user must go to login.
                            dialog.setCancelVisible(false);
                            dialog.setConfirmText("\u53bb\u767b\u5f55");
                            dialog.setCancelableOnBack(false);
                            dialog.setCanceledOutside(false);
                            dialog.setDialogClickListener(new DialogClickListener() {
                                @Override
                                public void onConfirm() {
                                    SettingsActivity.startLogin(topActivity);
                                }
                            });
                            dialog.showDialog();
                        } else if (TextUtils.equals("status_10003", action)) {
                            try {
                                // The "remind" extra holds JSON for SendMsgLimit. A parse failure
                                // is caught below, and a null result or a missing top activity
                                // drops the broadcast.
                                SendMsgLimit sendMsgLimit = (SendMsgLimit) JsonUtil.fromJson(intent.getStringExtra("remind"),
                                        SendMsgLimit.class);
                                Activity activity = ActivityStack.getInstance().getTopActivity();
                                if (sendMsgLimit == null || activity == null || activity.isFinishing()) {
                                    return;
                                }
                                if (MainActivity.this.sendLimitDialog == null) {
                                    MainActivity.this.sendLimitDialog = new ConfirmDialog(activity);
                                }
                                SendLimitHelper.handle(activity, sendMsgLimit, MainActivity.this.sendLimitDialog, new ImageCallback() {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        // On success the cached dialog is dropped, so the next
                                        // limit builds a new one on the then-current top activity.
                                        if (MainActivity.this.sendLimitDialog != null) {
                                            MainActivity.this.sendLimitDialog = null;
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                    }
                                });
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } else if (TextUtils.equals("status_10007", action)) {
                            // The account notice is shown only over a live RxAppCompatActivity.
                            Activity activity = ActivityStack.getInstance().getTopActivity();
                            if (activity != null && !activity.isFinishing() && activity instanceof RxAppCompatActivity) {
                                MainActivity.this.showNoticeDialog(activity);
                            }
                        }
                    }
                };
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("status_logout");
            intentFilter.addAction("status_10003");
            intentFilter.addAction("status_10007");
            // All three actions go to the same receiver, which tells them apart by the action
            // string.
            LocalBroadcastManager.getInstance(this).registerReceiver(this.statusReceiver, intentFilter);
        }
    }

    @Override
    public void onTabReselected(int tab) {
        try {
            // Before any tab is built currentTab is -1, so indexing throws. The exception is
            // caught and printed, and nothing refreshes.
            Fragment fragment = this.tabFragments[this.currentTab];
            // An unbuilt slot is null, and a fragment without Refreshable is ignored.
            if (fragment instanceof Refreshable) {
                ((Refreshable) fragment).refresh();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Picks the first popup of the tab that has not used up today's show count and is out of its freeze time.
     */
    public final void showTabImagePopup(int tab) {
        // Nothing is shown until fetchHomePopup has stored a reply.
        HomePopupBean popupBean = this.homePopupBean;
        if (popupBean == null) {
            return;
        }
        List<ImagePopupBean> tabImagePopups = popupBean.getTabImagePopups(tab);
        if (tabImagePopups != null && !tabImagePopups.isEmpty()) {
            ImagePopupBean imagePopupBean = null;
            // The persisted record of popups already shown is matched to the current list by id.
            HomePopupBean shownPopupBean = PickupSettings.getShownHomePopup();
            List<ImagePopupBean> shownPopups = shownPopupBean == null ? null : shownPopupBean.getTabImagePopups(tab);
            // When nothing was shown on this tab yet, the first popup in the list is used as it
            // is.
            if (shownPopups == null || shownPopups.isEmpty()) {
                imagePopupBean = tabImagePopups.get(0);
            } else {
                // The label lets the inner loop end the whole search once a shown entry with the
                // candidate's id settles the choice.
                search:
                for (ImagePopupBean candidate : tabImagePopups) {
                    boolean matched = false;
                    for (ImagePopupBean shown : shownPopups) {
                        if (shown.id != candidate.id) {
                            continue;
                        }
                        matched = true;
                        // A candidate leaves its freeze when freeze_time is 0 or less, or when the
                        // time since shown.todayShowTimes reaches freeze_time seconds. For
                        // example, freeze_time 600 needs 600000 ms to have passed.
                        if (candidate.freeze_time <= 0L
                                || System.currentTimeMillis() - shown.todayShowTimes >= candidate.freeze_time * 1000L) {
                            // A used-up show count continues the inner scan. If no other shown
                            // entry has this id, matched stays true, no popup is chosen, and the
                            // next candidate is tried.
                            if (shown.todayShowCount >= candidate.show_count) {
                                continue;
                            }
                            // Today's show count from the record is copied onto the candidate
                            // before it goes to the dialog.
                            candidate.todayShowCount = shown.todayShowCount;
                            imagePopupBean = candidate;
                        }
                        // Reached after a pick or when the matched candidate is still frozen. In
                        // the frozen case the search ends with nothing chosen.
                        break search;
                    }
                    // A candidate with no record at all was never shown, so it is picked at once.
                    if (!matched) {
                        imagePopupBean = candidate;
                        break;
                    }
                }
            }
            if (imagePopupBean == null) {
                return;
            }
            new TabImagePopupDialog(this.mActivity).show(imagePopupBean, tab);
        }
    }

    public void updateUnreadCount(int count) {
        if (this.bottomTabHelper != null) {
            // The badge total adds the IM unread count to the stored apply and system counts: 3
            // unread, 1 apply and 2 system give 6.
            int total = count + PickupSettings.getApplyUnreadCount() + PickupSettings.getSystemUnreadCount();
            // The second argument is true whenever the message tab is not current.
            this.bottomTabHelper.setMessageUnread(total, this.currentTab != 0);
            // Sticky, so a subscriber that registers later still gets the latest total.
            EventBus.getDefault().postSticky(new IntimateBadgeEvent(total, false));
        }
    }

    public final void fetchSignInStatus(boolean force) {
        // Runs once a day unless forced. last_check_in_time is written in showSignInDialog when
        // the dialog actually opens.
        if (force || !TimeFormatter.isToday(PreferenceUtils.getLong("last_check_in_time"))) {
            Map<String, Object> params = new ApiRequest.RequestParamsBuilder().build(this);
            LifecycleRequestHelper.execute(this,
                    ApiClient.getInstance().post(ApiPaths.CHECK_IN, params, new HashMap(), new ResponseType(SignWrapperBean.class)),
                    new ResponseCallback<SignWrapperBean>() {
                @Override
                public void onSuccess(SignWrapperBean signWrapperBean) {
                    super.onSuccess(signWrapperBean);
                    // The dialog is shown only when the reply has a check-in result. Otherwise
                    // signDialogShowing is left as it was.
                    if (signWrapperBean != null && signWrapperBean.getCheck_in_result() != null) {
                        MainActivity.this.showSignInDialog(signWrapperBean);
                    }
                }

                @Override
                public void onFail(ApiError apiError) {
                    super.onFail(apiError);
                    // Cleared on failure so the free-trial and face-check dialogs are not
                    // suppressed.
                    MainActivity.this.signDialogShowing = false;
                }
            });
        }
    }

    public final void fetchFloatDialogs(boolean showDialog, boolean forceRecharge) {
        // While blocked no request is sent. A call that wants a dialog opens RechargeDialog
        // straight away with true on the top FragmentActivity.
        if (this.floatDialogBlocked) {
            if (showDialog) {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                if (!NetworkUtils.isActivityAlive(activity)) {
                    return;
                }
                if (activity instanceof FragmentActivity) {
                    RechargeDialog.Companion.show(((FragmentActivity) activity).getSupportFragmentManager(), true);
                }
            }
            return;
        }
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder().build(this);
        new LifecycleRequestHelper(this, this).request(
                ApiClient.getInstance().getWrapper(ApiPaths.FLOAT_DIALOG, params, FloatDialogBeanWrapper.class),
                new ResponseCallback<FloatDialogBeanWrapper>() {
            @Override
            public void onFail(ApiError apiError) {
                super.onFail(apiError);
                // On failure the coupon entrance is passed null, which hides it for good if it was
                // inflated.
                MainActivity.this.showCouponEntrance(null);
                // A forced call still opens the recharge dialog on failure, so the user's action
                // is not lost.
                if (forceRecharge) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (!NetworkUtils.isActivityAlive(activity)) {
                        return;
                    }
                    if (activity instanceof FragmentActivity) {
                        RechargeDialog.Companion.show(((FragmentActivity) activity).getSupportFragmentManager(), true);
                    }
                }
                if (apiError == null) {
                    return;
                }
                // Error code 2002 blocks later fetches until something clears floatDialogBlocked.
                if (apiError.getCode() == 2002) {
                    MainActivity.this.floatDialogBlocked = true;
                }
            }

            @Override
            public void onSuccess(FloatDialogBeanWrapper floatDialogBeanWrapper) {
                // The reply status decides the block every time: 2002 blocks and any other status
                // unblocks.
                MainActivity.this.floatDialogBlocked = floatDialogBeanWrapper.status == 2002;
                // The first-charge and coupon dialogs are cleared first, so ones missing from the
                // reply disappear.
                MainActivity.this.firstChargeDialog = null;
                MainActivity.this.couponRewardDialog = null;
                FloatDialogBean floatDialogBean = floatDialogBeanWrapper.data;
                if (floatDialogBean != null) {
                    FloatDialogBean.FirstChargeDialog first_charge_dialog = floatDialogBean.first_charge_dialog;
                    if (first_charge_dialog != null) {
                        MainActivity.this.firstChargeDialog = first_charge_dialog;
                    }
                    FloatDialogBean.FirstChargeRewardDialog charge_reward_dialog = floatDialogBeanWrapper.data.charge_reward_dialog;
                    if (charge_reward_dialog != null) {
                        MainActivity.this.firstChargeRewardDialog = charge_reward_dialog;
                    }
                    FloatDialogBean.CouponRewardDialog coupon_reward_dialog = floatDialogBeanWrapper.data.coupon_reward_dialog;
                    if (coupon_reward_dialog != null) {
                        MainActivity.this.couponRewardDialog = coupon_reward_dialog;
                    }
                }
                // When a dialog is wanted, the first-charge dialog takes priority. RechargeDialog
                // opens only when there is none and the top activity is a FragmentActivity.
                if (showDialog) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (!NetworkUtils.isActivityAlive(activity)) {
                        return;
                    }
                    if (MainActivity.this.firstChargeDialog != null) {
                        new FirstChargeFloatDialog(activity).show(MainActivity.this.firstChargeDialog);
                    } else if (activity instanceof FragmentActivity) {
                        RechargeDialog.Companion.show(((FragmentActivity) activity).getSupportFragmentManager(), forceRecharge);
                    }
                } else {
                    // Otherwise only the floating guide is refreshed from the new fields.
                    MainActivity.this.showRechargeGuide();
                }
                MainActivity mainActivity = MainActivity.this;
                // Runs in both branches. A null coupon here hides the entrance for good.
                mainActivity.showCouponEntrance(mainActivity.couponRewardDialog);
            }
        });
    }

    public final void updateChattingAccount(boolean leave) {
        // The non-short-circuit OR gives the same result as ||. Pausing, or being on any tab but
        // 0, clears the chatting account, while on tab 0 in the foreground "all" is set.
        if (leave | this.currentTab != 0) {
            NIMClient.getService(MsgService.class)
                    .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    public final void updateCouponEntranceVisibility(boolean show) {
        // Once closed, the entrance is forced gone whatever show asks for.
        if (this.couponEntranceClosed) {
            View view = this.couponEntranceView;
            if (view != null) {
                view.setVisibility(8);
            }
            return;
        }
        if (show) {
            View view = this.couponEntranceView;
            // Only an entrance made INVISIBLE (4) by an earlier tab switch is brought back. A GONE
            // entrance stays hidden until showCouponEntrance shows it.
            if (view != null && view.getVisibility() == 4) {
                this.couponEntranceView.setVisibility(0);
            }
        } else {
            View view = this.couponEntranceView;
            if (view != null) {
                // INVISIBLE rather than GONE keeps it apart from the GONE state, which
                // showCouponEntrance uses to decide when to report a new show.
                view.setVisibility(4);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ChatMessageEvent chatMessageEvent) {
        if (chatMessageEvent != null && chatMessageEvent.getMessage() != null) {
            // With float screens disabled, chat messages are ignored here.
            if (!AppConfig.isFloatScreenEnabled()) {
                return;
            }
            try {
                IAttachmentBean data = chatMessageEvent.getMessage().getData();
                if (data instanceof FloatScreenMsgAttachment) {
                    // The controller is created on the first float-screen message and released in
                    // onDestroy.
                    if (this.floatScreenController == null) {
                        this.floatScreenController = new FloatScreenController();
                    }
                    this.floatScreenController.show((FloatScreenMsgAttachment) data);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public final void fetchJoinGroupGuide(int tab) {
        // The guard checks the first-request flag, the stored popup tab and the next allowed time.
        if (!shouldFetchJoinGroupGuide(this.firstJoinGroupGuideRequest, tab)) {
            return;
        }
        ApiRequest.RequestParamsBuilder requestParamsBuilder = new ApiRequest.RequestParamsBuilder();
        requestParamsBuilder.put("first", Boolean.valueOf(this.firstJoinGroupGuideRequest));
        Map<String, Object> params = requestParamsBuilder.build(this);
        LifecycleRequestHelper.execute(this,
                ApiClient.getInstance().get(ApiPaths.JOIN_GROUP_GUIDE, params, new ResponseType(JoinGroupGuideBean.class)),
                new ResponseCallback<JoinGroupGuideBean>() {
            @Override
            public void onSuccess(JoinGroupGuideBean bean) {
                // next_req_time is a delay in milliseconds from now: 300000 allows the next
                // request five minutes later, and a negative value stops further requests.
                if (bean.next_req_time >= 0L) {
                    MainActivity.this.nextJoinGroupGuideTime = System.currentTimeMillis() + bean.next_req_time;
                } else {
                    MainActivity.this.nextJoinGroupGuideTime = -1L;
                }
                // A non-empty popup tab ends the first phase and ties later requests to that tab.
                if (!TextUtils.isEmpty(bean.popup_tab)) {
                    MainActivity.this.firstJoinGroupGuideRequest = false;
                    MainActivity.this.joinGroupPopupTab = bean.popup_tab;
                }
                if (NetworkUtils.isActivityAlive(MainActivity.this.mActivity)) {
                    // The dialog is shown on every success if this activity is still alive,
                    // whatever the timing fields say.
                    new JoinGroupGuideDialog(MainActivity.this.mActivity).show(bean);
                }
            }

            @Override
            public void onFail(ApiError apiError) {
                super.onFail(apiError);
                // After a failure the next attempt waits 60000 ms, one minute.
                MainActivity.this.nextJoinGroupGuideTime = System.currentTimeMillis() + 60000L;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(NotifyEvent notifyEvent) {
        if (notifyEvent != null && notifyEvent.notice != null) {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity != null) {
                // Confirming the notice posts SeatUpdateEvent, which the SeatUpdateEvent handler
                // turns into a seat request.
                new ConfirmActionDialog(activity).show(notifyEvent.notice, () -> {
                    EventBus.getDefault().post(new SeatUpdateEvent());
                    return null;
                });
            }
        }
    }

    public final void setNewbieRewardsVisible(boolean visible) {
        // Does nothing before the rewards view has been inflated.
        View view = this.newbieRewardsView;
        if (view != null) {
            view.setVisibility(visible ? 0 : 8);
        }
    }

    public final void showNewbieRewards(NewbieRewardsTaskGuide guide) {
        // A null guide hides the entry if it exists and never inflates it.
        if (guide == null) {
            View view = this.newbieRewardsView;
            if (view != null) {
                view.setVisibility(8);
            }
        } else {
            // The entry is inflated once, so its icon is loaded and the show event reported only
            // on the first non-null guide.
            if (this.newbieRewardsView == null) {
                this.newbieRewardsView = ((ViewStub) findViewById(R.id.newbie_rewards_vs)).inflate();
                if (!TextUtils.isEmpty(guide.getTask_entry_icon())) {
                    NetImageView entryIv = (NetImageView) this.newbieRewardsView.findViewById(R.id.entry_iv);
                    entryIv.loadImage(guide.getTask_entry_icon(), 0, new NetImageView.ImageLoadListener() {
                        @Override
                        public void onLoadSuccess() {
                            entryIv.setVisibility(0);
                            // The 22 keyframes are spread evenly over the animation fraction. The
                            // pulse uses the first 6 of 21 steps, about two sevenths of each 4200
                            // ms cycle, and the rest holds at 1.0.
                            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(entryIv, "scaleX",
                                    new float[]{1.0F, 1.3F, 0.8F, 1.3F, 0.8F, 1.3F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
                                    1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F});
                            scaleXAnimator.setDuration(4200L);
                            // A repeat count of -1 loops forever. That is why onDestroy cancels
                            // the set.
                            scaleXAnimator.setRepeatCount(-1);
                            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(entryIv, "scaleY",
                                    new float[]{1.0F, 1.3F, 0.8F, 1.3F, 0.8F, 1.3F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F,
                                    1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F});
                            scaleYAnimator.setDuration(4200L);
                            scaleYAnimator.setRepeatCount(-1);
                            // Kept in a field so onDestroy can cancel the endless loop.
                            MainActivity.this.newbieEntryAnimator = new AnimatorSet();
                            MainActivity.this.newbieEntryAnimator.playTogether(scaleXAnimator, scaleYAnimator);
                            MainActivity.this.newbieEntryAnimator.start();
                        }

                        @Override
                        public void onLoadFailed() {
                        }
                    });
                }
                EventReporter.reportShow(this, -1116L, 8);
            }
            View entryView = this.newbieRewardsView.findViewById(R.id.entry_cs);
            if (entryView != null) {
                // Rebound on every call, so a click uses the latest guide. ClickUtil.isFastClick
                // drops rapid repeats.
                entryView.setOnClickListener(view -> {
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    EventReporter.reportClick(this, -1116L, 8);
                    // The guide captured when the listener was bound is compared with the server's
                    // task list.
                    fetchNewbieTasks(guide);
                });
            }
            // Shown on every call with a guide, including after an earlier null guide hid it.
            this.newbieRewardsView.setVisibility(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(TakePayEvent takePayEvent) {
        if (takePayEvent != null && takePayEvent.getMessage() != null) {
            try {
                // The top activity may be any screen, even a finishing one. Branches that need a
                // live screen check it themselves.
                Activity activity = ActivityStack.getInstance().getTopActivity();
                IAttachmentBean data = takePayEvent.getMessage().getData();
                // A null attachment throws here, and the catch at the end drops the event.
                LogUtil.debug(this.TAG, "SystemNotificationEvent:" + data.getMsgType());
                if (data instanceof LevelUpMsgAttachment) {
                    LevelUpMsgAttachment levelUpMsgAttachment = (LevelUpMsgAttachment) data;
                    new LevelUpDialog(activity).show(levelUpMsgAttachment.getTitle(), levelUpMsgAttachment.getContent(),
                            levelUpMsgAttachment.getIcon());
                } else if (data instanceof AVMatchCallingAttachment) {
                    // The matching dialog needs a FragmentActivity. Any older matching dialog is
                    // dismissed so only one exists.
                    if (!(activity instanceof FragmentActivity)) {
                        return;
                    }
                    MainApplication.bringAppToFrontIfBackground();
                    if (this.avMatchCallingDialog != null) {
                        this.avMatchCallingDialog.dismiss();
                    }
                    this.avMatchCallingDialog = new AvMatchCallingDialog((FragmentActivity) activity, this);
                    this.avMatchCallingDialog.show((AVMatchCallingAttachment) data);
                } else if (data instanceof GuardTipAttachment) {
                    if (!NetworkUtils.isActivityAlive(activity)) {
                        return;
                    }
                    // Guard listeners are told first. The profile card is then built from the
                    // tip's avatar, decoration, button text and text.
                    EventBus.getDefault().post(new UserGuardEvent());
                    new ProfileCard(activity)
                            .show(new Guard(((GuardTipAttachment) data).getAvatar(),
                            ((GuardTipAttachment) data).getAvatar_dress(), null,
                            ((GuardTipAttachment) data).getBtn_text(), "", ((GuardTipAttachment) data).getText(), -1L,
                            0, 0L), -1L);
                } else if (data instanceof RealAuthStatusMsgAttachment) {
                    // The cached user info is updated in place, then listeners are told to
                    // refresh.
                    AppConfig.getUserInfo().real_auth_status = ((RealAuthStatusMsgAttachment) data).getStatus();
                    EventBus.getDefault().post(new RealAuthSuccessEvent());
                } else if (data instanceof RefreshUserInfoAttachment) {
                    EventBus.getDefault().post(new UserInfoRefreshEvent());
                } else if (data instanceof ChargeDialogAttachment) {
                    // Fetches the float dialogs with showDialog true, so a first-charge or
                    // recharge dialog opens.
                    fetchFloatDialogs(true, false);
                } else if (data instanceof AVStopWaitMatchCallAttachment) {
                    // The stop is always reported. The matching dialog is updated only if one
                    // exists.
                    new MeetingHelper(this, this)
                            .reportState(this.mActivity, "STOP_WAIT_CALL", "", 0L, "", ((AVStopWaitMatchCallAttachment) data).video_flag);
                    if (this.avMatchCallingDialog != null) {
                        this.avMatchCallingDialog.onStopWaitCall((AVStopWaitMatchCallAttachment) data);
                    }
                } else if (data instanceof ShowAvChatGuideAttachment) {
                    // In the background, or when another screen is on top, the guide is deferred
                    // until now plus valid_interval, and checkPendingAvChatGuide shows it on
                    // resume if still in time.
                    if (MainApplication.isInBackground) {
                        this.avChatGuideTime = System.currentTimeMillis() + ((ShowAvChatGuideAttachment) data).valid_interval;
                    } else if (activity instanceof MainActivity) {
                        showChatGuide();
                    } else {
                        this.avChatGuideTime = System.currentTimeMillis() + ((ShowAvChatGuideAttachment) data).valid_interval;
                    }
                } else if (data instanceof ChatApplyAttachment) {
                    EventBus.getDefault().post(new ApplyNumberChangedEvent((ChatApplyAttachment) data));
                } else if (data instanceof ChatInputAttachment) {
                    EventBus.getDefault().post(new ChatInputEvent((ChatInputAttachment) data));
                } else if (data instanceof GroupInfoRefreshAttachment) {
                    EventBus.getDefault().post(new GroupInfoRefreshEvent((GroupInfoRefreshAttachment) data));
                } else if (data instanceof GroupMemberTitleAttachment) {
                    EventBus.getDefault().post(new GroupMemberTitleEvent((GroupMemberTitleAttachment) data));
                } else if (data instanceof FirstChargeRewardSelectAttachment) {
                    new FirstChargeRewardSelectDialog(this).show((FirstChargeRewardSelectAttachment) data);
                } else if (data instanceof CallbackAttachment) {
                    if (!NetworkUtils.isActivityAlive(activity)) {
                        return;
                    }
                    new CallbackDialog(activity).show((CallbackAttachment) data);
                } else if (data instanceof RefreshFirstChargeFloatDialogAttachment) {
                    // The block is lifted before refetching, so the refresh attachment always
                    // sends a request.
                    this.floatDialogBlocked = false;
                    fetchFloatDialogs(false, false);
                } else if (data instanceof GroupChatVoiceRoomUpdateAttachment) {
                    EventBus.getDefault().post(new GroupVoiceRoomEvent(((GroupChatVoiceRoomUpdateAttachment) data).group_id,
                            ((GroupChatVoiceRoomUpdateAttachment) data).voice_room_info));
                } else if (data instanceof TaskCenterRewardAttachment) {
                    Navigator.open(((TaskCenterRewardAttachment) data).url);
                } else if (data instanceof VideoMatchAutoJoinAttachment) {
                    // An empty video_flag drops the attachment.
                    if (TextUtils.isEmpty(((VideoMatchAutoJoinAttachment) data).video_flag)) {
                        return;
                    }
                    // In the background only the BG_WAIT state is reported, and no call screen is
                    // opened.
                    if (MainApplication.isInBackground) {
                        new MeetingHelper(this, this)
                                .reportState(this.mActivity, "BG_WAIT", ((VideoMatchAutoJoinAttachment) data).match_type, 0L,
                                ((VideoMatchAutoJoinAttachment) data).success_type,
                                ((VideoMatchAutoJoinAttachment) data).video_flag);
                        return;
                    }
                    // An attachment whose msg_expire_time is already past is reported as
                    // CONNECT_TIME_OUT instead of joining.
                    if (((VideoMatchAutoJoinAttachment) data).msg_expire_time < System.currentTimeMillis()) {
                        new MeetingHelper(this, this)
                                .reportState(this.mActivity, "CONNECT_TIME_OUT", ((VideoMatchAutoJoinAttachment) data).match_type, 0L,
                                ((VideoMatchAutoJoinAttachment) data).success_type,
                                ((VideoMatchAutoJoinAttachment) data).video_flag);
                        return;
                    }
                    // Match state 1 is set before the call screen opens. The call is video when
                    // match_type is "VIDEO".
                    MatchManager.Companion.getInstance().setMatchState(1);
                    Navigator.startAvChat(new AVChatIntentWrapperBean(null, null,
                            "VIDEO".equals(((VideoMatchAutoJoinAttachment) data).match_type),
                            ((VideoMatchAutoJoinAttachment) data).video_flag, "",
                            ((VideoMatchAutoJoinAttachment) data).success_type, false, false));
                } else if (data instanceof AVChatDiamondLessAttachment) {
                    AVChatDiamondLessAttachment diamondLessAttachment = (AVChatDiamondLessAttachment) data;
                    // Ignored unless it belongs to the current call. The call screen handles it
                    // itself when on top, and the event hub handles it otherwise.
                    if (!MediaVendor.Companion.getInstance().isCurrentCall(diamondLessAttachment.video_flag)) {
                        return;
                    }
                    if (activity instanceof AVChatActivity) {
                        ((AVChatActivity) activity).onEvent(takePayEvent);
                    } else {
                        AvChatEventHub.Holder.getInstance().onDiamondLess(diamondLessAttachment.remain_time);
                    }
                } else if (data instanceof VideoStopMsgAttachment) {
                    VideoStopMsgAttachment videoStopMsgAttachment = (VideoStopMsgAttachment) data;
                    // Same routing as the diamond attachment: current call only, handled by the
                    // call screen when it is on top and by the hub otherwise.
                    if (!MediaVendor.Companion.getInstance().isCurrentCall(videoStopMsgAttachment.video_flag)) {
                        return;
                    }
                    if (activity instanceof AVChatActivity) {
                        ((AVChatActivity) activity).onEvent(takePayEvent);
                    } else {
                        AvChatEventHub.Holder.getInstance().onVideoStop(videoStopMsgAttachment);
                    }
                } else if (data instanceof AVChatWarningAttachment) {
                    // The warning is not matched against the current call. It goes to the call
                    // screen when that is on top, otherwise to the hub.
                    if (activity instanceof AVChatActivity) {
                        ((AVChatActivity) activity).onEvent(takePayEvent);
                    } else {
                        AvChatEventHub.Holder.getInstance().onWarning((AVChatWarningAttachment) data);
                    }
                } else if (data instanceof ChatRoomEmojiAttachment) {
                    ChatRoomEmojiAttachment chatRoomEmojiAttachment = (ChatRoomEmojiAttachment) data;
                    // Emojis for other calls are dropped. Off the call screen the media vendor
                    // takes them.
                    if (!MediaVendor.Companion.getInstance().isCurrentCall(chatRoomEmojiAttachment.video_flag)) {
                        return;
                    }
                    if (activity instanceof AVChatActivity) {
                        ((AVChatActivity) activity).onEvent(takePayEvent);
                    } else {
                        MediaVendor.Companion.getInstance().onEmoji(chatRoomEmojiAttachment);
                    }
                } else if (data instanceof AVChatRedPackageAttachment) {
                    // Red packs are not matched against the current call. They go to the call
                    // screen or to the media vendor.
                    if (activity instanceof AVChatActivity) {
                        ((AVChatActivity) activity).onEvent(takePayEvent);
                    } else {
                        MediaVendor.Companion.getInstance().onRedPack(((AVChatRedPackageAttachment) data).video_red_pack_info);
                    }
                } else if (data instanceof RefreshGoodsAttachment) {
                    EventBus.getDefault().post(new RefreshGoodsEvent());
                } else if (data instanceof RechargeCouponAttachment) {
                    if (!NetworkUtils.isActivityAlive(activity)) {
                        return;
                    }
                    new RechargeCouponDialog(activity).show((RechargeCouponAttachment) data);
                } else if (data instanceof OpenSchemeAttachment) {
                    // The scheme is opened and the result of handleUri is ignored.
                    DeepLinkHandler.handleUri(((OpenSchemeAttachment) data).scheme_url, null);
                } else if (data instanceof CpPropsAttachment) {
                    // Props reach only a call screen on top and are dropped otherwise.
                    if (activity instanceof AVChatActivity) {
                        ((AVChatActivity) activity).onEvent(takePayEvent);
                    }
                } else if (data instanceof CpSpaceAvChatUpdateAttachment) {
                    // The media vendor gets the top activity and the whole event and decides the
                    // routing itself.
                    MediaVendor.Companion.getInstance().onCpSpaceUpdate(activity, takePayEvent, (CpSpaceAvChatUpdateAttachment) data);
                } else if (data instanceof TrueOrDareGameAttachment) {
                    MediaVendor.Companion.getInstance().onTrueOrDare((TrueOrDareGameAttachment) data);
                }
            } catch (Exception e2) {
                // Any failure in one branch, including a null attachment, is printed and the event
                // is dropped.
                e2.printStackTrace();
            }
        }
    }

    /**
     * Switches the bottom tab; an index outside the enabled tabs falls back to tab 3.
     */
    public void switchToTab(int tab, boolean byUser) {
        // The highest valid tab is 3, or 4 with the square tab enabled. With it disabled, a
        // request for tab 4 or -1 becomes tab 3.
        if (tab < 0 || tab > (this.squareTabEnabled ? 4 : 3)) {
            tab = 3;
        }
        // Re-selecting the current tab does nothing here. onTabReselected handles refreshes.
        if (this.currentTab == tab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding all tabs and showing the chosen one happen in one transaction, so no frame shows
        // two tabs or none.
        hideAllFragments(transaction);
        // Set before updateChattingAccount, which reads currentTab to decide whether the message
        // tab is open.
        this.currentTab = tab;
        updateTabBadge(tab);
        updateChattingAccount(false);
        fetchJoinGroupGuide(tab);
        showTabFragment(transaction, tab);
        // Nothing changes on screen until this commit.
        transaction.commit();
    }

    public final void hideAllFragments(FragmentTransaction transaction) {
        // Each fragment is paired with its own tag. Note trendTag belongs to the recent-contacts
        // fragment and friendTag to the discover fragment.
        hideFragment(this.makeFriendsFragment, transaction, FragmentTag.makeFriendsTag);
        hideFragment(this.recentContactsFragment, transaction, FragmentTag.trendTag);
        hideFragment(this.messageFragment, transaction, FragmentTag.messageTag);
        hideFragment(this.discoverFragment, transaction, FragmentTag.friendTag);
        hideFragment(this.groupChatFragment, transaction, FragmentTag.squareTag);
    }

    /**
     * Hides a tab fragment we hold, or removes a stale one restored by the fragment manager.
     */
    public final void hideFragment(Fragment fragment, FragmentTransaction transaction, String tag) {
        if (fragment != null) {
            // A fragment this activity holds is only hidden, which keeps its state.
            transaction.hide(fragment);
        } else {
            // With no held reference, a fragment restored under the same tag after recreation is
            // removed so it cannot stay visible under the new one.
            Fragment restoredFragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (restoredFragment != null) {
                transaction.remove(restoredFragment);
            }
        }
    }

    public final void showTabFragment(FragmentTransaction transaction, int tab) {
        // Each branch builds its fragment on first use: it records it in tabFragments, removes any
        // restored copy under the same tag, and adds it. Later it only shows it. Values outside 0
        // to 4 do nothing.
        if (tab != 0) {
            if (tab != 1) {
                if (tab != 2) {
                    if (tab != 3) {
                        if (tab == 4) {
                            // Group chat tab: the coupon entrance is made invisible and the newbie
                            // entry hidden.
                            BaseFragment fragment = this.groupChatFragment;
                            if (fragment == null) {
                                GroupChatFragment groupFragment = new GroupChatFragment();
                                this.groupChatFragment = groupFragment;
                                this.tabFragments[4] = groupFragment;
                                Fragment restoredFragment = getSupportFragmentManager().findFragmentByTag(FragmentTag.squareTag);
                                if (restoredFragment != null) {
                                    transaction.remove(restoredFragment);
                                }
                                transaction.add(R.id.fl_content, this.groupChatFragment, FragmentTag.squareTag);
                            } else {
                                transaction.show(fragment);
                            }
                            showTabImagePopup(tab);
                            updateCouponEntranceVisibility(false);
                            setNewbieRewardsVisible(false);
                        }
                    } else {
                        // Make-friends tab: the first build also reports a show event. The coupon
                        // entrance and newbie entry stay visible.
                        BaseFragment fragment = this.makeFriendsFragment;
                        if (fragment == null) {
                            MakeFriendsFragment friendsFragment = new MakeFriendsFragment();
                            this.makeFriendsFragment = friendsFragment;
                            this.tabFragments[3] = friendsFragment;
                            Fragment restoredFragment = getSupportFragmentManager().findFragmentByTag(FragmentTag.makeFriendsTag);
                            if (restoredFragment != null) {
                                transaction.remove(restoredFragment);
                            }
                            EventReporter.reportShow(this, -10, 8);
                            transaction.add(R.id.fl_content, this.makeFriendsFragment, FragmentTag.makeFriendsTag);
                        } else {
                            transaction.show(fragment);
                        }
                        updateCouponEntranceVisibility(true);
                        showTabImagePopup(tab);
                        setNewbieRewardsVisible(true);
                    }
                } else {
                    // Discover tab: the daily account notice is checked here, with the coupon
                    // entrance shown and the newbie entry hidden.
                    BaseFragment fragment = this.discoverFragment;
                    if (fragment == null) {
                        DiscoverFragment profileFragment = new DiscoverFragment();
                        this.discoverFragment = profileFragment;
                        this.tabFragments[2] = profileFragment;
                        Fragment restoredFragment = getSupportFragmentManager().findFragmentByTag(FragmentTag.friendTag);
                        if (restoredFragment != null) {
                            transaction.remove(restoredFragment);
                        }
                        transaction.add(R.id.fl_content, this.discoverFragment, FragmentTag.friendTag);
                    } else {
                        transaction.show(fragment);
                    }
                    showTabImagePopup(tab);
                    checkAccountNotice();
                    updateCouponEntranceVisibility(true);
                    setNewbieRewardsVisible(false);
                }
            } else {
                // Recent-contacts tab: the coupon entrance is made invisible and the newbie entry
                // hidden.
                BaseFragment fragment = this.recentContactsFragment;
                if (fragment == null) {
                    RecentContactFragment contactsFragment = new RecentContactFragment();
                    this.recentContactsFragment = contactsFragment;
                    this.tabFragments[1] = contactsFragment;
                    Fragment restoredFragment = getSupportFragmentManager().findFragmentByTag(FragmentTag.trendTag);
                    if (restoredFragment != null) {
                        transaction.remove(restoredFragment);
                    }
                    transaction.add(R.id.fl_content, this.recentContactsFragment, FragmentTag.trendTag);
                } else {
                    transaction.show(fragment);
                }
                showTabImagePopup(tab);
                updateCouponEntranceVisibility(false);
                setNewbieRewardsVisible(false);
            }
        } else {
            // Message tab: the coupon entrance and newbie entry are shown.
            BaseFragment fragment = this.messageFragment;
            if (fragment == null) {
                MessageFragment msgFragment = new MessageFragment();
                this.messageFragment = msgFragment;
                this.tabFragments[0] = msgFragment;
                Fragment restoredFragment = getSupportFragmentManager().findFragmentByTag(FragmentTag.messageTag);
                if (restoredFragment != null) {
                    transaction.remove(restoredFragment);
                }
                transaction.add(R.id.fl_content, this.messageFragment, FragmentTag.messageTag);
            } else {
                transaction.show(fragment);
            }
            // The status switch dialog opens only when the user info enables it and the stored
            // next-show date has passed.
            if (AppConfig.getUserInfo().show_user_control
                    && PreferenceUtils.getLong("NEXT_SHOW_STATUS_DIALOG_DATE") <= System.currentTimeMillis()) {
                StatusSwitchDialog.Companion.show(getSupportFragmentManager(), true);
            }
            showTabImagePopup(tab);
            updateCouponEntranceVisibility(true);
            setNewbieRewardsVisible(true);
        }
    }

    /**
     * Shows an in-app notification for a new IM message unless a chat screen or the message tab is already visible.
     */
    public final void handleIncomingMessage(Serializable serializable) {
        // Nothing is shown while the app is in the background, with notifications off, or for
        // anything that is not an IMMessage.
        if (!MainApplication.isInBackground && AppConfig.isMessageNotifyEnabled() && serializable instanceof IMMessage) {
            IMMessage iMMessage = (IMMessage) serializable;
            // The user's own messages never notify.
            if (TextUtils.equals(iMMessage.getFromAccount(), AppConfig.getImAccid())) {
                return;
            }
            Activity activity = ActivityStack.getInstance().getTopActivity();
            // No notification over a dead screen or over the single, group or chat-room screens,
            // where the message is already visible.
            if (NetworkUtils.isActivityAlive(activity) && !(activity instanceof SingleChatActivity)
                    && !(activity instanceof GroupChatActivity) && !(activity instanceof ChatRoomActivity)) {
                if (activity instanceof MainActivity) {
                    // The message fragment's visibility is read from the top MainActivity, which
                    // may not be this instance.
                    Fragment fragment = ((MainActivity) activity).messageFragment;
                    if (fragment != null && fragment.isVisible()) {
                        return;
                    }
                }
                // Over the call screen only anchors are notified.
                if (AppConfig.isAnchor() || !(activity instanceof AVChatActivity)) {
                    if (this.chatNotifyHelper == null) {
                        this.chatNotifyHelper = new ChatNotifyHelper(this.mActivity);
                    }
                    // The sender's NIM user info is looked up and combined with the message for
                    // the notification.
                    NimUserInfo userInfo = ImMessageSender.getUserInfo(iMMessage.getFromAccount());
                    PrivateMessage privateMessage = new PrivateMessage(iMMessage, userInfo);
                    this.chatNotifyHelper.show(activity, privateMessage);
                }
            }
        }
    }

    /**
     * Shows the check-in dialog; once it closes, asks to enable notifications if they are off.
     */
    public final void showSignInDialog(SignWrapperBean signWrapperBean) {
        // Set before showing, so user-info replies in the meantime skip the free-trial and
        // face-check dialogs.
        this.signDialogShowing = true;
        // The date is recorded when the dialog opens, not when the user checks in, so
        // fetchSignInStatus skips the rest of today.
        PreferenceUtils.putLong("last_check_in_time", System.currentTimeMillis());
        SignInDialog signInDialog = new SignInDialog(this);
        signInDialog.setOnDismissListener(dialogInterface -> {
            this.signDialogShowing = false;
            // The notification prompt appears only after the check-in dialog closes, so the two
            // never stack.
            if (!LocationPermissionUtil.isNotificationEnabled(this)) {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setTitleText("\u522b\u9519\u8fc7\u4ea4\u53cb\u6d88\u606f");
                dialog.setMessage("\u6253\u5f00\u63a8\u9001\u901a\u77e5\uff0c\u7b2c\u4e00\u65f6\u95f4\u6536\u5230\u5bf9\u65b9\u6d88\u606f");
                dialog.setAutoDismiss(true);
                dialog.setMessageSize(14);
                dialog.setMessageColor(R.color.color_666666);
                dialog.setCancelVisible(false);
                dialog.setConfirmText("\u5f00\u542f\u901a\u77e5");
                dialog.setCustomViewVisible(true);
                dialog.setCanceledOutside(false);
                // The confirm button is handled by NotificationPermissionListener, and no cancel
                // button is shown.
                dialog.setDialogClickListener(new NotificationPermissionListener(this));
                dialog.setCustomView(LayoutInflater.from(this).inflate(R.layout.include_notice_permition_dialog, null));
                dialog.showDialog();
            }
        });
        signInDialog.show(signWrapperBean);
    }

    public final void reportChatGuideAction(String eventType, String actionType, String autoMatchType, long targetUid) {
        ApiRequest.RequestParamsBuilder requestParamsBuilder = new ApiRequest.RequestParamsBuilder();
        requestParamsBuilder.put("action_type", actionType);
        requestParamsBuilder.put("auto_match_type", autoMatchType);
        requestParamsBuilder.put("event_type", eventType);
        requestParamsBuilder.put("target_uid", Long.valueOf(targetUid));
        Map<String, Object> params = requestParamsBuilder.build(this);
        // The reply is ignored: a plain ResponseCallback is passed and nothing reads the result.
        new LifecycleRequestHelper(this, this)
                .request(ApiClient.getInstance().get(ApiPaths.CHAT_GUIDE_ACTION, params, new ResponseType(String.class)),
                new ResponseCallback());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(SetTabEvent setTabEvent) {
        // Goes through the same clamping as other tab switches.
        switchToTab(setTabEvent.tab, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(DismissAvMatchEvent dismissAvMatchEvent) {
        // Does nothing when no matching dialog was ever created.
        AvMatchCallingDialog callingDialog = this.avMatchCallingDialog;
        if (callingDialog == null) {
            return;
        }
        callingDialog.dismiss();
    }

    public final void showCouponEntrance(FloatDialogBean.CouponRewardDialog reward) {
        // Once closed, the entrance ignores all later rewards until onDestroy.
        if (this.couponEntranceClosed) {
            return;
        }
        // A null reward hides the entrance and marks it closed, but only after it was inflated.
        // Before that nothing changes and later rewards can still show it.
        if (reward == null) {
            View view = this.couponEntranceView;
            if (view != null) {
                this.couponEntranceClosed = true;
                view.setVisibility(8);
            }
            return;
        }
        if (this.couponEntranceView == null) {
            // Inflated once, with every child view looked up at the same moment.
            this.couponEntranceView = ((ViewStub) findViewById(R.id.coupon_recharge_entrance_viewstub)).inflate();
            this.couponEntranceIv = (NetImageView) this.couponEntranceView.findViewById(R.id.coupon_entrance_iv);
            this.couponCloseIv = (ImageView) this.couponEntranceView.findViewById(R.id.close_entrance_iv);
            this.couponTriangleIv = (ImageView) this.couponEntranceView.findViewById(R.id.triangle_iv);
            this.couponEntranceTv = (TextView) this.couponEntranceView.findViewById(R.id.coupon_entrance_tv);
        }
        if (this.couponEntranceView == null) {
            return;
        }
        String eventArgs;
        // A non-empty tooltip text is shown with its triangle and goes into the report arguments
        // as "amount". Otherwise both are hidden and the arguments are empty.
        if (!TextUtils.isEmpty(reward.tool_tip_text)) {
            JsonObjectBuilder builder = JsonObjectBuilder.create();
            builder.put("amount", reward.tool_tip_text);
            eventArgs = builder.build().toString();
            this.couponEntranceTv.setText(reward.tool_tip_text);
            this.couponTriangleIv.setVisibility(0);
            this.couponEntranceTv.setVisibility(0);
        } else {
            this.couponTriangleIv.setVisibility(8);
            this.couponEntranceTv.setVisibility(8);
            eventArgs = "";
        }
        // The show is reported only on a change from GONE to visible. An entrance made INVISIBLE
        // by a tab switch is not reported again.
        if (this.couponEntranceView.getVisibility() == 8) {
            this.couponEntranceView.setVisibility(0);
            EventReporter.reportShowWithArgs(this, -2207L, 10, eventArgs);
        }
        this.couponEntranceIv.load(reward.float_dialog_bg);
        String clickArgs = eventArgs;
        // Both listeners are rebound on every call, so they act on the latest reward.
        this.couponEntranceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.reportClickWithArgs(MainActivity.this.mActivity, -2207L, 10, clickArgs);
                Navigator.open(reward.schema_url);
            }
        });
        this.couponCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is final for this activity: the flag keeps later tab switches and
                // rewards from showing it again.
                MainActivity.this.couponEntranceClosed = true;
                MainActivity.this.couponEntranceView.setVisibility(8);
            }
        });
        // The close button appears only when support_close is 1.
        this.couponCloseIv.setVisibility(reward.support_close == 1 ? 0 : 8);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(RedPackShowEvent redPackShowEvent) {
        if (redPackShowEvent != null && redPackShowEvent.redPack != null) {
            // Waits 500 ms. The top activity is read when the delay ends, not when the event
            // arrived.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Activity activity = ActivityStack.getInstance().getTopActivity();
                        RedPackDialog redPackDialog = new RedPackDialog(activity);
                        // Opening the red pack dismisses the pack dialog and shows the result
                        // dialog on the same activity.
                        redPackDialog.show(redPackShowEvent.redPack, redPackShowEvent.source, () -> {
                            redPackDialog.dismissDialog();
                            new RedPackResultDialog(activity).show(redPackShowEvent.redPack, redPackShowEvent.source, false);
                            return null;
                        });
                    } catch (Exception e2) {
                    }
                }
            }, 500L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(AvChatStopEvent avChatStopEvent) {
        try {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            // Leaves any voice room using the top activity. Failures are printed and ignored.
            VoiceRoomManager.Companion.getInstance().leaveRoom(activity, false, true);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(ChatRoomStopEvent chatRoomStopEvent) {
        try {
            // The recent-contact cache is cleared and the room helper released before leaving the
            // room.
            RecentContactRepository.getInstance().clear();
            VoiceRoomHelper.Companion.release();
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity != null) {
                VoiceRoomManager.Companion.getInstance().leaveRoom(activity, false, true);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(VoiceRoomStateEvent voiceRoomStateEvent) {
        // The state is passed straight to the voice room manager.
        VoiceRoomManager.Companion.getInstance().updateRoomState(voiceRoomStateEvent.state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(SeatUpdateEvent seatUpdateEvent) {
        ((VoiceRoomManager) VoiceRoomManager.Companion.getInstance()).takeSeat(this, new VoiceRoomSeat(-1), true, message -> {
            try {
                ToastUtil.show(ActivityStack.getInstance().getTopActivity(), message);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return null;
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(LiveEndedEvent liveEndedEvent) {
        try {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            // The notice is shown over the top activity with only a confirm button.
            BaseDialog dialog = new ConfirmDialog(activity);
            dialog.setTitleText("\u76f4\u64ad\u7ed3\u675f\u4e86");
            dialog.setMessage("\u623f\u4e3b\u5173\u95ed\u4e86\u76f4\u64ad");
            dialog.setAutoDismiss(true);
            dialog.setConfirmText("\u77e5\u9053\u4e86");
            dialog.setCancelVisible(false);
            dialog.showDialog();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMainEvent(RedPackStateEvent redPackStateEvent) {
        if (redPackStateEvent == null) {
            return;
        }
        // The guide is stored before showing. A null guide hides the entry.
        this.newbieRewardsTaskGuide = redPackStateEvent.guide;
        showNewbieRewards(this.newbieRewardsTaskGuide);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(HideRechargeEvent hideRechargeEvent) {
        // Hides the guide and stops its countdown. The block then stops later fetches until a
        // reset FloatDialogEvent or a refresh attachment clears it.
        ViewGroup rechargeLayout = this.rechargeGuideLayout;
        if (rechargeLayout != null) {
            rechargeLayout.setVisibility(8);
        }
        CountDownTimer countDownTimer = this.rechargeCountDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.floatDialogBlocked = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(FloatDialogEvent floatDialogEvent) {
        // Only an event with reset set lifts the block. Without it a blocked fetch does nothing.
        if (floatDialogEvent != null && floatDialogEvent.reset) {
            this.floatDialogBlocked = false;
        }
        fetchFloatDialogs(false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(FirstChargeRefreshEvent firstChargeRefreshEvent) {
        // Asks for a dialog and forces the recharge dialog even when the request fails.
        fetchFloatDialogs(true, true);
    }

    public final void showNoticeDialog(Activity activity) {
        // The previous notice is dismissed so only one is ever showing.
        AccountNoticeDialog noticeDialog = this.accountNoticeDialog;
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        this.accountNoticeDialog = new AccountNoticeDialog(activity, null);
        this.accountNoticeDialog.show();
    }

    /**
     * The first request goes out on any tab; later ones only on the tab the server named, once the wait is over.
     */
    public final boolean shouldFetchJoinGroupGuide(boolean first, int tab) {
        if (!first) {
            // Tabs map to the names the server uses: 0 MSG_TAB, 1 TREND_TAB, 2 MINE_TAB, 3
            // FRIEND_TAB, 4 SQUARE_TAB. Any other index gives "" and never matches a stored tab.
            String tabName = tab != 0
                    ? tab != 1 ? tab != 2 ? tab != 3 ? tab != 4 ? "" : "SQUARE_TAB" : "FRIEND_TAB" : "MINE_TAB" : "TREND_TAB"
                    : "MSG_TAB";
            if (!tabName.equals(this.joinGroupPopupTab)) {
                return false;
            }
        }
        // A negative time stops requests until nothing else resets it. On the first request it is
        // still 0, so this passes.
        if (this.nextJoinGroupGuideTime < 0L) {
            return false;
        }
        // With nextJoinGroupGuideTime set 300000 ms ahead, this stays false for five minutes.
        return System.currentTimeMillis() >= this.nextJoinGroupGuideTime;
    }

    public final void fetchNewbieTasks(NewbieRewardsTaskGuide guide) {
        if (this.guideHelper == null) {
            this.guideHelper = new GuideHelper(this);
        }
        this.guideHelper.fetchPublicInfo(this, new ResponseCallback<PublicBean>() {
            @Override
            public void onSuccess(PublicBean publicBean) {
                super.onSuccess(publicBean);
                // With no guide task in the reply nothing happens. When the reply's task list is
                // null, or its size differs from the guide's, NewbieTaskRefreshEvent is posted.
                if (publicBean.getGuide_task() != null) {
                    if (publicBean.getGuide_task().getTasks() != null) {
                        if (guide.getTasks() != null && guide.getTasks().size() != publicBean.getGuide_task().getTasks().size()) {
                            EventBus.getDefault().post(new NewbieTaskRefreshEvent());
                        }
                    } else {
                        EventBus.getDefault().post(new NewbieTaskRefreshEvent());
                    }
                    // The helper is created on first use and shows the server's task list, even
                    // when that list is null.
                    if (MainActivity.this.newbieTaskHelper == null) {
                        MainActivity.this.newbieTaskHelper = new NewbieTaskHelper(MainActivity.this);
                    }
                    MainActivity.this.newbieTaskHelper.showTasks(publicBean.getGuide_task().getTasks());
                }
            }

            @Override
            public void onFail(ApiError apiError) {
                super.onFail(apiError);
            }
        });
    }

    @Override
    public boolean isUseEventBus() {
        // This activity registers and unregisters itself with EventBus in onCreate and onDestroy.
        return false;
    }

    @Override
    public boolean isEnableSwipeBack() {
        // Swipe-back is turned off for the main screen.
        return false;
    }

    /**
     * Counts unread IM messages off the main thread and broadcasts the result as "message_count".
     */
    public static class UnreadCountTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Static, so a running task holds no reference to the activity. The broadcast below uses
         * the application context.
         */
        public UnreadCountTask() {
        }

        @Override
        public Integer doInBackground(Void... voids) {
            // Runs on a background thread.
            return ImMessageSender.getUnreadCount();
        }

        @Override
        public void onPostExecute(Integer count) {
            super.onPostExecute(count);
            // A null count sends nothing, so the badge keeps its last value.
            if (count != null) {
                Intent intent = new Intent("message_count");
                intent.putExtra("message_num", count);
                // messageReceiver turns this into updateUnreadCount with the count in
                // "message_num".
                LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
            }
        }
    }

    /**
     * Used only as a holder of constants. Each tag is the fragment's class name, so a fragment
     * restored after recreation can be found under it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FragmentTag {
        String makeFriendsTag = MakeFriendsFragment.class.getName();
        String trendTag = RecentContactFragment.class.getName();
        String messageTag = MessageFragment.class.getName();
        String friendTag = DiscoverFragment.class.getName();
        String squareTag = GroupChatFragment.class.getName();
    }
}
