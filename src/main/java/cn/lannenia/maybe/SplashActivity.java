/*
 * Runs the app's cold start. It shows a privacy dialog until the user agrees, asks for phone and
 * storage permissions at most once per calendar day, then starts initialization. startInit starts
 * background setup and two requests: one for remote config, and one for the next launch ad, which
 * is cached in preferences. It then shows the cached ad with a countdown, or waits, before
 * scheduleMainNavigation picks where to go. Logged-in users go to the main route. Others go to the
 * one-key auth page when a sticky OneKeyEvent with code 1022 is pending, otherwise to phone login.
 * Auth-page callbacks, WeChat auth events and login results all return here, and the shared
 * Handler, timer, EventBus registration and lifecycle callbacks are released in onDestroy.
 */
package cn.lannenia.maybe;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import app.core.base.net.lifecycle.LifecycleRequestHelper;
import app.core.common.ActivityStack;
import app.core.common.JsonObjectBuilder;
import app.core.common.LocationPermissionUtil;
import app.core.common.LogUtil;
import app.core.common.NetworkUtils;
import app.core.common.PreferenceUtils;
import app.core.common.SimpleActivityLifecycleCallbacks;
import app.core.common.TaskExecutor;
import app.core.common.UrlHelper;
import app.core.common.net.callback.ResponseCallback;
import app.core.common.net.error.ApiError;
import app.core.common.net.client.ApiClient;
import app.core.common.net.client.ResponseType;
import app.core.common.image.ImageLoader;
import app.core.common.json.JsonUtil;
import app.core.common.permission.PermissionCallback;
import app.core.common.permission.PermissionResult;
import app.core.common.stat.EventReporter;
import app.core.common.stat.StatisticsUtils;
import app.core.common.time.TimeFormatter;
import app.core.common.toast.ToastUtil;
import app.core.common.window.WindowUtils;
import app.config.AppConfig;
import app.core.feature.account.AppInitializer;
import app.core.main.config.PickupSettings;
import app.core.main.api.ApiPaths;
import app.core.main.api.ApiRequest;
import app.core.feature.databinding.ActivitySplashBinding;
import app.core.feature.event.ConfigUpdateEvent;
import app.core.feature.event.FinishSplashEvent;
import app.core.feature.event.OneKeyEvent;
import app.core.feature.event.SchemeEvent;
import lib.core.app.event.WeChatAuthEvent;
import app.core.feature.listener.PrivacyDialogListener;
import lib.core.app.login.LoginPresenter;
import lib.core.app.login.LoginView;
import app.core.feature.monitor.snapshot.SnapshotManager;
import app.core.feature.onekey.OneKeyLoginHelper;
import app.deeplink.Navigator;
import app.core.feature.scheme.SchemeHelper;
import lib.core.app.wechat.WechatHelper;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.bean.InitInfoBean;
import cn.lannenia.common.bean.SnapshotStrategy;
import cn.lannenia.maybe.bean.AccountInfo;
import cn.lannenia.maybe.bean.LaunchScreen;
import cn.lannenia.maybe.dialog.UserPrivacyDialog;
import cn.lannenia.maybe.login.LoginPhoneActivity;
import cn.lannenia.maybe.main.MainActivity;
import cn.lannenia.rose.R;

import com.chuanglan.shanyan_sdk.view.CmccLoginActivity;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用启动页，包括广告页
 */
