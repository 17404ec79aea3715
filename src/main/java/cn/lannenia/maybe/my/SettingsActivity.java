package cn.lannenia.maybe.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import app.chat.AccountManager;
import app.config.AppConfig;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.rose.R;

/**
 * The settings screen's account actions, which other screens also use: logging out (the account
 * store and the IM session of this device are cleared) and going back to the login screen in a
 * fresh task. Opened as "/setting/setting".
 */
@Route(path = "/setting/setting")
public class SettingsActivity extends BaseActivity {
    public static final String LOGIN_ROUTE = "/login/login";

    /** The screen: one button that logs out and goes to the login screen. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button logout = new Button(this);
        logout.setText(R.string.logout);
        logout.setOnClickListener(v -> {
            logout(this);
            startLogin(this);
        });
        setContentView(logout);
    }

    /** Clears the saved account (and its session token) and ends the IM session. */
    public static void logout(Context context) {
        AppConfig.logout();
        AccountManager.logout();
    }

    /** Opens the login screen as the only screen of the task. */
    public static void startLogin(Activity activity) {
        ARouter.getInstance().build(LOGIN_ROUTE)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(activity);
    }
}
