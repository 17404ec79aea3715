/*
 * Checks that AnalyticsUtils.openVideo routes to VideoPlayerActivity. The main looper is idled so
 * the routed start runs, and the started intent is taken from the application and used to build
 * the activity. The player fragment in fl_video_player_container must carry the path as its
 * video_url argument. Clicking the controller's close button must finish the activity. No server
 * is involved.
 */
package cn.lannenia.rose.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.lannenia.rose.R;

import lib.core.app.util.AnalyticsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video opened through its route plays in the full-screen player, whose close button ends it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    @Test
    public void theRouteOpensThePlayerOnTheVideo() {
        AnalyticsUtils.openVideo("/sdcard/v.mp4", "");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());

        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup().get();
        // Idled so work posted during creation runs before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayerFragment fragment = (VideoPlayerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_video_player_container);
        assertEquals("/sdcard/v.mp4", fragment.getArguments().getString("video_url"));
        fragment.mPlayerController.getView().findViewById(R.id.iv_player_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
