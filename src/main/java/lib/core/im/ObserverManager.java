package lib.core.im;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;

import lib.core.im.observer.ChatRoomObserver;

/** Registers a chat room's observer for incoming room messages, and takes it off again. */
public final class ObserverManager {
    private ObserverManager() {
    }

    public static void register(Context context, ChatRoomObserver observer) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, true);
    }

    public static void unregister(Context context, ChatRoomObserver observer) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, false);
    }
}
