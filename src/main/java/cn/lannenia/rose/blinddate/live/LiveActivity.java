/*
 * Hosts a live blind-date room. It reads the room id, source type, token and agora id from the
 * launching intent, asks LiveRoomPresenter for a token and then the room info, and on each info
 * load enters the IM chat room. Once entry succeeds it adds the host or audience live fragment.
 * Room commands arrive two ways: from the chat room observer through onReceiveCommand, and from
 * local broadcasts through liveReceiver. Both paths lead into sendAttachment, which hands the
 * command to the live fragment as LiveReceiveData. roomInfo is the shared state that later steps
 * read, and syncRoomInfoExtras keeps it stamped with the intent values.
 */
package cn.lannenia.rose.blinddate.live;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.core.annotation.RouteAnnotation;
import lib.core.common.ClickUtil;
import lib.core.common.Logger;
import lib.core.common.Validator;
import app.core.common.json.JsonUtil;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiError;
import app.core.common.stat.EventReporter;
import app.core.common.toast.ToastUtil;
import lib.core.crash.log.ErrorLog;
import lib.core.im.ChatRoomHelper;
import lib.core.im.ObserverManager;
import lib.core.im.chatroom.ChatRoomEnterData;
import lib.core.im.chatroom.ChatRoomMessageListener;
import lib.core.im.chatroom.EnterChatRoomCallback;
import lib.core.im.message.ImMessage;
import lib.core.im.message.OutgoingMessage;
import lib.core.im.observer.ChatRoomObserver;
import lib.core.im.observer.SendMessageCallback;
import app.core.main.account.AccountUtils;
import lib.core.app.account.MessageExtension;
import lib.core.app.event.RoomClosedEvent;
import lib.core.app.event.RoseClaimedEvent;
import lib.core.app.event.ShowUserInfoEvent;
import lib.core.app.live.room.LiveEventArgs;
import lib.core.app.live.room.LiveReceiveData;
import lib.core.app.live.room.LiveRoomPresenter;
import lib.core.app.live.room.LiveRoomView;
import core.app.main.dating.live.LiveUserInfo;
import lib.core.app.live.room.chat.LiveChatFragment;
import lib.core.app.live.room.controller.LiveActionCallback;
import lib.core.app.live.room.controller.LiveChannelReceiveCommand;
import lib.core.app.live.room.controller.LiveController;
import lib.core.app.live.room.controller.LiveRoomCallback;
import lib.core.app.live.room.controller.MarqueeTipHelper;
import lib.core.app.live.room.dialog.LiveDialogs;
import lib.core.app.live.room.fragment.AudienceLiveFragment;
import lib.core.app.live.room.fragment.BaseLiveFragment;
import lib.core.app.live.room.fragment.GiftEffectFragment;
import lib.core.app.live.room.host.HostBottomBar;
import lib.core.app.live.room.host.HostToolbar;
import app.core.common.LogUtil;
import lib.core.app.share.ShareHelper;
import lib.core.app.util.AnalyticsUtils;
import lib.core.app.widget.AlertDialogHelper;
import common.base.widget.dialog.ConfirmListener;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.im.custom.CommandUtil;
import cn.lannenia.im.custom.IAttachmentBean;
import cn.lannenia.im.custom.command.AddFriendAttachment;
import cn.lannenia.im.custom.command.ApplyBlindChangeAttachment;
import cn.lannenia.im.custom.command.EnterRoomAttachment;
import cn.lannenia.im.custom.command.IdleMicAttachment;
import cn.lannenia.im.custom.command.MsgGiftAttachment;
import cn.lannenia.im.custom.command.RoomUserInfoAttachment;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.BasePerson;
import cn.lannenia.rose.bean.LiveRoomInfo;
import cn.lannenia.rose.bean.RoomResult;
import cn.lannenia.rose.blinddate.live.ui.BlindHostLiveFragment;
import cn.lannenia.rose.blinddate.live.ui.LiveMemberPop;
import cn.lannenia.rose.blinddate.live.view.LiveStatusTipFragment;
import cn.lannenia.rose.gift.GiftPanelDialog;
import cn.lannenia.rose.gift.GiftToUserBean;
import cn.lannenia.rose.gift.PostBean;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/live/live")
@RouteAnnotation
public class LiveActivity extends BaseActivity implements LiveRoomView, LiveRoomCallback, ChatRoomMessageListener, LiveActionCallback {

