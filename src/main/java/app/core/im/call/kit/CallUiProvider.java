package app.core.im.call.kit;

/** The screens and notification icons the call kit uses for incoming and outgoing calls. */
public interface CallUiProvider {
    Class getVideoCallActivity();

    Class getAudioCallActivity();

    /** Null when group calls are not offered. */
    Class getGroupCallActivity();

    int getNotificationIcon();

    int getNotificationSmallIcon();
}
