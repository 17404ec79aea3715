package module.app.main.blind.live.presenter;

import app.core.main.account.AccountUtils;

import lib.core.app.live.room.fragment.BaseLiveFragment;

import core.app.main.dating.live.role.LiveRole;

/** The live fragment's actions that go through the room screen: apply lists, going down, leaving. */
public class LivePresenter {
    public final BaseLiveFragment fragment;

    public LivePresenter(BaseLiveFragment fragment) {
        this.fragment = fragment;
    }

    /** Shows the room's members of sex ("male"/"female") to pick from. */
    public void showApplyList(String sex) {
        if (fragment.roomCallback != null) {
            fragment.roomCallback.showMemberPop(sex);
        }
    }

    /** This account was taken off the mic: the apply button is back. */
    public void onSelfDownMic() {
        if (fragment.roomCallback != null) {
            fragment.roomCallback.applyUpMicStatus(6);
        }
    }

    /** Goes down from the mic (on the server too) and back to the audience. */
    public void exitLive() {
        if (fragment.isLiving) {
            fragment.roomModel.changeMic(fragment.roomId, AccountUtils.getUid(), false);
            fragment.switchRole(LiveRole.LIVE_ROLE_AUDIENCE);
            onSelfDownMic();
        }
    }
}
