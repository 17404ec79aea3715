package app.core.main.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.deeplink.Navigator;

import cn.lannenia.im.custom.command.AVMatchCallingAttachment;
import cn.lannenia.im.custom.command.AVStopWaitMatchCallAttachment;
import cn.lannenia.rose.R;

/**
 * A match is calling the user (video or audio by match_type). Answering opens the call screen with
 * the match's video_flag and success_type; from then on the dialog is answering, so an incoming
 * call of the same match is left to it. The match's end (onStopWaitCall) or the owner's end
 * closes it.
 */
public class AvMatchCallingDialog extends NoticeDialog {
    static final String AV_CHAT_PATH = "/chat/av_chat";

    private AVMatchCallingAttachment calling;
    private boolean answering;

    public AvMatchCallingDialog(FragmentActivity activity, LifecycleOwner owner) {
        super(activity);
        setCanceledOutside(false);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dismiss();
            }
        });
    }

    public void show(AVMatchCallingAttachment attachment) {
        calling = attachment;
        boolean video = "VIDEO".equals(attachment.match_type);
        setTexts(getContext().getString(video ? R.string.match_calling_video : R.string.match_calling_audio),
                getContext().getString(R.string.match_calling_text));
        setCancel(getContext().getString(R.string.hang_up), null);
        setConfirm(getContext().getString(R.string.answer), () -> {
            answering = true;
            Bundle params = new Bundle();
            params.putString("video_flag", attachment.video_flag);
            params.putBoolean("is_video", video);
            params.putString("success_type", attachment.success_type);
            Navigator.navigate(AV_CHAT_PATH, params);
        });
        show();
    }

    public boolean isAnswering() {
        return answering;
    }

    /** Closes the dialog for a call that came in another way. */
    public void dismissCalling() {
        dismiss();
    }

    /** The match stopped waiting: closes the dialog if it is this match (or the match is unnamed). */
    public void onStopWaitCall(AVStopWaitMatchCallAttachment attachment) {
        if (calling == null || TextUtils.isEmpty(attachment.video_flag)
                || TextUtils.equals(attachment.video_flag, calling.video_flag)) {
            dismiss();
        }
    }
}
