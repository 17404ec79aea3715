/*
 * Opens MinePoolActivity through Navigator, the way a route would, and tests the pool list and
 * task dispatch against the ApiServer stub. The test logs in, saves the account, has the stub
 * recruit member 4242L named "Ann" into the user's pool, then builds the activity from the intent
 * Navigator started. Clicking the row opens an action dialog. Picking its first action must update
 * both the row's task text and the stub's stored task_state. There is no @After, so a try/finally
 * logs out and stops the server.
 */
package app.pool.view;

import static cn.lannenia.maybe.TestSupport.maybeLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;
import app.deeplink.Navigator;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.rose.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiServer;

/** The own pool opened through its route: lists the recruited member; sending them on a task updates the row. */
@RunWith(RobolectricTestRunner.class)
public class MinePoolActivityTest {
    private static final String PHONE = "13700137010";

    /**
     * Reads the text of the given view in the first row. It returns null while no row holder
     * exists yet, so waitFor keeps polling instead of throwing.
     */
    private static String rowText(RecyclerView list, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheRecruitedMemberAndDispatchesATask() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            ApiClient.setBaseUrl(server.baseUrl());
            AppConfig.logout();
            AccountInfo account = maybeLogin(server, PHONE);
            // maybeLogin alone does not leave the account in AppConfig here, so it is saved
            // explicitly.
            AppConfig.saveAccount(account, true);
            // The member is recruited before the screen opens, so the first load lists them.
            server.recruitToPool(AppConfig.getUid(), 4242L, "Ann");

            Navigator.openMinePool(AppConfig.getUid(), 0);
            // Navigator's start is recorded only after the main looper runs. The recorded intent
            // is then used to build the screen.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<MinePoolActivity> controller = Robolectric.buildActivity(MinePoolActivity.class, started).setup();
            RecyclerView list = controller.get().findViewById(R.id.rv_pool_members);
            waitFor(() -> "Ann".equals(rowText(list, R.id.tv_pool_nick)));

            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Clicking a row shows an AlertDialog whose list holds the actions.
            AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
            // Position 0 picks the first action, and the text expected in the row follows from it.
            actions.getListView().performItemClick(null, 0, 0);
            waitFor(() -> "陪聊".equals(rowText(list, R.id.tv_pool_task)));
            // The stub's copy of the member must match what the row shows.
            assertEquals("陪聊", server.poolMember(AppConfig.getUid(), 4242L).get("task_state").getAsString());
            controller.pause().stop().destroy();
        } finally {
            AppConfig.logout();
            server.stop();
        }
    }
}
