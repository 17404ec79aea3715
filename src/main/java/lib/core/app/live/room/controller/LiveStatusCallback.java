package lib.core.app.live.room.controller;

/** What the apply/pay tip bar asks of the live room. */
public interface LiveStatusCallback {
    /** The user taps "apply". */
    void applyUpMic();

    /** The 30-second pay countdown ran out unpaid. */
    void onPayCountDownFinish();
}
