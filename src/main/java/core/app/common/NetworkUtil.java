package core.app.common;

/** Another name callers use for {@link app.core.common.NetworkUtils}. */
public class NetworkUtil extends app.core.common.NetworkUtils {
}
