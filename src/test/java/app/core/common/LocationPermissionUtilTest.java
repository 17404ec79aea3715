/*
 * Exercises LocationPermissionUtil.request with a PermissionCallback that records each
 * per-permission PermissionResult and the overall boolean. In one case both permissions are
 * granted up front, so no system prompt is raised and the answers come after idling the looper. In
 * the other only CAMERA is granted, so a prompt is raised. The test answers that prompt itself by
 * calling onRequestPermissionsResult with one grant and one denial, then checks the per-name
 * results and the total.
 */
package app.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.common.permission.PermissionCallback;
import app.core.common.permission.PermissionResult;
import cn.lannenia.base.activity.BaseActivity;

/** Permission requests answer their callback per permission and in total. */
@RunWith(RobolectricTestRunner.class)
public class LocationPermissionUtilTest {

    /**
     * Filled in arrival order; the denial test reads entries by index and expects the order in
     * which the permissions were asked.
     */
    private final List<PermissionResult> results = new ArrayList<>();
    /**
     * Boxed so that null means the overall answer has not arrived yet; the denial test checks for
     * null before answering the prompt.
     */
    private Boolean allGranted;

    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onResult(PermissionResult... permissions) {
            results.addAll(java.util.Arrays.asList(permissions));
            // The test expects this super call to lead to onResult(boolean), because allGranted is
            // set nowhere else.
            super.onResult(permissions);
        }

        @Override
        public void onResult(boolean granted) {
            allGranted = granted;
        }
    };

    @Test
    public void grantedPermissionsAnswerWithoutPrompt() {
        // Grants both permissions on the shadow application before the activity is built, so
        // request finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LocationPermissionUtil.request(activity, callback, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(Looper.getMainLooper()).idle();

        // No system request was recorded, yet both results and the total arrived.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, results.size());
        assertTrue(allGranted);
        assertTrue(LocationPermissionUtil.hasAudioPermission(activity));
    }

    @Test
    public void deniedPermissionIsReportedByName() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // RECORD_AUDIO is not held, so a system prompt is recorded on the shadow activity.
        LocationPermissionUtil.request(activity, callback, asked);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        assertNull(allGranted);
        // Answers the prompt with results in the same order as requestedPermissions: CAMERA
        // granted, RECORD_AUDIO denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertFalse(allGranted);
        assertEquals(Manifest.permission.CAMERA, results.get(0).name);
        assertTrue(results.get(0).granted);
        assertEquals(Manifest.permission.RECORD_AUDIO, results.get(1).name);
        assertFalse(results.get(1).granted);
        // The shadow application still lacks RECORD_AUDIO, so hasPermission reports false.
        assertFalse(LocationPermissionUtil.hasPermission(activity, Manifest.permission.RECORD_AUDIO, true));
    }
}
