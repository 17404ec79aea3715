package app.core.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.common.permission.PermissionCallback;
import app.core.common.permission.PermissionResult;

/**
 * Runtime permissions: checks, requests with a callback, and the system settings pages to change
 * them. Also the location checks (permission and location service).
 */
public class LocationPermissionUtil {

    private static final AtomicInteger REQUEST_KEYS = new AtomicInteger();

    /**
     * Asks for {@code permissions} and reports every outcome to {@code callback} (may be null).
     * Permissions already granted are answered without a prompt. The request goes through the
     * activity's result registry, so the activity must be a {@link ComponentActivity}; for any
     * other activity the current state is reported without asking.
     */
    public static void request(Activity activity, PermissionCallback callback, String... permissions) {
        if (!(activity instanceof ComponentActivity)) {
            deliver(activity, callback, permissions, null);
            return;
        }
        ActivityResultRegistry registry = ((ComponentActivity) activity).getActivityResultRegistry();
        String key = "permission_request#" + REQUEST_KEYS.incrementAndGet();
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = registry.register(key, new ActivityResultContracts.RequestMultiplePermissions(), grants -> {
            launcher[0].unregister();
            deliver(activity, callback, permissions, grants);
        });
        launcher[0].launch(permissions);
    }

    /** Same as {@link #request(Activity, PermissionCallback, String...)}. */
    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        request(activity, callback, permissions);
    }

    /** Same as {@link #request(Activity, PermissionCallback, String...)}. */
    public static void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        request(activity, callback, permissions);
    }

    /**
     * Asks on behalf of a fragment, through its activity.
     */
    public static void requestPermissions(Fragment fragment, PermissionCallback callback, String... permissions) {
        request(fragment.requireActivity(), callback, permissions);
    }

    /**
     * The answer per permission: from {@code grants} where the request returned one, otherwise the
     * current state.
     */
    private static void deliver(Context context, PermissionCallback callback, String[] permissions,
                                Map<String, Boolean> grants) {
        if (callback == null) {
            return;
        }
        PermissionResult[] results = new PermissionResult[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            Boolean granted = grants == null ? null : grants.get(permissions[i]);
            results[i] = new PermissionResult(permissions[i],
                    granted != null ? granted : isGranted(context, permissions[i]));
        }
        callback.onResult(results);
    }

    private static boolean isGranted(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether {@code permission} is granted; {@code fallback} is the answer when there is no
     * context to ask.
     */
    public static boolean hasPermission(Context context, String permission, boolean fallback) {
        return context == null ? fallback : isGranted(context, permission);
    }

    public static boolean hasAudioPermission(Context context) {
        return isGranted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasCameraPermission(Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    /**
     * Whether a location permission (fine or coarse) is granted.
     */
    public static boolean isPermissionGranted(Context context) {
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Whether the device's location service (GPS or network) is switched on.
     */
    public static boolean isServiceEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Location can be used: the service is on and the permission granted.
     */
    public static boolean isEnabled(Context context) {
        return isServiceEnabled(context) && isPermissionGranted(context);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens this app's page in the system settings, where its permissions are changed.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        start(context, intent);
    }

    /** Same as {@link #openAppSettings(Context)}. */
    public static void openSettings(Context context) {
        openAppSettings(context);
    }

    /**
     * Opens the notification settings of this app, or its app page before Android 8.
     */
    public static void openNotificationSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            start(context, intent);
        } else {
            openAppSettings(context);
        }
    }

    /**
     * Opens the "display over other apps" setting of this app.
     */
    public static void openOverlaySettings(Context context) {
        start(context, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
