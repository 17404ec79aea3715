package lib.core.common;

import android.Manifest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.common.LocationPermissionUtil;
import app.core.common.permission.PermissionCallback;

/** Another name callers use for {@link LocationPermissionUtil} (runtime permission requests). */
public class PermissionHelper extends LocationPermissionUtil {
    /** Told whether every permission asked for was granted. */
    public interface GrantCallback {
        void onResult(boolean granted);
    }

    /** Asks, for a fragment of activity, the camera and microphone a live room needs. */
    public static void check(FragmentActivity activity, Fragment fragment, GrantCallback callback) {
        requestPermissions(fragment, new PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                callback.onResult(granted);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }
}
