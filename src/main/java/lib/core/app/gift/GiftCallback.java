package lib.core.app.gift;

import cn.core.feature.gift.OnGiftSendListener;

/**
 * Result of a gift send: 1000 means sent; a refusal gives the backend's error code.
 */
public interface GiftCallback extends OnGiftSendListener {
    void onResult(int result);

    @Override
    default void onGiftSent(int count) {
        onResult(1000);
    }
}
