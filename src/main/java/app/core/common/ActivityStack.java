package app.core.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, fed by the application's lifecycle callbacks (see {@link #register}).
 * The last resumed (or, before any resume, the last created) activity is on top.
 */
public class ActivityStack extends SimpleActivityLifecycleCallbacks {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * Starts tracking the activities of {@code app}. A new application (a new process) starts with
     * an empty stack.
     */
    public synchronized void register(Application app) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        activities.clear();
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The activity on top, or null when none is alive.
     */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * True when the app already runs a screen besides the caller: more than one live activity that
     * is not finishing. A launcher activity checks this in its onCreate, where it is itself on the
     * stack already.
     */
    public synchronized boolean isAppRunning() {
        int alive = 0;
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                alive++;
            }
        }
        return alive > 1;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
