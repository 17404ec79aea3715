/*
 * Edits a voice room's name and announcement. The room arrives as JSON in the "voice_room" extra
 * and is parsed with Gson. A missing or empty extra, JSON that parses to null, or a room id that
 * is not positive finishes the page before any layout is set. Otherwise the fields are prefilled
 * from the room, and save posts the room id with both trimmed values to ROOM_SETTING. Success
 * toasts and finishes; failure toasts and keeps the page open.
 */
package cn.lannenia.maybe.message.voiceroom;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.common.toast.ToastUtil;
import app.core.main.api.ApiRequest;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.maybe.bean.VoiceRoomCombineInfo;
import cn.lannenia.rose.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;

/**
 * A voice room's settings ("/chat/voice_room_set", the room menu's "setting", given the room as
 * "voice_room"): its name and announcement, saved by the backend for the room's owner or a
 * manager. The room screen shows them from its next state. Without a room the page finishes.
 */
@Route(path = "/chat/voice_room_set")
public class VoiceRoomSettingActivity extends BaseActivity {
    /** voice_room_id, room_name, room_announcement. */
    public static final String ROOM_SETTING = "/api/voice_room/setting";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("voice_room");
        VoiceRoomCombineInfo.VoiceRoom room = TextUtils.isEmpty(json) ? null
                : new Gson().fromJson(json, VoiceRoomCombineInfo.VoiceRoom.class);
        // A room id of 0 or less counts as no room, the same as a missing extra.
        if (room == null || room.voice_room_id <= 0) {
            finish();
            return;
        }
        // The layout is set only after the check, so a page that finishes never inflates it.
        setContentView(R.layout.activity_voice_room_setting);
        EditText name = findViewById(R.id.et_room_setting_name);
        EditText announcement = findViewById(R.id.et_room_setting_announcement);
        name.setText(room.room_name);
        announcement.setText(room.room_announcement);
        findViewById(R.id.tv_room_setting_save).setOnClickListener(v -> {
            String newName = name.getText().toString().trim();
            // Only the name is required. An announcement that is empty after trimming is still
            // sent, as an empty value.
            if (TextUtils.isEmpty(newName)) {
                ToastUtil.show(this, R.string.room_setting_name_empty);
                return;
            }
            save(room.voice_room_id, newName, announcement.getText().toString().trim());
        });
    }

    private void save(long roomId, String name, String announcement) {
        // The answer is read as a plain String and not used; only success matters.
        LifecycleRequestHelper.execute(this, ApiClient.getInstance().post(ROOM_SETTING,
                new ApiRequest.RequestParamsBuilder().put("voice_room_id", roomId).put("room_name", name)
                        .put("room_announcement", announcement).build(this), null,
                new ResponseType<>(String.class)), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtil.show(VoiceRoomSettingActivity.this, R.string.room_setting_saved);
                finish();
            }

            @Override
            public void onError(ApiError e) {
                // A null error or an empty message falls back to the generic network error text.
                // The page stays open so the save can be tried again.
                ToastUtil.show(VoiceRoomSettingActivity.this, e == null || TextUtils.isEmpty(e.getMessage())
                        ? getString(R.string.net_error) : e.getMessage());
            }
        });
    }
}
