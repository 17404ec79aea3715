package cn.lannenia.maybe.trend.ui;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiServer;

/** The recommended trends show the other users' trends; a trend's detail shows that trend. */
@RunWith(RobolectricTestRunner.class)
public class TrendListActivityTest {
    private ApiServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        ApiClient.getInstance().post(ApiPaths.SEND_CODE, params, null, new ResponseType<>(Object.class)).blockingSubscribe();
        params.put("code", server.codeFor(phone));
        JsonObject login = ApiClient.getInstance()
                .post(ApiPaths.LOGIN, params, null, new ResponseType<>(JsonObject.class)).blockingFirst();
        ApiRequest.saveToken(RuntimeEnvironment.getApplication(), login.get("token").getAsString());
    }

    private void post(String content) {
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder().put("content", content)
                .build(RuntimeEnvironment.getApplication());
        ApiClient.getInstance().post(ApiPaths.TREND_POST, params, null, new ResponseType<>(Object.class)).blockingSubscribe();
    }

    @Test
    public void showsOthersTrendsAndOneTrendsDetail() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        login("13800138071");
        post("first");
        post("second");
        login("13800138072");
        post("mine");

        TrendListActivity list = Robolectric.buildActivity(TrendListActivity.class).setup().get();
        waitFor(() -> list.adapter.getData().size() > 0);
        assertEquals(2, list.adapter.getData().size());
        assertEquals("second", list.adapter.getData().get(0).content);

        long firstId = server.trends().get(0).get("id").getAsLong();
        TrendListActivity detail = Robolectric.buildActivity(TrendListActivity.class,
                new Intent().putExtra("trend_id", firstId)).setup().get();
        waitFor(() -> detail.adapter.getData().size() > 0);
        assertEquals(1, detail.adapter.getData().size());
        assertEquals("first", detail.adapter.getData().get(0).content);
    }
}