public class SplashActivity extends BaseActivity implements OpenLoginAuthListener, OneKeyLoginListener, com.chuanglan.shanyan_sdk.listener.ActionListener, LoginView {
    /**
     * Created only in startInit, so the WeChat event handler and the one-key status callback
     * depend on startInit having run first.
     */
    public LoginPresenter loginPresenter;
    public ActivitySplashBinding binding;
    /**
     * Created lazily by showLaunchScreen. Both scheduleMainNavigation and releaseResources cancel
     * it, so a pending onFinish cannot trigger navigation a second time.
     */
    public CountDownTimer countDownTimer;
    /**
     * The no-argument Handler binds to the looper of the thread building the activity (the main
     * thread), so posted runnables touch the UI safely.
     */
    public Handler handler = new Handler();
    /**
     * Written by onAction type 2 from the auth page's agreement checkbox and read when the WeChat
     * button (type -2) is pressed.
     */
    public boolean agreementChecked;
    /**
     * Posted with a 3000 ms delay by startInit only for logged-out users without a cached ad.
     * Removed again in scheduleMainNavigation so it cannot fire after another path has already
     * moved on.
     */
    public final Runnable timeoutRunnable = () -> scheduleMainNavigation(false);
    /**
     * Opens the main route first, then re-posts any deeplink from the launch intent as a sticky
     * event so the main screen can pick it up after it subscribes. Only then does the splash
     * finish.
     */
    public final Runnable gotoMainRunnable = () -> {
        Navigator.navigate("/main/main", null);
        // 如果存在 Deeplink Schema 则派发处理
        if (SchemeHelper.hasScheme(activity.getIntent(), true)) {
            EventBus.getDefault().postSticky(new SchemeEvent(getIntent()));
        }
        finish();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A brought-to-front launch or an already running app means the process is live. The
        // splash only forwards any deeplink and closes, without inflating a layout or registering
        // for events.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 || ActivityStack.getInstance().isAppRunning()) {
            // 如果存在 Deeplink Schema 则派发处理
            if (SchemeHelper.hasScheme(intent, true)) {
                EventBus.getDefault().postSticky(new SchemeEvent(intent));
            }
            finish();
            return;
        }
        WindowUtils.setFullScreen(getWindow());
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registration comes before the privacy dialog, so FinishSplashEvent can close the splash
        // even while consent is pending.
        EventBus.getDefault().register(this);

