package app.chat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.chat.list.ChatListener;

/**
 * The registry of ChatListeners: screens register while shown, the IM handler hands each event to
 * the listeners of its session.
 */
public class ChatRoomManager {

    private static final List<ChatListener> LISTENERS = new ArrayList<>();

    public static synchronized void register(Context context, ChatListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static synchronized void unregister(Context context, ChatListener listener) {
        LISTENERS.remove(listener);
    }

    /** A group or room screen joins its session. */
    public static void join(Context context, ChatListener listener) {
        register(context, listener);
    }

    public static void leave(Context context, ChatListener listener) {
        unregister(context, listener);
    }

    /** The registered listeners, oldest first. */
    public static synchronized List<ChatListener> getListeners() {
        return new ArrayList<>(LISTENERS);
    }

    /** The listeners following chatId. */
    public static synchronized List<ChatListener> getListeners(String chatId) {
        List<ChatListener> result = new ArrayList<>();
        for (ChatListener listener : LISTENERS) {
            if (chatId != null && chatId.equals(listener.getChatID())) {
                result.add(listener);
            }
        }
        return result;
    }
}
