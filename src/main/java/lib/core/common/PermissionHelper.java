package lib.core.common;

import app.core.common.LocationPermissionUtil;

/** Another name callers use for {@link LocationPermissionUtil} (runtime permission requests). */
public class PermissionHelper extends LocationPermissionUtil {
}
