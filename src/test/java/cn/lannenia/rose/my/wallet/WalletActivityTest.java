/*
 * Seeds the server's wallet for a freshly logged-in account before setUp creates WalletActivity,
 * so the first load reads these values. wallet stays the record the test reads after the exchange
 * to check the server side.
 */
package cn.lannenia.rose.my.wallet;

import static cn.lannenia.maybe.TestSupport.roseLogin;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.ApiServer;

/** The wallet shows the backend's balances; received roses are exchanged into money there. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    private ApiServer server;
    private ActivityController<WalletActivity> controller;
    private ApiServer.RoseWallet wallet;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        String phone = "13700137001";
        UserInfo me = roseLogin(server, phone);
        AccountUtils.saveUserInfo(me);
        wallet = server.wallet(me.uid);
        // Amounts are in cents: 12345 shows as "123.45", and pendingMoney 500 as "5.00".
        wallet.money = 12345;
        wallet.pendingMoney = 500;
        // 30 roses await exchange. Money afterwards reads "126.45", so the test expects the 30
        // roses to add 300 cents (12645 - 12345).
        wallet.exchangeRose = 30;
        controller = Robolectric.buildActivity(WalletActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private String money() {
        return ((TextView) controller.get().findViewById(R.id.tv_to_money_value)).getText().toString();
    }

    @Test
    public void showsTheBalances() throws Exception {
        // Balances load after creation, so each test waits for them before reading or clicking.
        waitFor(() -> money().equals("123.45"));
        assertEquals("5.00", ((TextView) controller.get().findViewById(R.id.tv_wait_verify_value)).getText().toString());
    }

    @Test
    public void exchangesReceivedRosesIntoMoney() throws Exception {
        waitFor(() -> money().equals("123.45"));
        controller.get().findViewById(R.id.tv_exchange).performClick();
        // The exchange asks for confirmation first; the latest dialog shown is that prompt, and
        // its positive button performs the exchange.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> money().equals("126.45"));
        assertEquals(0, wallet.exchangeRose);
    }
}
