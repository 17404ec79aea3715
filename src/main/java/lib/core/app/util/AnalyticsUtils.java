package lib.core.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.core.common.ActivityStack;
import app.core.common.AppContext;
import app.deeplink.Navigator;
import ext.router.core.params.RouteParams;

/**
 * The rose screens' router: opens a route path with its parameters (through {@link Navigator}),
 * a scheme link, and the rose screens that are opened by class (profile completion, the profile
 * editor, the rose main screen, whose route "/main/main" belongs to the other main screen).
 */
public class AnalyticsUtils {
    static final String COMPLETE_USER_INFO = "cn.lannenia.rose.login.CompleteUserInfoActivity";
    static final String ROSE_MAIN = "cn.lannenia.rose.main.MainActivity";
    static final String IMPROVE_USER_INFO = "cn.lannenia.rose.my.ImproveUserInfoActivity";
    static final String IMPROVE_USER_INFO_LINK = "wlrose://me/info/edit";
    static final String LIVE_ROOM_LINK = "wlrose://liveroom/enter";
    static final String AVATAR_UPLOAD_LINK = "wlrose://me/avatar/upload";

    public static void navigate(String path, Bundle params) {
        Navigator.navigate(path, params);
    }

    public static void openRoute(String path, Bundle params) {
        navigate(path, params);
    }

    public static void route(String path, Bundle params) {
        navigate(path, params);
    }

    /** The blind-date room {@code roomId}; from says where it was opened (1 empty page, 3 home). */
    public static void openRoom(Context context, String roomId, int from) {
        Bundle params = new Bundle();
        params.putString("room_id", roomId);
        params.putInt("from", from);
        navigate("/live/live", params);
    }

    /** A room just opened by its host: enters it with the room's call credentials (token, agora id). */
    public static void report(Context context, String roomId, String token, int agoraId, int from) {
        Bundle params = new Bundle();
        params.putString("room_id", roomId);
        params.putString("token", token);
        params.putInt("my_agora_id", agoraId);
        params.putInt("from", from);
        navigate("/live/live", params);
    }

    /** Same as {@link #report}: a room entered with its call credentials. */
    public static void openLiveRoom(Context context, String roomId, String token, int agoraId, int from) {
        report(context, roomId, token, agoraId, from);
    }

    /** The matchmaker's live-room earnings detail. */
    public static void navigateLiveDetail() {
        navigate("/wallet/play_live_detail", null);
    }

    /**
     * A link: the rose profile editor's ("wlrose://me/info/edit", whose route "/me/info/edit" opens
     * the other edit screen) by class, a live room's ("wlrose://liveroom/enter?room_id=") and the
     * avatar upload's by their routes, a web page in the web screen, any other through the router.
     */
    public static void handleScheme(String scheme) {
        if (scheme != null && scheme.startsWith(IMPROVE_USER_INFO_LINK)) {
            Context context = current();
            start(context, new Intent().setClassName(context, IMPROVE_USER_INFO));
            return;
        } else if (scheme != null && scheme.startsWith(LIVE_ROOM_LINK)) {
            openRoom(current(), Uri.parse(scheme).getQueryParameter("room_id"), 0);
            return;
        } else if (scheme != null && scheme.startsWith(AVATAR_UPLOAD_LINK)) {
            navigate("/me/info/upload_avatar", null);
            return;
        } else if (scheme != null && (scheme.startsWith("http://") || scheme.startsWith("https://"))) {
            navigate("/web/activity", RouteParams.forWeb(scheme));
            return;
        }
        Navigator.open(scheme);
    }

    /** Profile completion (sex, nickname, age, city); fromWeixin tells the page how the user came. */
    public static void openCompleteUserInfo(Context context, boolean fromWeixin) {
        Intent intent = new Intent().setClassName(context, COMPLETE_USER_INFO).putExtra("from", fromWeixin);
        start(context, intent);
    }

    public static void openGenderSetting(Context context, boolean fromWeixin) {
        openCompleteUserInfo(context, fromWeixin);
    }

    /** The rose main screen; from says which flow opened it. */
    public static void openMain(String from) {
        Context context = current();
        start(context, new Intent().setClassName(context, ROSE_MAIN).putExtra("from", from));
    }

    private static Context current() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        return top != null && !top.isFinishing() ? top : AppContext.getContext();
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static volatile String source = "";

    /** Where the next screen is opened from, for its statistics. */
    public static void setSource(String from) {
        source = from == null ? "" : from;
    }

    public static String getSource() {
        return source;
    }

    /** The video player ("/main/video_player") on a video file or url, over its cover image. */
    public static void openVideo(String videoUrl, String imageUrl) {
        Bundle params = new Bundle();
        params.putString("video_url", videoUrl);
        params.putString("image_url", imageUrl);
        navigate("/main/video_player", params);
    }
}
