package app.core.common.permission;

/**
 * Receives the answer to a permission request. Override either form: by default the per-permission
 * form reports to {@link #onResult(boolean)} whether every permission was granted.
 */
public abstract class PermissionCallback {

    /**
     * Every requested permission with its outcome, in request order.
     */
    public void onResult(PermissionResult... results) {
        boolean all = true;
        for (PermissionResult result : results) {
            all &= result.granted;
        }
        onResult(all);
    }

    /**
     * True when every requested permission is granted.
     */
    public void onResult(boolean granted) {
        onPermissionResult(granted);
    }

    /** Same as {@link #onResult(boolean)}, the name some callers override. */
    public void onPermissionResult(boolean granted) {
    }
}
