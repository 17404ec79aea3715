package app.core.main.vip;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens waiting for a VIP purchase result and hands the result to each of them.
 */
public class VipManager {
    private static final VipManager INSTANCE = new VipManager();
    private final List<ChatView> views = new ArrayList<>();

    public static VipManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ChatView view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    public synchronized void unregister(ChatView view) {
        views.remove(view);
    }

    /** Tells every registered screen the result of a purchase. */
    public void notifyVipResult(boolean isSuccess) {
        List<ChatView> copy;
        synchronized (this) {
            copy = new ArrayList<>(views);
        }
        for (ChatView view : copy) {
            view.onVipResult(isSuccess);
        }
    }
}
