package cn.lannenia.rose.gift;

import static cn.lannenia.maybe.TestSupport.roseLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.json.JsonUtil;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.account.AccountUtils;
import app.core.main.api.ApiRequest;
import app.core.main.api.ApiUrls;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.GiftConfigBean;
import cn.lannenia.rose.bean.UserInfo;

import lib.core.common.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/** Sending a gift from the panel asks the backend, which pays for it from the sender's roses. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelDialogTest {
    private ApiServer server;
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void sendingAGiftWithoutRosesIsRefusedByTheBackend() throws Exception {
        UserInfo her = roseLogin(server, "13700137003");
        AccountUtils.saveUserInfo(roseLogin(server, "13700137004"));
        // The gift lists as the main screen caches them from GIFT_CONFIG.
        GiftConfigBean config = ApiClient.getInstance().get(ApiUrls.GIFT_CONFIG,
                new ApiRequest.RequestParamsBuilder().build(controller.get()), new ResponseType<>(GiftConfigBean.class)).blockingFirst();
        PreferenceUtil.put("normal_gift", JsonUtil.toJson(config.normal));
        PreferenceUtil.put("vip_gift", JsonUtil.toJson(config.vip));

        PostBean post = new PostBean();
        post.type = "CHAT";
        post.toUser = new GiftToUserBean(0L, her.uid, "小红", "");
        GiftPanelDialog.show(controller.get().getSupportFragmentManager(), post, 2);
        shadowOf(Looper.getMainLooper()).idle();
        GiftPanelDialog panel = (GiftPanelDialog) controller.get().getSupportFragmentManager()
                .findFragmentByTag(GiftPanelDialog.class.getName());
        View root = panel.getDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        RecyclerView gifts = root.findViewById(R.id.rv_list);
        waitFor(() -> gifts.getChildCount() == 2);
        gifts.getChildAt(1).performClick();
        View send = root.findViewById(R.id.tv_submit);
        assertTrue(send.isEnabled());

        // The double-tap guard keeps its last tap across the suite's tests, whose clocks restart:
        // tap it now, then let more than its interval pass.
        lib.core.common.ClickUtil.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        send.performClick();
        waitFor(() -> "玫瑰不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.wallet(her.uid).exchangeRose);
    }
}
