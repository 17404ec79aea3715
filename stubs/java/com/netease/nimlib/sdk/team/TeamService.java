// Stand-in replacing the NetEase IM SDK: teams of the logged-in account, backed by NimCloud.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamService {

    private TeamService() {
    }

    /** Null when the logged-in account is not a member. */
    public Team queryTeamBlock(String teamId) {
        return NimCloud.queryTeam(teamId);
    }
}
