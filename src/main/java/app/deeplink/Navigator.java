package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.common.ActivityStack;
import app.core.common.AppContext;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the app's screens by route path ("/login/login") or link, through ARouter. The app has no
 * route interceptors, so routes go the green channel (ARouter's interceptor service is only found
 * by its dex scan, which has nothing to scan here).
 */
public class Navigator {
    /** The screen on top (the new one joins its task), else the running application. */
    private static Context currentContext() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        return top != null && !top.isFinishing() ? top : AppContext.getContext();
    }

    public static void navigate(String path) {
        navigate(path, null);
    }

    public static void navigate(String path, Bundle params) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ARouter.getInstance().build(path).with(params).greenChannel().navigation(currentContext());
    }

    /** A route path, or a link whose path is the route (its query goes along as parameters). */
    public static void open(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (link.startsWith("/")) {
            navigate(link);
        } else {
            ARouter.getInstance().build(Uri.parse(link)).greenChannel().navigation(currentContext());
        }
    }
}
