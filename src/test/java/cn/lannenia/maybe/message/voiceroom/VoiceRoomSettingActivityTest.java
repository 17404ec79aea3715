/*
 * Renames a voice room and sets its announcement from the owner's settings screen, against a stub
 * server. The owner logs in, is signed in to the IM with uid and token, opens a FREEDOM room on
 * the backend and enters it. The settings screen is reached through the room's bottom menu and
 * started from the captured intent. After saving, the room screen must pick up the new name, and
 * the server must hold the announcement. finally destroys the room activity and leaves the room,
 * then idles the looper, ends the IM session and stops the server.
 */
package cn.lannenia.maybe.message.voiceroom;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiRequest;
import app.main.message.voiceroom.VoiceRoomManager;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.dialog.BottomDialog;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/** The owner opens the room's settings from its menu, renames it and sets its announcement; the room shows the name. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomSettingActivityTest {
    @Test
    public void theOwnerRenamesTheRoomFromItsMenu() throws Exception {
        ApiServer server = ApiServer.start(0);
        // room is declared outside try so finally destroys it only when it was built.
        ActivityController<VoiceRoomActivity> room = null;
        try {
            ApiClient.setBaseUrl(server.baseUrl());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            AccountInfo owner = maybeLogin(server, "13800138172");
            // The IM account is built from the uid as accid and the session token, then saved as
            // the current account.
            owner.im_account = new UserInfo.ImAccount();
            owner.im_account.accid = String.valueOf(owner.uid);
            owner.im_account.token = owner.token;
            AppConfig.saveAccount(owner, true);
            NimCloud.login(new LoginInfo(owner.im_account.accid, owner.token));
            ApiClient.getInstance().post("/api/voice_room/open", new ApiRequest.RequestParamsBuilder()
                    .put("voice_room_id", owner.uid).put("room_name", "Night talk").put("room_type", "CHAT")
                    .put("cover_img", "https://example.org/cover.png").put("serving_type", "FREEDOM")
                    .build(RuntimeEnvironment.getApplication()), new HashMap<>(), new ResponseType<>(JsonObject.class))
                    .blockingFirst();
            room = Robolectric.buildActivity(VoiceRoomActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    VoiceRoomActivity.class).putExtra("room_id", owner.uid)).setup();
            VoiceRoomActivity screen = room.get();
            RecyclerView seats = screen.findViewById(R.id.recyclerview_seat);
            // A full seat list means the room has loaded before the menu is used.
            waitFor(() -> seats.getAdapter() != null && seats.getAdapter().getItemCount() == ApiServer.VOICE_ROOM_SEATS);

            screen.findViewById(R.id.iv_bottom_set).performClick();
            // Each child of the menu's root is cast to TextView, so a child of any other type
            // throws a ClassCastException. The loop does not stop at a match, so every item
            // labelled 房间设置 gets clicked.
            BottomDialog menu = (BottomDialog) ShadowDialog.getLatestDialog();
            for (int i = 0; i < menu.root.getChildCount(); i++) {
                if ("房间设置".contentEquals(((TextView) menu.root.getChildAt(i)).getText())) {
                    menu.root.getChildAt(i).performClick();
                }
            }
            // The menu item starts the settings screen through the application; its intent is read
            // here and used to build it.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            VoiceRoomSettingActivity page = Robolectric.buildActivity(VoiceRoomSettingActivity.class, started).setup().get();
            EditText name = page.findViewById(R.id.et_room_setting_name);
            // The settings screen opens already filled with the room's current name.
            assertEquals("Night talk", name.getText().toString());
            name.setText("Late talk");
            ((EditText) page.findViewById(R.id.et_room_setting_announcement)).setText("Be kind");
            page.findViewById(R.id.tv_room_setting_save).performClick();
            // The settings screen finishes once its save has gone through.
            waitFor(page::isFinishing);

            // the room's next state carries the new settings
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // The room screen is still alive; the five-second idle above lets its next state load,
            // and the wait ends when the name shown changes.
            TextView roomName = screen.findViewById(R.id.tv_chat_room_name);
            waitFor(() -> "Late talk".contentEquals(roomName.getText()));
            // The announcement is checked on the server, since only the name is checked on screen.
            assertEquals("Be kind", server.openVoiceRoom(owner.uid).getAsJsonObject("voice_room")
                    .get("room_announcement").getAsString());
        } finally {
            if (room != null) {
                room.pause().stop().destroy();
            }
            // Leaving the room resets the shared VoiceRoomManager. Idling then runs the work that
            // leaving posted before the IM session ends.
            VoiceRoomManager.get().leaveRoom(null, false, false);
            shadowOf(Looper.getMainLooper()).idle();
            NimCloud.logout();
            server.stop();
        }
    }
}
