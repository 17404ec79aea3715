package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.common.ActivityStack;
import app.core.common.AppContext;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.lannenia.maybe.bean.AVChatIntentWrapperBean;
import cn.lannenia.maybe.bean.ChatRoomBean;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;

/**
 * Opens the app's screens by route path ("/login/login") or link, through ARouter (its interceptor
 * service comes with arouter-api's route index, which the application registers).
 */
public class Navigator {
    /** The screen on top (the new one joins its task), else the running application. */
    private static Context currentContext() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        return top != null && !top.isFinishing() ? top : AppContext.getContext();
    }

    public static void navigate(String path) {
        navigate(path, null);
    }

    public static void navigate(String path, Bundle params) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ARouter.getInstance().build(path).with(params).navigation(currentContext());
    }

    /** A route path, or a link whose path is the route (its query goes along as parameters). */
    public static void open(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (link.startsWith("/")) {
            navigate(link);
        } else {
            ARouter.getInstance().build(Uri.parse(link)).navigation(currentContext());
        }
    }

    /** A route path with its parameters. */
    public static void open(String path, Bundle params) {
        navigate(path, params);
    }

    /** Tells whether the user is already in (or has just joined) the voice room. */
    /** Asked before a voice room is opened: true when the user is already in that room. */
    public interface VoiceRoomCheck {
        boolean check();
    }

    /** The recharge page; diamondNotEnough: opened because diamonds ran short. */
    public static void openRecharge(boolean diamondNotEnough) {
        Bundle params = new Bundle();
        params.putBoolean("diamond_not_enough", diamondNotEnough);
        navigate("/setting/recharge", params);
    }

    /** The profile editor, scrolled to the section named anchor. */
    public static void openUserInfoEdit(String anchor) {
        Bundle params = new Bundle();
        params.putString("ANCHOR", anchor);
        navigate("/me/info/edit", params);
    }

    /** The single chat with a user, opened from a chat environment (chatEnv). */
    public static void openP2PChat(String nick, String avatar, String nimId, long uid, String chatEnv) {
        Bundle params = new Bundle();
        params.putString("nick", nick);
        params.putString("avatar", avatar);
        params.putString("nim_id", nimId);
        params.putLong("uid", uid);
        params.putString("chat_environment", chatEnv);
        navigate("/chat/single", params);
    }

    /** The P2P chat with a user: nickname, avatar, IM account and uid ("/chat/single"). */
    /** The same, with the nickname and avatar as a chat row holds them. */
    public static void openChat(Object nick, Object avatar, String nimId, long uid) {
        openChat(nick == null ? null : nick.toString(), avatar == null ? null : avatar.toString(), nimId, uid);
    }

    public static void openChat(String nick, String avatar, String nimId, long uid) {
        openP2PChat(nick, avatar, nimId, uid, null);
    }

    /** A chat room the user has entered: its ids, name and the room info. */
    public static void openChatRoom(long roomId, long imRoomId, String name, ChatRoomBean room) {
        Bundle params = new Bundle();
        params.putLong("room_id", roomId);
        params.putLong("im_room_id", imRoomId);
        params.putString("nick", name);
        params.putParcelable("object", room);
        navigate("/chat/chat_room", params);
    }

    /**
     * The voice room (roomId, or the room of info when roomId is 0). When the check says the user
     * is already in it, the open room screen comes to the front instead of a new one.
     */
    public static void enterVoiceRoom(VoiceRoomCombineInfo info, long roomId, VoiceRoomCheck check) {
        long id = roomId > 0 || info == null || info.getVoice_room() == null ? roomId : info.getVoice_room().voice_room_id;
        Bundle params = new Bundle();
        params.putLong("room_id", id);
        params.putParcelable("voice_room_info", info);
        int flags = check != null && check.check() ? Intent.FLAG_ACTIVITY_REORDER_TO_FRONT : 0;
        ARouter.getInstance().build("/chat/voice_room").with(params).withFlags(flags)
                .navigation(currentContext());
    }

    /** A group's profile (RouteParams.forGroup). */
    public static void openGroupProfile(Bundle params) {
        navigate("/message/group_profile", params);
    }

    /** A group's chat. */
    public static void openGroupChat(long groupId, String name, String imId) {
        Bundle params = new Bundle();
        params.putLong("group_id", groupId);
        params.putString("nick", name);
        params.putString("group_im_id", imId);
        navigate("/message/group_chat", params);
    }

    /** A group's home: its profile page. */
    public static void openGroupHouse(long groupId) {
        Bundle params = new Bundle();
        params.putLong("group_id", groupId);
        navigate("/message/group_profile", params);
    }

    /** A user's gift wall ("/me/gift_wall": "uid", "from"; GiftWallActivity): the gifts they received. */
    public static void openGiftWall(int uid, String from) {
        Bundle params = new Bundle();
        params.putLong("uid", uid);
        params.putString("from", from);
        navigate("/me/gift_wall", params);
    }

    /** The users recommended to a user (their pool, MinePoolActivity). */
    public static void openMinePool(long uid, int sex) {
        Bundle params = new Bundle();
        params.putLong("uid", uid);
        params.putInt("sex", sex);
        navigate("/me/mine_pool", params);
    }

    /** Opens the single chat with a user (nick and avatar for the title, IM account, uid). */
    public static void startChat(String nick, String avatar, String nimId, long uid) {
        openChat(nick, avatar, nimId, uid);
    }

    /** Opens the call screen for an incoming invitation or a matched call. */
    public static void startAvChat(AVChatIntentWrapperBean call) {
        if (call == null) {
            return;
        }
        Bundle params = new Bundle();
        if (call.invitedEvent != null) {
            params.putString("invent_channelId", call.invitedEvent.getChannelId());
            params.putString("invent_requestId", call.invitedEvent.getRequestId());
            params.putString("invent_fromAccountId", call.invitedEvent.getFromAccountId());
            params.putString("invent_ext", call.invitedEvent.getExt());
        }
        params.putBoolean("is_video", call.video);
        params.putString("video_flag", call.videoFlag);
        params.putString("success_type", call.successType);
        params.putBoolean("IS_CALL", call.caller);
        params.putBoolean("IS_FROM_MINI_ENTRY", call.fromFloat);
        navigate("/chat/av_chat", params);
    }

    /** A conversation whose id is its route (the combined conversations). */
    public static void openChatById(String routeId, Bundle params) {
        navigate(routeId, params);
    }

    /**
     * The voice room screen ("/chat/voice_room") of info, or of roomId when info has none. When
     * check says the user is already in the room, the screen is opened on the room id alone
     * (it shows the room it is in) rather than with the info to join.
     */
    public static void openVoiceRoom(VoiceRoomCombineInfo info, long roomId, VoiceRoomCheck check) {
        long id = info != null && info.getVoice_room() != null ? info.getVoice_room().getVoice_room_id() : roomId;
        Bundle params = new Bundle();
        params.putLong("room_id", id);
        if (info != null && (check == null || !check.check())) {
            params.putParcelable("voice_room_info", info);
        }
        navigate("/chat/voice_room", params);
    }

    /** The single chat with a user (see openChat). */
    public static void startSingleChat(String nick, String avatar, String nimId, long uid) {
        openChat(nick, avatar, nimId, uid);
    }

    /** Opens a link (a route path or a wlmaybe:// link). */
    public static void navigateByScheme(String scheme) {
        DeepLinkHandler.handleUri(scheme, null);
    }

    /** A user's profile ("/me/info"). */
    public static void openUserProfile(long uid) {
        navigate("/me/info", ext.router.core.params.RouteParams.forUser(uid));
    }

    /** Records an audio-fate clip in the scene ("/me/audio_fate_record"). */
    public static void openScene(cn.lannenia.maybe.bean.AudioSceneItem scene) {
        Bundle params = new Bundle();
        params.putParcelable("scene", scene);
        navigate("/me/audio_fate_record", params);
    }

    /** A user's profile ("/me/info"). */
    public static void toUserProfile(long uid) {
        openUserProfile(uid);
    }

    /** A group's wallet detail ("/message/group_wealth_flow"). */
    public static void toGroupWallet(long groupId) {
        navigate("/message/group_wealth_flow", ext.router.core.params.RouteParams.forGroup(groupId, 0));
    }

    /** A user's guard list (GuardListActivity, which declares no route), "uid". */
    public static void openGuardList(long uid) {
        Context context = currentContext();
        Intent intent = new Intent(context, cn.lannenia.rose.blinddate.list.GuardListActivity.class).putExtra("uid", uid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Same as {@link #openUserProfile(long)} (the profile card's name). */
    public static void openUserInfo(long uid) {
        openUserProfile(uid);
    }
}
