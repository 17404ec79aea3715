package lib.picker;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the device's gallery (the system picker) for up to maxCount pictures; the result comes
 * back to the activity with requestCode, its paths read by PhotoPicker.obtainResult.
 */
public final class PhotoPickerUtil {
    private PhotoPickerUtil() {
    }

    public static void pick(Activity activity, int maxCount, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
