/*
 * Shows the server's greeting result as a toast, but only while the fragment is still attached.
 */
package chatroom.ui;

import android.text.TextUtils;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;

/** The answer to a room greeting: the backend's message, or its refusal, as a toast. */
public class RoomCallback extends ResponseCallback<String> {
    public final ChatRoomFragment fragment;

    public RoomCallback(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String message) {
        // A null or empty message shows nothing, and getContext() is null once the fragment is
        // detached.
        if (!TextUtils.isEmpty(message) && fragment.getContext() != null) {
            ToastUtil.show(fragment.getContext(), message);
        }
    }

    @Override
    public void onError(ApiError error) {
        // The same detach check applies here, so a late error does not try to toast without a
        // context.
        if (fragment.getContext() != null) {
            ToastUtil.show(fragment.getContext(), error.getMessage());
        }
    }
}
