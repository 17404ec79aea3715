package app.core.main.dialog;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.dialog.GiftDialogs;

/**
 * Opens the gift panel of a chat. Gifts are bought with coins, and no coins can be had in this
 * build (billing answers unpaid), so the panel is the recharge dialog.
 */
public class GiftPanelHelper {
    public final AppCompatActivity activity;
    public final Object owner;
    public final boolean showRecharge;

    public GiftPanelHelper(AppCompatActivity activity, Object owner, boolean showRecharge) {
        this.activity = activity;
        this.owner = owner;
        this.showRecharge = showRecharge;
    }

    /** scene (e.g. "CHAT"), the receiver's uid, whether to preselect, and the report source. */
    public void show(String scene, long uid, boolean preselect, String source) {
        GiftDialogs.Companion.showRecharge(activity.getSupportFragmentManager());
    }
}