    public static boolean sActive;

    /**
     * Room id from the intent extra room_id. An empty value stops initRoomPresenter from
     * requesting anything, so no room info, chat room or live fragment follows.
     */
    public String roomId;
    /**
     * Token from the intent, replaced by agora_token when onRoomTokenResult succeeds, and copied
     * onto roomInfo by syncRoomInfoExtras and refreshRoomHeader.
     */
    public String token;
    public int myAgoraId;
    /**
     * Source type from the intent extra from, -1 when absent; the value 2 makes initRoomPresenter
     * load room info directly with the intent token instead of requesting a new token.
     */
    public int fromType = -1;
    /**
     * Replaced wholesale on each onRoomInfoLoaded, which is why the intent values are copied onto
     * it again after every load.
     */
    public LiveRoomInfo roomInfo;
    public FrameLayout mFrameLayout;
    public FrameLayout mStatusTipContainer;
    public FrameLayout mFlRoomClose;
    public LinearLayout mLayoutBtnGroup;
    public LiveMemberPop memberPop;
    /**
     * Created on the first successful chat room entry and reused afterwards; onDestroy unregisters
     * it.
     */
    public ChatRoomObserver chatRoom;

    public View getBackgroundView() {
        return findViewById(R.id.lBackGround);
    }

    public boolean canLeaveRoom() {
        // Back and the close button first dismiss an open member popup, consuming the press. Then
        // the host bottom bar and the live controller in turn may consume it, and true comes back
        // only if none does. memberPop is created in onCreate, so this must not run earlier.
        if (memberPop.isShowing()) {
            memberPop.dismiss();
            return false;
        }

        if (bottomBarPresenter != null) {
            boolean bottomBarState = bottomBarPresenter.handleBack();
            if (bottomBarState)
                return false;
        }
        if (blindLiveController != null)
            return !blindLiveController.handleBack();

        return true;
    }

    public LiveRoomPresenter roomPresenter;

    public LiveStatusTipFragment statusTipFragment;
    public HostBottomBar bottomBarPresenter;
    public boolean isHost = false;

    public TextView mTvTitle;
    public TextView mTvId;
    public TextView mTipMarquee;

    /**
     * liveFragment, blindLiveController and liveChannelReceiveCommand hold the same object, set
     * together in initLiveFragment, so a null controller means the live fragment has not been
     * added yet.
     */
    public BaseLiveFragment liveFragment;
    public LiveController blindLiveController;
    public LiveChatFragment chatFragment;
    public LiveChannelReceiveCommand liveChannelReceiveCommand;
    public GiftEffectFragment giftFragment;
    public MarqueeTipHelper marqueeTip;

    /**
     * 判断当前进入房间的是房主还是普通用户
     */
    public final boolean isCurrentUserHost() {
        // True only for an anchor account that matches the host uid, or whose room info has no
        // host. For example, an anchor with uid 42 in a room hosted by uid 42 is host, while a
        // non-anchor never is; before roomInfo loads the answer is false.
        LiveRoomInfo liveRoomInfo = roomInfo;

        if (liveRoomInfo == null) {
            return false;
        }

        BasePerson pHost = liveRoomInfo.getHost();

        long myId = AccountUtils.getUid();

        if (AccountUtils.isAnchor()) {
            if (pHost == null || pHost.uid == myId) {
                return true;
            }
        }

        return false;
    }


    /**
     * 刚进入频道时，保存下房间的信息
     */
    public final void readIntentExtras() {
        // Must run before initRoomPresenter, which reads roomId and fromType; missing int extras
        // default to -1 for from and 0 for the agora id.
        Intent intent = getIntent();
        roomId = intent.getStringExtra("room_id");
        fromType = intent.getIntExtra("from", -1);
        token = intent.getStringExtra("token");
        myAgoraId = intent.getIntExtra("my_agora_id", 0);
    }

    public final void initRoomPresenter() {
        // The activity is passed in as the view, whose onRoomTokenResult and onRoomInfoLoaded
        // continue the startup chain; with fromType 2 the token step is skipped and the intent
        // token is kept.
        LiveRoomPresenter presenter = new LiveRoomPresenter(this, this);
        roomPresenter = presenter;

        if (!TextUtils.isEmpty(roomId)) {

            if (fromType == 2) {
                presenter.loadRoomInfo(roomId);
            } else {
                presenter.requestRoomToken(roomId);
            }
        }
    }

