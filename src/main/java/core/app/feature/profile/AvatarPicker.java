package core.app.feature.profile;

import android.app.Activity;
import android.content.Intent;

import lib.core.feature.picker.ImagePicker;
import thirdparty.json.model.JsonParamMap;

/**
 * The profile's avatar: picks one image from the gallery, uploads it and queues its url as the
 * "avatar" change (with its flag) among the profile's pending changes.
 */
public class AvatarPicker {
    /** Told when the upload starts and its url (empty when it failed). */
    public interface Listener {
        void onStart();

        void onUploaded(String url);
    }

    private final ImagePicker picker;
    private Listener listener;

    public AvatarPicker(Activity activity, JsonParamMap params) {
        picker = new ImagePicker(activity, 1, true, 1, 1);
        picker.setListener(new ImagePicker.ImagePickerListener() {
            @Override
            public void onUploadStart(String path) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onImageSelected(String url) {
                params.put("avatar", url);
                params.put("avatar_flag", "1");
                if (listener != null) {
                    listener.onUploaded(url);
                }
            }

            @Override
            public void onImageError(String path) {
                if (listener != null) {
                    listener.onUploaded("");
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void openAlbum() {
        picker.pick();
    }

    /** Takes only the result of its own gallery request. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        picker.onActivityResult(requestCode, resultCode, data);
    }
}
