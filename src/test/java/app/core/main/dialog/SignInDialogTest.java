/*
 * Runs the daily check-in against a local ApiServer; setUp sends a code, logs in through blocking
 * ApiClient posts, saves the token and keeps the uid. The test fetches the CHECK_IN status, shows
 * SignInDialog with it, clicks the sign button and waits for the success message. It then confirms
 * the server recorded today for that uid. After that the status has no check_in_result, and a
 * second dialog fed a not-checked-in status gets the server's refusal as a toast. Finally the
 * first dialog's button closes it.
 */
package app.core.main.dialog;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;

import cn.lannenia.maybe.bean.SignWrapperBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/** The daily check-in: the status the main screen fetches, the dialog's check-in on the backend, once a day. */
@RunWith(RobolectricTestRunner.class)
public class SignInDialogTest {
    private static final String PHONE = "13800138001";

    private ApiServer server;
    private Activity activity;
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> phone = new HashMap<>();
        phone.put("phone", PHONE);
        // blockingSubscribe waits until the code is issued, so codeFor below returns it.
        ApiClient.getInstance().post("/api/user/send_code", phone, null, new ResponseType<>(Object.class)).blockingSubscribe();
        phone.put("code", server.codeFor(PHONE));
        JsonObject login = ApiClient.getInstance()
                .post(ApiPaths.LOGIN, phone, null, new ResponseType<>(JsonObject.class)).blockingFirst();
        ApiRequest.saveToken(activity, login.get("token").getAsString());
        uid = login.get("uid").getAsLong();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Posts CHECK_IN with the built params and an empty second map, and blocks until the reply is
     * parsed into SignWrapperBean.
     */
    private SignWrapperBean fetchStatus() {
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder().build(activity);
        return ApiClient.getInstance().post(ApiPaths.CHECK_IN, params, new HashMap<String, Object>(),
                new ResponseType<>(SignWrapperBean.class)).blockingFirst();
    }

    @Test
    public void checkInIsRecordedOnTheBackendOnceADay() throws Exception {
        SignWrapperBean status = fetchStatus();
        assertNotNull(status.getCheck_in_result());
        SignInDialog dialog = new SignInDialog(activity);
        dialog.show(status);
        // Before checking in, the dialog shows the day-1 streak message and the sign label on its
        // button.
        assertEquals("今天是连续签到第1天", dialog.binding.tvMessage.getText().toString());
        assertEquals("签到", dialog.binding.tvSign.getText().toString());

        dialog.binding.tvSign.performClick();
        // The click reaches the server off the main thread, so waitFor polls until the message
        // switches to the success text with a streak of 1.
        waitFor(() -> "签到成功，已连续签到1天".equals(dialog.binding.tvMessage.getText().toString()));
        assertEquals(LocalDate.now(), server.lastCheckIn(uid));

        // Done for today: the status has nothing to show, and a second check-in is refused.
        assertNull(fetchStatus().getCheck_in_result());
        SignInDialog again = new SignInDialog(activity);
        // The hand-made status claims not checked in, so the click goes to the server, which
        // refuses because today is already recorded; the refusal appears as a toast.
        again.show(new Gson().fromJson("{\"check_in_result\":{\"checked_in\":false}}", SignWrapperBean.class));
        again.binding.tvSign.performClick();
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));

        // Once checked in, the button closes the dialog.
        dialog.binding.tvSign.performClick();
        assertFalse(dialog.isShowing());
    }
}
