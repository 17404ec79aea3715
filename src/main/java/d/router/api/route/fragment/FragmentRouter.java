package d.router.api.route.fragment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.work.route.provider.DialogFragmentProvider;

/** Finds the dialog fragment a route provides (see {@link DialogFragmentProvider}) and shows it. */
public class FragmentRouter {
    private final Class<? extends DialogFragmentProvider> type;
    private final String path;

    private FragmentRouter(Class<? extends DialogFragmentProvider> type, String path) {
        this.type = type;
        this.path = path;
    }

    public static FragmentRouter build(Class<? extends DialogFragmentProvider> type, String path) {
        return new FragmentRouter(type, path);
    }

    /** The route's dialog, or null when no provider of the type is registered under the path. */
    public DialogFragment create() {
        Object provider = ARouter.getInstance().build(path).navigation();
        return type.isInstance(provider) ? type.cast(provider).create() : null;
    }

    public void show(FragmentActivity activity) {
        DialogFragment dialog = create();
        if (dialog != null) {
            dialog.show(activity.getSupportFragmentManager(), path);
        }
    }
}
