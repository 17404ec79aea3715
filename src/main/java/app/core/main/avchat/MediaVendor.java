package app.core.main.avchat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.avchat.state.AvChatState;
import app.core.common.AppContext;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.common.time.TimeFormatter;
import app.core.im.ImConfig;
import app.core.im.event.TakePayEvent;
import app.core.main.api.ApiRequest;
import app.core.main.avchat.game.GameView;
import app.core.main.match.MatchManager;
import app.lib.im.media.call.service.ImService;

import cn.lannenia.im.bean.keep.AVChatInfoBean;
import cn.lannenia.im.bean.keep.AvChatGameInfoBean;
import cn.lannenia.im.bean.keep.AvChatRedPackageWrapperBean;
import cn.lannenia.im.bean.keep.IMUserInfo;
import cn.lannenia.im.custom.command.ChatRoomEmojiAttachment;
import cn.lannenia.im.custom.command.CpSpaceAvChatUpdateAttachment;
import cn.lannenia.im.custom.command.TrueOrDareGameAttachment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * The one audio/video call engine of the app, over the RTC vendor of the call (NetEase NERtc or
 * Agora). The RTC engines are not present here (stand-ins without media), so this class keeps the
 * call's state and reports each action back to the {@link RtcCallback} as the engines would. The
 * signalling goes through the backend: placing a call asks it to invite the other side, and what
 * the other side does (joining once both accepted, refusing, cancelling, hanging up) comes back as
 * the backend's IM notifications ({@link #signalOf}); a call nobody answers times out after the
 * call service's time. The timers (call duration, low-balance countdown, red packet, couple-space
 * time) run on the main thread. Ending a call asks the backend for the call's result.
 */
public class MediaVendor {
    static final String PATH_CALL_END = "/api/call/end";
    static final String PATH_CALL_EVENT = "/api/call/event";

    /** RTC vendors by the code the backend sends in media_version_type. */
    public enum Vendor {
        NIM("NIM_20"), AGORA("AGORA");

        private final String code;

        Vendor(String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }
    }

    /** The call's RTC version. */
    public enum MediaVersion {
        NIM_20, AGORA;

        public static final Companion Companion = new Companion();

        public static final class Companion {
            /** AGORA for "AGORA", else NIM_20. */
            public MediaVersion from(String code) {
                return Vendor.AGORA.code().equalsIgnoreCase(code == null ? "" : code) ? AGORA : NIM_20;
            }
        }
    }

    public enum CallMode {
        AUDIO, VIDEO
    }

    /** Gives the video flag of the call on screen. */
    public interface VideoFlagProvider {
        String getVideoFlag();
    }

    /** What the backend answers when a call ends. */
    public static class EndCallResult {
        public Object reward_info;
        public Object rating_info;

        public Object getReward_info() {
            return reward_info;
        }

        public Object getRating_info() {
            return rating_info;
        }
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private final MediaVendor instance = new MediaVendor();

        public MediaVendor getInstance() {
            return instance;
        }
    }

    public static MediaVendor getInstance() {
        return Companion.getInstance();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaVersion mediaVersion = MediaVersion.NIM_20;
    private RtcCallback callback;
    private VideoFlagProvider videoFlagProvider;
    private AVChatInfoBean chatInfo;
    private boolean autoContinueMatch;
    private String successType;
    private String channelId;
    private String fromAccountId;
    private String requestId;
    private String peerAccount;
    private boolean videoEnabled;
    private boolean cameraEnabled = true;
    private boolean remoteVideoEnabled = true;
    private boolean speakerOn = true;
    private boolean paused;
    private boolean connected;
    private boolean directCallTimedOut;
    private int durationSeconds;
    private Function1<? super Integer, ?> durationListener;
    private Runnable durationTick;
    private Runnable diamondTick;
    private Runnable redPackageTick;
    private Runnable cpTick;
    private AvChatRedPackageWrapperBean.AvChatRedPackageBean redPackage;
    private Function2<? super Boolean, ? super Integer, ?> redPackageListener;
    private final List<ChatRoomEmojiAttachment> emojiMessages = new ArrayList<>();
    private GameView gameView;
    private final List<Object> pendingItems = new ArrayList<>();
    private final Runnable timeoutTick = () -> report(RtcCallback::onTimeout);
    private final Observer<CustomNotification> signalObserver = this::onSignal;

    // ---- setup ----

    public void init(MediaVersion version, boolean localVideoEnabled) {
        mediaVersion = version == null ? MediaVersion.NIM_20 : version;
        cameraEnabled = localVideoEnabled;
        connected = false;
        directCallTimedOut = false;
        durationSeconds = 0;
        emojiMessages.clear();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(signalObserver, true);
    }

    public MediaVersion getMediaVersion() {
        return mediaVersion;
    }

    public void setCallback(RtcCallback callback) {
        this.callback = callback;
    }

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }

