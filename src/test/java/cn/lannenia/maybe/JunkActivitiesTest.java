/*
 * Reads the activities declared in the app's package info and starts each one whose class name
 * holds ".junk." or ".filler." through Robolectric's full setup. It asserts that each one's
 * content view has a first child. The number of opened activities must be exactly 90, so adding or
 * removing such an activity changes this test.
 */
package cn.lannenia.maybe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: each junk and filler activity of the manifest opens and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class JunkActivitiesTest {
    @Test
    public void everyJunkAndFillerActivityShowsItsLayout() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = ctx.getPackageManager()
                .getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int opened = 0;
        for (ActivityInfo info : activities) {
            // Matches on package segments inside the fully qualified name; every other activity is
            // skipped.
            if (!info.name.contains(".junk.") && !info.name.contains(".filler.")) continue;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            Activity activity = Robolectric.buildActivity(cls).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The class name as the message tells which activity drew no layout.
            assertNotNull(info.name, content.getChildAt(0));
            opened++;
        }
        assertEquals(90, opened);
    }
}
