/*
 * Runs the whole withdraw flow against a local ApiServer. A 5000-cent balance shows as "50.00" and
 * the Alipay row starts unbound. A separately built WithDrawBindAlipayActivity submits the
 * account, and the withdraw screen, still open, is expected to notice the binding. Choosing the
 * Alipay option and ticking the protocol enables the button, whose click moves the whole balance
 * to pending and leaves "0.00". The controller is only created inside the test, so tearDown relies
 * on the test having run that far.
 */
package cn.lannenia.rose.my.withdraw;

import static cn.lannenia.maybe.TestSupport.roseLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.core.common.net.client.ApiClient;
import app.core.main.account.AccountUtils;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

/** Withdrawing: an Alipay account is bound on its screen, then the whole balance goes to review. */
@RunWith(RobolectricTestRunner.class)
public class WithDrawActivityTest {
    private ApiServer server;
    private ActivityController<WithDrawActivity> controller;
    private ApiServer.RoseWallet wallet;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        String phone = "13700137005";
        UserInfo me = roseLogin(server, phone);
        AccountUtils.saveUserInfo(me);
        wallet = server.wallet(me.uid);
        // 5000 cents: shown as "50.00" below, and moved whole into pendingMoney at the end.
        wallet.money = 5000;
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void bindsAlipayThenWithdrawsTheBalance() throws Exception {
        controller = Robolectric.buildActivity(WithDrawActivity.class).setup();
        WithDrawActivity withdraw = controller.get();
        waitFor(() -> "50.00".equals(withdraw.mTvWithDrawMoney.getText().toString()));
        // "去设置" is what the status view of an unbound Alipay row shows.
        assertEquals("去设置", ((TextView) withdraw.viewAlipay.findViewById(R.id.tv_status)).getText().toString());

        // Built directly, not through a click on the withdraw screen, so that screen has to learn
        // of the binding on its own (alipayOption.bound).
        WithDrawBindAlipayActivity bind = Robolectric.buildActivity(WithDrawBindAlipayActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_alipay_account)).setText("13700137005");
        ((EditText) bind.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) bind.findViewById(R.id.et_id_card)).setText("11010519491231002X");
        bind.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> withdraw.alipayOption.bound);
        assertEquals("13700137005", wallet.alipayAccount);

        // Taps are debounced until the main looper runs again.
        withdraw.viewAlipay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withdraw.findViewById(R.id.iv_protocol).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(withdraw.mTvWithdrawButton.isEnabled());
        // The double-tap guard keeps its last tap across the suite's tests, whose clocks restart:
        // tap it now, then let more than its interval pass.
        lib.core.common.ClickUtil.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After the one-second gap this click counts as a fresh tap, so the withdraw request is
        // sent.
        withdraw.mTvWithdrawButton.performClick();
        waitFor(() -> "0.00".equals(withdraw.mTvWithDrawMoney.getText().toString()));
        // All 5000 cents are now pending review, and "0.00" shows nothing left in money.
        assertEquals(5000, wallet.pendingMoney);
    }
}
