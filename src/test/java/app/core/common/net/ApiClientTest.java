/*
 * Drives ApiClient against a local ApiServer that starts on a free port before each test, with its
 * base URL set first. Each request is a Flowable built from a path, a parameter map from
 * RequestParamsBuilder and a ResponseType. run() executes it through LifecycleRequestHelper with
 * an Outcome callback and pumps the main looper until onFinish. The cases cover parsing data into
 * test-local beans, error envelopes arriving as ApiError codes, code login with the token reused
 * for later calls, and refused codes. The last case checks that an error arriving after the
 * subscriber was disposed never reaches RxJava's global error handler.
 */
package app.core.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.net.error.ApiError;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import app.core.main.api.ApiUrls;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiServer;

/** The app's client against the running backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Several tests use this number, but each test starts a fresh server, so no account carries
     * over; wrongCodeIsRefused relies on that when it expects no account.
     */
    private static final String PHONE = "13800138000";

    /** LAUNCH_SCREEN data (test-local bean). */
    public static class Launch {
        String image;
        String schema_text;
        Long id;
        Integer view_time;
    }

    /** Login data (test-local bean). */
    public static class Login {
        long uid;
        String token;
        boolean is_new;
    }

    /**
     * Declares only uid, which is compared with the uid returned by login.
     */
    public static class RoseUser {
        long uid;
    }

    private ApiServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and baseUrl reports the address that ApiClient
        // is then pointed at.
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Result of one request as the callback saw it. */
    private static class Outcome<T> extends ResponseCallback<T> {
        T data;
        ApiError error;
        /**
         * Set by onFinish, which run() polls. onFinish also asserts it is on the main looper, so a
         * callback delivered on another thread fails the test.
         */
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFail(ApiError e) {
            this.error = e;
        }

        @Override
        public void onFinish() {
            assertTrue("callbacks run on the main thread", Looper.myLooper() == Looper.getMainLooper());
            done = true;
        }
    }

    /**
     * Polls up to 1000 times at 10 ms each, about ten seconds. Each sleep lets the network thread
     * progress, and each idle runs callbacks posted to the paused main looper; without the idle
     * the callbacks would never run.
     */
    private <T> Outcome<T> run(Flowable<T> request) throws InterruptedException {
        Outcome<T> outcome = new Outcome<>();
        new LifecycleRequestHelper(context).execute(request, outcome);
        for (int i = 0; i < 1000 && !outcome.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("request finished", outcome.done);
        return outcome;
    }

    /**
     * Takes alternating keys and values: params("phone", p, "code", c) puts phone to p and code to
     * c. An odd count reads kv[i + 1] past the end.
     */
    private Map<String, Object> params(String... kv) {
        ApiRequest.RequestParamsBuilder builder = new ApiRequest.RequestParamsBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            builder.put(kv[i], kv[i + 1]);
        }
        return builder.build(context);
    }

    private Outcome<Login> login(String phone, String code) throws InterruptedException {
        return run(ApiClient.getInstance().request(ApiPaths.LOGIN, params("phone", phone, "code", code),
                new ResponseType<>(Login.class)));
    }

    @Test
    public void successParsesDataIntoTheType() throws Exception {
        // Preloads the launch-screen answer. The test checks that the image URL, schema_text
        // "detail", id 7 and view_time 5 arrive in the matching Launch fields.
        server.setLaunchScreen("http://127.0.0.1/ad.png", "wlmaybe://main/tab?index=2", "detail", 7L, 5);
        Outcome<Launch> outcome = run(ApiClient.getInstance().request(ApiPaths.LAUNCH_SCREEN, params(),
                new ResponseType<>(Launch.class)));
        assertNull(outcome.error);
        assertEquals("http://127.0.0.1/ad.png", outcome.data.image);
        assertEquals("detail", outcome.data.schema_text);
        assertEquals(Long.valueOf(7), outcome.data.id);
        assertEquals(Integer.valueOf(5), outcome.data.view_time);
    }

    @Test
    public void errorEnvelopeReachesTheErrorCallback() throws Exception {
        // "12" is refused as a phone number, so the reply is an error envelope whose code is
        // ERR_PHONE and which carries a message.
        Outcome<String> outcome = run(ApiClient.getInstance().request(ApiPaths.SEND_CODE,
                params("phone", "12", "type", "sms"), new ResponseType<>(String.class)));
        assertNull(outcome.data);
        assertEquals(ApiServer.ERR_PHONE, outcome.error.getCode());
        assertNotNull(outcome.error.getMessage());
    }

    @Test
    public void codeLoginCreatesAccountAndTokenIdentifiesIt() throws Exception {
        // Sending the code must succeed first; server.codeFor then returns the code issued for
        // this phone, so the login uses the right one.
        assertNull(run(ApiClient.getInstance().request(ApiPaths.SEND_CODE, params("phone", PHONE, "type", "sms"),
                new ResponseType<>(String.class))).error);
        Outcome<Login> outcome = login(PHONE, server.codeFor(PHONE));
        assertNull(outcome.error);
        // The first login with this phone creates the account, so is_new is true and the uid
        // matches the account the server now holds.
        assertTrue(outcome.data.is_new);
        assertEquals(server.accountByPhone(PHONE).uid, outcome.data.uid);

        // Saving the token makes later requests carry it; USER_INFO answering with the same uid
        // shows the token identifies the account.
        ApiRequest.saveToken(context, outcome.data.token);
        Outcome<RoseUser> user = run(ApiClient.getInstance().request(ApiUrls.USER_INFO, params(),
                new ResponseType<>(RoseUser.class)));
        assertEquals(outcome.data.uid, user.data.uid);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        run(ApiClient.getInstance().request(ApiPaths.SEND_CODE, params("phone", PHONE), new ResponseType<>(String.class)));
        // Picks a code certain to differ from the issued one: 000001 if the issued code is 000000,
        // otherwise 000000.
        String wrong = server.codeFor(PHONE).equals("000000") ? "000001" : "000000";
        Outcome<Login> outcome = login(PHONE, wrong);
        assertEquals(ApiServer.ERR_CODE_WRONG, outcome.error.getCode());
        // A refused login leaves no account behind.
        assertNull(server.accountByPhone(PHONE));
    }

    @Test
    public void expiredCodeIsRefused() throws Exception {
        // A negative lifetime makes the code expire as soon as it is issued, so even the issued
        // code is refused with ERR_CODE_EXPIRED.
        server.setCodeTtlMillis(-1);
        run(ApiClient.getInstance().request(ApiPaths.SEND_CODE, params("phone", PHONE), new ResponseType<>(String.class)));
        Outcome<Login> outcome = login(PHONE, server.codeFor(PHONE));
        assertEquals(ApiServer.ERR_CODE_EXPIRED, outcome.error.getCode());
        assertNull(server.accountByPhone(PHONE));
    }

    @Test
    public void anErrorAfterTheCallerLeftGoesNowhere() throws Exception {
        List<Throwable> undelivered = new CopyOnWriteArrayList<>();
        // Collects errors RxJava cannot deliver to any subscriber, so the test can assert that
        // none arose.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        // A bare loopback socket with a backlog of 1 acts as the backend, so the test decides when
        // and how it answers.
        try (ServerSocket backend = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ApiClient.setBaseUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + backend.getLocalPort());
            // Subscribes directly rather than through run(), keeping the Disposable so the call
            // can be cancelled mid-request.
            Disposable call = ApiClient.getInstance().request(ApiPaths.LAUNCH_SCREEN, params(), new ResponseType<>(Launch.class))
                    .subscribe(data -> { }, error -> { });
            // accept blocks until the client connects, so the disposal below happens while the
            // request is in flight.
            try (Socket asked = backend.accept()) {
                // the screen is gone, then the answer fails
                call.dispose();
                // The 500 reply is written only after disposal, so the failure has no live
                // subscriber to go to.
                asked.getOutputStream().write("HTTP/1.0 500 Down\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            // Gives the client thread time to read the reply and fail before the handler is reset.
            Thread.sleep(500);
        } finally {
            // Runs in finally so later tests get the default handler back even if the socket work
            // throws.
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals(Collections.emptyList(), undelivered);
    }
}
