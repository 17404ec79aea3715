package lib.core.app.track;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.rose.analytics.AnalyticsParams;

/**
 * Follows which page of a screen is shown: the activity, then each fragment of its manager as it
 * resumes, becomes the "page" of the statistics parameters (AnalyticsParams).
 */
public class ScreenTracker {
    public void track(Activity activity, FragmentManager manager) {
        AnalyticsParams.getInstance().setPage(activity.getClass().getSimpleName());
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                if (!f.isHidden()) {
                    AnalyticsParams.getInstance().setPage(f.getClass().getSimpleName());
                }
            }
        }, false);
    }
}
