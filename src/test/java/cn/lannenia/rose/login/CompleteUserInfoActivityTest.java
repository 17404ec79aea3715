/*
 * Walks profile completion for a freshly created account against a local stub backend. setUp
 * requests a verify code, logs in with the code the server issued and saves the result, so that
 * account is the current one. It also caches a location, which the screen shows when it opens.
 * Each test fills fields through the screen's own dialogs, then leaves through back and the
 * confirm prompt, which submits. submitByLeaving then returns the server's account for the phone,
 * so the tests can check sex, nickname, age and city as stored there and in local account state.
 */
package cn.lannenia.rose.login;

import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.chat.dialog.ConfirmDialog;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.main.account.AccountUtils;
import app.core.main.api.ApiUrls;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.dialog.CommonEditDialog;
import cn.lannenia.rose.dialog.CommonLinkedSelectDialog;
import cn.lannenia.rose.dialog.CommonSelectDialog;

import java.util.HashMap;
import java.util.Map;

import lib.app.business.account.LocationCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiServer;

/** Profile completion after a rose login: sex, nickname, age and city go to the backend. */
@RunWith(RobolectricTestRunner.class)
public class CompleteUserInfoActivityTest {
    private static final String PHONE = "13700137000";

    private ApiServer server;
    private ActivityController<CompleteUserInfoActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        // A new account logged in through the rose phone login path.
        ApiClient.getInstance().request(String.format(ApiUrls.REQUEST_VERIFY_CODE, PHONE),
                new HashMap<String, Object>(), new ResponseType<>(Object.class)).blockingSubscribe();
        Map<String, Object> login = new HashMap<>();
        login.put("phone", PHONE);
        // The code is read from the server, which issued it for the request just made, so the
        // login is accepted without any SMS.
        login.put("verify_code", server.codeFor(PHONE));
        UserInfo info = ApiClient.getInstance().request(ApiUrls.PHONE_LOGIN, login,
                new ResponseType<>(UserInfo.class)).blockingFirst();
        // Saving the login result makes this new account the one the screen submits for.
        AccountUtils.saveUserInfo(info);
        // The cached province and city are what the location field shows on open, joined as
        // province-city; its area code is replaced once the city dialog is confirmed.
        LocationCache.save("广东省", "深圳市", "440300");
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** A tap, then the main looper runs (ButterKnife lets the next tap through once it has). */
    private static void click(android.view.View view) {
        view.performClick();
        // Running the main looper lets dialogs open and the screen react before the next assertion
        // reads views or the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submitsSexNicknameAgeAndCityThenOpensMain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setup drives create, start and resume, so the bound views can be read at once.
        controller = Robolectric.buildActivity(CompleteUserInfoActivity.class).setup();
        CompleteUserInfoActivity activity = controller.get();
        assertEquals("广东省-深圳市", activity.mTvSelectLocation.getText().toString());
        assertEquals(context.getString(R.string.complete_info_placeholder), activity.mTvSelectAge.getText().toString());

        // Picking the woman option is what the server is expected to store as sex 2 after submit.
        click(activity.mViewWoman);

        click(activity.mTvEditName);
        CommonEditDialog name = (CommonEditDialog) ShadowDialog.getLatestDialog();
        name.etContent.setText("小玫瑰今天也很开心呀");
        // The edit dialog caps the nickname at eight characters: of the ten typed, getText returns
        // only the first eight, and that is what reaches the field and the server.
        assertEquals("小玫瑰今天也很开", name.getText());
        click(name.mViewConfirm);
        assertEquals("小玫瑰今天也很开", activity.mTvEditName.getText().toString());

        click(activity.mTvSelectAge);
        CommonSelectDialog age = (CommonSelectDialog) ShadowDialog.getLatestDialog();
        // The age wheel opens at item 7; moving it to item 12 must show 30 in the field, and 30 is
        // also what the server stores.
        assertEquals(7, age.wheelViewLeft.getCurrentItem());
        age.wheelViewLeft.setCurrentItem(12);
        click(age.mViewConfirm);
        assertEquals("30", activity.mTvSelectAge.getText().toString());

        click(activity.mTvSelectLocation);
        CommonLinkedSelectDialog city = (CommonLinkedSelectDialog) ShadowDialog.getLatestDialog();
        // Confirming without moving the wheels replaces the cached city with the dialog's own
        // initial selection, whose area code the server then stores.
        click(city.mViewConfirm);
        assertEquals("北京市-北京市", activity.mTvSelectLocation.getText().toString());

        ApiServer.Account account = submitByLeaving(activity);
        assertEquals(2, account.sex);
        assertEquals("小玫瑰今天也很开", account.nickName);
        assertEquals(30, server.roseProfile(account.uid).age);
        assertEquals("110100", server.roseProfile(account.uid).adCode);
        // After submit the local user no longer needs a sex and holds the capped nickname.
        assertFalse(AccountUtils.getUserInfo().need_sex);
        assertEquals("小玫瑰今天也很开", AccountUtils.getNickName());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.lannenia.rose.main.MainActivity", next.getComponent().getClassName());
        assertEquals("from_login", next.getStringExtra("from"));
    }

    @Test
    public void untouchedEmptyNicknameIsNotSavedAsThePlaceholder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(CompleteUserInfoActivity.class).setup();
        CompleteUserInfoActivity activity = controller.get();
        // While no name has been entered, the nickname field shows the placeholder text.
        assertEquals(context.getString(R.string.complete_info_placeholder), activity.mTvEditName.getText().toString());

        click(activity.mViewWoman);
        ApiServer.Account account = submitByLeaving(activity);
        assertEquals(2, account.sex);
        // Submitting without touching the name sends an empty nickname rather than the placeholder
        // text shown in the field.
        assertEquals("", account.nickName);
    }

    /** Back, then the prompt's confirm: the screen submits and closes; the backend's account after that. */
    private ApiServer.Account submitByLeaving(CompleteUserInfoActivity activity) throws Exception {
        // Back does not leave at once: it raises a ConfirmDialog, and its confirm button is what
        // submits the profile.
        click(activity.findViewById(R.id.iv_back));
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        click(confirm.tvConfirm);
        // Submit runs asynchronously; waiting until the screen finishes means the server has the
        // profile before it is read.
        waitFor(activity::isFinishing);

        ApiServer.Account account = server.accountByPhone(PHONE);
        return account;
    }
}