    @Override
    public JSONObject getPageParams() {
        return new JSONObject();
    }

    public final void initLiveFragment() {
        // Decided from the room info loaded so far; it picks both the fragment class and whether
        // the host toolbar or the audience status tip is shown.
        isHost = isCurrentUserHost();
        liveFragment = isHost ? new BlindHostLiveFragment() : new AudienceLiveFragment();
        // The launch intent's extras become the fragment's arguments, so it sees the same room_id,
        // from, token and my_agora_id keys that readIntentExtras read.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            liveFragment.setArguments(args);
        }

        FragmentTransaction m = getSupportFragmentManager().beginTransaction();
        m.add(R.id.liveFragment, liveFragment);
        m.commit();

        // These assignments must happen before addStatusTipFragment, which passes
        // blindLiveController on as the tip fragment's callback.
        liveFragment.setRoomCallback(this);
        setLiveChannelReceiveCommand(liveFragment);
        setLiveController(liveFragment);

        if (isHost) {
            mLayoutBtnGroup.setVisibility(View.VISIBLE);

            // 底部房主工具栏
            new HostToolbar(this, mLayoutBtnGroup).bind(roomId);

            // The bottom bar gets the current roomInfo now and the newer one on each later
            // onRoomInfoLoaded; onDestroy releases it.
            bottomBarPresenter = new HostBottomBar(mLayoutBtnGroup, this);
            bottomBarPresenter.setRoomInfo(roomInfo);
        } else {
            mLayoutBtnGroup.setVisibility(View.GONE);

            addStatusTipFragment();
        }
    }

    public final void addGiftFragment() {
        FragmentTransaction m = getSupportFragmentManager().beginTransaction();
        // showGiftAnimation skips gifts until this field is set.
        giftFragment = new GiftEffectFragment();
        m.add(R.id.giftFragment, giftFragment);
        m.commit();
    }

    public final void addChatFragment() {
        FragmentTransaction m = getSupportFragmentManager().beginTransaction();

        // The room id is the only argument; the fragment reports back through this activity as its
        // room callback.
        chatFragment = new LiveChatFragment();
        Bundle bundle = new Bundle();

        bundle.putString("room_id", roomId);

        chatFragment.setArguments(bundle);
        m.add(R.id.chatFragment, chatFragment);

        m.commit();

        chatFragment.setRoomCallback(this);
    }

    public void ensureLiveFragment() {
        // Called on every successful chat room entry; the null check keeps repeated room info
        // loads from stacking a second live fragment.
        if (liveFragment == null) {
            initLiveFragment();
        }
    }

    public final void addStatusTipFragment() {
        FragmentTransaction m = getSupportFragmentManager().beginTransaction();
        statusTipFragment = new LiveStatusTipFragment();
        Bundle args = new Bundle();
        args.putString("room_id", roomId);
        statusTipFragment.setArguments(args);
        m.add(R.id.room_tip_container, statusTipFragment);
        m.commit();


        // The tip fragment reads room info through getLiveRoomInfo, so each read gets roomInfo
        // stamped with the latest token and agora id.
        statusTipFragment.setRoomInfoProvider(this::getLiveRoomInfo);
        statusTipFragment.setCallback(blindLiveController);
    }

    @Override
    public void onClaimSuccess() {
        ToastUtil.show(this, "领取成功！");
        EventBus.getDefault().post(new RoseClaimedEvent());
    }

    @Override
    public LiveRoomInfo getLiveRoomInfo() {
        // Syncing first matters because each load replaces roomInfo with an object lacking the
        // intent values.
        syncRoomInfoExtras();
        return roomInfo;
    }

    /**
     * 同步房间的其他信息到roomInfo中
     */
    public final void syncRoomInfoExtras() {
        // Does nothing before the first load; after it, from, token and agora id on roomInfo match
        // this activity's fields.
        if (roomInfo != null) {
            roomInfo.from = fromType;
            roomInfo.token = token;
            roomInfo.setMy_agora_id(myAgoraId);
        }
    }

    @Override
    public void finish() {
        // RoomClosedEvent is posted only when the room-closed overlay is showing at the moment of
        // leaving.
        if (mFlRoomClose != null && mFlRoomClose.getVisibility() == View.VISIBLE) {
            EventBus.getDefault().post(new RoomClosedEvent());
        }
        super.finish();
    }

    @Override
    public boolean isHostUser() {
        return isCurrentUserHost();
    }

    public final void refreshRoomHeader() {

        LiveRoomInfo liveRoomInfo = roomInfo;

        if (liveRoomInfo == null) {
            return;
        }

        // Besides the header, this restamps the token and hides the closed overlay, so a later
        // successful load clears an earlier closed state.
        liveRoomInfo.token = token;

        mFlRoomClose.setVisibility(View.GONE);

        BasePerson pHost = liveRoomInfo.getHost();

        if (pHost != null) {
            mTvTitle.setText(pHost.nick_name);
            // Example: a host code of 1234 gives the text ID:1234.
            String userId = String.format(Locale.getDefault(), "ID:%s", pHost.code);

            mTvId.setText(userId);
        }

    }

    public final void showRoseRewardDialog(int newUserRose) {
        // Only a value of exactly 1 shows the dialog, and not while the activity is finishing;
        // confirming asks the presenter to claim.
        if (newUserRose == 1 && !isFinishing()) {
            LiveDialogs.showNewUserRoseDialog(this, new ConfirmListener() {
                @Override
                public void onConfirm() {
                    roomPresenter.claimNewUserRose();
                }
            });
        }
    }

    // 显示房间关闭
    public final void showRoomClosed() {
        LiveRoomInfo liveRoomInfo = roomInfo;
        long roomTime = 0;
        if (liveRoomInfo != null) {
            // roomTime holds getHostId() and stays 0 when no room info has loaded yet.
            roomTime = liveRoomInfo.getHostId();
        }

        // Reported only on the switch from hidden to shown, so repeated close notices report once.
        if (mFlRoomClose.getVisibility() != View.VISIBLE) {
            EventReporter.report(mContext, -404, 5, "",
                    LiveEventArgs.build(roomTime, fromType));
        }
        mFlRoomClose.setVisibility(View.VISIBLE);
        mTipMarquee.setVisibility(View.GONE);

        // Before the live fragment exists there is no controller to notify, so only the overlay
        // changes.
        if (blindLiveController != null) {
            blindLiveController.onRoomClosed();
        }
    }

    @Override
    public void onRoomEnded() {
        showRoomClosed();
    }

    @Override
    public void refreshRoomInfo() {
        // Ignored while finishing; otherwise the reload comes back through onRoomInfoLoaded, which
        // enters the chat room again.
        if (!isFinishing()) {
            LogUtil.debug("refreshRoomInfo called ", "刷新房间信息");
            roomPresenter.loadRoomInfo(roomId);
        }
    }

    @Override
    public void onBackPressed() {
        if (canLeaveRoom()) {
            super.onBackPressed();
        }
    }

    public void onClickView(View view) {
        // Rapid repeated clicks are dropped before any branch runs.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.liveClose:
                if (canLeaveRoom()) {
                    finish();
                }
                break;

            case R.id.liveMoreFunction: {
                AlertDialogHelper.show(getSupportFragmentManager(), "", "", true, this);
            }
            break;
            case R.id.rightFront: {
                // The controller check stands for the live fragment, since both fields hold one
                // object; the activity finishes even when there is nothing to exit.
                if (blindLiveController != null) {
                    liveFragment.exitLive();
                }
                finish();
                break;
            }
            case R.id.liveSend: {//礼物

                // The gift panel opens only when room info is loaded and the controller has a gift
                // target.
                if (roomInfo != null && blindLiveController != null && blindLiveController.getGiftTarget() != null) {
                    showGiftPanel(blindLiveController.getGiftTarget());
                }
                break;
            }
            case R.id.liveShare: {//分享
                // Same preconditions as the gift button; the share carries the room id and the
                // current gift target.
                if (roomInfo != null && blindLiveController != null && blindLiveController.getGiftTarget() != null) {
                    PostBean bean = new PostBean();
                    bean.type = "LIVE_ROOM";
                    bean.targetId = roomInfo.room_id;
                    GiftToUserBean mUser = blindLiveController.getGiftTarget();
                    bean.toUser = mUser;
                    ShareHelper.share(this, view, bean, 5, 0L, 1, 1, this, null);
                }
                break;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated room adds its fragments again once its info loads, so the restored ones go.
        if (savedInstanceState != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                restored.remove(fragment);
            }
            restored.commitNow();
        }
        setContentView(R.layout.activity_only_live);
        // Pairs with the unregister in onDestroy and lets showUserInfoDialog receive events.
        EventBus.getDefault().register(this);
        readIntentExtras();

        // initialize room presenter
        initRoomPresenter();

        // The chat and gift fragments are added at once, while the live fragment waits for room
        // info and chat room entry.
        addChatFragment();

        addGiftFragment();

        // Member selections and dismissals reach the controller only once the live fragment
        // exists; earlier ones are dropped.
        memberPop = new LiveMemberPop(this, mFrameLayout);
        memberPop.setOnSelectUserListener((userList, code) -> {
            if (blindLiveController != null)
                blindLiveController.onSelectUsers(userList, code);
        });

        memberPop.setOnDismissListener(() -> {
            if (blindLiveController != null) {
                blindLiveController.onMemberPopDismiss();
            }
        });

        // Both actions reach liveReceiver, but it acts only on action_cus_nf.
        IntentFilter intentFilter = new IntentFilter("action_cus_nf");
        intentFilter.addAction("message_count_change");
        LocalBroadcastManager.getInstance(this).registerReceiver(liveReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        LiveRoomInfo liveRoomInfo = roomInfo;
        // Leaves the IM chat room only if room info was ever loaded, since the room id comes from
        // roomInfo.
        if (liveRoomInfo != null) {
            ChatRoomHelper.exitRoom(liveRoomInfo.room_id);
        }

        // chatRoom is set only after a successful entry, so failed or pending entries have nothing
        // to unregister.
        if (chatRoom != null) {
            ObserverManager.unregister(this, chatRoom);
        }

        if (bottomBarPresenter != null) {
            bottomBarPresenter.release();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(liveReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String newId = intent.getStringExtra("room_id");
            int newFromType = intent.getIntExtra("from", -1);
            String newToken = intent.getStringExtra("token");
            int agoraId = intent.getIntExtra("my_agora_id", 0);
            // A different room id, including when only one side is null, closes this room and
            // opens the other; a matching id keeps the room and lets the live fragment handle the
            // intent.
            if (!TextUtils.equals(newId, roomId)) {
                finish();
                AnalyticsUtils.openRoom(mContext, newId, newFromType);
                return;
            }
        }
        if (liveFragment != null) {
            liveFragment.handleNewIntent(intent);
        }
    }

    /**
     * Stays true until the first onRoomInfoLoaded, which makes the entry report itself; onResume
     * reports room views only after that.
     */
    public boolean isFirstResume = true;


    @Override
    public void onPause() {
        super.onPause();
        // 事件上报
        if (roomInfo != null) {
            // Validator.toInt turns the string room id into the number the reporter takes.
            EventReporter.report(mContext, (long) Validator.toInt(roomId),
                    5, "", LiveEventArgs.build(roomInfo.getHostId(), fromType));
        }

        if (mFlRoomClose != null) {
            LiveRoomInfo liveRoomInfo = roomInfo;
            long roomTime = 0;
            if (liveRoomInfo != null) {
                roomTime = liveRoomInfo.getHostId();
            }

            // While the closed overlay is visible a second report goes out, with the same
            // arguments showRoomClosed uses.
            if (mFlRoomClose.getVisibility() == View.VISIBLE) {
                EventReporter.report(mContext, -404L, 5,
                        "", LiveEventArgs.build(roomTime, fromType));
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Attached once, on the first resume, and reused on later resumes.
        if (marqueeTip == null) {
            marqueeTip = new MarqueeTipHelper();
            marqueeTip.attach((TextView) findViewById(R.id.live_tip));
        }

        LiveRoomInfo liveRoomInfo = roomInfo;
        long roomTime = 0;
        if (liveRoomInfo != null) {
            roomTime = liveRoomInfo.getHostId();
        }


        // Reports the closed state again on each resume while the overlay is visible.
        if (mFlRoomClose.getVisibility() == View.VISIBLE) {
            EventReporter.report(mContext, -404, 5,
                    "", LiveEventArgs.build(roomTime, fromType));
        }

        // Skipped until the first info load has reported the entry itself.
        if (!isFirstResume && roomInfo != null) {
            EventReporter.report(mContext, Validator.toInt(roomId),
                    5, "",
                    LiveEventArgs.build(roomInfo.getHostId(), fromType));
        }
    }

    public BroadcastReceiver liveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String data = intent.getStringExtra("content");
            LogUtil.debug("收到系统级别通知 = ", data);
            // Handles only action_cus_nf with a non-empty content extra; parse errors and other
            // exceptions are caught and logged, so a bad payload does not escape the receiver.
            if (TextUtils.equals("action_cus_nf", action) && !TextUtils.isEmpty(data)) {
                try {
                    // A substring test that skips parsing only when neither key appears; the
                    // checks after parsing still require both.
                    if (!data.contains("msg_type") && !data.contains("msg_data")) {
                        return;
                    }
                    JSONObject json = new JSONObject(data);
                    String msgType = json.optString("msg_type");
                    JSONObject jsonMsgData = json.optJSONObject("msg_data");
                    // optJSONObject returns null when msg_data is absent or not an object, so such
                    // payloads stop here.
                    if (TextUtils.isEmpty(msgType) || jsonMsgData == null) {
                        return;
                    }

                    Class clazz = null;
                    // The up, down and invite mic commands share one class; unknown types leave
                    // clazz null and are dropped.
                    switch (msgType) {
                        case "chat_room_apply_num_command":
                            clazz = ApplyBlindChangeAttachment.class;
                            break;
                        case "chat_room_up_mike_command":
                        case "chat_room_down_mike_command":
                        case "chat_room_invite_mike_command":
                            clazz = RoomUserInfoAttachment.class;
                            break;
                        case "chat_room_idle_mic_command":
                            clazz = IdleMicAttachment.class;
                            break;
                        default:
                            break;
                    }

                    if (clazz != null) {
                        IAttachmentBean cusAttachment = (IAttachmentBean) JsonUtil.fromJson(jsonMsgData.toString(), clazz);
                        if (cusAttachment != null) {
                            // The bean is given the msg_type string as its type, so the three mic
                            // commands stay distinguishable downstream.
                            cusAttachment.setType(msgType);
                            // Sent with isLogic true, so sendAttachment drops it unless it names
                            // the current room.
                            sendAttachment(cusAttachment, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLog.log(TAG, "action_cus_nf: " + e.getMessage());
                }
            }
        }
    };

    /**
     * Both send outcomes are ignored; the sender already shows its own message through
     * onMessageReceived.
     */
    public SendMessageCallback imCallback = new SendMessageCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure() {
        }
    };

    @Override
    public void sendTextMessage(String content) {
        if (getLiveRoomInfo() != null) {
            // The new message is added to the local chat list through onMessageReceived right
            // after it is created; each getLiveRoomInfo call also resyncs the extras.
            OutgoingMessage iMessage = ChatRoomHelper.createTextMessage(getLiveRoomInfo().room_id, content, true, imCallback);
            iMessage.setExtension(MessageExtension.create());
            onMessageReceived(iMessage);
        }
    }

    @Override
    public void closeLive() {
        finish();
    }

    @Override
    public void muteUser(long uid) {
        if (roomPresenter != null) {
            // Either result only shows a toast.
            roomPresenter.muteUser(uid, new ApiCallback<String>() {
                @Override
                public void onFailure(ApiError error) {
                    ToastUtil.show(mContext, "禁言失败 " + error.getMessage());
                }

                @Override
                public void onSuccess(String data) {
                    ToastUtil.show(mContext, "禁言成功");
                }
            });
        }
    }

    public final void setLiveController(LiveController controller) {
        blindLiveController = controller;
    }

    private void setLiveChannelReceiveCommand(LiveChannelReceiveCommand liveChannelReceiveCommand1) {
        liveChannelReceiveCommand = liveChannelReceiveCommand1;
    }


    @Override
    public void showMemberPop(String type) {
        memberPop.show(roomId, type);
    }

    @Override
    public void applyUpMicStatus(int status) {
        LogUtil.debug("applyUpMicStatus ", "状态按钮变化 status = " + status);

        if (statusTipFragment != null) {
            statusTipFragment.updateApplyState(status);
        }
    }

    @Override
    public void onReceiveCommand(ImMessage iMessage) {
        // Messages that CommandUtil cannot turn into an attachment are logged and dropped.
        IAttachmentBean commandAttachment = CommandUtil.getCommand(iMessage);

        if (commandAttachment == null) {
            LogUtil.error("onReceiveCommand: ", "commandAttachment == null");
            return;
        }

        LogUtil.debug("onReceiveCommand：", commandAttachment.getType());

        // Gift, add-friend and room-entry commands are shown in the chat list. A gift also plays
        // its animation, and an entry tells the controller the entrant's sex.
        if (commandAttachment instanceof MsgGiftAttachment) {
            MsgGiftAttachment giftAttachment = (MsgGiftAttachment) commandAttachment;
            onMessageReceived(iMessage);
            showGiftAnimation(giftAttachment);
        } else if (commandAttachment instanceof AddFriendAttachment) {
            onMessageReceived(iMessage);
        } else if (commandAttachment instanceof EnterRoomAttachment) {
            EnterRoomAttachment enterRoomAttachment = (EnterRoomAttachment) commandAttachment;
            onMessageReceived(iMessage);
            if (blindLiveController != null) {
                blindLiveController.onUserEnter(enterRoomAttachment.sex);
            }
        }
        // Every command, shown or not, also goes to sendAttachment with isLogic false, where only
        // the room user, apply-change and idle-mic types go further.
        sendAttachment(commandAttachment, false);
    }

    // 收到命令，判断，分发和转换
    public void sendAttachment(IAttachmentBean cusAttachment, boolean isLogic) {
        // Nothing reaches the live fragment until initLiveFragment has set the receiver.
        if (liveChannelReceiveCommand != null) {

            LiveReceiveData liveReceiveData = null;
            // Each of the three attachment types has its own LiveReceiveData constructor, so the
            // cast picks the overload; other types leave liveReceiveData null.
            if (cusAttachment instanceof RoomUserInfoAttachment) {
                liveReceiveData = new LiveReceiveData(cusAttachment.getType(), (RoomUserInfoAttachment) cusAttachment);
            } else if (cusAttachment instanceof ApplyBlindChangeAttachment) {
                liveReceiveData = new LiveReceiveData(cusAttachment.getType(), (ApplyBlindChangeAttachment) cusAttachment);
            } else if (cusAttachment instanceof IdleMicAttachment) {
                liveReceiveData = new LiveReceiveData(cusAttachment.getType(), (IdleMicAttachment) cusAttachment);
            }

            if (liveReceiveData != null) {
                // 来自广播的命令只处理当前房间的
                if (isLogic && !liveReceiveData.isSameRoom(roomId)) {
                    return;
                }
                // Lets the receiver tell broadcast commands from chat room ones.
                liveReceiveData.isLogic = isLogic;
                liveChannelReceiveCommand.receive(liveReceiveData);
            }
        }
    }

    @Override
    public void showAlertDialog(String desc) {
        if (isFinishing()) {
            return;
        }
        AlertDialogHelper.show(getSupportFragmentManager(), desc, "", true, this);
    }

    @Override
    public void sendAddFriendRequest(LiveUserInfo userInfoForDeadline) {
        // Without a target user or loaded room info the request goes nowhere.
        if (userInfoForDeadline == null)
            return;

        if (roomInfo != null) {
            AddFriendAttachment attachment = new AddFriendAttachment();
            attachment.room_id = roomInfo.room_id;
            // user describes the current account, with vip as 1 or 0, and host describes the
            // person the request is aimed at.
            AddFriendAttachment.UserBean user = new AddFriendAttachment.UserBean(AccountUtils.getUid(), AccountUtils.getNickName(), AccountUtils.getAvatar(),
                    AccountUtils.isVip() ? 1 : 0);
            attachment.user = user;
            AddFriendAttachment.HostBean host = new AddFriendAttachment.HostBean(userInfoForDeadline.getUid(), userInfoForDeadline.getName(), userInfoForDeadline.getAvatar());
            attachment.host = host;
            String content = getString(R.string.tip_add_friend, AccountUtils.getNickName(), userInfoForDeadline.getName());

            // The built message is shown in the local chat list right away.
            OutgoingMessage msg = ChatRoomHelper.createCustomMessage(roomInfo.room_id, content, attachment, true, imCallback);
            msg.setExtension(MessageExtension.create());

            onMessageReceived(msg);
        }
    }

    public void onMessageReceived(ImMessage imMessage) {
        // Messages are dropped if the chat fragment field is not yet set.
        if (chatFragment != null) {
            chatFragment.addMessage(imMessage);
        }
    }

    @Override
    public void forwardToChatFragment(ImMessage imMessage) {
        onMessageReceived(imMessage);
    }

    @Override
    public void onRoomError(ApiError error) {
        // Any other code only shows its message.
        if (error.getCode() == 8000) {
            // 房间已经销毁
            showRoomClosed();
        } else {
            ToastUtil.show(mContext, error.getMessage());
        }
    }

    @Override
    public void onRoomTokenResult(ApiError error, RoomResult roomResult) {
        if (error != null) {
            // Code 8000 shows the closed overlay and, like other errors, also shows the message.
            if (error.getCode() == 8000) {
                // 房间已经销毁
                showRoomClosed();
            }
            ToastUtil.show(mContext, error.getMessage());
        } else if (roomResult != null) {
            // These replace the intent values before the info loads, so syncRoomInfoExtras stamps
            // the new ones.
            token = roomResult.agora_token;
            myAgoraId = roomResult.agora_id;
            roomPresenter.loadRoomInfo(roomId);
            // The rose dialog is decided from the token result, independent of room info.
            showRoseRewardDialog(roomResult.new_user_rose);
        }
    }

    @Override
    public void onRoomInfoLoaded(LiveRoomInfo liveRoomInfo) {
        this.roomInfo = liveRoomInfo;
        // Stamps the intent values onto the fresh info before anything reads it.
        syncRoomInfoExtras();

        HashMap<String, Object> params = new HashMap<>();
        params.put("vip", AccountUtils.isVip() ? 1 : 0);
        params.put("uid", AccountUtils.getUid());
        String userAvatar = AccountUtils.getAvatar();
        String userNickname = AccountUtils.getNickName();
        // Entry happens on every load, with vip and uid as entry extras next to the account avatar
        // and nickname.
        ChatRoomHelper.enterRoom(liveRoomInfo.room_id, userAvatar, userNickname, params, new EnterChatRoomCallback() {
            @Override
            public void onSuccess(ChatRoomEnterData enterData) {
                Logger.d(TAG, "join chat room success");
                // The observer is built once, for the first room id, and registered again on each
                // successful entry.
                if (chatRoom == null) {
                    chatRoom = new ChatRoomObserver(roomInfo.room_id, LiveActivity.this);
                }
                ObserverManager.register(LiveActivity.this, chatRoom);
                // The live fragment is created only after entry succeeds, so a failed entry leaves
                // the room without one and only shows a toast.
                ensureLiveFragment();
            }

            @Override
            public void onFailure() {
                ToastUtil.show(mContext, "加入聊天室失败");
            }
        });

        // Only an existing fragment is updated; one created later starts from the intent extras
        // set as its arguments.
        if (liveFragment != null) {
            liveFragment.setRoomInfo(roomInfo);
        }

        if (bottomBarPresenter != null) {
            bottomBarPresenter.setRoomInfo(roomInfo);
        }
        refreshRoomHeader();

        // Runs once per activity: it recomputes isHost from the first loaded info, reports the
        // entry and clears the flag that onResume checks.
        if (isFirstResume) {
            isHost = isCurrentUserHost();
            // 事件上报
            EventReporter.report(mContext, Validator.toInt(roomId),
                    5, "", LiveEventArgs.build(roomInfo.getHostId(), fromType));

            isFirstResume = false;
        }

    }

    public void showGiftAnimation(MsgGiftAttachment attachment) {
        if (giftFragment != null) {
            giftFragment.playGift(attachment);
        }
    }

    @Override
    public void onGiftToUser(long uid, String nickName, String uAvatar) {
        if (roomInfo != null) {
            // The target pairs the room's host id with the chosen user.
            GiftToUserBean pUser = new GiftToUserBean(roomInfo.getHostId(), uid, nickName, uAvatar);
            showGiftPanel(pUser);
        }
    }

    public final void showGiftPanel(GiftToUserBean mUser) {

        if (roomInfo != null) {
            // Nothing opens before room info loads; the panel gets the room id, the target and the
            // source type.
            PostBean bean = new PostBean();
            bean.type = "LIVE_ROOM";
            bean.targetId = roomInfo.room_id;
            bean.toUser = mUser;
            bean.from = fromType;
            GiftPanelDialog.show(getSupportFragmentManager(), bean, 1);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showUserInfoDialog(ShowUserInfoEvent event) {
        // Runs on the main thread and is ignored before the live fragment exists or while
        // finishing.
        if (blindLiveController != null && !isFinishing()) {
            blindLiveController.showUserInfo(event.getUid());
        }
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

}
