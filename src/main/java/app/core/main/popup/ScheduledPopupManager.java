package app.core.main.popup;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows the main screen's scheduled popups one at a time, so that other prompts (e.g. the chat
 * guide) can hold back while one is up. {@link #init} binds it to the main screen.
 */
public class ScheduledPopupManager {
    private static final ScheduledPopupManager INSTANCE = new ScheduledPopupManager();
    private Activity activity;
    private FragmentManager fragmentManager;
    private boolean enabled;
    private DialogFragment current;

    public static ScheduledPopupManager getInstance() {
        return INSTANCE;
    }

    /** enabled false keeps every popup back; listener may be null. */
    public void init(Activity activity, FragmentManager fragmentManager, boolean enabled, Object listener) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.enabled = enabled;
        this.current = null;
    }

    /** Shows the popup unless one is already up, the manager is off, or its screen is gone. */
    public boolean show(DialogFragment popup, String tag) {
        if (!enabled || isShowing() || fragmentManager == null || activity == null || activity.isFinishing()) {
            return false;
        }
        current = popup;
        popup.show(fragmentManager, tag);
        return true;
    }

    public boolean isShowing() {
        return current != null && current.getDialog() != null && current.getDialog().isShowing();
    }
}
