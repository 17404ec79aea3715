// Stand-in replacing the Agora RTC SDK's engine: live video is a device/renderer not rebuilt here. It keeps
// who is in which channel (in this JVM) and who broadcasts, and reports joins and leaves as the SDK would;
// no media is captured, sent or decoded, and a renderer view is a plain View.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One user's connection to live channels. */
public class RtcEngine {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    private static final Map<String, Map<Integer, RtcEngine>> CHANNELS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int role = CLIENT_ROLE_AUDIENCE;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /** A view to render a user's video in (nothing is drawn). */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public static void destroy() {
    }

    public synchronized int setClientRole(int role) {
        boolean was = this.role == CLIENT_ROLE_BROADCASTER;
        this.role = role;
        boolean now = role == CLIENT_ROLE_BROADCASTER;
        if (channel != null && was != now) {
            tellOthers(now);
        }
        return 0;
    }

    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        leaveChannel();
        this.channel = channelName;
        this.uid = uid;
        Map<Integer, RtcEngine> members = CHANNELS.computeIfAbsent(channelName, k -> new LinkedHashMap<>());
        List<Integer> broadcasters = new ArrayList<>();
        for (RtcEngine other : members.values()) {
            if (other.role == CLIENT_ROLE_BROADCASTER) {
                broadcasters.add(other.uid);
            }
        }
        members.put(uid, this);
        MAIN.post(() -> {
            handler.onJoinChannelSuccess(channelName, uid, 0);
            for (int other : broadcasters) {
                handler.onUserJoined(other, 0);
            }
        });
        if (role == CLIENT_ROLE_BROADCASTER) {
            tellOthers(true);
        }
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        if (role == CLIENT_ROLE_BROADCASTER) {
            tellOthers(false);
        }
        Map<Integer, RtcEngine> members = CHANNELS.get(channel);
        if (members != null) {
            members.remove(uid);
        }
        channel = null;
        return 0;
    }

    /** Shows this user's own camera in view (no camera here: nothing is drawn). */
    public int setupLocalVideo(View view) {
        return 0;
    }

    private void tellOthers(boolean joined) {
        Map<Integer, RtcEngine> members = CHANNELS.get(channel);
        if (members == null) {
            return;
        }
        final int me = uid;
        for (RtcEngine other : members.values()) {
            if (other != this) {
                MAIN.post(() -> {
                    if (joined) {
                        other.handler.onUserJoined(me, 0);
                    } else {
                        other.handler.onUserOffline(me, 0);
                    }
                });
            }
        }
    }
}
