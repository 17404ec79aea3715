/*
 * Adds a guest's behaviour to BaseLiveFragment. An apply for the mic goes to the server, and on
 * success the room callback gets status 2 (applying). Mic-change commands reload the room info,
 * and an invite naming this user reports status 3. Actually taking a seat happens later in the
 * base's setRoomInfo, once the reloaded info lists this user. Several page hooks stay empty for
 * guests.
 */
package lib.core.app.live.room.fragment;

import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.RoomUserInfo;
import cn.lannenia.rose.gift.GiftToUserBean;

import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiError;

import core.app.main.dating.live.LiveUserInfo;
import core.app.main.dating.live.role.LiveRole;

import ext.router.core.params.RouteParams;

import lib.core.app.live.room.LiveReceiveData;

/**
 * The live room of a guest: watches the seats, applies to go on the mic, and follows the host's
 * decisions (on or off the mic) as the room's commands come.
 */
public class AudienceLiveFragment extends BaseLiveFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blind_audience;
    }

    /** A tap on an empty guest seat applies for the mic. */
    @Override
    public void onRoleChanged(LiveRole role) {
        // Taps on the host seat, and taps while this user is already on a seat, do nothing.
        if (role != LiveRole.LIVE_ROLE_HOST && !isLiving) {
            applyUpMic();
        }
    }

    @Override
    public void applyUpMic() {
        // Already on a seat, so no second apply is sent.
        if (isLiving) {
            return;
        }
        roomModel.applyMic(roomId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (roomCallback != null) {
                    roomCallback.applyUpMicStatus(2);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // A failed apply only shows the server's message as a toast; the apply status is
                // left as it was.
                onCustomEvent(error);
            }
        });
    }

    @Override
    public void onCommandMessage(LiveReceiveData message) {
        // Null commands and commands for another room are ignored. isCurrentRoom was set by the
        // base's receive before this runs.
        if (message == null || !message.isCurrentRoom) {
            return;
        }
        switch (message.type) {
            case "chat_room_up_mike_command":
            case "chat_room_down_mike_command":
            case "chat_room_host_down_mike_command":
            case "chat_room_refresh_mike_command":
                // Each of these four mic changes reloads the room info; the seats and this user's
                // role then follow in setRoomInfo.
                refreshMicUsers();
                break;
            case "chat_room_invite_mike_command":
                // Only an invite naming this user counts, and isMySelf also rejects uid 0.
                if (message.roomUserInfo != null && isMySelf(message.roomUserInfo.uid) && roomCallback != null) {
                    roomCallback.applyUpMicStatus(3);
                }
                break;
            default:
                break;
        }
    }

    /** Another user's profile. */
    @Override
    public void onUserSelected(LiveUserInfo user) {
        if (user != null && !user.isMySelf()) {
            ARouter.getInstance().build("/me/info").with(RouteParams.of(user.getUid())).navigation();
        }
    }

    @Override
    public void onAgoraUidSelected(long agoraUid) {
    }

    @Override
    public void sendWeixinToUser(LiveUserInfo user) {
    }

    @Override
    public void refreshLiveState() {
    }

    @Override
    public void openRoomTip() {
    }

    @Override
    public boolean handleBackPressed() {
        // A guest page never takes the back press, so the screen handles it.
        return false;
    }

    /** Only the host invites. */
    @Override
    public void inviteUsers(List<RoomUserInfo> users, String message) {
    }

    @Override
    public void joinRoomOnline() {
    }

    /** The guest on the other seat, else the host. */
    @Override
    public GiftToUserBean getGiftTarget() {
        if (roomInfo == null || liveViewWrapper == null) {
            return null;
        }
        // Seats are tried in the order woman, man, host, and the first one held by someone other
        // than this user wins. For example, a guest on the woman's seat gets the man if he is
        // seated, else the host. The room's host id is passed along with the chosen user.
        for (LiveRole role : new LiveRole[]{LiveRole.LIVE_ROLE_WOMEN, LiveRole.LIVE_ROLE_MAN, LiveRole.LIVE_ROLE_HOST}) {
            LiveUserInfo user = liveViewWrapper.getContainer(role).getUserInfo();
            if (user != null && !user.isMySelf()) {
                return new GiftToUserBean(roomInfo.getHostId(), user.getUid(), user.getName(), user.getAvatar());
            }
        }
        return null;
    }
}
