/*
 * Sets up a logged-in group owner by hand: it requests a code, reads that code back from the
 * server, logs in, and stores the token. It then seeds group 31 with that user as OWNER. The
 * activity starts with the server's current condition as its extra. Tapping the switch must both
 * fill the conditions list and make the server report open_auto_join as true.
 */
package cn.lannenia.maybe.message.group.ui;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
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
import cn.lannenia.maybe.message.group.bean.GroupAutoJoinConditionBean;
import cn.lannenia.rose.R;
import stub.server.ApiServer;

/** The group owner turns auto-join on: the backend saves it and the screen lists the group's conditions. */
@RunWith(RobolectricTestRunner.class)
public class GroupAutoJoinSettingActivityTest {
    @Test
    public void turningAutoJoinOnSavesItAndShowsTheConditions() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            ApiClient.setBaseUrl(server.baseUrl());
            Map<String, Object> phone = new HashMap<>();
            phone.put("phone", "13800138131");
            ApiClient.getInstance().post("/api/user/send_code", phone, null, new ResponseType<>(Object.class)).blockingSubscribe();
            // The code the server issued for this number is read back from it and sent with the
            // phone number to log in.
            phone.put("code", server.codeFor("13800138131"));
            JsonObject login = ApiClient.getInstance()
                    .post(ApiPaths.LOGIN, phone, null, new ResponseType<>(JsonObject.class)).blockingFirst();
            // Storing the token makes the activity's later requests carry this user's session.
            ApiRequest.saveToken(RuntimeEnvironment.getApplication(), login.get("token").getAsString());
            server.addGroup(31, "team31", "Walkers");
            // The member uid is the one the login returned, so the stored token belongs to the
            // group's owner.
            server.addGroupMember(31, login.get("uid").getAsLong(), "Ann", 2, "OWNER");

            // The server's condition JSON becomes the bean the activity expects, so the screen
            // starts from the server's state.
            GroupAutoJoinConditionBean setting = new Gson().fromJson(server.autoJoinCondition(31), GroupAutoJoinConditionBean.class);
            GroupAutoJoinSettingActivity page = Robolectric.buildActivity(GroupAutoJoinSettingActivity.class, new Intent()
                    .putExtra("group_id", 31L).putExtra("GROUP_AUTO_JOIN_CONDITION", setting)).setup().get();
            page.findViewById(R.id.auto_join_switch).performClick();

            RecyclerView list = page.findViewById(R.id.conditions_recycle_view);
            // Polls until two rows are laid out, because the list fills only after the switch's
            // request returns. The first row is then checked for its title and its value.
            waitFor(() -> list.getChildCount() == 2);
            assertEquals("性别", ((TextView) list.getChildAt(0).findViewById(R.id.condition_title_tv)).getText().toString());
            assertEquals("不限", ((TextView) list.getChildAt(0).findViewById(R.id.condition_tv)).getText().toString());
            assertTrue(server.autoJoinCondition(31).get("open_auto_join").getAsBoolean());
        } finally {
            server.stop();
        }
    }
}
