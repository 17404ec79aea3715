package app.core.main.dialog;

import android.app.Activity;

import cn.lannenia.im.custom.command.VideoStopMsgAttachment;
import cn.lannenia.maybe.dialog.BaseDialog;

/**
 * Tells the user that the server stopped the call; closing it closes the call screen (the screen's
 * dismiss listener).
 */
public class VideoStopDialog extends BaseDialog {

    public VideoStopDialog(Activity activity) {
        super(activity);
        setCancelShown(false);
        setConfirmText("知道了");
        setCancelable(false);
    }

    public void showStopTip(VideoStopMsgAttachment attachment, boolean isVideo) {
        setMessageText((isVideo ? "视频" : "语音") + "通话已结束");
        showDialog();
    }

    @Override
    protected void onConfirmClick() {
    }

    @Override
    protected void onCancelClick() {
    }
}
