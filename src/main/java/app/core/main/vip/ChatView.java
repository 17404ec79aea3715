package app.core.main.vip;

/**
 * A screen told by {@link VipManager} about the result of a VIP purchase.
 */
public interface ChatView {

    void onVipResult(boolean isSuccess);
}
