package cn.lannenia.rose.my.profile;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static cn.lannenia.maybe.TestSupport.roseLogin;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.account.AccountUtils;
import app.core.main.api.ApiUrls;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.bean.UserProfileBean;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/** The rose profile page shows the backend's profile and sends greetings and follows. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    private ApiServer server;
    private ActivityController<UserProfileActivity> controller;
    private long other;

    public static long login(ApiServer server, String phone, String nick) {
        UserInfo info = roseLogin(server, phone);
        server.accountByPhone(phone).nickName = nick;
        AccountUtils.saveUserInfo(info);
        return info.uid;
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        other = login(server, "13600136020", "小红");
        server.roseProfile(other).age = 28;
        server.datingInfo(other).addProperty("sign", "喜欢旅行");
        login(server, "13600136021", "小明");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private UserProfileActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra("uid", other);
        controller = Robolectric.buildActivity(UserProfileActivity.class, intent).setup();
        UserProfileActivity activity = controller.get();
        waitFor(() -> activity.profileFragment != null && activity.profileFragment.profile != null);
        return activity;
    }

    @Test
    public void showsTheProfileTheBackendHolds() throws Exception {
        UserProfileActivity activity = open();
        assertEquals("小红", activity.profileFragment.tvUserNick.getText().toString());
        assertEquals("28岁", activity.profileFragment.tvAge.getText().toString());
        assertEquals("喜欢旅行", ((UserProfileFragment) activity.profileFragment).tvSign.getText().toString());
    }

    @Test
    public void greetingSendsItAndTurnsTheButton() throws Exception {
        UserProfileActivity activity = open();
        activity.mViewGreet.performClick();
        waitFor(() -> activity.profile.like == 1);
        assertEquals(activity.getString(R.string.btn_text_say_hello_again),
                ((TextView) activity.findViewById(R.id.bt_greet)).getText().toString());
        UserProfileBean again = ApiClient.getInstance().get(String.format(ApiUrls.USER_PROFILE, other),
                new app.core.main.api.RequestParams.Builder().build(activity),
                new ResponseType<>(UserProfileBean.class)).blockingFirst();
        assertEquals(1, again.like);
    }

    @Test
    public void followingAMatchmaker() throws Exception {
        server.setRoseHost(other);
        UserProfileActivity activity = open();
        RedUserProfileFragment red = (RedUserProfileFragment) activity.profileFragment;
        red.mTvButton.performClick();
        waitFor(() -> red.profile.isAttention());
        assertEquals(activity.getString(R.string.own_attention_title), red.mTvButton.getText().toString());
    }
}
