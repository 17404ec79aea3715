package android.support.v4.app;

/**
 * Stand-in for the old support library's Fragment (not served): ARouter's route processor (arouter-compiler)
 * looks this type up while it builds the route index. The app uses androidx fragments.
 */
public class Fragment {
}
