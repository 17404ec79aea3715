/*
 * Runs the live part of a blind-date room for both the host's and the guest's pages. onViewCreated
 * builds the presenter, the room API, the seat views and the video engine, then joins the channel
 * with the token from the room callback's info and binds that info. Every later reload passes
 * through setRoomInfo, which fills the seats and switches this user between broadcaster and
 * audience by finding their uid among host and members. Channel join and leave events are posted
 * to the main thread to add or drop remote videos, and onDestroyView leaves the seat and the
 * channel.
 */
package lib.core.app.live.room.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.account.AccountUtils;

import butterknife.ButterKnife;

import cn.lannenia.rose.bean.LiveRoomInfo;
import cn.lannenia.rose.bean.LiveRoomVisitorsNum;
import cn.lannenia.rose.bean.RoomUserInfo;
import cn.lannenia.rose.blinddate.live.helper.LiveViewWrapper;
import cn.lannenia.rose.blinddate.live.view.AbsLiveViewContainer;
import cn.lannenia.rose.gift.GiftToUserBean;

import core.app.main.dating.live.LiveUserInfo;
import core.app.main.dating.live.role.LiveRole;
import core.app.main.dating.live.widget.LiveVideo;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import lib.core.app.live.room.LiveReceiveData;
import lib.core.app.live.room.controller.LiveChannelReceiveCommand;
import lib.core.app.live.room.controller.LiveController;
import lib.core.app.live.room.controller.LiveRoomCallback;

import module.app.common.type.BroadcastType;
import module.app.main.blind.live.LiveRoomApi;
import module.app.main.blind.live.listener.LiveRoomListener;
import module.app.main.blind.live.presenter.LivePresenter;

/**
 * The live part of a blind-date room: the three seats (host, man, woman) filled from the room info,
 * this user's place in the video channel (audience, or broadcaster while on a seat), and the room's
 * commands. The host's and the audience's pages add what each of them may do.
 */
