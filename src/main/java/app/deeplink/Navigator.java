package app.deeplink;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/** Opens the app's screens by route path ("/login/login") or link, through ARouter. */
public class Navigator {
    public static void navigate(String path) {
        navigate(path, null);
    }

    public static void navigate(String path, Bundle params) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ARouter.getInstance().build(path).with(params).navigation();
    }

    /** A route path, or a link whose path is the route (its query goes along as parameters). */
    public static void open(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (link.startsWith("/")) {
            navigate(link);
        } else {
            ARouter.getInstance().build(Uri.parse(link)).navigation();
        }
    }
}
