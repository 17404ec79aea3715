package app.chat.list;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Looks up the logged-in account's side of an IM team (group): whether it is a member, whether
 * it muted the group's notifications, and the team itself.
 */
public final class GroupCheck {
    public static final GroupCheck INSTANCE = new GroupCheck();
    public static final GroupCheck instance = INSTANCE;

    /** Result of a membership check. */
    public interface GroupCheckCallback {
        void onResult(boolean isInGroup);

        void onFailed();
    }

    /** Result of a team query; code 404 when the account is not in the team. */
    public interface TeamCallback {
        void onSuccess(Team team);

        void onFailed(int code);
    }

    private GroupCheck() {
    }

    /** Whether the account is a member of the team groupImId. */
    public void check(String groupImId, GroupCheckCallback callback) {
        if (TextUtils.isEmpty(groupImId)) {
            callback.onFailed();
            return;
        }
        callback.onResult(NIMClient.getService(TeamService.class).queryTeamBlock(groupImId) != null);
    }

    /** Whether the account muted the team groupImId (false when it is not a member). */
    public void check(String groupImId, Function1<? super Boolean, Unit> onMute) {
        Team team = TextUtils.isEmpty(groupImId) ? null
                : NIMClient.getService(TeamService.class).queryTeamBlock(groupImId);
        onMute.invoke(team != null && team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute);
    }

    public void queryTeam(String groupImId, TeamCallback callback) {
        Team team = TextUtils.isEmpty(groupImId) ? null
                : NIMClient.getService(TeamService.class).queryTeamBlock(groupImId);
        if (team != null) {
            callback.onSuccess(team);
        } else {
            callback.onFailed(404);
        }
    }
}
