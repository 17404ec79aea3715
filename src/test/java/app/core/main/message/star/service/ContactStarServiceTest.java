/*
 * Sets and clears a contact's star sign through ContactStarService against a local ApiServer,
 * reading it back after each change. setUp logs in through ApiClient's callback form: it sends a
 * code, logs in with the code the server issued and saves the token. Each call completes into an
 * Outcome whose done flag await polls while idling the main looper. Contact 100777 is expected to
 * be unstarred at first, starred after an update with 1 and unstarred after an update with 0.
 */
package app.core.main.message.star.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import app.core.main.message.star.model.StarSignInfo;
import stub.server.ApiServer;

/** Long press on a contact: its star sign is set on the server and read back. */
@RunWith(RobolectricTestRunner.class)
public class ContactStarServiceTest {
    private ApiServer server;
    private Context context;

    /**
     * Records only the success data and completion; onFail is not overridden, so a failed call
     * leaves data null.
     */
    private static class Outcome<T> extends ResponseCallback<T> {
        T data;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFinish() {
            done = true;
        }
    }

    /**
     * Polls up to 1000 rounds of 10 ms, idling the main looper so posted callbacks run, then
     * returns whatever data arrived.
     */
    private static <T> T await(Outcome<T> outcome) throws InterruptedException {
        for (int i = 0; i < 1000 && !outcome.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(outcome.done);
        return outcome.data;
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        String phone = "13900139000";
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        Outcome<String> sent = new Outcome<>();
        ApiClient.getInstance().request(ApiPaths.SEND_CODE, params, new ResponseType<>(String.class), sent);
        // Waits for the code to be issued before codeFor reads it.
        await(sent);
        params.put("code", server.codeFor(phone));
        Outcome<Map> login = new Outcome<>();
        // The login reply is parsed as a raw Map, so the token is read by key.
        ApiClient.getInstance().request(ApiPaths.LOGIN, params, new ResponseType<>(Map.class), login);
        ApiRequest.saveToken(context, (String) await(login).get("token"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Queries the fixed contact and returns the mark flag from the reply.
     */
    private boolean starred(ContactStarService service) throws InterruptedException {
        Outcome<StarSignInfo> query = new Outcome<>();
        service.queryStarSign(100777L, query);
        return await(query).isMark();
    }

    @Test
    public void starSignIsSetAndCancelled() throws Exception {
        ContactStarService service = new ContactStarService(context);
        assertFalse(starred(service));
        Outcome<String> set = new Outcome<>();
        // 1 sets the star and 0 cancels it. Each update is awaited before the next query, so the
        // read sees the change.
        service.updateStarSign(100777L, 1, set);
        await(set);
        assertTrue(starred(service));
        Outcome<String> cancel = new Outcome<>();
        service.updateStarSign(100777L, 0, cancel);
        await(cancel);
        assertFalse(starred(service));
    }
}
