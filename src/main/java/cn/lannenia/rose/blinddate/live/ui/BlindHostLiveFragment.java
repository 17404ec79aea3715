/*
 * Host-side screen of a blind-date live room, built on BaseLiveFragment and driven by
 * LiveRoomListener callbacks. It keeps a count of male and female visitors and applicants in
 * visitorsNum and shows it in two text views. The count is refreshed from the server every 20
 * seconds while the page is active, and adjusted by enter-room and apply messages and by mic-join
 * callbacks. Chat-room command messages also refresh mic users, drop this user to audience when it
 * is taken off the mic, and show apply tips and idle-mic prompts. Picking a user or a video uid
 * opens a user dialog, and mic changes go through roomModel, with pendingGreetUids blocking
 * repeated requests.
 */
package cn.lannenia.rose.blinddate.live.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import app.core.common.toast.ToastUtil;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiError;
import lib.core.im.helper.ImHelper;
import module.app.common.type.BroadcastType;
import lib.core.app.live.room.LiveReceiveData;
import module.app.main.blind.live.LiveRoomApi;
import core.app.main.dating.live.LiveUserInfo;
import module.app.main.blind.live.presenter.LivePresenter;
import core.app.main.dating.live.role.LiveRole;
import module.app.main.blind.live.tip.ApplyTipHelper;
import module.app.main.blind.live.listener.LiveRoomListener;
import lib.core.app.live.room.fragment.BaseLiveFragment;
import module.app.main.blind.live.dialog.LiveDialogHelper;
import module.app.main.tips.RoomTips;
import common.base.widget.dialog.ConfirmListener;
import lib.core.app.util.AnalyticsUtils;

import cn.lannenia.im.custom.command.ApplyBlindChangeAttachment;
import cn.lannenia.im.custom.command.IdleMicAttachment;
import cn.lannenia.im.custom.command.RoomUserInfoAttachment;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.LiveRoomInfo;
import cn.lannenia.rose.bean.LiveRoomVisitorsNum;
import cn.lannenia.rose.bean.RoomUserInfo;
import cn.lannenia.rose.blinddate.live.view.AbsLiveViewContainer;
import cn.lannenia.rose.gift.GiftToUserBean;

import d.g.a.a.ChatParamsBuilder;

import java.util.List;
import java.util.Locale;

/**
 * 盲约主播直播间
 */

public class BlindHostLiveFragment extends BaseLiveFragment implements LiveRoomListener {

    public TextView mTvManOnline;
    public TextView mTvWomanOnline;
    public View mViewManApplyTip;
    public View mViewWomanApplyTip;

    /**
     * Created in onPageCreated, so it is null before the page is created; onDestroyLive checks for
     * that.
     */
    public ApplyTipHelper applyTipHelper;
    /**
     * Replaced wholesale by onVisitorsNumChanged, then incremented locally by enter-room messages
     * and onMicUserJoined.
     */
    public LiveRoomVisitorsNum visitorsNum = new LiveRoomVisitorsNum();

