package cn.lannenia.base.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: an RxAppCompatActivity (so requests can be bound to its lifecycle)
 * that binds ButterKnife views after setContentView, sets up the status bar, registers with
 * EventBus on request, and offers the hooks its screens override (status bar, swipe back, page
 * statistics parameters).
 */
public class BaseActivity extends RxAppCompatActivity {

    public String TAG = getClass().getSimpleName();
    public String tag = TAG;
    public String logTag = TAG;
    /** This activity, under the names the screens use. */
    public BaseActivity activity = this;
    public BaseActivity mActivity = this;
    /** The log tag of the screen (its class name). */
    protected final String mTag = getClass().getSimpleName();
    public Context mContext = this;
    public Context context = this;

    private Unbinder unbinder;
    private ProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!allowsScreenshot()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        if (isUseEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onContentViewSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentViewSet();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onContentViewSet();
    }

    /** Binds the ButterKnife views of the new content, then sets up the status bar. */
    private void onContentViewSet() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this);
        initStatusBar();
    }

    @Override
    public void onDestroy() {
        hideLoading();
        if (isUseEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    /**
     * Sets up the status bar once the content is set. The default bar is white with dark icons and
     * the content below it; a screen that {@link #fitsStatusBar() does not fit} it gets a
     * transparent bar and draws under it. Screens with their own bar turn the default off
     * ({@link #useDefaultStatusBar()} and its other names) or override this.
     */
    public void initStatusBar() {
        if (!useDefaultStatusBar() || !needDefaultStatusBar() || !isDefaultEnabled()) {
            return;
        }
        ImmersionBar bar = ImmersionBar.with(this).statusBarDarkFont(true);
        if (fitsStatusBar()) {
            bar.statusBarColor(android.R.color.white).fitsSystemWindows(true);
        } else {
            bar.transparentStatusBar();
        }
        bar.init();
    }

    /** Colours the status bar with the colour resource {@code colorRes}, dark icons. */
    public void setStatusBarColorRes(int colorRes) {
        ImmersionBar.with(this).statusBarColor(colorRes).statusBarDarkFont(true).init();
    }

    /** Same as {@link #setStatusBarColorRes(int)}. */
    public void setStatusBarColor(int colorRes) {
        setStatusBarColorRes(colorRes);
    }

    /** Shows a modal loading indicator until {@link #hideLoading()}. */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Closes this screen. */
    public void closePage() {
        finish();
    }

    /** Leaves this screen (its back button). */
    public void goBack() {
        finish();
    }

    public FragmentManager obtainFragmentManager() {
        return getSupportFragmentManager();
    }

    /** The back button of a screen's own title bar: closes the screen. */
    public void clickBack() {
        finish();
    }

    /** Same as {@link #clickBack()}. */
    public void onBackClick() {
        finish();
    }

    /** Same as {@link #clickBack()}. */
    public void closeActivity() {
        finish();
    }

    /** Whether the base registers this screen with EventBus (in onCreate, until onDestroy). */
    public boolean isUseEventBus() {
        return false;
    }

    /** False puts FLAG_SECURE on the window: no screenshots or recordings. */
    public boolean allowsScreenshot() {
        return true;
    }

    // Status bar and title bar hooks: false on any of the first three turns the default bar off.

    public boolean useDefaultStatusBar() {
        return true;
    }

    public boolean needDefaultStatusBar() {
        return true;
    }

    public boolean isDefaultEnabled() {
        return true;
    }

    public boolean isDefaultBehaviorEnabled() {
        return true;
    }

    /** Whether the content sits below the status bar (true) or is drawn under it (false). */
    public boolean fitsStatusBar() {
        return true;
    }

    public int getStatusBarMode() {
        return 0;
    }

    public boolean hasTitleBar() {
        return true;
    }

    public boolean showDefaultTitleBar() {
        return true;
    }

    public boolean isTitleBarFloating() {
        return false;
    }

    /** The view that holds the screen's content. */
    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    /** Whether the screen warns when there is no network. */
    public boolean needsNetworkCheck() {
        return true;
    }

    // Swipe-back hooks (one setting under the names the screens use).

    public boolean isSwipeBackEnabled() {
        return true;
    }

    public boolean canSwipeBack() {
        return true;
    }

    public boolean isEnableSwipeBack() {
        return true;
    }

    public boolean isSupportBack() {
        return true;
    }

    // Page statistics: the screen's id and parameters for page reports, under the names the
    // screens use. Null means none.

    public int getPageId() {
        return 0;
    }

    public JSONObject getTrackParams() {
        return null;
    }

    public JSONObject getTrackProperties() {
        return null;
    }

    public JSONObject getStatParams() throws JSONException {
        return null;
    }

    public JSONObject getPageParams() {
        return null;
    }

    public JSONObject getPageStatsParams() {
        return null;
    }

    public JSONObject getStatisticsJson() {
        return null;
    }

    public JSONObject buildStatisticsJson() {
        return null;
    }

    public JSONObject getStatisticsArgs() {
        return null;
    }

    public JSONObject getStatisticsInfo() throws JSONException {
        return null;
    }

    public JSONObject getRequestParams() {
        return null;
    }

    public JSONObject getChatExtra() {
        return null;
    }
}
