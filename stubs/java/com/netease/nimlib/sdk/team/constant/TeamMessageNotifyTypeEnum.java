// Stand-in replacing the NetEase IM SDK: a member's notify setting for a team (All is the default).
package com.netease.nimlib.sdk.team.constant;

public enum TeamMessageNotifyTypeEnum {
    All, Mute
}