    /**
     * Keys are agora ids, widened to long, of users whose mic change has been requested but not
     * yet seen leaving; the values are not used.
     */
    public ArrayMap<Long, String> pendingGreetUids = new ArrayMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blind_host;
    }

    @Override
    public void onPageCreated(Bundle savedState) {
        super.onPageCreated(savedState);
        broadcastHelper.setType(BroadcastType.LIVE_BROADCAST);
        // Starts the 20-second refresh loop; each run reschedules itself through scheduleRefresh.
        refreshLiveState();
        applyTipHelper = new ApplyTipHelper(mViewManApplyTip, mViewWomanApplyTip);
        // A tip click with isCloseTip true opens the male applicant list, and false opens the
        // female list.
        applyTipHelper.setOnClickTipListener(isCloseTip ->
                onRoleChanged(isCloseTip ? LiveRole.LIVE_ROLE_MAN : LiveRole.LIVE_ROLE_WOMEN));
    }


    @Override
    public void sendWeixinToUser(LiveUserInfo liveUserInfo) {
        if (liveUserInfo == null)
            return;
        // Read once into a local so the null check and the later use see the same room object.
        LiveRoomInfo roomInfo = this.roomInfo;
        if (roomInfo == null)
            return;
        LiveRoomInfo.RoomMember hostMember = roomInfo.getHost();
        // Nothing is sent unless the host has a non-empty weixin value, which is inserted into the
        // text sent to the selected user's IM id.
        if (hostMember == null || TextUtils.isEmpty(hostMember.getWeixin()))
            return;
        String text = String.format("加我微信%s吧，遇到合适的对象及时联系你",
                hostMember.getWeixin());
        ImHelper.sendTextMessage(liveUserInfo.getNim_id(), text);
        ToastUtil.show(context, "");
    }

    @Override
    public void onDestroyLive() {
        // The tip helper is released before the base class tears the live session down.
        if (applyTipHelper != null)
            applyTipHelper.release();
        super.onDestroyLive();
    }

    @Override
    public void onCustomEvent(ApiError error) {

    }

    public void clickOnline(View v) {
        // Any view other than mTvManOnline, including a null one, opens the female list.
        onRoleChanged(v == mTvManOnline ? LiveRole.LIVE_ROLE_MAN : LiveRole.LIVE_ROLE_WOMEN);
    }


    @Override
    public void onRoleChanged(LiveRole role) {
        if (role == LiveRole.LIVE_ROLE_HOST) {
            return;
        }
        // The host role is ignored. The man role maps to "male", and every other role maps to
        // "female".
        int sex = role == LiveRole.LIVE_ROLE_MAN ? 1 : 2;
        if (livePresenter != null)
            livePresenter.showApplyList(sex == 1 ? "male" : "female");
    }

    @Override
    public void onUserSelected(LiveUserInfo user) {
        greetUser(user);
    }


    @Override
    public void onAgoraUidSelected(long agoraUid) {
        // An unknown uid, or 0, finds no container, so no dialog opens.
        AbsLiveViewContainer container = liveViewWrapper.getContainerByAgoraUid(agoraUid);
        if (container != null)
            greetUser(container.getUserInfo());
    }


    @Override
    public void refreshLiveState() {
        // Stops the loop once the page is inactive: no request is made and nothing is rescheduled.
        if (!isPageActive()) {
            return;
        }
        roomModel.requestVisitorsNum(roomId);
        scheduleRefresh();
    }

    @Override
    public void onCommandMessage(LiveReceiveData message) {
        // The base class handles the message first, before this fragment checks whether it applies
        // to the current room.
        super.onCommandMessage(message);
        if (message == null || !isPageActive())
            return;
        switch (message.type) {
            case "chat_room_enter_room_message":  /* 用户进入直播间 */
                RoomUserInfoAttachment attachment = message.roomUserInfo;
                if (attachment != null && message.isCurrentRoom) {
                    // A sex of 1 counts as male, and any other value counts as female.
                    if (attachment.sex == 1) {
                        this.visitorsNum.setMale(visitorsNum.getMale() + 1);
                    } else {
                        this.visitorsNum.setFemale(visitorsNum.getFemale() + 1);
                    }
                    updateVisitorsText(visitorsNum);
                }
                break;
            case "chat_room_up_mike_command":     /* 用户上麦 */
            case "chat_room_refresh_mike_command":/* 刷新麦上用户信息 */
                refreshMicUsers();
                break;
            case "chat_room_down_mike_command":      /* 用户下麦 */
            case "chat_room_host_down_mike_command": /* 主持人请求下麦 */
                // Reuses the attachment variable declared in the enter-room case, since all cases
                // share one switch scope. Only when the removed user is this user does the
                // fragment switch to audience and tell the presenter; mic users are refreshed
                // either way.
                attachment = message.roomUserInfo;
                if (attachment != null && isMySelf(attachment.uid)) {
                    switchRole(LiveRole.LIVE_ROLE_AUDIENCE);
                    if (livePresenter != null) {
                        livePresenter.onSelfDownMic();
                    }
                }
                refreshMicUsers();
                break;
            case "chat_room_apply_num_command": /* 用户申请上麦 */
                // The apply attachment updates the applicant counts before the tip is shown. The
                // tip follows the applicant's sex: 1 shows the man tip, anything else the woman
                // tip.
                if (message.applyAttachment != null && message.isCurrentRoom) {
                    ApplyBlindChangeAttachment attach = message.applyAttachment;
                    visitorsNum.setApplyAttch(attach);
                    updateVisitorsText(visitorsNum);
                    if (attach != null && attach.apply_user != null) {
                        if (attach.apply_user.sex == 1) {
                            applyTipHelper.showManTip(attach.apply_user.avatar);
                        } else {
                            applyTipHelper.showWomanTip(attach.apply_user.avatar);
                        }
                    }
                }
                break;
            case "chat_room_idle_mic_command": {      /* 麦上空麦警告 */
                IdleMicAttachment attach = message.idleMicAttachment;
                if (attach != null && message.isCurrentRoom) {
                    // Cancelling the idle-mic dialog exits the live room; confirming leaves
                    // everything as it is.
                    LiveDialogHelper.showIdleMicDialog(context, attach.tips, new ConfirmListener() {
                        @Override
                        public void onCancel() {
                            if (livePresenter != null)
                                livePresenter.exitLive();
                        }

                        @Override
                        public void onConfirm() {
                        }
                    });
                }
            }
            break;
            default:
                break;
        }
    }

    public final void greetUser(final LiveUserInfo user) {
        // No dialog is shown for a null user or for the current user.
        if (user == null || user.isMySelf()) {
            return;
        }
        LiveDialogHelper.showUserDialog(context, user, new LiveDialogHelper.UserActionCallback(livePresenter) {
            @Override
            public void onOperateUser(LiveUserInfo user) {
                if (user != null) {
                    // The callback parameter shadows the outer user, so the operation targets
                    // whichever user the dialog reports.
                    BlindHostLiveFragment.this.handleUserOperation(user.getUid());
                }
            }

            @Override
            public void onGreetUser(LiveUserInfo user) {
                if (user != null)
                    AnalyticsUtils.navigate(
                            "/chat/greet",
                            ChatParamsBuilder.build(user.getName(),
                                    user.getAvatar(),
                                    user.getNim_id(),
                                    user.getUid()));
            }
        });
    }

    /**
     * Prefers the user in the woman slot and falls back to the man slot. It returns null when both
     * slots are empty, and reads roomInfo only when a member is found.
     */
    public final GiftToUserBean buildGiftTarget() {
        AbsLiveViewContainer container = liveViewWrapper.getContainer(LiveRole.LIVE_ROLE_WOMEN);
        LiveUserInfo member = container.getUserInfo();
        if (member == null)
            member = liveViewWrapper.getContainer(LiveRole.LIVE_ROLE_MAN).getUserInfo();
        return member != null ? new GiftToUserBean(roomInfo.getHostId(), member.getUid(), member.getName(), member.getAvatar()) : null;
    }

    @Override
    public GiftToUserBean getGiftTarget() {
        return buildGiftTarget();
    }

    @Override
    public void applyUpMic() {

    }

    @Override
    public void openRoomTip() {
        RoomTips.open("");
    }

    @Override
    public boolean handleBackPressed() {
        // Back is intercepted only while living with this user's own agora uid on a video
        // container. Returning true consumes the press and shows the exit dialog; otherwise false
        // lets the default back handling run.
        if (isLiving && liveViewWrapper.getContainerByAgoraUid(agoraUid) != null) {
            LiveDialogHelper.showExitDialog(
                    context,
                    new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if (livePresenter != null)
                                livePresenter.exitLive();
                        }
                    });
            return true;
        }
        return false;
    }

    public final void updateVisitorsText(LiveRoomVisitorsNum num) {
        mTvManOnline.setText(String.format(Locale.getDefault(), "", num.getMale_apply(), num.getMale()));
        mTvWomanOnline.setText(String.format(Locale.getDefault(), "", num.getFemale_apply(), num.getFemale()));
    }

    @Override
    public void onVisitorsNumChanged(LiveRoomVisitorsNum num) {
        // Replacing the object means later local increments build on the server's latest numbers.
        this.visitorsNum = num;
        updateVisitorsText(num);
    }

    @Override
    public void onAudioStateChanged(boolean allowed) {

    }

    @Override
    public void onMicUserJoined(int userSex) {
        // Counts are updated here without redrawing the text; the new values appear on the next
        // updateVisitorsText call.
        if (userSex == 1) {
            visitorsNum.setMale(visitorsNum.getMale() + 1);
        } else {
            visitorsNum.setFemale(visitorsNum.getFemale() + 1);
        }
    }

    @Override
    public void onLeaveRoom() {
    }

    @Override
    public void inviteUsers(List<RoomUserInfo> users, String message) {
        if (users == null || users.size() == 0) {
            return;
        }
        // One candidate user is invited by uid alone, and the message is not sent. Any other list
        // is sent as a batch with the message.
        if (users.size() == 1 && users.get(0).candidate) {  /* 单用户邀请 */
            roomModel.inviteUser(roomId, users.get(0).uid);
        } else {
            roomModel.inviteUsers(roomId, users, message);
        }
    }

    @Override
    public void onAgoraUidLeft(boolean isMic, long agoraUid) {
        // Clearing the pending entry allows a new mic change for that uid to be requested.
        pendingGreetUids.remove(agoraUid);
    }

    @Override
    public void onUserMicChanged(LiveUserInfo user, boolean isMic) {
        if (user == null)
            return;
        // If the user's agora id is already known, the pending entry is cleared instead of a
        // request being sent. Otherwise a request goes out only when none is pending: two quick
        // taps on the same user send one changeMic call until onAgoraUidLeft removes the key.
        if (hasAgoraUid(user.getAgoraId())) {
            onAgoraUidLeft(isMic, user.getAgoraId());
        } else if (!pendingGreetUids.containsKey((long) user.getAgoraId())) { /* 连续操作问题处理 */
            pendingGreetUids.put((long) user.getAgoraId(), "");
            roomModel.changeMic(roomId, user.getUid(), isMic);
        }
    }


    @Override
    public void joinRoomOnline() {
        // Without a room id there is nothing to join.
        if (TextUtils.isEmpty(roomId))
            return;
        // If this user is currently on a video container, they drop to audience before the room is
        // joined again.
        if (liveViewWrapper.getContainerByAgoraUid(agoraUid) != null) {
            switchRole(LiveRole.LIVE_ROLE_AUDIENCE);
        }
        LiveRoomApi.joinRoom(context, roomId, new ApiCallback());
    }

    /**
     * A single Runnable instance is kept so removeCallbacks can cancel the refresh posted earlier.
     */
    public Runnable refreshRunnable = this::refreshLiveState;


    public final void scheduleRefresh() {
        // Removing before posting keeps at most one pending refresh. The delay is 20 * 1000 =
        // 20000 ms.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 20 * 1000);
    }

}
