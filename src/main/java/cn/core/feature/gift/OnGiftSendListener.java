package cn.core.feature.gift;

/** A gift went out: count of it. */
public interface OnGiftSendListener {
    void onGiftSent(int count);
}
