package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.common.ActivityStack;
import app.core.common.AppContext;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;

/**
 * Opens the app's screens by route path ("/login/login") or link, through ARouter. The app has no
 * route interceptors, so routes go the green channel (ARouter's interceptor service is only found
 * by its dex scan, which has nothing to scan here).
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
        ARouter.getInstance().build(path).with(params).greenChannel().navigation(currentContext());
    }

    /** A route path, or a link whose path is the route (its query goes along as parameters). */
    public static void open(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (link.startsWith("/")) {
            navigate(link);
        } else {
            ARouter.getInstance().build(Uri.parse(link)).greenChannel().navigation(currentContext());
        }
    }

    /** Asked before a voice room is opened: true when the user is already in that room. */
    public interface VoiceRoomCheck {
        boolean check();
    }

    /** The P2P chat with a user: nickname, avatar, IM account and uid ("/chat/single"). */
    public static void openChat(String nick, String avatar, String nimId, long uid) {
        Bundle params = new Bundle();
        params.putString("nick", nick);
        params.putString("avatar", avatar);
        params.putString("nim_id", nimId);
        params.putLong("uid", uid);
        navigate("/chat/single", params);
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
}