    public void setVideoFlagProvider(VideoFlagProvider provider) {
        videoFlagProvider = provider;
    }

    /** The invitation an incoming call came with. */
    public void setInvite(String channelId, String fromAccountId, String requestId, Object extra) {
        this.channelId = channelId;
        this.fromAccountId = fromAccountId;
        this.requestId = requestId;
    }

    public void setChatInfo(AVChatInfoBean chatInfo, boolean autoContinueMatch, String successType) {
        this.chatInfo = chatInfo;
        this.autoContinueMatch = autoContinueMatch;
        this.successType = successType;
        if (chatInfo != null) {
            mediaVersion = MediaVersion.Companion.from(chatInfo.media_version_type);
        }
    }

    /** Whether a command with this video flag belongs to the call on screen. */
    public boolean isCurrentCall(String videoFlag) {
        String current = currentVideoFlag();
        return !TextUtils.isEmpty(videoFlag) && videoFlag.equals(current);
    }

    private String currentVideoFlag() {
        if (videoFlagProvider != null && !TextUtils.isEmpty(videoFlagProvider.getVideoFlag())) {
            return videoFlagProvider.getVideoFlag();
        }
        if (chatInfo != null) {
            return chatInfo.video_flag;
        }
        AvChatSessionManager session = AvChatSessionManager.getInstance();
        return session.getVideoFlag();
    }

    public boolean isCouplesChat() {
        return chatInfo != null && chatInfo.cp_space != null;
    }

    // ---- signalling ----

