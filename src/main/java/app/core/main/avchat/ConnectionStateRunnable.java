package app.core.main.avchat;

import app.core.common.time.TimeFormatter;

import cn.lannenia.maybe.match.AVChatActivity;

/**
 * Shows the state of a call's red packet on the call screen (run on its UI thread): claimable, or
 * the time left until it opens.
 */
public class ConnectionStateRunnable implements Runnable {
    public final AVChatActivity activity;
    public final boolean claimable;
    public final long remainSeconds;

    public ConnectionStateRunnable(AVChatActivity activity, boolean claimable, long remainSeconds) {
        this.activity = activity;
        this.claimable = claimable;
        this.remainSeconds = remainSeconds;
    }

    @Override
    public void run() {
        if (activity.isDestroyed || activity.binding == null) {
            return;
        }
        if (claimable) {
            activity.showClaimable();
        } else {
            activity.binding.chatPanel.redPackageStatus.setText(TimeFormatter.formatCountdown(remainSeconds));
            activity.binding.chatPanel.redPackageButton.setEnabled(false);
        }
    }
}
