package app.chat.list;

import com.netease.nimlib.sdk.Observer;

import java.util.List;

/**
 * Adds (register true) or removes an observer in a list, never twice.
 */
public class ObserverUtil {

    public static <T> void register(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
