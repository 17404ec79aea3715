/*
 * Tests that the label picker shows the server's labels, marks the ones passed in, refuses a pick
 * over the cap and posts the picks when the user leaves. The server offers three labels with a cap
 * of 2. The screen is given one existing label and two more are clicked, and the
 * LabelSelectedEvent is caught by a subscriber that is registered only around the back press.
 */
package cn.lannenia.maybe.my;

import static cn.lannenia.maybe.TestSupport.findList;
import static cn.lannenia.maybe.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lannenia.maybe.bean.UserInfo;
import cn.lannenia.maybe.event.LabelSelectedEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.lannenia.rose.R;
import stub.server.ApiServer;

/** The label picker lists the backend's labels with the user's marked, caps the picks, and hands the picks back on leaving. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoLabelSelectActivityTest {
    private ApiServer server;

    /**
     * An EventBus subscriber; it stores the labels of the last LabelSelectedEvent it receives.
     */
    public static class Picked {
        final AtomicReference<List<String>> got = new AtomicReference<>();

        @Subscribe
        public void on(LabelSelectedEvent event) {
            got.set(event.labels);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = VoiceSignatureRecordActivityTest.startAndLogin("13500135000");
        // Three labels are offered with a cap of 2.
        server.setLabels(Arrays.asList("旅行", "美食", "电影"), 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void picksAreCappedAndHandedBack() throws Exception {
        UserInfo.UserLabel mine = new UserInfo.UserLabel();
        mine.title = "美食";
        ArrayList<UserInfo.UserLabel> labels = new ArrayList<>(Arrays.asList(mine));
        // 美食 arrives already chosen, as the edit screen passes it.
        Intent intent = new Intent().putParcelableArrayListExtra("user_label_list", labels);
        ActivityController<UserInfoLabelSelectActivity> controller =
                Robolectric.buildActivity(UserInfoLabelSelectActivity.class, intent).setup().visible();
        UserInfoLabelSelectActivity activity = controller.get();
        RecyclerView list = findList(activity.getWindow().getDecorView());
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Measuring and laying out the list creates the view holders that
        // findViewHolderForAdapterPosition returns.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Row 1 is 美食, marked as selected because it was passed in.
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_label)).isSelected());

        // Clicking 旅行 makes two picks, which reaches the cap of 2.
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // 2 of 2
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // over the cap: refused

        Picked picked = new Picked();
        // Registered only around the back press, so the event caught is the one sent on leaving;
        // finally unregisters it even when the assertion fails.
        EventBus.getDefault().register(picked);
        try {
            activity.onBackPressed();
            // The picks come back in list order (旅行, then 美食), not in the order they were chosen,
            // and 电影 is not among them.
            assertEquals(Arrays.asList("旅行", "美食"), picked.got.get());
        } finally {
            EventBus.getDefault().unregister(picked);
        }
        controller.pause().stop().destroy();
    }
}
