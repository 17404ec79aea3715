/*
 * Records a short voice clip for a batch of users. show lists their nick names, the touch listener
 * starts a MediaRecorder on press and stops it on release, and confirm hands over the latest take.
 * recorder is non-null only while recording, and the dialog stays open after send because
 * auto-dismiss is off.
 */
package cn.lannenia.maybe.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.lannenia.maybe.bean.MakeFriendsItemBean;

/**
 * One-key voice pickup: names the users the voice goes to, records a voice while the record
 * button is held, and hands the recording (path and duration in ms) to the listener on send. A
 * send with no recording hands a null path.
 */
public class AudioPickupDialog extends BaseDialog {

    /** Gets the recorded file, or a null path when nothing was recorded. */
    public interface OnRecordListener {
        void onRecorded(String audioPath, long audioDuration);
    }

    private final TextView recordButton;
    private OnRecordListener listener;
    private MediaRecorder recorder;
    private File recordFile;
    private String audioPath;
    private long startTime;
    private long duration;

    @SuppressLint("ClickableViewAccessibility")
    public AudioPickupDialog(Context context) {
        super(context);
        setTitleText("一键语音搭讪");
        setConfirmText("发送");
        setAutoDismiss(false);
        recordButton = new TextView(context);
        recordButton.setGravity(Gravity.CENTER);
        recordButton.setPadding(0, 40, 0, 40);
        recordButton.setText("按住录音");
        // Returning true claims the whole gesture, so the UP or CANCEL that ends a press reaches
        // this listener after its DOWN.
        recordButton.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startRecord();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                stopRecord();
            }
            return true;
        });
        setCustomView(recordButton);
    }

    public void show(List<MakeFriendsItemBean> users, OnRecordListener listener) {
        this.listener = listener;
        List<String> names = new ArrayList<>();
        for (MakeFriendsItemBean user : users) {
            names.add(user.getNick_name());
        }
        setContentText("将发送给：" + String.join("、", names));
        showDialog();
    }

    private void startRecord() {
        try {
            // Each press records into a new temp file in the app cache, so a re-record leaves
            // audioPath on the previous take until a stop succeeds.
            recordFile = File.createTempFile("pickup_", ".aac", getContext().getCacheDir());
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            recordButton.setText("松开结束");
        } catch (Exception e) {
            // Any failure drops the recorder, so the matching stopRecord returns early and the
            // previous take is kept.
            releaseRecorder();
        }
    }

    private void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            duration = SystemClock.elapsedRealtime() - startTime;
            audioPath = recordFile.getAbsolutePath();
            // Seconds come from integer division: a 2,750 ms take shows 2″.
            recordButton.setText("已录制 " + duration / 1000 + "″，按住重录");
        } catch (Exception e) {
            // stop() throws when too little audio was captured, as with a very short press;
            // audioPath becomes null so send hands a null path, while duration keeps its earlier
            // value.
            audioPath = null;
            recordButton.setText("按住录音");
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            // Hands over what the latest take left: a path with its length in ms, or null when
            // nothing was recorded or the last stop failed.
            listener.onRecorded(audioPath, duration);
        }
    }

    @Override
    protected void onCancelClick() {
        // Releases a recorder that is still running, as when cancel is pressed mid-hold, before
        // closing.
        releaseRecorder();
        dismiss();
    }
}
