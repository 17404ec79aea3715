/*
 * Checks that turning off the video invite switch on the chat settings screen carries through to a
 * chat. A local account is saved first, and the screen is opened from the intent the
 * "/me/chat_setting" route starts. After the switch is flipped, the test reads the stored invite
 * flags from AppConfig and then builds a single chat screen that reads the same state.
 */
package cn.lannenia.maybe.my;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;
import app.deeplink.Navigator;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.message.singlechat.SingleChatExActivity;
import cn.lannenia.rose.R;

/** The chat settings (opened as the invite prompt opens them) turn video invites off, and a chat's video call then prompts. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingActivityTest {

    /**
     * Clears the saved account and its invite settings so the next test in this JVM starts logged
     * out.
     */
    @After
    public void tearDown() {
        AppConfig.logout();
    }

    @Test
    public void videoSwitchOffMakesTheChatPrompt() {
        // No backend is started: a bare account with uid 7 and an empty user_info is enough for
        // AppConfig to count as signed in.
        AccountInfo account = new AccountInfo();
        account.uid = 7;
        account.user_info = new UserInfo();
        AppConfig.saveAccount(account, false);

        // The route only starts the activity, so the started intent is read back from the shadow
        // application and given to Robolectric to build the screen.
        Navigator.navigate("/me/chat_setting", null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatSettingActivity page = Robolectric.buildActivity(ChatSettingActivity.class, opened).setup().get();
        Switch video = page.findViewById(R.id.sw_video_invite);
        // A fresh account has video invites on; the click below must move the switch from on to
        // off.
        assertTrue(video.isChecked());
        video.performClick();
        // Only the video flag changes; the audio flag stays on, which shows that the switch writes
        // just its own setting.
        assertFalse(AppConfig.isVideoInviteEnabled());
        assertTrue(AppConfig.isAudioInviteEnabled());

        // Built from an empty Intent, so the chat screen relies only on the settings saved above.
        SingleChatExActivity chat = Robolectric.buildActivity(SingleChatExActivity.class, new Intent()).setup().get();
        chat.startAvChat(true, false);
        // With video invites off, starting the call leaves callNoticeDialog showing, which is the
        // prompt the test name refers to.
        assertTrue(chat.callNoticeDialog.isShowing());
    }
}
