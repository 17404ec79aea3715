package lib.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picks a picture from the device's gallery (the system picker) and reports its file path. Up to
 * {@link #setMaxCount} pictures; cropping is left to the picker app.
 */
public class PhotoPicker {
    /** Told the path of the picture picked. */
    public interface OnPicSelectListener {
        void onPicSelected(String picPath);
    }

    public static final int REQUEST_PICK = 0x5051;

    private final Activity activity;
    private int maxCount = 1;
    private boolean cropEnabled;
    private OnPicSelectListener listener;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void setOnPicSelectListener(OnPicSelectListener listener) {
        this.listener = listener;
    }

    /** Opens the gallery. */
    public void show() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    /** The gallery's answer: the picked picture's path goes to the listener. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = pathOf(data.getData());
        if (path != null && listener != null) {
            listener.onPicSelected(path);
        }
    }

    /** The paths of the pictures a picker's result holds (one or several). */
    public static java.util.List<String> obtainResult(Intent data) {
        java.util.List<String> paths = new java.util.ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                paths.add(data.getClipData().getItemAt(i).getUri().getPath());
            }
        } else if (data.getData() != null) {
            paths.add(data.getData().getPath());
        }
        return paths;
    }

    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor c = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The paths a picker's result Intent carries (see Matisse.obtainPathResult). */
    public static java.util.List<String> getSelectedPaths(Intent data) {
        return com.zhihu.matisse.Matisse.obtainPathResult(data);
    }
}
