/*
 * Checks that a MessageFragment added to a plain Robolectric FragmentActivity places a
 * HostedFragment in its own frame_content container, which the test finds through the fragment's
 * child fragment manager.
 */
package cn.lannenia.rose.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import cn.lannenia.rose.R;

import core.app.module.host.HostedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rose message tab hosts the conversation list in its frame_content. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    @Test
    public void hostsTheConversationList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment fragment = new MessageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow only runs the add itself. Idling the main looper then runs any work the
        // fragment posted, so a child added after the commit is in place before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getChildFragmentManager().findFragmentById(R.id.frame_content) instanceof HostedFragment);
    }
}