        if (PickupSettings.isPrivacyAgreed()) {
            checkPermissions();
        } else {
            // 首启动弹用户协议、隐私政策
            new UserPrivacyDialog(this, new PrivacyDialogListener() {
                @Override
                public void onDisagree(boolean suspendedAgreement) {
                    // 暂不同意隐私协议
                    finish();
                }

                @Override
                public void onAgree() {
                    // Consent is persisted before module initialization, so the next cold start
                    // skips the dialog and goes straight to checkPermissions.
                    PickupSettings.setPrivacyAgreed();
                    MainApplication.getInstance().initModules();
                    // 同意隐私协议
                    checkPermissions();
                }
            }).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeChatAuthEvent authEvent) {
        // Only auth results carrying the same state string that onAction passes to
        // WechatHelper.auth are handled; other WeChat auth events are left alone.
        if (authEvent == null || !TextUtils.equals(authEvent.state, "WX_STATE_GET_AUTH_ONE_KEY_LOGIN")) {
            return;
        }
        String access_token = authEvent.accessToken;
        String code = authEvent.openId;
        // If either the token or the openId is empty, the user gets a toast and no login request
        // is made.
        if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(code)) {
            ToastUtil.show(this, "微信授权失败，请用其他方式登录");
            return;
        }
        JsonObjectBuilder builder = JsonObjectBuilder.create();
        builder.put("action_type", "1");
        builder.put("login_type", 1);
        builder.put("access_token", access_token);
        builder.put("openid", code);
        JSONObject json = builder.build();
        // The presenter was built with this activity as its LoginView, so the outcome returns
        // through onLoginSuccess or onLoginFailed.
        loginPresenter.login(activity, true, json.toString(), authEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishSplashEvent finishEvent) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the splash cannot be left mid-flow; every exit goes through
        // finish calls elsewhere.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exposure and click reports with id -1 are sent only when no agreement is pending in the
        // application object.
        if (!MainApplication.getInstance().agreementPending) {
            EventReporter.reportExposure(this, -1, 10);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!MainApplication.getInstance().agreementPending) {
            EventReporter.reportClick(this, -1, 10);
        }
    }

    /**
     * delayed is true only from startInit for a logged-in user with no ad, giving a 1500 ms wait;
     * every other caller navigates at once. The countdown is cancelled first so its onFinish
     * cannot call this again.
     */
    public final void scheduleMainNavigation(boolean delayed) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        boolean isLoggedIn = AppConfig.isLoggedIn();
        if (isLoggedIn) {
            if (handler != null) {
                handler.removeCallbacks(gotoMainRunnable);
                handler.postDelayed(gotoMainRunnable, delayed ? 1500L : 0L);
            }
        } else {
            // Logged-out path. The timeout is removed and the sticky OneKeyEvent is consumed
            // whatever its code, so a later call cannot reuse it. Example: with code 1022 the auth
            // page opens; with any other code, or no event, phone login opens and the splash stays
            // behind.
            handler.removeCallbacks(timeoutRunnable);
            OneKeyEvent oneKeyFailEvent = EventBus.getDefault().getStickyEvent(OneKeyEvent.class);
            EventBus.getDefault().removeStickyEvent(OneKeyEvent.class);
            if (oneKeyFailEvent != null && oneKeyFailEvent.getCode() == 1022) {
                OneKeyLoginHelper.openAuthPage(this, false, this, this, this);
            } else {
                goToLogin(false);
            }
        }
    }

    public final void initChatGuideFlag() {
        // Only a negative stored timestamp is reset to 0; any other value, including an existing
        // 0, is kept.
        long nextShownTimestamp = PreferenceUtils.getLong("NEXT_SHOW_CHAT_GUIDE_DIALOG");
        if (nextShownTimestamp < 0) {
            PreferenceUtils.putLong("NEXT_SHOW_CHAT_GUIDE_DIALOG", 0);
        }
    }

    public final void releaseResources() {
        // A null token clears every queued runnable and message, so gotoMainRunnable and
        // timeoutRunnable cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public final void loadRemoteConfig() {
        // One parameter map is built and shared by both requests below.
        Map<String, Object> params = new ApiRequest.RequestParamsBuilder().build(getApplicationContext());
        // 请求线上配置
        new LifecycleRequestHelper(getApplicationContext()).execute(
                ApiClient.getInstance().request(ApiPaths.INIT_INFO, params, new ResponseType<>(InitInfoBean.class)),
                new ResponseCallback<InitInfoBean>() {
                    @Override
                    public void onSuccess(InitInfoBean result) {
                        // UrlHelper.update receives the result before the null check, so it is
                        // called even for a null body.
                        UrlHelper.update(result);
                        if (result != null) {
                            // 派发远程配置更新事件
                            EventBus.getDefault().post(new ConfigUpdateEvent(UrlHelper.parse(result)));
                            SnapshotStrategy snapshot = result.snapshot;
                            if (snapshot != null) {
                                SnapshotManager instance = SnapshotManager.getInstance();
                                instance.setIntervalTimeStrategy(snapshot.snapshot_interval_time_strategy);
                                instance.setSetTimeStrategy(snapshot.snapshot_set_time_strategy);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        super.onError(apiError);
                    }
                });

        // 请求启动广告
        new LifecycleRequestHelper(getApplicationContext()).execute(
                ApiClient.getInstance().request(ApiPaths.LAUNCH_SCREEN, params, new ResponseType<>(LaunchScreen.class)),
                new ResponseCallback<LaunchScreen>() {
                    @Override
                    public void onSuccess(LaunchScreen launchScreen) {
                        super.onSuccess(launchScreen);
                        if (launchScreen != null && !TextUtils.isEmpty(launchScreen.getImage())) {
                            ImageLoader.preload(MainApplication.getInstance(), launchScreen.getImage(), null);
                        }
                        // The stored JSON is what getCachedLaunchScreen reads on a later start;
                        // the ad shown now came from an earlier save.
                        PreferenceUtils.putString("KEY_LAUNCH_SCREEN", JsonUtil.toJson(launchScreen));
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        super.onError(apiError);
                        // 请求失败则清空缓存的启动广告
                        PreferenceUtils.remove("KEY_LAUNCH_SCREEN");
                    }
                });
    }

    public final void startInit() {
        // AppInitializer.init runs on the task executor and is not awaited; the rest of startInit
        // continues immediately.
        TaskExecutor.getInstance().execute(AppInitializer::init);
        loginPresenter = new LoginPresenter(this, this);
        // Registered here so pause and resume of the auth pages and MainActivity are observed;
        // unregistered in releaseResources.
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // 请求线上配置
        loadRemoteConfig();
        initChatGuideFlag();

        // Logged-in and logged-out users both see a cached ad if one exists. Without one,
        // logged-in users go to main after 1500 ms and logged-out users wait for the 3000 ms
        // timeout.
        LaunchScreen launchScreen = getCachedLaunchScreen();
        boolean isLoggedIn = AppConfig.isLoggedIn();
        if (isLoggedIn) {
            if (launchScreen == null) {
                scheduleMainNavigation(true);
            } else {
                showLaunchScreen(launchScreen);
            }
        } else {
            if (launchScreen == null) {
                // 未登录且没有启动广告时，3 秒后继续流程
                handler.postDelayed(timeoutRunnable, 3000L);
            } else {
                showLaunchScreen(launchScreen);
            }
            // The one-key helper is initialized only for logged-out users, ahead of a possible
            // openAuthPage in scheduleMainNavigation.
            OneKeyLoginHelper.init();
        }
    }

    public final void checkPermissions() {
        // The prompt is shown at most once per calendar day: the request time is updated before
        // asking, and startInit runs whatever the user grants.
        if (!TimeFormatter.isToday(PickupSettings.getLastPermissionRequestTime())) {
            PickupSettings.updatePermissionRequestTime();
            LocationPermissionUtil.request(this, new PermissionCallback() {
                @Override
                public void onResult(PermissionResult... results) {
                    // 无论授权结果如何都继续初始化
                    startInit();
                }
            }, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else {
            startInit();
        }
    }

    public final LaunchScreen getCachedLaunchScreen() {
        String launchScreenJson = PreferenceUtils.getString("KEY_LAUNCH_SCREEN");
        // A missing or empty preference yields null, which startInit treats as having no ad.
        return !TextUtils.isEmpty(launchScreenJson) ?
                JsonUtil.fromJson(launchScreenJson, LaunchScreen.class) :
                null;
    }

    public SimpleActivityLifecycleCallbacks lifecycleCallbacks = new SimpleActivityLifecycleCallbacks() {

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            // Pause and resume of either auth page are routed to trackOneKeyPage as click and
            // exposure reports.
            if (activity instanceof ShanYanOneKeyActivity || activity instanceof CmccLoginActivity) {
                trackOneKeyPage(activity, false);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            if (activity instanceof ShanYanOneKeyActivity || activity instanceof CmccLoginActivity) {
                trackOneKeyPage(activity, true);
            }
            // Reaching MainActivity closes any open auth page and finishes a splash still left
            // behind, for example after goToLogin(false).
            if (activity instanceof MainActivity) {
                OneKeyLoginHelper.close();
                finish();
            }
        }
    };

    public final void goToLogin(boolean finish) {
        goToPhoneLogin(finish, null);
    }

    public final void goToPhoneLogin(boolean finish, String msg) {
        // After this, WeChatAuthEvent and FinishSplashEvent no longer reach this activity.
        EventBus.getDefault().unregister(this);
        // 进入手机号登录页
        Intent intent = new Intent(this, LoginPhoneActivity.class);
        // The extra is true exactly when the splash stays alive behind the login page. Example:
        // onAction -1 calls goToLogin(false), so one_key_login is true.
        intent.putExtra("one_key_login", !finish);
        ToastUtil.show(this, msg);
        startActivity(intent);
        if (finish)
            finish();
    }

    /**
     * 展示启动广告页
     */
    public final void showLaunchScreen(LaunchScreen launchScreen) {
        binding.launchImage.setVisibility(View.VISIBLE);
        binding.skipText.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = binding.skipText.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin += NetworkUtils.getStatusBarHeight(this);
        }

        binding.launchImage.load(launchScreen.getImage());
        binding.skipText.setOnClickListener(v -> {
            // Disabling the view stops a second tap from scheduling navigation twice.
            v.setEnabled(false);
            scheduleMainNavigation(false);
        });
        // The detail button and its exposure report appear only when both the schema and its label
        // text are non-empty.
        if (!TextUtils.isEmpty(launchScreen.getSchema()) && !TextUtils.isEmpty(launchScreen.getSchema_text())) {
            // 广告点击、展示事件统计
            binding.detailText.setVisibility(View.VISIBLE);
            if (launchScreen.getId() != null) {
                EventReporter.reportExposure(this, launchScreen.getId(), 10);
            }
            binding.detailText.setOnClickListener(v -> {
                if (launchScreen.getId() != null) {
                    EventReporter.reportClick(this, launchScreen.getId(), 10);
                }
                v.setEnabled(false);
                // The ad's deeplink is posted before navigation starts; the main screen takes it
                // once it is up.
                SchemeEvent deeplinkEvent = new SchemeEvent(getIntent(), launchScreen.getSchema());
                EventBus.getDefault().postSticky(deeplinkEvent);
                scheduleMainNavigation(false);
            });
        } else {
            binding.detailText.setVisibility(View.GONE);
        }

        // The timer is built once; a later call restarts the same instance with the first ad's
        // duration.
        if (countDownTimer == null) {
            // 倒计时
            int duration = launchScreen.getView_time() != null ?
                    launchScreen.getView_time() : 3;
            // A view_time of 5 gives 5000 ms with 1000 ms ticks. The first tick at about 4999 ms
            // shows 4+1=5, and the count runs down to 1 before onFinish navigates; a null
            // view_time falls back to 3 seconds.
            countDownTimer = new CountDownTimer(duration * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    binding.skipText.setText(getString(R.string.waiting_ignore_ad, String.valueOf((millisUntilFinished / 1000L) + 1L)));
                }

                @Override
                public void onFinish() {
                    scheduleMainNavigation(false);
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    public void initStatusBar() {
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void getOneKeyLoginStatus(int action, String result) {
        // For code 1000 the token is read from the result JSON. A parse failure or a missing token
        // leaves it empty, which closes the auth page and opens phone login.
        if (action == 1000) {
            // 结果中含有登录 token，不写入日志
            LogUtil.log(OneKeyLoginHelper.TAG, "code:" + action);
            JSONObject jsonObject;
            String token = "";
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject.has("token")) {
                    token = jsonObject.optString("token");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(token)) {
                JsonObjectBuilder builder = JsonObjectBuilder.create();
                builder.put("login_type", 3);
                builder.put("access_token", token);
                builder.put("openid", "YOUR_APP_ID");
                JSONObject json = builder.build();
                // Passing false and a null event separates this request from the WeChat login in
                // onEvent; the result still arrives through the LoginView callbacks.
                loginPresenter.login(this, false, json.toString(), null);
            } else {
                OneKeyLoginHelper.close();
                goToLogin(true);
            }
        } else if (action == 1011) {
            OneKeyLoginHelper.close();
            finish();
        } else {
            OneKeyLoginHelper.close();
            goToLogin(true);
        }
    }

    @Override
    public void getOpenLoginAuthStatus(int action, String result) {
        LogUtil.log(OneKeyLoginHelper.TAG, "code:" + action + " result:" + result);
        // On code 1000 the three ids shown on the auth page get exposure reports; any other code
        // falls back to phone login and finishes the splash.
        if (action == 1000) {
            EventReporter.reportExposure(this, -101, 10);
            EventReporter.reportExposure(this, -102, 10);
            EventReporter.reportExposure(this, -301, 10);
        } else {
            goToLogin(true);
        }
    }

    @Override
    public void onAction(int type, int status_code, String msg) {
        // Types not listed here are ignored.
        switch (type) {
            case 2:
                // 协议勾选状态
                agreementChecked = status_code == 1;
                break;
            case -2:
                // 微信登录
                if (agreementChecked) {
                    // The agreement flag is persisted and WeChat auth starts only when the
                    // checkbox was ticked; otherwise a toast asks the user to tick it first.
                    PreferenceUtils.putBoolean("login_agreement_checked", true);
                    EventReporter.reportClick(this, -301, 10);
                    WechatHelper.getInstance().auth("WX_STATE_GET_AUTH_ONE_KEY_LOGIN");
                } else {
                    ToastUtil.show(this, R.string.please_choose_first);
                }
                break;
            case 3:
                // Type 3 records the agreement as accepted and reports a click for id -101,
                // without starting any navigation.
                PreferenceUtils.putBoolean("login_agreement_checked", true);
                EventReporter.reportClick(this, -101, 10);
                break;
            case -1:
                // 切换到手机号登录
                EventReporter.reportClick(this, -102, 10);
                // The splash stays alive here, so the MainActivity resume callback can still
                // finish it later.
                goToLogin(false);
                break;

        }
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        ToastUtil.show(this, "登录成功");
        StatisticsUtils.report(this, "login_suc", -10L, 10, 1, "", "");
        // The account is saved before afterLogin runs, so any follow-up work sees the logged-in
        // state.
        AppConfig.saveAccount(accountInfo, true);
        LoginPresenter.afterLogin(this);
        OneKeyLoginHelper.close();
        finish();
    }

    @Override
    public void onLoginFailed(int code, String message) {
        OneKeyLoginHelper.close();
        // The failure message is shown as a toast as the phone login page opens, and the splash is
        // finished.
        goToPhoneLogin(true, message);
    }

    /**
     * Uses id -10: an exposure report when the page is shown, a click report when it is paused.
     */
    public void trackOneKeyPage(Activity activity, boolean onShow) {
        if (onShow) {
            EventReporter.reportExposure(activity, -10, 10);
        } else {
            EventReporter.reportClick(activity, -10, 10);
        }
    }
}
