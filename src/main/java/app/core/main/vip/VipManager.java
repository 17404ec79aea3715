package app.core.main.vip;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that wait for a VIP purchase result while they are shown. Purchases stay unpaid
 * in this build, so no result is handed to them.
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
}
