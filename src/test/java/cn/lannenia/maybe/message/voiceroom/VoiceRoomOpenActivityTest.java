/*
 * Opens a voice room through its open screen for a user who logged in over HTTP against a stub
 * server. The code is requested and read back from the server, the login result gives the uid and
 * token, and the token is saved. The screen then starts, loads the user's room detail, gets a name
 * and a cover, and is clicked open. The backend's stored room is then checked, and the server is
 * stopped in finally even when an assertion fails.
 */
package cn.lannenia.maybe.message.voiceroom;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import stub.server.ApiServer;

/** Opening a voice room: the screen shows the user's room and its types, and opens it on the backend. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomOpenActivityTest {
    @Test
    public void opensTheUsersRoom() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            ApiClient.setBaseUrl(server.baseUrl());
            Map<String, Object> phone = new HashMap<>();
            phone.put("phone", "13800138041");
            // send_code must come first so that codeFor has a code for this phone; the same map,
            // with the code added, is the login body.
            ApiClient.getInstance().post("/api/user/send_code", phone, null, new ResponseType<>(Object.class)).blockingSubscribe();
            phone.put("code", server.codeFor("13800138041"));
            JsonObject login = ApiClient.getInstance()
                    .post(ApiPaths.LOGIN, phone, null, new ResponseType<>(JsonObject.class)).blockingFirst();
            long uid = login.get("uid").getAsLong();

            // Saving the token makes the screen's requests run as this user.
            ApiRequest.saveToken(RuntimeEnvironment.getApplication(), login.get("token").getAsString());
            VoiceRoomOpenActivity screen = Robolectric.buildActivity(VoiceRoomOpenActivity.class).setup().get();
            waitFor(() -> screen.getRoomDetail() != null);
            // The room detail carries the user's uid as the room id and FRIEND as the default
            // type.
            assertEquals(uid, screen.getRoomDetail().voice_room_id);
            assertEquals("FRIEND", screen.getRoomDetail().room_type);

            ((android.widget.EditText) screen.findViewById(cn.lannenia.rose.R.id.et_room_name)).setText("Night talk");
            // The cover is set straight on the detail, so no picture picking is needed.
            screen.getRoomDetail().cover_img = "https://example.org/cover.png";
            screen.findViewById(cn.lannenia.rose.R.id.tv_room_open).performClick();
            waitFor(screen::isFinishing);
            // openVoiceRoom reads the server's own state, which proves the open reached the
            // backend.
            JsonObject room = server.openVoiceRoom(uid).getAsJsonObject("voice_room");
            assertEquals("Night talk", room.get("room_name").getAsString());
            assertEquals("FRIEND", room.get("room_type").getAsString());
        } finally {
            server.stop();
        }
    }
}
