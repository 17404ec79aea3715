package cn.lannenia.maybe.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.core.common.JsonObjectBuilder;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiRequest;
import app.core.main.api.ApiUrls;

/**
 * Reports a user (or a room) to the server: the user writes the reason, the report goes to the
 * report path with the reported uid, the kind of place (User, VideoChat, AudioChat, VoiceRoom) and
 * the room ids when a room is reported.
 */
public class ReportDialog extends DialogFragment {
    private static final String TAG = "ReportDialog";

    /** Reports uid from the place type; time is when the user chose to report. */
    public static void show(long time, FragmentManager fm, String uid, String type) {
        show(time, fm, uid, type, 0L, 0L, 0L);
    }

    /** A room report also names the room's live record and voice room. */
    public static void show(long time, FragmentManager fm, String uid, String type, long targetId, long liveRecordId,
                            long voiceRoomId) {
        ReportDialog dialog = new ReportDialog();
        Bundle args = new Bundle();
        args.putLong("time", time);
        args.putString("uid", uid);
        args.putString("type", type);
        args.putLong("target_id", targetId);
        args.putLong("live_record_id", liveRecordId);
        args.putLong("voice_room_id", voiceRoomId);
        dialog.setArguments(args);
        dialog.show(fm, TAG);
    }

    /** Same as {@link #show(long, FragmentManager, String, String)}. */
    public static void showReport(long time, FragmentManager fm, String uid, String type) {
        show(time, fm, uid, type);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText reason = new EditText(requireContext());
        reason.setHint("请描述举报原因");
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(reason);
        return new AlertDialog.Builder(requireContext())
                .setTitle("举报")
                .setView(layout)
                .setPositiveButton("提交", (d, which) -> submit(reason.getText().toString()))
                .setNegativeButton("取消", null)
                .create();
    }

    private void submit(String content) {
        Bundle args = requireArguments();
        if (TextUtils.isEmpty(args.getString("uid")) || TextUtils.isEmpty(args.getString("type"))) {
            return;
        }
        JsonObjectBuilder body = JsonObjectBuilder.create();
        body.put("anti_uid", args.getString("uid"));
        body.put("type", args.getString("type"));
        body.put("reason", content);
        body.put("time", args.getLong("time"));
        body.put("target_id", args.getLong("target_id"));
        body.put("live_record_id", args.getLong("live_record_id"));
        body.put("voice_room_id", args.getLong("voice_room_id"));
        android.content.Context context = requireContext().getApplicationContext();
        ApiClient.getInstance().post(ApiUrls.REPORT, body.build().toString(),
                new ApiRequest.RequestParamsBuilder().build(context), new ResponseType<>(Object.class),
                new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtil.show(context, "举报成功");
                    }

                    @Override
                    public void onFail(ApiError error) {
                        ToastUtil.show(context, error.getMessage());
                    }
                });
    }
}
