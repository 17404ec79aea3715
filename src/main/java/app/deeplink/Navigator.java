package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.common.ActivityStack;
import app.core.common.AppContext;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.lannenia.maybe.bean.AVChatIntentWrapperBean;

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

    /** Opens the single chat with a user (nick and avatar for the title, IM account, uid). */
    public static void startChat(String nick, String avatar, String nimId, long uid) {
        Bundle params = new Bundle();
        params.putString("nick", nick);
        params.putString("avatar", avatar);
        params.putString("nim_id", nimId);
        params.putLong("uid", uid);
        navigate("/chat/single", params);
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
}
