package cn.lannenia.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import app.core.common.LocationPermissionUtil;
import app.core.common.permission.PermissionCallback;

/** The voice room's microphone permission: the check, the request and the settings page. */
public final class MaybePermissionUtil {
    private MaybePermissionUtil() {
    }

    /** The microphone may be used. */
    public static boolean hasPermission(Context context) {
        return LocationPermissionUtil.hasAudioPermission(context);
    }

    public static void request(Activity activity, PermissionCallback callback, String[] permissions) {
        LocationPermissionUtil.request(activity, callback, permissions);
    }

    public static void openSettings(Context context) {
        LocationPermissionUtil.openSettings(context);
    }
}
