package app.core.common.window;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window helpers.
 */
public class WindowUtils {

    /**
     * Hides the status bar and lets the content draw over its area (splash, ads).
     */
    public static void setFullScreen(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
