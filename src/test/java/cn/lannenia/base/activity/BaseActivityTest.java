/*
 * Tests BaseActivity with a minimal subclass, Screen, and a hand-written Screen_ViewBinding.
 * Screen sets a single TextView as its content and opts into EventBus. The binding fills label
 * from that view and clears it on unbind. The test checks four things: label is bound after
 * setContentView, a posted String reaches Screen while it is alive, and after destroy Screen is
 * unregistered and label is null.
 */
package cn.lannenia.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import butterknife.Unbinder;

/** The base binds the hand-written ButterKnife bindings and holds the EventBus registration. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Public and static, so Robolectric can instantiate it without an outer instance.
     */
    public static class Screen extends BaseActivity {
        public TextView label;
        public String received;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView view = new TextView(this);
            // This id is the one the binding looks up in the source view.
            view.setId(android.R.id.text1);
            setContentView(view);
        }

        @Override
        public boolean isUseEventBus() {
            return true;
        }

        @Subscribe
        public void onEvent(String event) {
            received = event;
        }
    }

    /** Written in the style of the app's *_ViewBinding classes. */
    public static class Screen_ViewBinding implements Unbinder {
        private Screen target;

        public Screen_ViewBinding(Screen target, View source) {
            this.target = target;
            target.label = source.findViewById(android.R.id.text1);
        }

        @Override
        public void unbind() {
            // The test checks this nulling after destroy to confirm the binding was unbound.
            target.label = null;
            target = null;
        }
    }

    @Test
    public void bindsViewsAfterSetContentViewAndUsesEventBusWhileAlive() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertSame(screen.findViewById(android.R.id.text1), screen.label);
        EventBus.getDefault().post("hello");
        assertEquals("hello", screen.received);

        controller.pause().stop().destroy();
        // Registration must end with the activity, or the bus would keep a reference to the
        // destroyed screen.
        assertFalse(EventBus.getDefault().isRegistered(screen));
        assertNull(screen.label);
        assertTrue(screen.isDestroyed());
    }
}
