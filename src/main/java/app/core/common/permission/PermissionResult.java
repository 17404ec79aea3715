package app.core.common.permission;

/**
 * The outcome of one requested permission.
 */
public class PermissionResult {

    /** The permission, e.g. {@code android.permission.CAMERA}. */
    public final String name;
    public final boolean granted;

    public PermissionResult(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
