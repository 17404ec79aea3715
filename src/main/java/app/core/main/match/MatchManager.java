package app.core.main.match;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.avchat.state.AvChatState;
import app.core.common.AppContext;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.main.api.ApiRequest;
import app.deeplink.Navigator;

import cn.lannenia.maybe.bean.AVMatchBean;

/**
 * Random audio/video matching: {@link #startMatch} asks the backend to put the user in the match
 * queue and marks the call state as waiting (1) until the match is cancelled, fails, or a matched
 * call takes over (the call screen then moves the state on). While the backend keeps the user
 * waiting, the waiting screen ("/chat/fast_match") shows the match it answered; a partner found at
 * once comes as the backend's IM command instead. The listener hears when matching starts (true)
 * or stops (false).
 */
public class MatchManager {
    static final String PATH_MATCH_START = "/api/match/start";
    static final String PATH_MATCH_CANCEL = "/api/match/cancel";
    static final String PATH_MATCH_SCREEN = "/chat/fast_match";

    /** Hears the match state: matching true with the media type, false with the reason. */
    public interface MatchListener {
        void onMatchStateChanged(boolean matching, Object data);
    }

    public static final Companion Companion = new Companion();
    /** The name the deep links use. */
    public static final Companion quickMatch = Companion;
    public static final MatchManager instance = Companion.getInstance();

    public static final class Companion {
        private final MatchManager manager = new MatchManager();

        public MatchManager getInstance() {
            return manager;
        }
    }

    public static MatchManager getInstance() {
        return Companion.getInstance();
    }

    private MatchListener listener;
    private int matchState;
    private String mediaType;
    private boolean videoMasked;

    public void setListener(MatchListener listener) {
        this.listener = listener;
    }

    /** 1 while matching or matched, 0 when not. */
    public void setMatchState(int state) {
        matchState = state;
    }

    public int getMatchState() {
        return matchState;
    }

    public boolean isMatching() {
        return matchState == 1;
    }

    public String getMediaType() {
        return mediaType;
    }

    /** A video match with the camera off. */
    public boolean isVideoMasked() {
        return videoMasked;
    }

    public void setVideoMasked(boolean masked) {
        videoMasked = masked;
    }

    public void startMatch(String mediaType, boolean cameraOn) {
        startMatch(mediaType, cameraOn, false, "");
    }

    /**
     * Starts matching for "AUDIO" or "VIDEO". {@code cameraOn} false asks for a masked video match;
     * {@code retry} marks a match started again after one ended; {@code source} names where it was
     * started. Does nothing while already matching or in a call.
     */
    public void startMatch(String mediaType, boolean cameraOn, boolean retry, String source) {
        if (isMatching() || AvChatState.getInstance().isInCall()) {
            return;
        }
        this.mediaType = mediaType;
        this.videoMasked = "VIDEO".equals(mediaType) && !cameraOn;
        matchState = 1;
        AvChatState.getInstance().setState(1);
        notifyListener(true, mediaType);
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder()
                .put("media_type", mediaType)
                .put("camera_on", cameraOn)
                .put("retry", retry)
                .put("source", TextUtils.isEmpty(source) ? "" : source)
                .build(AppContext.getContext());
        ApiClient.getInstance().execute(ApiClient.getInstance().post(PATH_MATCH_START, params,
                new HashMap<String, Object>(), new ResponseType<>(AVMatchBean.class)),
                new ResponseCallback<AVMatchBean>() {
                    @Override
                    public void onSuccess(AVMatchBean match) {
                        if (match != null && isMatching()) {
                            Bundle extras = new Bundle();
                            extras.putParcelable("fast_match_info", match);
                            Navigator.navigate(PATH_MATCH_SCREEN, extras);
                        }
                    }

                    @Override
                    public void onFail(ApiError error) {
                        stopMatching(error);
                    }
                });
    }

    /** Leaves the queue (the match screen closed). */
    public void stop() {
        cancel(0);
    }

    /** Leaves the queue and tells the backend why (e.g. 1: the user cancelled). */
    public void cancel(int reason) {
        if (!isMatching()) {
            return;
        }
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder().put("reason", reason).build(AppContext.getContext());
        ApiClient.getInstance().execute(ApiClient.getInstance().post(PATH_MATCH_CANCEL, params,
                new HashMap<String, Object>(), new ResponseType<>(String.class)),
                new ResponseCallback<String>());
        stopMatching(reason);
    }

    private void stopMatching(Object reason) {
        matchState = 0;
        if (AvChatState.getInstance().isWaiting()) {
            AvChatState.getInstance().reset();
        }
        notifyListener(false, reason);
    }

    private void notifyListener(boolean matching, Object data) {
        MatchListener l = listener;
        if (l != null) {
            l.onMatchStateChanged(matching, data);
        }
    }
}
