package lib.core.app.gift;

/**
 * Result of a gift send: 1000 means sent.
 */
public interface GiftCallback {
    void onResult(int result);
}
