/*
 * Sends the backend requests behind audio/video calls and opens the call screen when the backend
 * returns a call's info. Every public call-start overload funnels into the six-argument dial,
 * which posts the target user, scene, media type and camera choice. Both dial and enter hand a
 * successful result to openCallScreen, which routes to the call screen with the info as a parcel.
 * Every request goes through the shared LifecycleRequestHelper built in the constructor. The
 * report methods pass an empty callback, so their results are ignored.
 */
package app.core.main.avchat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.HashMap;
import java.util.Map;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;

import cn.lannenia.im.bean.keep.AVChatInfoBean;
import cn.lannenia.im.bean.keep.AvChatRedPackageWrapperBean;

/**
 * The backend side of audio/video calls: starting a call to a user (the backend answers with the
 * call's info, and the call screen opens as the caller), entering a meeting, fetching a call's info,
 * receiving a call's red packet, and reporting call states and actions. Requests follow the owner's
 * lifecycle when one is given.
 */
public class MeetingHelper {
    /**
     * These five paths are always posted; the call-info lookup instead sends a GET to
     * ApiPaths.CHAT_INFO.
     */
    static final String PATH_CALL_START = "/api/call/start";
    static final String PATH_MEETING_ENTER = "/api/meeting/enter";
    static final String PATH_REPORT_STATE = "/api/call/report_state";
    static final String PATH_CALL_ACTION = "/api/call/action";
    static final String PATH_RED_PACK_RECEIVE = "/api/call/red_pack/receive";
    static final String AV_CHAT_ROUTE = "/chat/av_chat";

    /**
     * Only dial and enter build their parameters with this context; the other requests build
     * theirs with the activity they are given.
     */
    private final Context context;
    /**
     * Carries every request of this helper; the one-argument constructor gives it a null owner.
     */
    private final LifecycleRequestHelper requests;

    public MeetingHelper(Context context) {
        this(context, null);
    }

    public MeetingHelper(Context context, LifecycleProvider<?> owner) {
        this.context = context;
        this.requests = new LifecycleRequestHelper(context, owner);
    }

    // ---- starting calls ----

    public void startCall(Activity activity, long targetUid, String chatScene, boolean video) {
        // This overload behaves exactly like the four-argument startDirectCall: camera on, and the
        // calling page is left open.
        dial(activity, targetUid, chatScene, video, true);
    }

    public void startDirectCall(AppCompatActivity activity, long targetUid, String chatScene, boolean video) {
        dial(activity, targetUid, chatScene, video, true);
    }

    /** {@code cameraOn} false starts a video call with the camera off. */
    public void startDirectCall(AppCompatActivity activity, long targetUid, String chatScene, boolean video, boolean cameraOn) {
        dial(activity, targetUid, chatScene, video, cameraOn);
    }

    /** A call started from a link; {@code closeWebview} also closes the page (a web page) it came from. */
    public void call(AppCompatActivity activity, long targetUid, String chatScene, boolean video, boolean closeWebview) {
        dial(activity, targetUid, chatScene, video, true, closeWebview);
    }

    /** The same, with the link's close_webview flag (1 = close the page). */
    public void call(AppCompatActivity activity, long targetUid, String chatScene, boolean video, int closeWebview) {
        // Only the value 1 closes the page, so 0, 2 or -1 all map to false.
        call(activity, targetUid, chatScene, video, closeWebview == 1);
    }

    private void dial(Activity activity, long targetUid, String chatScene, boolean video, boolean cameraOn) {
        dial(activity, targetUid, chatScene, video, cameraOn, false);
    }

