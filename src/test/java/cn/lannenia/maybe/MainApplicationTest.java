/*
 * Exercises MainApplication through Robolectric activity lifecycles. Starting and stopping
 * JunkActivity0 and JunkActivity1 moves the static isInBackground flag, the ActivityStack's top
 * activity and its running state. bringAppToFrontIfBackground must then start the top screen
 * again. A second test checks agreementPending, cleared by initModules or by a stored privacy
 * consent read in onCreate.
 */
package cn.lannenia.maybe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.core.common.ActivityStack;
import cn.lannenia.maybe.junk.JunkActivity0;
import cn.lannenia.maybe.junk.JunkActivity1;

/** The application's foreground tracking, ActivityStack feed and privacy gate. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void tracksForegroundAndTopActivityAsScreensStartAndStop() {
        MainApplication app = MainApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        ActivityStack stack = ActivityStack.getInstance();
        // Before any activity starts, the app counts as being in the background and the stack has
        // no top.
        assertTrue(MainApplication.isInBackground);
        assertNull(stack.getTopActivity());

        ActivityController<JunkActivity0> first = Robolectric.buildActivity(JunkActivity0.class).setup();
        assertFalse(MainApplication.isInBackground);
        assertSame(first.get(), stack.getTopActivity());
        // One screen only: a launcher checking in its onCreate sees itself, not a running app.
        assertFalse(stack.isAppRunning());

        ActivityController<JunkActivity1> second = Robolectric.buildActivity(JunkActivity1.class).setup();
        // The second screen is set up before the first is stopped, as on a real screen change, so
        // the app never drops to the background here.
        first.pause().stop();
        assertSame(second.get(), stack.getTopActivity());
        assertTrue(stack.isAppRunning());
        assertFalse(MainApplication.isInBackground);

        second.pause().stop();
        // Stopping the last started screen sends the app to the background. The relaunch intent
        // then names JunkActivity1, the top, and carries FLAG_ACTIVITY_REORDER_TO_FRONT so the
        // existing instance comes forward.
        assertTrue(MainApplication.isInBackground);
        MainApplication.bringAppToFrontIfBackground();
        Intent front = shadowOf(app).getNextStartedActivity();
        assertEquals(JunkActivity1.class.getName(), front.getComponent().getClassName());
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        // Destroying the top removes it, leaving only first on the stack, so isAppRunning turns
        // false again.
        second.destroy();
        assertSame(first.get(), stack.getTopActivity());
        assertFalse(stack.isAppRunning());
        // Restarting the stopped first screen brings the app back to the foreground.
        first.start();
        assertFalse(MainApplication.isInBackground);
    }

    @Test
    public void agreementIsPendingUntilConsentIsStored() {
        MainApplication app = MainApplication.getInstance();
        // With no consent stored, the flag stays true until initModules runs.
        assertTrue(app.agreementPending);
        app.initModules();
        assertFalse(app.agreementPending);

        // A later start after consent was saved has nothing pending.
        app.getSharedPreferences(MainApplication.PRIVACY_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(MainApplication.KEY_PRIVACY_AGREED, true).commit();
        // attachBaseContext is protected in ContextWrapper, so reflection gives the new instance
        // the same base context. onCreate can then read the preference just committed.
        MainApplication next = new MainApplication();
        ReflectionHelpers.callInstanceMethod(android.content.ContextWrapper.class, next, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        next.onCreate();
        assertFalse(next.agreementPending);
        // onCreate replaces the instance that getInstance returns.
        assertSame(next, MainApplication.getInstance());
    }
}