    /** Places a call to {@code peerAccount}; the engine reports CALL back. */
    public void call(String peerAccount, String selfAccount, CallMode mode, String callMessage, String videoFlag,
                     String rtcToken) {
        this.peerAccount = peerAccount;
        videoEnabled = mode == CallMode.VIDEO;
        AvChatSessionManager.getInstance().start(videoFlag, videoFlag);
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder()
                .put("action", "CALL")
                .put("video_flag", videoFlag == null ? "" : videoFlag)
                .put("extra", callMessage == null ? "" : callMessage)
                .build(AppContext.getContext());
        ApiClient.getInstance().execute(ApiClient.getInstance().post(MeetingHelper.PATH_CALL_ACTION, params,
                new HashMap<String, Object>(), new ResponseType<>(String.class)), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (!connected) {
                    handler.postDelayed(timeoutTick, callTimeoutMillis());
                }
                report(cb -> cb.onCallbackSuccess(RtcCallback.CallAction.CALL));
            }

            @Override
            public void onFail(ApiError error) {
                report(cb -> cb.onCallbackFail(RtcCallback.CallAction.CALL, error.getMessage(), error.getCode()));
            }
        });
    }

    /** How long a call rings unanswered: the call service's setting, else its default. */
    private static long callTimeoutMillis() {
        ImConfig options = ImService.getInstance().getOptions();
        return (options == null ? ImConfig.getOptions() : options).callTimeoutMs;
    }

    /** Accepts the incoming call (the screen told the backend); the other side is reported once both are in. */
    public void accept(String selfAccount, CallMode mode, String roomId, String rtcToken) {
        videoEnabled = mode == CallMode.VIDEO;
        AvChatSessionManager.getInstance().start(roomId, channelId != null ? channelId : roomId);
        report(cb -> cb.onCallbackSuccess(mediaVersion == MediaVersion.AGORA ? RtcCallback.CallAction.AGORA_ACCEPT
                : RtcCallback.CallAction.ACCEPT));
    }

    /**
     * A call signal the backend pushed through IM: {"call_signal": INVITE, JOIN, REJECT, CANCEL or
     * HANGUP, "video_flag", "channel_type" (1 audio, 2 video), "ext" (the caller's call message)};
     * null for any other notification.
     */
    public static JSONObject signalOf(String content) {
        try {
            JSONObject signal = new JSONObject(content);
            return signal.has("call_signal") ? signal : null;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** What the other side of the call on screen did, as the backend pushed it. */
    private void onSignal(CustomNotification notification) {
        JSONObject signal = signalOf(notification.getContent());
        if (signal == null || !isCurrentCall(signal.optString("video_flag"))) {
            return;
        }
        handler.removeCallbacks(timeoutTick);
        String peer = notification.getFromAccount();
        switch (signal.optString("call_signal")) {
            case "JOIN":
                report(cb -> {
                    cb.onUserEnter(peer);
                    cb.onUserJoined(peer, true);
                });
                break;
            case "REJECT":
                report(cb -> cb.onReject(peer));
                break;
            case "CANCEL":
                report(cb -> cb.onCancel(peer));
                break;
            case "HANGUP":
                report(cb -> cb.onHangUp(peer));
                break;
            default:
                break;
        }
    }

    public void refuse() {
        report(cb -> cb.onCallbackSuccess(mediaVersion == MediaVersion.AGORA ? RtcCallback.CallAction.AGORA_REJECT
                : RtcCallback.CallAction.REJECT));
    }

    public void cancel() {
        report(cb -> cb.onCallbackSuccess(mediaVersion == MediaVersion.AGORA ? RtcCallback.CallAction.AGORA_CANCEL
                : RtcCallback.CallAction.CANCEL));
    }

    /** Both sides are in the call. */
    public void notifyConnected() {
        connected = true;
        AvChatState.getInstance().setState(7);
    }

    /** Hangs up: the call ends with the reason; {@code finish} closes the screen. */
    public void hangUp(int reason, boolean finish, String msg) {
        stopTimers();
        connected = false;
        report(cb -> cb.onCallEnd(reason, finish, msg));
    }

    /**
     * Ends the call on the backend; the result (reward and rating info) goes to {@code result}
     * with success true, or success false and the error.
     */
    public void endCall(int reason, boolean finish, String msg,
                        Function3<? super Boolean, Object, ? super EndCallResult, ?> result) {
        stopTimers();
        connected = false;
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder()
                .put("video_flag", currentVideoFlag() == null ? "" : currentVideoFlag())
                .put("reason", reason)
                .put("duration", durationSeconds)
                .build(AppContext.getContext());
        ApiClient.getInstance().execute(ApiClient.getInstance().post(PATH_CALL_END, params, new HashMap<String, Object>(),
                new ResponseType<>(EndCallResult.class)), new ResponseCallback<EndCallResult>() {
            @Override
            public void onSuccess(EndCallResult data) {
                if (result != null) {
                    result.invoke(true, msg, data == null ? new EndCallResult() : data);
                }
            }

            @Override
            public void onFail(ApiError error) {
                if (result != null) {
                    result.invoke(false, error, new EndCallResult());
                }
            }
        });
    }

    /** A direct call nobody answered; a later failure report says so. */
    public void markDirectCallTimeout() {
        directCallTimedOut = true;
    }

    public boolean isDirectCallTimedOut() {
        return directCallTimedOut;
    }

    /** Tells the backend of a call event (e.g. "DIRECT_CALL_FAILED"). */
    public void reportEvent(String event, String value, long targetUid) {
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder()
                .put("event", event)
                .put("value", value == null ? "" : value)
                .put("target_uid", targetUid)
                .put("video_flag", currentVideoFlag() == null ? "" : currentVideoFlag())
                .build(AppContext.getContext());
        ApiClient.getInstance().execute(ApiClient.getInstance().post(PATH_CALL_EVENT, params, new HashMap<String, Object>(),
                new ResponseType<>(String.class)), new ResponseCallback<String>());
    }

    // ---- media ----

    public void setupLocalVideo(ViewGroup container, String account) {
    }

    public void setupRemoteVideo(ViewGroup container, String account) {
        peerAccount = account;
    }

    public void setCameraEnabled(boolean enabled, boolean byPause) {
        cameraEnabled = enabled;
        report(cb -> cb.onCameraChanged(enabled));
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public void setRemoteVideoEnabled(boolean enabled) {
        remoteVideoEnabled = enabled;
        report(cb -> cb.onRemoteVideoChanged(enabled));
    }

    public boolean isRemoteVideoEnabled() {
        return remoteVideoEnabled;
    }

    public void toggleSpeaker() {
        speakerOn = !speakerOn;
        boolean on = speakerOn;
        report(cb -> cb.onSpeakerChanged(on));
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Plays a prop's sound (no audio output here). */
    public void playSound(String sound) {
    }

    // ---- timers ----

    /** The listener hears the call's length in seconds every second once {@link #startTimer} runs. */
    public void setDurationListener(Function1<? super Integer, ?> listener) {
        durationListener = listener;
    }

    public void startTimer() {
        if (durationTick != null) {
            return;
        }
        durationTick = new Runnable() {
            @Override
            public void run() {
                durationSeconds++;
                Function1<? super Integer, ?> l = durationListener;
                if (l != null) {
                    l.invoke(durationSeconds);
                }
                handler.postDelayed(this, 1000L);
            }
        };
        handler.postDelayed(durationTick, 1000L);
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    /** Counts the low-balance time down from {@code remainSeconds}; the listener hears ms left. */
    public void startDiamondCountDown(long remainSeconds, Function1<? super Long, ?> listener) {
        clearDiamondCountDown();
        long end = System.currentTimeMillis() + remainSeconds * 1000L;
        diamondTick = new Runnable() {
            @Override
            public void run() {
                long left = Math.max(0L, end - System.currentTimeMillis());
                if (listener != null) {
                    listener.invoke(left);
                }
                if (left > 0L) {
                    handler.postDelayed(this, 1000L);
                } else {
                    diamondTick = null;
                }
            }
        };
        handler.postDelayed(diamondTick, 1000L);
    }

    public void clearDiamondCountDown() {
        if (diamondTick != null) {
            handler.removeCallbacks(diamondTick);
            diamondTick = null;
        }
    }

    /** The couple-space time text, counting up from {@code startSeconds} every second. */
    public void startCpTimer(long startSeconds, Function1<? super String, ?> listener) {
        if (cpTick != null) {
            handler.removeCallbacks(cpTick);
        }
        long[] seconds = {startSeconds};
        cpTick = new Runnable() {
            @Override
            public void run() {
                seconds[0]++;
                if (listener != null) {
                    listener.invoke(TimeFormatter.formatDuration(seconds[0], 0L, 4));
                }
                handler.postDelayed(this, 1000L);
            }
        };
        handler.postDelayed(cpTick, 1000L);
    }

    // ---- red packet ----

    public void setRedPackageListener(Function2<? super Boolean, ? super Integer, ?> listener) {
        redPackageListener = listener;
    }

    public boolean hasRedPackage() {
        return redPackage != null;
    }

    /** Its opening time has come. */
    public boolean isRedPackageOpenable() {
        return redPackage != null && redPackage.open_red_pack_time <= System.currentTimeMillis();
    }

    /** Counts down to the packet's opening time; the listener hears (openable, seconds left). */
    public void startRedPackageCountDown(AvChatRedPackageWrapperBean.AvChatRedPackageBean pack) {
        if (redPackageTick != null) {
            handler.removeCallbacks(redPackageTick);
        }
        redPackage = pack;
        if (pack == null) {
            return;
        }
        redPackageTick = new Runnable() {
            @Override
            public void run() {
                long leftMs = pack.open_red_pack_time - System.currentTimeMillis();
                int left = (int) Math.max(0L, (leftMs + 999L) / 1000L);
                Function2<? super Boolean, ? super Integer, ?> l = redPackageListener;
                if (l != null) {
                    l.invoke(left == 0, left);
                }
                if (left > 0) {
                    handler.postDelayed(this, 1000L);
                } else {
                    redPackageTick = null;
                }
            }
        };
        handler.post(redPackageTick);
    }

    /** A red packet announced while the call screen is not on top: kept for the screen. */
    public void onRedPack(AvChatRedPackageWrapperBean.AvChatRedPackageBean pack) {
        if (pack != null) {
            redPackage = pack;
        }
    }

    // ---- emoji, game, couple space ----

    public void showEmoji(ChatRoomEmojiAttachment emoji) {
        if (emoji != null) {
            emojiMessages.add(emoji);
        }
    }

    /** An emoji sent while the call screen is not on top: kept for when it comes back. */
    public void onEmoji(ChatRoomEmojiAttachment emoji) {
        showEmoji(emoji);
    }

    public List<ChatRoomEmojiAttachment> getEmojiMessages() {
        return new ArrayList<>(emojiMessages);
    }

    public void setupGame(LayoutInflater inflater, ViewGroup container, AvChatGameInfoBean gameInfo, IMUserInfo targetUser,
                          GameView.GameEntryListener listener) {
        if (container == null || gameInfo == null) {
            return;
        }
        gameView = new GameView(container.getContext());
        gameView.setup(gameInfo, targetUser, listener);
        container.removeAllViews();
        container.addView(gameView);
    }

    public void startGame(boolean useToast, boolean fromMiniEntry) {
        if (gameView != null) {
            gameView.start();
        }
    }

    /** A truth-or-dare round arriving while the call screen is not on top: kept for it. */
    public void onTrueOrDare(TrueOrDareGameAttachment attachment) {
        if (attachment != null && isCurrentCall(attachment.video_flag)) {
            pendingItems.add(attachment);
        }
    }

    /** A couple-space update: handed to the call screen on top, else kept for it. */
    public void onCpSpaceUpdate(Activity activity, TakePayEvent event, CpSpaceAvChatUpdateAttachment attachment) {
        if (attachment == null || !isCurrentCall(attachment.video_flag)) {
            return;
        }
        pendingItems.add(attachment);
    }

    /** The in-call items kept while the call screen was away; taking them empties the list. */
    public List<Object> takePendingItems() {
        List<Object> items = new ArrayList<>(pendingItems);
        pendingItems.clear();
        return items;
    }

    // ---- end ----

    /**
     * Leaves the call engine. {@code toMini} keeps the call going in a small window (the state
     * stays); otherwise everything of the call is dropped.
     */
    public void release(boolean toMini, ViewGroup remoteContainer, ViewGroup localContainer, RtcCallback callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
        if (toMini) {
            return;
        }
        stopTimers();
        if (redPackageTick != null) {
            handler.removeCallbacks(redPackageTick);
            redPackageTick = null;
        }
        redPackage = null;
        connected = false;
        chatInfo = null;
        gameView = null;
        emojiMessages.clear();
        pendingItems.clear();
        AvChatSessionManager.getInstance().release();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(signalObserver, false);
        // the call, and the match that made it if any, are over
        MatchManager.getInstance().setMatchState(0);
        AvChatState.getInstance().reset();
    }

    private void stopTimers() {
        handler.removeCallbacks(timeoutTick);
        if (durationTick != null) {
            handler.removeCallbacks(durationTick);
            durationTick = null;
        }
        if (cpTick != null) {
            handler.removeCallbacks(cpTick);
            cpTick = null;
        }
        clearDiamondCountDown();
    }

    public boolean isConnected() {
        return connected;
    }

    private interface Report {
        void to(RtcCallback callback);
    }

    private void report(Report report) {
        RtcCallback cb = callback;
        if (cb != null) {
            report.to(cb);
        }
    }
}
