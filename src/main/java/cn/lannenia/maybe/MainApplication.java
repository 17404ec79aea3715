package cn.lannenia.maybe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.core.common.ActivityStack;
import app.core.common.AppContext;
import app.core.common.SimpleActivityLifecycleCallbacks;
import app.core.im.event.CallClient;
import cn.lannenia.rose.account.MiitDeviceHelper;

/**
 * The application: singleton access, ActivityStack and foreground tracking, the router, and the
 * modules that may start only after the user accepted the privacy agreement.
 */
public class MainApplication extends Application {

    /** Preferences file and key of the privacy consent (set once the user agrees). */
    public static final String PRIVACY_PREFS = "app_settings";
    public static final String KEY_PRIVACY_AGREED = "privacy_agreed";

    private static final String TAG = "MainApplication";

    private static MainApplication instance;

    /** True while no activity of the app is started, i.e. nothing of it is on screen. */
    public static boolean isInBackground = true;

    /** True while the privacy agreement is outstanding; page reports are skipped meanwhile. */
    public boolean agreementPending;

    private int startedActivities;
    private boolean modulesInitialised;

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.init(this);
        isInBackground = true;
        ActivityStack.getInstance().register(this);
        registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                isInBackground = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities = Math.max(0, startedActivities - 1);
                isInBackground = startedActivities == 0;
            }
        });
        registerLibraryRoutes();
        ARouter.init(this);
        registerRoutes();
        agreementPending = !getSharedPreferences(PRIVACY_PREFS, MODE_PRIVATE).getBoolean(KEY_PRIVACY_AGREED, false);
        if (!agreementPending) {
            initModules();
        }
    }

    /** Paths that two or three classes declare, or none, and the class each one opens. */
    static final String[][] DUPLICATE_ROUTES = {
            {"/main/main", "cn.lannenia.maybe.main.MainActivity"},
            {"/login/login", "cn.lannenia.maybe.login.LoginPhoneActivity"},
            {"/chat/single", "cn.lannenia.maybe.message.singlechat.SingleChatExActivity"},
            {"/me/info", "cn.lannenia.maybe.my.UserProfileActivity"},
            {"/me/info/edit", "cn.lannenia.maybe.my.EditUserInfoActivity"},
            // paths the code opens that no class declares: the screen that serves each
            {"/message/interactive", "cn.lannenia.rose.message.ui.InteractiveNoticeActivity"},
            {"/message/interactive/list", "cn.lannenia.rose.message.ui.InteractiveNoticeActivity"},
            {"/setting/recharge", "cn.lannenia.rose.money.charge.RechargeActivity"},
            {"/me/my_audio_fate", "cn.lannenia.maybe.fate.AudioFateActivity"},
            {"/me/card_auth", "cn.lannenia.maybe.message.voiceroom.UserAuthActivity"},
            // the real-name check (and its guide) is the ID-card auth screen
            {"/me/real_auth", "cn.lannenia.maybe.message.voiceroom.UserAuthActivity"},
            {"/me/real_auth_guide", "cn.lannenia.maybe.message.voiceroom.UserAuthActivity"},
            // a trend's detail is the trend list over the one trend of "trend_id"
            {"/trend/trend_detail", "cn.lannenia.maybe.trend.ui.TrendListActivity"},
    };

    /**
     * Registers arouter-api's own route index (its interceptor service, which every navigation without
     * the green channel goes through) before ARouter's init looks the service up, as the register
     * plugin's code does on a device.
     */
    private static void registerLibraryRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no arouter-api route index", e);
        }
    }

    /**
     * Registers the route index that arouter-compiler generates at build time: ARouter finds it by
     * scanning the APK's dex files, and there are none here.
     */
    @SuppressWarnings("unchecked")
    private static void registerRoutes() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        try {
            ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$app")
                    .getDeclaredConstructor().newInstance()).loadInto(groups);
            for (Class<? extends IRouteGroup> group : groups.values()) {
                ARouter.getInstance().addRouteGroup(group.getDeclaredConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no route index", e);
        }
        // arouter-compiler keeps one class per path, whichever it meets first: these paths open the
        // copy the start flow and its callers expect, and paths no class declares open the screen
        // that serves them (a class not in the build yet is skipped).
        for (String[] route : DUPLICATE_ROUTES) {
            try {
                Class<?> target = Class.forName(route[1]);
                String group = route[0].substring(1, route[0].indexOf('/', 1));
                ARouter.getInstance().addRouteGroup(atlas -> atlas.put(route[0], RouteMeta.build(
                        RouteType.ACTIVITY, target, route[0], group, null, -1, Integer.MIN_VALUE)));
            } catch (ClassNotFoundException e) {
                Log.i(TAG, "not in the build: " + route[1]);
            }
        }
    }

    /**
     * Starts what must wait for privacy consent. It runs at start when consent was given earlier,
     * and right after the user agrees; it does its work once.
     */
    public void initModules() {
        agreementPending = false;
        if (modulesInitialised) {
            return;
        }
        modulesInitialised = true;
        // the device's advertising id (OAID)
        MiitDeviceHelper.getInstance().initDevice(this);
    }

    /**
     * Reports a client event (e.g. "CLOSE_APP" when the user leaves from the main screen).
     */
    public void reportClientEvent(String event) {
        Log.i(TAG, "client event " + event);
    }

    /**
     * Brings the app's top screen back to the front when the app is in the background (e.g. for an
     * incoming call).
     */
    public static void bringAppToFrontIfBackground() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        if (!isInBackground || top == null || instance == null) {
            return;
        }
        Intent intent = new Intent(instance, top.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        instance.startActivity(intent);
    }

    /** The call invitation waiting for the call screen, or null. */
    private static CallClient callClient;

    public static CallClient getCallClientInstance() {
        return callClient;
    }

    public static void setCallClient(CallClient client) {
        callClient = client;
    }

    /** An incoming call that arrived while the app was in the background, or null. */
    private static app.core.im.event.CallEvent pendingCallEvent;

    public static void setPendingCallEvent(app.core.im.event.CallEvent event) {
        pendingCallEvent = event;
    }

    public static app.core.im.event.CallEvent getPendingCallEvent() {
        return pendingCallEvent;
    }

    /** The screen's width in pixels. */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height in pixels. */
    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