public abstract class BaseLiveFragment extends Fragment implements LiveController, LiveChannelReceiveCommand,
        LiveRoomListener, AbsLiveViewContainer.EventListener, LiveViewWrapper.ContainerListener {

    /** Which broadcasts the page takes. */
    public static class BroadcastHelper {
        public BroadcastType type = BroadcastType.NONE;

        public void setType(BroadcastType type) {
            this.type = type;
        }
    }

    public Context context;
    public String roomId;
    public LiveRoomInfo roomInfo;
    /**
     * Must be set before the view is created; otherwise onViewCreated reads no room info, joins no
     * channel and binds no seats.
     */
    public LiveRoomCallback roomCallback;
    public LivePresenter livePresenter;
    public LiveRoomApi roomModel;
    public LiveViewWrapper liveViewWrapper;
    public RtcEngine rtcEngine;
    /** This user is on a seat, broadcasting. */
    public boolean isLiving;
    /** This user's id in the video channel. */
    public int agoraUid;
    /**
     * Main-thread handler; the engine's events are posted through it, and onDestroyLive clears
     * every pending post.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BroadcastHelper broadcastHelper = new BroadcastHelper();

    public abstract int getLayoutId();

    public void setRoomCallback(LiveRoomCallback callback) {
        this.roomCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        Bundle args = getArguments();
        // Room id from the arguments; when it is absent, the room info's id fills it in below.
        roomId = args == null ? null : args.getString("room_id");
        livePresenter = new LivePresenter(this);
        roomModel = new LiveRoomApi(context, this);
        liveViewWrapper = new LiveViewWrapper(view);
        liveViewWrapper.setOnEventListener(this);
        liveViewWrapper.setOnUpdateUserListener(this);
        // Both events are posted to the main handler, so seat views change only on the main
        // thread.
        rtcEngine = RtcEngine.create(context, "", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                handler.post(() -> onChannelUserJoined(uid));
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                handler.post(() -> onChannelUserLeft(uid));
            }
        });
        LiveRoomInfo info = roomCallback == null ? null : roomCallback.getLiveRoomInfo();
        if (info != null) {
            if (roomId == null) {
                roomId = info.room_id;
            }
            // This user's channel id, used to join and later to find or skip this user's own
            // video.
            agoraUid = info.getMy_agora_id();
            // The channel name is the room info's room_id, not the roomId from the arguments.
            rtcEngine.joinChannel(info.token, info.room_id, null, agoraUid);
            // Binding may already put this user on a seat if the info lists them.
            setRoomInfo(info);
        }
        // Called last, so pages see every field above set; with no room info, roomInfo is still
        // null here.
        onPageCreated(savedInstanceState);
    }

    /** The page's views are set up. */
    public void onPageCreated(Bundle savedState) {
    }

    @Override
    public void onDestroyView() {
        // Leaves the seat before the view goes, while the presenter and the engine still exist.
        onDestroyLive();
        super.onDestroyView();
    }

    /** Leaves the seat (on the server too) and the channel, and stops every pending job. */
    public void onDestroyLive() {
        exitLive();
        // Drops queued channel events so none of them runs against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    public boolean isPageActive() {
        return isAdded() && getView() != null && !isRemoving();
    }

    /** The room info loaded (again): the seats show who is on them; this user goes on or off a seat. */
    public void setRoomInfo(LiveRoomInfo info) {
        roomInfo = info;
        // roomInfo is stored even when null; seatOf then finds no seat for anyone.
        if (info == null || liveViewWrapper == null) {
            return;
        }
        liveViewWrapper.bindRoomInfo(info);
        LiveRole mine = seatOf(AccountUtils.getUid());
        // Switches only on a change. Listed and not yet live goes onto that seat; no longer listed
        // while live goes back to audience and tells the presenter. Listed and already live does
        // nothing, even if the seat changed.
        if (mine != null && !isLiving) {
            switchRole(mine);
        } else if (mine == null && isLiving) {
            switchRole(LiveRole.LIVE_ROLE_AUDIENCE);
            livePresenter.onSelfDownMic();
        }
    }

    /** The seat of uid in the room info, or null. */
    public LiveRole seatOf(long uid) {
        if (roomInfo == null) {
            return null;
        }
        // The host is checked first, so a host uid that also appears among members gets HOST.
        if (roomInfo.getHost() != null && roomInfo.getHost().uid == uid) {
            return LiveRole.LIVE_ROLE_HOST;
        }
        List<LiveRoomInfo.RoomMember> members = roomInfo.getMembers();
        if (members != null) {
            for (LiveRoomInfo.RoomMember member : members) {
                if (member.uid == uid) {
                    // The first matching member decides the seat.
                    return member.getRole();
                }
            }
        }
        return null;
    }

    /** Puts this user's video on the seat of role (broadcasting), or takes it off (audience). */
    public void switchRole(LiveRole role) {
        if (liveViewWrapper == null) {
            return;
        }
        // Takes this user's own video off whatever seat shows it before placing it anew; a remote
        // video on that seat is left alone.
        AbsLiveViewContainer own = liveViewWrapper.getContainerByAgoraUid(agoraUid);
        if (own != null && own.getCurrentLiveView() != null && own.getCurrentLiveView().agoraUid == agoraUid) {
            own.removeLiveView();
        }
        if (role == LiveRole.LIVE_ROLE_AUDIENCE) {
            isLiving = false;
            // Removed from the active ids, so hasAgoraUid stops reporting this user.
            liveViewWrapper.activeAgoraIds.delete(agoraUid);
            rtcEngine.setClientRole(RtcEngine.CLIENT_ROLE_AUDIENCE);
            return;
        }
        AbsLiveViewContainer container = liveViewWrapper.getContainer(role);
        // A new local renderer each time; the engine's local video is set to it before the client
        // becomes a broadcaster.
        View video = RtcEngine.CreateRendererView(context);
        rtcEngine.setupLocalVideo(video);
        rtcEngine.setClientRole(RtcEngine.CLIENT_ROLE_BROADCASTER);
        liveViewWrapper.addActiveAgoraId(agoraUid);
        container.setLiveView(new LiveVideo(agoraUid, video));
        isLiving = true;
        // Status 5 (on the mic) is reported for guest seats only; the host reports nothing.
        if (roomCallback != null && role != LiveRole.LIVE_ROLE_HOST) {
            roomCallback.applyUpMicStatus(5);
        }
    }

    /** A broadcaster is in the channel: their seat shows their video. */
    public void onChannelUserJoined(int uid) {
        // The uid is marked active even when no seat is bound to it yet.
        liveViewWrapper.addActiveAgoraId(uid);
        AbsLiveViewContainer container = liveViewWrapper.getContainerByAgoraUid(uid);
        if (container != null) {
            onContainerUidBound(container, uid);
        }
    }

    public void onChannelUserLeft(int uid) {
        liveViewWrapper.activeAgoraIds.delete(uid);
        AbsLiveViewContainer container = liveViewWrapper.getContainerByAgoraUid(uid);
        if (container != null) {
            container.removeLiveView();
        }
        // Pages hear the leave with isMic false; the base ignores it.
        onAgoraUidLeft(false, uid);
    }

    @Override
    public void onContainerBound(AbsLiveViewContainer container) {
        // A seat left without a user loses any video it still shows.
        if (container.getUserInfo() == null && container.getCurrentLiveView() != null) {
            container.removeLiveView();
        }
    }

    @Override
    public void onContainerUidBound(AbsLiveViewContainer container, int uid) {
        // Adds a remote renderer only to a seat with no video, and never for this user's own uid,
        // whose local view switchRole manages.
        if (container.getCurrentLiveView() == null && uid != agoraUid) {
            container.setLiveView(new LiveVideo(uid, RtcEngine.CreateRendererView(context)));
        }
    }

    /** Reloads the room info, so the seats follow a mic change. */
    public void refreshMicUsers() {
        if (roomCallback != null) {
            roomCallback.refreshRoomInfo();
        }
    }

    public boolean isMySelf(long uid) {
        // uid 0 never matches, so an unset uid is not taken as this user.
        return uid != 0 && uid == AccountUtils.getUid();
    }

    public boolean hasAgoraUid(int uid) {
        return liveViewWrapper != null && liveViewWrapper.hasActiveAgoraId(uid);
    }

    /** The host's action on a user: one on a seat goes down, anyone else is invited up. */
    public void handleUserOperation(long uid) {
        // The host seat is left as is. For example, a seated member is taken off the mic
        // (changeMic with false), and a uid with no seat is invited.
        LiveRole seat = seatOf(uid);
        if (seat != null && seat != LiveRole.LIVE_ROLE_HOST) {
            roomModel.changeMic(roomId, uid, false);
        } else if (seat == null) {
            roomModel.inviteUser(roomId, uid);
        }
    }

    public void handleNewIntent(Intent intent) {
        // The intent itself is not read; any new intent only reloads the room info.
        refreshMicUsers();
    }

    /** Leaves the seat, if on one. */
    public void exitLive() {
        livePresenter.exitLive();
    }

    @Override
    public void receive(LiveReceiveData data) {
        // Stamps whether the command is for this room before the page sees it; the pages rely on
        // isCurrentRoom.
        data.isCurrentRoom = data.isSameRoom(roomId);
        onCommandMessage(data);
    }

    /** A command of the room (mic changes, applies, warnings); the pages act on the ones they care about. */
    public void onCommandMessage(LiveReceiveData message) {
    }

    // ---- what the pages decide

    public abstract void sendWeixinToUser(LiveUserInfo user);

    public abstract void onUserSelected(LiveUserInfo user);

    public abstract void onAgoraUidSelected(long agoraUid);

    public abstract void refreshLiveState();

    public abstract void openRoomTip();

    public abstract boolean handleBackPressed();

    public abstract void inviteUsers(List<RoomUserInfo> users, String message);

    public abstract void joinRoomOnline();

    @Override
    public abstract GiftToUserBean getGiftTarget();

    @Override
    public abstract void applyUpMic();

    // ---- LiveController

    @Override
    public boolean handleBack() {
        return handleBackPressed();
    }

    @Override
    public void onRoomClosed() {
        // This user's own video comes off and the client becomes audience before the pages react
        // to the close.
        if (isLiving) {
            switchRole(LiveRole.LIVE_ROLE_AUDIENCE);
        }
        onLeaveRoom();
    }

    @Override
    public void onSelectUsers(List<RoomUserInfo> users, String source) {
        // The source is passed on as the invite's message argument.
        inviteUsers(users, source);
    }

    @Override
    public void onMemberPopDismiss() {
    }

    @Override
    public void onUserEnter(int sex) {
        onMicUserJoined(sex);
    }

    @Override
    public void showUserInfo(long uid) {
        AbsLiveViewContainer container = null;
        // Scans every seat; if several held the uid, the last one found wins, and with no match
        // nothing opens.
        for (int i = 0; liveViewWrapper != null && i < liveViewWrapper.containerByRole.size(); i++) {
            if (liveViewWrapper.containerByRole.valueAt(i).getUid() == uid) {
                container = liveViewWrapper.containerByRole.valueAt(i);
            }
        }
        if (container != null) {
            onUserSelected(container.getUserInfo());
        }
    }

    /** The 30-second pay countdown ran out: off the mic. */
    @Override
    public void onPayCountDownFinish() {
        // Unpaid, so the seat is left through the presenter, the same way as on destroy.
        exitLive();
    }

    // ---- seats' events

    @Override
    public void onGiftClick(LiveUserInfo user) {
        if (roomCallback != null && user != null) {
            roomCallback.onGiftToUser(user.getUid(), user.getName(), user.getAvatar());
        }
    }

    @Override
    public void onUserClick(LiveUserInfo user) {
        onUserSelected(user);
    }

    @Override
    public void onFriendToggle(LiveUserInfo user, boolean isFriend) {
        // Only turning friendship on sends a request; turning it off does nothing here.
        if (roomCallback != null && isFriend) {
            roomCallback.sendAddFriendRequest(user);
        }
    }

    @Override
    public void onReportClick(LiveUserInfo user) {
    }

    @Override
    public void onViewClick(View view, LiveUserInfo user) {
        onUserSelected(user);
    }

    @Override
    public void onInviteClick(LiveUserInfo user) {
        if (user != null) {
            roomModel.inviteUser(roomId, user.getUid());
        }
    }

    @Override
    public void onKickClick(LiveUserInfo user) {
        // Goes to onUserMicChanged with false, which is empty in the base, so a page has to
        // override it for a kick to act.
        onUserMicChanged(user, false);
    }

    @Override
    public LiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    // ---- LiveRoomListener defaults

    @Override
    public void onVisitorsNumChanged(LiveRoomVisitorsNum num) {
    }

    @Override
    public void onCustomEvent(ApiError error) {
        // With a null error, or before the view set a context, no toast is shown.
        if (error != null && context != null) {
            ToastUtil.show(context, error.getMessage());
        }
    }

    @Override
    public void onAudioStateChanged(boolean allowed) {
    }

    @Override
    public void onMicUserJoined(int userSex) {
    }

    @Override
    public void onLeaveRoom() {
    }

    @Override
    public void onAgoraUidLeft(boolean isMic, long agoraUid) {
    }

    @Override
    public void onUserMicChanged(LiveUserInfo user, boolean isMic) {
    }
}
