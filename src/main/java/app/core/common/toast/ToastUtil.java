package app.core.common.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.core.common.AppContext;

/**
 * Short toasts. Every form may be called from any thread: the toast is shown on the main thread.
 * A null Context falls back to the application Context; an empty message shows nothing.
 */
public final class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void show(Context ctx, CharSequence msg) {
        show(ctx, msg, -1);
    }

    public static void show(Context ctx, int resId) {
        Context c = context(ctx);
        if (c != null) {
            show(c, c.getString(resId), -1);
        }
    }

    /** Shows msg placed by gravity (e.g. Gravity.CENTER); a negative gravity keeps the default place. */
    public static void show(Context ctx, CharSequence msg, int gravity) {
        Context c = context(ctx);
        if (c == null || TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(() -> {
            Toast toast = Toast.makeText(c, msg, Toast.LENGTH_SHORT);
            if (gravity >= 0) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        });
    }

    /** No-context form: uses the application Context. */
    public static void show(CharSequence msg) {
        show(null, msg, -1);
    }

    public static void showToast(CharSequence msg) {
        show(null, msg, -1);
    }

    public static void showToast(Context ctx, CharSequence msg) {
        show(ctx, msg, -1);
    }

    public static void showToast(Context ctx, int resId) {
        show(ctx, resId);
    }

    public static void showToast(Context ctx, CharSequence msg, int gravity) {
        show(ctx, msg, gravity);
    }

    public static void showToastRes(Context ctx, int resId) {
        show(ctx, resId);
    }

    public static void showText(Context ctx, CharSequence msg) {
        show(ctx, msg, -1);
    }

    public static void showRes(Context ctx, int resId) {
        show(ctx, resId);
    }

    public static void showResource(Context ctx, int resId) {
        show(ctx, resId);
    }

    public static void showWithGravity(Context ctx, CharSequence msg, int gravity) {
        show(ctx, msg, gravity);
    }

    /** Shows a custom view as a toast at gravity with the given offsets. */
    public static void showView(Context ctx, View view, int gravity, int xOffset, int yOffset) {
        Context c = context(ctx);
        if (c == null || view == null) {
            return;
        }
        runOnMain(() -> {
            Toast toast = new Toast(c);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        });
    }

    private static Context context(Context ctx) {
        return ctx != null ? ctx : AppContext.getContext();
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
