package cn.lannenia.maybe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.common.net.client.ApiClient;
import stub.server.ApiServer;

/**
 * The start command (README): starts the backend stand-in (the IM stand-in lives in this JVM),
 * launches the manifest's launcher activity under Robolectric and prints what each screen shows
 * as the start flow moves on. Not a test of its own: run it with {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final int SECONDS = Integer.getInteger("start.seconds", 10);
    /** A button text to tap when a dialog shows it, e.g. -Dstart.click=同意 (the privacy consent). */
    private static final String CLICK = System.getProperty("start.click", "");
    /** A phone number to log in with on the phone-login screen (the code comes from the backend stand-in). */
    private static final String PHONE = System.getProperty("start.phone", "");
    /** The nickname a new account registers with (after the female sign and the suggested birthday). */
    private static final String NICK = System.getProperty("start.nick", "小雨");
    /** The services the app started, by class: created at the first start, as the system does. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        ApiClient.setBaseUrl(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            System.out.println("[start] the manifest has no launcher activity in the build yet");
            server.stop();
            return;
        }
        launcher.setClassName(app, found.get(0).activityInfo.name);
        // The user allows what the start asks (phone state, storage).
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = launch(launcher);
        Dialog shownDialog = null;
        boolean codeTyped = false;
        Activity registering = null;
        for (int second = 0; second < SECONDS; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Real time too, so that the backend's answers (served on other threads) arrive.
            Thread.sleep(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                shownDialog = dialog;
                System.out.println("[start] dialog over " + screen.getClass().getName() + ": " + texts(dialog.getWindow().getDecorView()));
                View button = find(dialog.getWindow().getDecorView(), CLICK);
                if (button != null) {
                    System.out.println("[start] tap [" + CLICK + "]");
                    button.performClick();
                }
            }
            if (codeTyped || PHONE.isEmpty() || !(screen instanceof cn.lannenia.maybe.login.LoginPhoneActivity)) {
                // nothing to type
            } else if (server.codeFor(PHONE) == null) {
                ((android.widget.TextView) screen.findViewById(cn.lannenia.rose.R.id.et_phone)).setText(PHONE);
                ((android.widget.CompoundButton) screen.findViewById(cn.lannenia.rose.R.id.cb_agreement)).setChecked(true);
                System.out.println("[start] type " + PHONE + ", tap [" + ((TextView) screen.findViewById(cn.lannenia.rose.R.id.tv_code)).getText() + "]");
                screen.findViewById(cn.lannenia.rose.R.id.tv_code).performClick();
            } else {
                codeTyped = true;
                System.out.println("[start] type the SMS code " + server.codeFor(PHONE));
                ((android.widget.TextView) screen.findViewById(cn.lannenia.rose.R.id.et_code)).setText(server.codeFor(PHONE));
                screen.findViewById(cn.lannenia.rose.R.id.tv_next).performClick();
            }
            if (screen != registering && screen instanceof cn.lannenia.maybe.login.RegisterFirstActivity) {
                registering = screen;
                System.out.println("[start] tap the female sign, tap [" + ((TextView) screen.findViewById(cn.lannenia.rose.R.id.tv_next)).getText() + "]");
                screen.findViewById(cn.lannenia.rose.R.id.iv_female).performClick();
                screen.findViewById(cn.lannenia.rose.R.id.tv_next).performClick();
            } else if (screen != registering && screen instanceof cn.lannenia.maybe.login.RegisterSecondActivity) {
                registering = screen;
                System.out.println("[start] type the nickname " + NICK + ", tap [" + ((TextView) screen.findViewById(cn.lannenia.rose.R.id.tv_submit)).getText() + "]");
                ((TextView) screen.findViewById(cn.lannenia.rose.R.id.et_nick_name)).setText(NICK);
                screen.findViewById(cn.lannenia.rose.R.id.tv_submit).performClick();
            }
            for (Intent s = shadowOf(app).getNextStartedService(); s != null; s = shadowOf(app).getNextStartedService()) {
                startService(s);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = launch(next);
            } else if (screen.isFinishing()) {
                System.out.println("[start] " + screen.getClass().getName() + " finished");
            }
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[start] screen " + cls.getName() + ": " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    /** A service the app started: created at its first start, then each start goes to it. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
            System.out.println("[start] service " + name);
        }
        services.get(name).withIntent(intent).startCommand(0, 0);
    }

    /** The visible texts and buttons of a view tree, in order. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.length() == 0 ? "(no text)" : out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            boolean button = view.isClickable() || view instanceof android.widget.Button;
            out.append(button ? "[" : "\"").append(((TextView) view).getText()).append(button ? "] " : "\" ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The visible view showing exactly text, or null. */
    private static View find(View view, String text) {
        if (text.isEmpty() || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
