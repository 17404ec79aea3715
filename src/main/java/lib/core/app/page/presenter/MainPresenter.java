package lib.core.app.page.presenter;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

/**
 * The rose main screen's presenter: holds the screen while it lives; destroy lets it go, after
 * which it reports no screen.
 */
public class MainPresenter {
    private Activity activity;
    private LifecycleOwner owner;

    public MainPresenter(Activity activity, LifecycleOwner owner) {
        this.activity = activity;
        this.owner = owner;
    }

    public Activity getActivity() {
        return activity;
    }

    public void destroy() {
        activity = null;
        owner = null;
    }
}
