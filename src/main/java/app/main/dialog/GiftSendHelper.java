package app.main.dialog;

import android.app.Activity;

import app.core.main.dialog.AudioVideoSwitcher;

/** Sends a gift to a user of a room: the gift panel for that user. */
public class GiftSendHelper {
    public final Activity activity;
    public final Object owner;
    public final long roomId;

    /** owner: the screen whose lifecycle bounds the requests. */
    public GiftSendHelper(Activity activity, Object owner, long roomId) {
        this.activity = activity;
        this.owner = owner;
        this.roomId = roomId;
    }

    /** type: where the gift is sent from (CHAT_ROOM); the panel is titled with the user's nick. */
    public void send(String type, long uid, Object avatar, Object nick, long roomId, Object extra) {
        new AudioVideoSwitcher(activity, owner).showGiftPanel(type, uid, false, "送给 " + nick);
    }
}
