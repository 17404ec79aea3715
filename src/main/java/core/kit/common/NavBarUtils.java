/*
 * Treats the device as drawing an on-screen navigation bar only when it reports neither a
 * permanent menu key nor a hardware back key.
 */
package core.kit.common;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

/** Whether the device draws an on-screen navigation bar. */
public class NavBarUtils {
    public static boolean hasNavBar(Context context) {
        boolean menuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean backKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !menuKey && !backKey;
    }
}
