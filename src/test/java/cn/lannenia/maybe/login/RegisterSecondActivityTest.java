/*
 * Runs the second registration step against a local ApiServer. A phone account is first created by
 * requesting and entering a code, then saved as logged in, as the login screen would leave it. The
 * activity then gets sex and birthday extras, a nickname is typed and submit is tapped. The test
 * checks that the server stored nickname, sex and birthday and that AppConfig holds the login and
 * nickname. setUp must point ApiClient at the fresh server before any request, and logout clears
 * any account earlier tests left.
 */
package cn.lannenia.maybe.login;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.config.AppConfig;
import app.core.common.net.client.ApiClient;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import lib.core.app.login.LoginPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/** Registration's second step submits nickname, sex and birthday for the new account and logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterSecondActivityTest {
    private static final String PHONE = "13900139000";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which baseUrl then reports.
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        AppConfig.logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Plain HTTP GET against the server that returns the body as UTF-8. It acts as the login
     * screen would, without any UI.
     */
    private String get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void submitsRegistrationAndLogsIn() throws Exception {
        // A new phone account, logged in as the login screen leaves it.
        get("/api/user/send_code?phone=" + PHONE);
        // codeFor returns the code the server sent for PHONE, so send_code has to run first.
        String login = get("/api/user/login?phone=" + PHONE + "&code=" + server.codeFor(PHONE));
        // The response's "data" object is parsed into an account and saved as logged in, the state
        // the activity starts from.
        AppConfig.saveAccount(LoginPresenter.parseAccount(
                JsonParser.parseString(login).getAsJsonObject().get("data").toString()), true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterSecondActivity.class)
                .putExtra("sex", 0).putExtra("birthday", "19950607");
        ActivityController<RegisterSecondActivity> controller = Robolectric.buildActivity(RegisterSecondActivity.class, intent).setup();
        RegisterSecondActivity activity = controller.get();
        activity.etNickName.setText("小雨");
        activity.tvSubmit.performClick();
        // Submission completes asynchronously, so waitFor polls until the activity finishes.
        waitFor(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        ApiServer.Account account = server.accountByPhone(PHONE);
        assertEquals("小雨", account.nickName);
        assertEquals(0, account.sex);
        // The "19950607" extra must reach the server as 7 June 1995.
        assertEquals(LocalDate.of(1995, 6, 7), server.registeredBirthday(account.uid));
        assertTrue(AppConfig.isLoggedIn());
        assertEquals("小雨", AppConfig.getNickName());
        controller.pause().stop().destroy();
    }
}
