package common.base.util;

import app.core.common.DensityUtil;

/** Another name callers use for {@link DensityUtil}. */
public class DensityUtils extends DensityUtil {
}
