package core.app.main.social.attention;

import app.core.common.net.error.ApiError;

/** Told how a follow or unfollow went; error is null on success. */
public interface AttentionCallback {
    void onFollowResult(long uid, boolean isSuccess, ApiError error);

    void onUnfollowResult(long uid, boolean isSuccess, ApiError error);
}