    private void dial(Activity activity, long targetUid, String chatScene, boolean video, boolean cameraOn,
                      boolean closeAfter) {
        // A non-positive uid sends no request, but a link page asked to close is still finished.
        // For example, targetUid 0 with closeAfter true finishes the activity at once.
        if (targetUid <= 0L) {
            if (closeAfter && activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            return;
        }
        // A null scene goes out as an empty string, and camera_on is sent even for audio calls.
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder()
                .put("target_uid", targetUid)
                .put("chat_scene", chatScene == null ? "" : chatScene)
                .put("media_type", video ? "VIDEO" : "AUDIO")
                .put("camera_on", cameraOn)
                .build(context);
        requests.request(ApiClient.getInstance().post(PATH_CALL_START, params, new HashMap<String, Object>(),
                new ResponseType<>(AVChatInfoBean.class)), new ResponseCallback<AVChatInfoBean>() {
            @Override
            public void onSuccess(AVChatInfoBean info) {
                // The screen opens before the activity is finished. Reversed, openCallScreen would
                // see isFinishing() as true and return without navigating.
                openCallScreen(activity, info, video, cameraOn);
                if (closeAfter && activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }

            @Override
            public void onFail(ApiError error) {
                // The toast shows the error's message, or null when no error object came back. The
                // page is then closed as on success, so a link page closes whatever the outcome.
                ToastUtil.show(activity, error == null ? null : error.getMessage());
                if (closeAfter && activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Enters a meeting (a call room) on the given tab ("MEETING_TAB_AUDIO" / "VIDEO_TAB"); the
     * backend answers with the call's info and the call screen opens.
     */
    public void enter(AppCompatActivity activity, long meetingId, String activeTab, boolean defaultVideo) {
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder()
                .put("meeting_id", meetingId)
                .put("tab", activeTab == null ? "" : activeTab)
                .build(context);
        requests.request(ApiClient.getInstance().post(PATH_MEETING_ENTER, params, new HashMap<String, Object>(),
                new ResponseType<>(AVChatInfoBean.class)), new ResponseCallback<AVChatInfoBean>() {
            @Override
            public void onSuccess(AVChatInfoBean info) {
                // Meetings always start with the camera on, and activeTab only reaches the
                // request, never the screen.
                openCallScreen(activity, info, defaultVideo, true);
            }

            @Override
            public void onFail(ApiError error) {
                ToastUtil.show(activity, error == null ? null : error.getMessage());
            }
        });
    }

    private static void openCallScreen(Activity activity, AVChatInfoBean info, boolean video, boolean cameraOn) {
        // Navigation is skipped when the backend gave no info or the activity was closed while the
        // request ran.
        if (info == null || activity == null || activity.isFinishing()) {
            return;
        }
        // The camera choice travels inside the parcelled bean, so this assignment must precede
        // withParcelable.
        info.enableLocalVideo = cameraOn;
        ARouter.getInstance().build(AV_CHAT_ROUTE)
                .withParcelable("object", info)
                .withString("video_flag", info.video_flag)
                .withBoolean("is_video", video)
                .withBoolean("IS_CALL", true)
                .navigation(activity);
    }

    // ---- call info ----

    /** The call's info by its video flag; targetUid (0: not known) names the other side. */
    public void getChatInfo(Activity activity, String videoFlag, long targetUid, ResponseCallback<AVChatInfoBean> callback) {
        ApiRequest.RequestParamsBuilder builder = new ApiRequest.RequestParamsBuilder()
                .put("video_flag", videoFlag == null ? "" : videoFlag);
        // A targetUid of 0 or below leaves target_uid out of the query entirely.
        if (targetUid > 0L) {
            builder.put("target_uid", targetUid);
        }
        Map<String, Object> params = builder.build(activity);
        // The caller's callback gets the result unchanged; this helper does not open any screen
        // here.
        requests.request(ApiClient.getInstance().get(ApiPaths.CHAT_INFO, params, new ResponseType<>(AVChatInfoBean.class)),
                callback);
    }

    public void receiveRedPackage(Activity activity, String videoFlag, ResponseCallback<AvChatRedPackageWrapperBean> callback) {
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder()
                .put("video_flag", videoFlag == null ? "" : videoFlag).build(activity);
        // Unlike the other posts, the result goes back to the caller's callback instead of being
        // dropped.
        requests.request(ApiClient.getInstance().post(PATH_RED_PACK_RECEIVE, params, new HashMap<String, Object>(),
                new ResponseType<>(AvChatRedPackageWrapperBean.class)), callback);
    }

    // ---- reports (fire and forget) ----

    /**
     * Reports a call state ("BG_WAIT", "STOP_WAIT_CALL", "CONNECT_TIME_OUT", "CONNECT_SUCCESS", ...)
     * for the call with this video flag.
     */
    public void reportState(Activity activity, String state, String mediaType, long targetUid, String successType,
                            String videoFlag) {
        // State is sent as given, without a null check, while the text fields below become empty
        // strings when null. targetUid is always included, even 0.
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder()
                .put("state", state)
                .put("media_type", mediaType == null ? "" : mediaType)
                .put("target_uid", targetUid)
                .put("success_type", successType == null ? "" : successType)
                .put("video_flag", videoFlag == null ? "" : videoFlag)
                .build(activity);
        // A plain ResponseCallback consumes the reply, so a failed report is not surfaced to the
        // user.
        requests.request(ApiClient.getInstance().post(PATH_REPORT_STATE, params, new HashMap<String, Object>(),
                new ResponseType<>(String.class)), new ResponseCallback<String>());
    }

    /** The call screen's name for {@link #reportState}. */
    public void reportMatchResult(Activity activity, String state, String mediaType, long targetUid, String successType,
                                  String videoFlag) {
        // Only forwards to reportState with the same arguments.
        reportState(activity, state, mediaType, targetUid, successType, videoFlag);
    }

    /** Reports what the user did in a call ("ACCEPT", "CONNECT", ...). */
    public void reportCallAction(Activity activity, AVChatInfoBean chatInfo, String action, String extra) {
        // With a null chatInfo, both video_flag and chat_scene go out empty, and a null or empty
        // extra is sent as an empty string.
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder()
                .put("action", action)
                .put("video_flag", chatInfo == null || chatInfo.video_flag == null ? "" : chatInfo.video_flag)
                .put("chat_scene", chatInfo == null || chatInfo.chat_scene == null ? "" : chatInfo.chat_scene)
                .put("extra", TextUtils.isEmpty(extra) ? "" : extra)
                .build(activity);
        requests.request(ApiClient.getInstance().post(PATH_CALL_ACTION, params, new HashMap<String, Object>(),
                new ResponseType<>(String.class)), new ResponseCallback<String>());
    }
}
