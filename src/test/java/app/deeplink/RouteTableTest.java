package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.lannenia.common.bean.MediaItemBean;
import cn.lannenia.maybe.MediaViewerActivity;
import ext.router.core.params.RouteParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Walks ARouter's generated route index: each path opens, through Navigator, a screen of the manifest
 * that starts (or gives its fragment or provider), and a path declared by two classes opens the
 * copy the app expects. The media viewer opens at the index it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTableTest {
    private static final Map<String, String> EXPECTED = new HashMap<>();

    static {
        EXPECTED.put("/main/main", "cn.lannenia.maybe.main.MainActivity");
        EXPECTED.put("/login/login", "cn.lannenia.maybe.login.LoginPhoneActivity");
        EXPECTED.put("/chat/single", "cn.lannenia.maybe.message.singlechat.SingleChatExActivity");
        EXPECTED.put("/me/info", "cn.lannenia.maybe.my.UserProfileActivity");
        EXPECTED.put("/me/info/edit", "cn.lannenia.maybe.my.EditUserInfoActivity");
    }

    @Test
    public void everyRouteOpensItsScreen() throws Exception {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$app")
                .getDeclaredConstructor().newInstance()).loadInto(groups);
        Map<String, RouteMeta> index = new HashMap<>();
        for (Class<? extends IRouteGroup> group : groups.values()) {
            group.getDeclaredConstructor().newInstance().loadInto(index);
        }
        assertTrue(index.containsKey("/web/activity"));

        Application app = RuntimeEnvironment.getApplication();
        for (String path : index.keySet()) {
            Postcard route = ARouter.getInstance().build(path);
            LogisticsCenter.completion(route);
            if (EXPECTED.containsKey(path)) {
                assertEquals(path, EXPECTED.get(path), route.getDestination().getName());
            }
            if (route.getType() != RouteType.ACTIVITY) {
                // a fragment or a provider: the route gives its instance
                assertNotNull(path, ARouter.getInstance().build(path).navigation());
                continue;
            }
            boolean viewer = path.equals("/setting/media_viewer");
            Navigator.navigate(path, viewer ? RouteParams.forMediaViewer(twoImages(), 1) : new Bundle());
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(path, route.getDestination().getName(), started.getComponent().getClassName());
            // throws when the activity is not in the manifest
            app.getPackageManager().getActivityInfo(started.getComponent(), 0);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) route.getDestination();
            ActivityController<? extends Activity> shown = Robolectric.buildActivity(screen, started).setup();
            if (viewer) {
                assertEquals(1, ((MediaViewerActivity) shown.get()).getCurrentIndex());
            }
            // closed again: a screen left open stays subscribed to the app-wide event bus
            shown.pause().stop().destroy();
        }
    }

    /** Two local files (none there: nothing is fetched). */
    private static ArrayList<MediaItemBean> twoImages() {
        ArrayList<MediaItemBean> images = new ArrayList<>();
        images.add(new MediaItemBean("/no/such/a.png", null, MediaItemBean.RESOURCE_TYPE_PICTURE));
        images.add(new MediaItemBean("/no/such/b.png", null, MediaItemBean.RESOURCE_TYPE_PICTURE));
        return images;
    }
}
