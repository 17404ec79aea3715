package app.core.main.avchat;

import cn.lannenia.im.custom.command.AVChatWarningAttachment;
import cn.lannenia.im.custom.command.VideoStopMsgAttachment;

/**
 * Takes the in-call IM commands (low balance, call stopped by the server, warning) while the call
 * screen is not on top, and hands them to the registered {@link Listener} (e.g. a minimised call
 * window). Without a listener the last command of each kind waits for the next one to register.
 */
public class AvChatEventHub {
    /** Receives the in-call commands. */
    public interface Listener {
        void onDiamondLess(long remainTime);

        void onVideoStop(VideoStopMsgAttachment attachment);

        void onWarning(AVChatWarningAttachment attachment);
    }

    /** Holds the one hub. */
    public static class Holder {
        private static final AvChatEventHub INSTANCE = new AvChatEventHub();

        public static AvChatEventHub getInstance() {
            return INSTANCE;
        }
    }

    private Listener listener;
    private Long pendingRemainTime;
    private VideoStopMsgAttachment pendingStop;
    private AVChatWarningAttachment pendingWarning;

    /** Registers (or with null clears) the listener and hands it what is waiting. */
    public void setListener(Listener listener) {
        Long remain;
        VideoStopMsgAttachment stop;
        AVChatWarningAttachment warning;
        synchronized (this) {
            this.listener = listener;
            if (listener == null) {
                return;
            }
            remain = pendingRemainTime;
            stop = pendingStop;
            warning = pendingWarning;
            pendingRemainTime = null;
            pendingStop = null;
            pendingWarning = null;
        }
        if (remain != null) {
            listener.onDiamondLess(remain);
        }
        if (warning != null) {
            listener.onWarning(warning);
        }
        if (stop != null) {
            listener.onVideoStop(stop);
        }
    }

    public void onDiamondLess(long remainTime) {
        Listener l;
        synchronized (this) {
            l = listener;
            if (l == null) {
                pendingRemainTime = remainTime;
                return;
            }
        }
        l.onDiamondLess(remainTime);
    }

    public void onVideoStop(VideoStopMsgAttachment attachment) {
        Listener l;
        synchronized (this) {
            l = listener;
            if (l == null) {
                pendingStop = attachment;
                return;
            }
        }
        l.onVideoStop(attachment);
    }

    public void onWarning(AVChatWarningAttachment attachment) {
        Listener l;
        synchronized (this) {
            l = listener;
            if (l == null) {
                pendingWarning = attachment;
                return;
            }
        }
        l.onWarning(attachment);
    }

    /** Drops what is waiting (the call is over). */
    public synchronized void clear() {
        pendingRemainTime = null;
        pendingStop = null;
        pendingWarning = null;
    }
}
