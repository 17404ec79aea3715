/*
 * Runs the app's four-tab main screen and connects it to network data, local broadcasts and
 * EventBus events. onCreate builds the tab bar and picks the first tab from the launch intent. It
 * then asks for location and phone-state permissions, starts the chat service and sends the suit,
 * publish, gift, ad and user-info requests. Their results go to preferences, the suit card, the
 * tab bar or the home fragment. Every tab switch goes through selectTab, which keeps currentTab,
 * the four fragment fields and the fragments array in step inside one fragment transaction. The
 * EventBus subscription and local receiver set up in onCreate are released in onDestroy.
 */
package cn.lannenia.rose.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.im.ChatService;
import cn.lannenia.im.custom.CustomCommand;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.GiftConfigBean;
import cn.lannenia.rose.bean.PublishData;
import cn.lannenia.rose.bean.SuitBean;
import cn.lannenia.rose.bean.UserInfoBean;
import cn.lannenia.rose.blinddate.BlindDateFragment;
import cn.lannenia.rose.blinddate.list.BlindActivity;
import cn.lannenia.rose.dialog.blind.WelcomeNewUserDialog;
import cn.lannenia.rose.home.HomeFragment;
import cn.lannenia.rose.main.view.PublishButton;
import cn.lannenia.rose.message.MessageFragment;
import cn.lannenia.rose.push.GetuiPushService;
import cn.lannenia.rose.push.PushIntentService;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.igexin.sdk.PushManager;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import lib.core.annotation.RouteAnnotation;
import app.core.main.account.AccountUtils;
import app.core.main.api.ApiUrls;
import app.core.main.api.CommonParams;
import lib.core.app.event.ProfileRefreshEvent;
import app.core.main.event.PushEvent;
import lib.core.app.event.SuitRefreshEvent;
import lib.core.app.event.UserInfoEvent;
import lib.core.app.event.UserInfoFailedEvent;
import lib.core.app.guide.dialog.NewUserMatchDialog;
import lib.core.app.main.DataCollector;
import lib.core.app.main.TabCallBack;
import lib.core.app.main.TabView;
import lib.core.app.mine.MineFragment;
import lib.core.app.page.presenter.MainPresenter;
import lib.core.app.scheme.PushBundleHandler;
import lib.core.app.social.match.popup.HoverLikePopup;
import lib.core.app.track.ScreenTracker;
import app.core.rose.analytics.AnalyticsParams;
import lib.core.app.util.AnalyticsUtils;
import lib.core.app.util.LocationManager;
import app.core.base.fragment.BaseFragment;
import lib.core.common.AppStatus;
import lib.core.common.ClickUtil;
import lib.core.common.ColorUtil;
import lib.core.common.Logger;
import core.app.common.ParamsBuilder;
import lib.core.common.PermissionHelper;
import lib.core.common.PreferenceUtil;
import app.core.common.json.JsonUtil;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiError;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.permission.PermissionCallback;
import app.core.common.permission.PermissionResult;
import app.core.common.stat.EventReporter;
import lib.core.im.helper.ImHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@RouteAnnotation
@Route(path = "/main/main")
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each tab fragment is created the first time its tab is selected and is then only shown or
     * hidden. Null means the tab has not been opened in this activity instance.
     */
    public BaseFragment homeFragment;
    public BaseFragment blindDateFragment;
    public BaseFragment messageFragment;
    public BaseFragment mineFragment;
    public MainPresenter presenter;

    /**
     * Both arrays are indexed by tab position 0 to 3: home, blind date, message, mine. fragments
     * mirrors the four fragment fields so refreshCurrentFragment can look up the current one by
     * index.
     */
    public TabView[] tabViews = new TabView[4];
    public Fragment[] fragments = new Fragment[4];

    /**
     * Stays -1 until the first selectTab, so the first selection never hits its early return.
     * While it is -1, the index lookups in getCurrentTabName and refreshCurrentFragment throw and
     * are caught.
     */
    public int currentTab = -1;
    /**
     * Holds the last non-empty suit response. Its size is the available count shown on the suit
     * card.
     */
    public List<SuitBean> suitList = new ArrayList<>();
    /**
     * Set only for publisher accounts, so every use of it is null-checked.
     */
    public PublishButton publishButton;
    /**
     * Filled by MainActivity_ViewBinding. onResume attaches the publish button to it.
     */
    public FrameLayout mFlPublish;

    /**
     * Each tag is the fragment's simple class name. It is used both to add the fragment and to
     * find leftover fragments in the fragment manager.
     */
    public interface FragmentTags {
        String homeTag = HomeFragment.class.getSimpleName();
        String blindDateTag = BlindDateFragment.class.getSimpleName();
        String messageTag = MessageFragment.class.getSimpleName();
        String mineTag = MineFragment.class.getSimpleName();
    }

    /**
     * Handles the two local broadcast actions registered in onCreate: custom notification commands
     * carried in the content extra, and unread-count changes.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String content = intent.getStringExtra("content");
            Logger.d(tag, "onReceive content = " + content);
            // A custom command is parsed only when content is non-empty. Content with that action
            // that mentions neither key is only logged.
            if (TextUtils.equals("action_cus_nf", action) && !TextUtils.isEmpty(content)) {
                try {
                    if (content.contains("msg_type") || content.contains("msg_data")) {
                        // msg_data is parsed as a String and the casts below rely on that. A
                        // ClassCastException, or a null msg_type reaching the switch, ends up in
                        // the catch and is only logged.
                        CustomCommand command = (CustomCommand) JsonUtil.fromJson(content, CustomCommand.class,
                                String.class);
                        if (command == null) {
                            return;
                        }
                        // Any msg_type not listed does nothing. Each listed case does nothing when
                        // msg_data is empty.
                        switch (command.msg_type) {
                            case "MATCH_NEW_USER":
                                if (TextUtils.isEmpty((String) command.msg_data)) {
                                    break;
                                }
                                NewUserMatchDialog.show(activity, (String) command.msg_data);
                                break;
                            case "HOVER_LIKE":
                                // The hover popup appears only while the app is in the foreground.
                                // The two dialogs have no such check.
                                if (!TextUtils.isEmpty((String) command.msg_data)
                                        && AppStatus.getInstance().isForeground()) {
                                    HoverLikePopup.show(context, (String) command.msg_data);
                                }
                                break;
                            case "MATCH_RED":
                                if (TextUtils.isEmpty((String) command.msg_data)) {
                                    break;
                                }
                                WelcomeNewUserDialog.start(activity, (String) command.msg_data);
                                break;
                        }
                    }
                    Logger.d(tag, "action_cus_nf: " + content);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(tag, "action_cus_nf: " + e.getMessage());
                }
            } else if (TextUtils.equals("message_count_change", action)) {
                // The badge is recomputed from its sources; the broadcast carries no count.
                updateMessageCount();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request starts, so SuitRefreshEvent, ProfileRefreshEvent,
        // RoseClaimedEvent and the sticky PushEvent reach this activity while it is alive.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        initPublishButton();
        presenter = new MainPresenter(this, this);
        // The tabs must exist before selectTab, because updateTabViews dereferences every entry of
        // tabViews.
        initTabs();
        // When the intent has tab_scheme set, the tab comes from tab_selected; for example,
        // tab_selected=2 opens messages. Otherwise the home tab opens.
        if (hasTabScheme()) {
            selectTab(getSelectedTab());
        } else {
            selectTab(0);
        }
        PermissionHelper.request(this, new PermissionCallback() {
            @Override
            public void onResult(PermissionResult... permissions) {
                // Location is requested when a result named ACCESS_FINE_LOCATION is passed back.
                // The phone-state result is ignored.
                for (PermissionResult permission : permissions) {
                    if (TextUtils.equals(permission.name, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        LocationManager.getInstance(MainActivity.this).requestLocation();
                    }
                }
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        startService(new Intent(this, ChatService.class));
        IntentFilter filter = new IntentFilter("action_cus_nf");
        filter.addAction("message_count_change");
        // Registered for both actions here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // getSuitData is also an EventBus subscriber, and calling it with a null event does the
        // initial load. Publishers skip it here.
        if (!AccountUtils.isPublisher()) {
            getSuitData(null);
        }
        loadPublishData();
        loadGiftConfig();
        loadAdOperation();
        // Called directly with a null event for the initial profile load. Later, each
        // ProfileRefreshEvent runs it again.
        getUserInfo(null);
        updateMessageCount();

        initDataCollector();
        trackScreen();

        PushManager.getInstance().initialize(getApplicationContext(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), PushIntentService.class);
    }

    public final void initDataCollector() {
        DataCollector.init();
    }

    public final void trackScreen() {
        ScreenTracker attribution = new ScreenTracker();
        attribution.track(activity, getSupportFragmentManager());
    }

    @Override
    public boolean isDefaultEnabled() {
        return false;
    }

    @Override
    public JSONObject getPageParams() {
        return new JSONObject();
    }

    /**
     * Only publisher accounts get the shared publish button. A publish that succeeds and one that
     * fails both refetch publish data, so the count on the button is refreshed either way.
     */
    public final void initPublishButton() {
        if (AccountUtils.isPublisher()) {
            publishButton = PublishButton.getInstance(activity.getApplicationContext());
            publishButton.addOnPublishListener(new PublishButton.PublishListener() {
                @Override
                public void onPublished() {
                    // 刷新次数
                    loadPublishData();
                }

                @Override
                public void onFailed() {
                    loadPublishData();
                }
            });
        }
    }

    /**
     * Stores the raw response string under ad_operation. On error nothing is stored and the
     * previous value stays.
     */
    public final void loadAdOperation() {
        Map<String, Object> param = new CommonParams.Builder().build(this);
        HttpClient.getInstance().request(ApiUrls.AD_OPERATION, param, new JsonRequestType(String.class),
                new ApiCallback<String>() {
            @Override
            public void onSuccess(String content) {
                PreferenceUtil.put("ad_operation", content);
            }
        });
    }

    /**
     * Caches the normal and vip gift lists as JSON under normal_gift and vip_gift and updates the
     * stored rose count. RoseClaimedEvent runs it again.
     */
    public final void loadGiftConfig() {
        Map<String, Object> param = new CommonParams.Builder().build(this);
        HttpClient.getInstance().request(ApiUrls.GIFT_CONFIG, param, new JsonRequestType(GiftConfigBean.class),
                new ApiCallback<GiftConfigBean>() {
                    @Override
                    public void onSuccess(GiftConfigBean bean) {
                        String gifts = JsonUtil.toJson(bean.normal);
                        PreferenceUtil.put("normal_gift", gifts);
                        gifts = JsonUtil.toJson(bean.vip);
                        PreferenceUtil.put("vip_gift", gifts);
                        AccountUtils.setRoseCount(bean.rose);
                    }
                });
    }

    /**
     * Each TabView gets the same index, 0 to 3, that showTabFragment and the fragments array use,
     * and all four share tabClickListener.
     */
    public final void initTabs() {
        tabViews[0] = new TabView((ViewGroup) findViewById(R.id.tab_home), 0);
        tabViews[1] = new TabView((ViewGroup) findViewById(R.id.tab_blind_date), 1);
        tabViews[2] = new TabView((ViewGroup) findViewById(R.id.tab_message), 2);
        tabViews[3] = new TabView((ViewGroup) findViewById(R.id.tab_mine), 3);
        for (TabView tab : tabViews) {
            tab.setOnTabClickListener(tabClickListener);
        }
    }

    /**
     * Clicking the tab that is already selected asks its fragment to refresh. Clicking any other
     * tab switches to it.
     */
    public TabView.OnTabClickListener tabClickListener = new TabView.OnTabClickListener() {
        @Override
        public void onTabClick(int index) {
            if (currentTab == index) {
                refreshCurrentFragment();
            } else {
                selectTab(index);
            }
        }
    };

    /**
     * Publish data is refreshed first for every account; after that, only non-publishers fetch the
     * suit list. The request is bound to the DESTROY event, so a response arriving after the
     * activity is destroyed is not delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSuitData(SuitRefreshEvent event) {

        loadPublishData();

        if (AccountUtils.isPublisher()) {
            return;
        }
        Map<String, Object> param = new CommonParams.Builder().build(this);
        HttpClient client = HttpClient.getInstance();
        client.subscribe(client.buildRequest(ApiUrls.SUIT_LIST, param, new JsonRequestType(List.class, SuitBean.class))
                .compose(bindUntilEvent(ActivityEvent.DESTROY)), new ApiCallback<List<SuitBean>>() {
            @Override
            public void onSuccess(List<SuitBean> suits) {
                // A non-empty list replaces suitList, shows the first suit on the card and caches
                // the list as JSON under key_pop_list. A null or empty list hides the card but
                // leaves the old list and cache untouched.
                if (suits != null && suits.size() > 0) {
                    suitList.clear();
                    suitList.addAll(suits);
                    showSuitCard(suits.get(0));
                    String json = JsonUtil.toJson(suits);
                    PreferenceUtil.put("key_pop_list", json);
                } else {
                    findViewById(R.id.fl_main_blind_date).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
            }
        });
    }

    /**
     * Also bound to DESTROY. It runs at start, after each publish outcome and inside every
     * getSuitData call.
     */
    public void loadPublishData() {
        Map<String, Object> param = new CommonParams.Builder().build(this);
        HttpClient client = HttpClient.getInstance();
        client.subscribe(client.buildRequest(ApiUrls.PUBLISH_DATA, param, new JsonRequestType(PublishData.class))
                .compose(bindUntilEvent(ActivityEvent.DESTROY)), new ApiCallback<PublishData>() {
            @Override
            public void onSuccess(PublishData data) {
                // The publish count is applied only for publishers that have a button. The red-dot
                // value goes to the home fragment for any account.
                if (AccountUtils.isPublisher()) {
                    if (getPublishButton(MainActivity.this) != null && data != null) {
                        getPublishButton(MainActivity.this).setCount(data.publish_times);
                    }
                }

                if (data != null) {
                    notifyHomeFragment(data.red_dot, data.red_dot_desc);
                }
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
            }
        });
    }

    /**
     * Exposure is reported only when the card changes from hidden to visible, so calls while it is
     * already shown report nothing. The count text uses suitList.size(), so suitList must already
     * be filled; for example, three suits shows a count of 3.
     */
    public final void showSuitCard(SuitBean bean) {
        View view = findViewById(R.id.fl_main_blind_date);
        view.setOnClickListener(this);
        if (view.getVisibility() != View.VISIBLE) {
            ParamsBuilder builder = AnalyticsParams.newBuilder();
            builder.put("from", getCurrentTabName());
            EventReporter.reportExposure(this, -1L, 99, "", builder.build().toString());
        }
        view.setVisibility(View.VISIBLE);
        ((NetImageView) findViewById(R.id.iv_blind_suit_avatar)).load(bean.avatar, ColorUtil.forSex(bean.sex));
        ((TextView) findViewById(R.id.tv_suit_nick_name)).setText(bean.nick_name);
        ((TextView) findViewById(R.id.tv_available_count)).setText(getString(R.string.string_available_count, suitList.size()));
    }

    /** The new user's roses were claimed (in a live room): the balance is the backend's again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoseClaimed(lib.core.app.event.RoseClaimedEvent event) {
        loadGiftConfig();
    }

    /**
     * On success the profile is saved and posted as a UserInfoEvent. On failure a
     * UserInfoFailedEvent is posted, so subscribers hear about both outcomes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserInfo(ProfileRefreshEvent event) {
        Map<String, Object> param = new CommonParams.Builder().build(this);
        String path = ApiUrls.USER_INFO;
        HttpClient.getInstance().request(path, param, new JsonRequestType(UserInfoBean.class), new ApiCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean info) {
                super.onSuccess(info);
                AccountUtils.saveUserInfo(info);
                UserInfoEvent event = new UserInfoEvent();
                event.userInfo = info;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                EventBus.getDefault().post(new UserInfoFailedEvent());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The suit card is the only view this listener is attached to, in showSuitCard.
        if (view.getId() == R.id.fl_main_blind_date) {
            openBlindDate();
        }
    }

    /**
     * These static accessors give callers that hold only the activity reference its publish
     * button, suit list and suit card.
     */
    public static PublishButton getPublishButton(MainActivity activity) {
        return activity.publishButton;
    }

    public static List getSuitList(MainActivity activity) {
        return activity.suitList;
    }

    public static void showFirstSuit(MainActivity activity, SuitBean bean) {
        activity.showSuitCard(bean);
    }

    public void openBlindDate() {
        // Fast repeat taps are dropped. The analytics string built from the current tab name is
        // sent to BlindActivity as the object extra and also used in the click report.
        if (ClickUtil.isFastClick()) {
            return;
        }
        ParamsBuilder builder = AnalyticsParams.newBuilder();
        builder.put("from", getCurrentTabName());
        String object = builder.build().toString();
        Intent intent = new Intent(this, BlindActivity.class);
        intent.putExtra("object", object);
        startActivity(intent);
        EventReporter.reportClick(this, -1L, 99, "", object, "");
    }

    /**
     * Returns an empty string while no tab is selected (currentTab is -1) or when the lookup fails
     * in any other way.
     */
    public final String getCurrentTabName() {
        try {
            return tabViews[currentTab].getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reselecting the current index does nothing. Otherwise, in one transaction, every existing
     * tab fragment is hidden, the tab bar is updated and the target fragment is added or shown. An
     * index outside 0 to 3 unchecks every tab and shows no fragment, yet still becomes currentTab.
     */
    public void selectTab(int index) {
        if (currentTab == index) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        currentTab = index;
        updateTabViews(index);
        showTabFragment(transaction, index);
        transaction.commit();
    }

    public final void hideAllFragments(FragmentTransaction transaction) {
        hideFragment(homeFragment, transaction, FragmentTags.homeTag);
        hideFragment(blindDateFragment, transaction, FragmentTags.blindDateTag);
        hideFragment(messageFragment, transaction, FragmentTags.messageTag);
        hideFragment(mineFragment, transaction, FragmentTags.mineTag);
    }

    /**
     * Hides a fragment that has a field reference. A fragment found under the tag while the field
     * is null, such as one the fragment manager restored after recreation, is removed instead.
     */
    public final void hideFragment(Fragment fragment, FragmentTransaction transaction, String tag) {
        if (fragment != null) {
            transaction.hide(fragment);
        } else {
            // a fragment left under this tag without a field reference is dropped
            Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
            if (f != null) {
                transaction.remove(f);
            }
        }
    }

    /**
     * The first time a tab is used, its fragment is created and stored in both its field and
     * fragments. Any stale fragment under the same tag is removed before the new one is added, so
     * each tag has one fragment in the container. Later selections only show it.
     */
    public final void showTabFragment(FragmentTransaction transaction, int index) {
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = createHomeFragment();
                    fragments[0] = homeFragment;
                    Fragment f = getSupportFragmentManager().findFragmentByTag(FragmentTags.homeTag);
                    if (f != null) {
                        transaction.remove(f);
                    }
                    transaction.add(R.id.fl_main_fragment_container, homeFragment, FragmentTags.homeTag);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                if (blindDateFragment == null) {
                    blindDateFragment = createBlindDateFragment();
                    fragments[1] = blindDateFragment;
                    Fragment f = getSupportFragmentManager().findFragmentByTag(FragmentTags.blindDateTag);
                    if (f != null) {
                        transaction.remove(f);
                    }
                    transaction.add(R.id.fl_main_fragment_container, blindDateFragment, FragmentTags.blindDateTag);
                } else {
                    transaction.show(blindDateFragment);
                }
                break;
            case 2:
                if (messageFragment == null) {
                    messageFragment = createMessageFragment();
                    fragments[2] = messageFragment;
                    Fragment f = getSupportFragmentManager().findFragmentByTag(FragmentTags.messageTag);
                    if (f != null) {
                        transaction.remove(f);
                    }
                    transaction.add(R.id.fl_main_fragment_container, messageFragment, FragmentTags.messageTag);
                } else {
                    transaction.show(messageFragment);
                }
                break;
            case 3:
                if (mineFragment == null) {
                    mineFragment = createMineFragment();
                    fragments[3] = mineFragment;
                    Fragment f = getSupportFragmentManager().findFragmentByTag(FragmentTags.mineTag);
                    if (f != null) {
                        transaction.remove(f);
                    }
                    transaction.add(R.id.fl_main_fragment_container, mineFragment, FragmentTags.mineTag);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
    }

    /**
     * Tab 2's badge is the IM unread count plus the stored key_combine_count; for example, 3
     * unread plus 2 stored shows 5. Before initTabs the entry is null and nothing is set, and any
     * exception is swallowed.
     */
    public void updateMessageCount() {
        try {
            TabView tabViewHolder = tabViews[2];
            if (tabViewHolder != null) {
                int count = ImHelper.getUnreadCount(); //get the im count
                count += PreferenceUtil.getInt("key_combine_count");
                tabViewHolder.setUnreadCount(count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the red-dot value and its description to the home fragment. If the home tab has never
     * been opened, the field is null and the update is dropped.
     */
    public void notifyHomeFragment(int tabIndex, String key) {
        if (homeFragment instanceof HomeFragment) {
            HomeFragment fragment = (HomeFragment) homeFragment;
            fragment.setTabBadge(tabIndex, key);
        }
    }

    /**
     * Both this and getSelectedTab read getIntent(), which onNewIntent sets to the new intent.
     */
    public final boolean hasTabScheme() {
        return getIntent().getBooleanExtra("tab_scheme", false);
    }

    public final int getSelectedTab() {
        return getIntent().getIntExtra("tab_selected", 0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that hasTabScheme and getSelectedTab read the new intent.
        // Without tab_scheme, the current tab stays as it is.
        setIntent(intent);
        if (hasTabScheme()) {
            selectTab(getSelectedTab());
        }
    }

    /**
     * Exactly one tab is checked when currentIndex is 0 to 3, and none otherwise.
     */
    public final void updateTabViews(int currentIndex) {
        for (int i = 0; i < tabViews.length; i++) {
            TabView tabView = tabViews[i];
            if (i == currentIndex) {
                tabView.setChecked(true);
            } else {
                tabView.setChecked(false);
            }
        }
    }

    /**
     * Only fragments that implement TabCallBack react to a reselect. An invalid currentTab is
     * caught and ignored.
     */
    public final void refreshCurrentFragment() {
        try {
            Fragment current = fragments[currentTab];
            if (current instanceof TabCallBack) {
                TabCallBack tabCallback = (TabCallBack) current;
                tabCallback.onTabReselected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only publishers have the button. It is attached to this screen's container again on
        // every resume.
        if (publishButton != null) {
            publishButton.attachTo(mFlPublish);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing the activity, so the
        // main screen and its fragments stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every fragment the manager holds receives the result, whether or not it started the
        // request.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * These four factories are used only by showTabFragment, one per tab index.
     */
    public final BaseFragment createHomeFragment() {
        return new HomeFragment();
    }

    public final BaseFragment createBlindDateFragment() {
        return new BlindDateFragment();
    }

    public final BaseFragment createMineFragment() {
        return new MineFragment();
    }

    public final BaseFragment createMessageFragment() {
        return new MessageFragment();
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate and initPublishButton set up: the local receiver, the presenter,
        // the EventBus subscription and the publish button.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (presenter != null) {
            presenter.destroy();
        }
        EventBus.getDefault().unregister(this);
        if (publishButton != null) {
            publishButton.release();
        }
    }

    /**
     * Being sticky, a PushEvent posted before this activity registered is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void dealPush(PushEvent event) {
        // the sticky event is consumed once
        EventBus.getDefault().removeStickyEvent(event);
        // A stored scheme URI takes priority over a stored bundle. Each is removed from
        // preferences before it is handled so it runs only once, and if neither is stored nothing
        // happens.
        String scheme = PreferenceUtil.getString("scheme_uri");
        Bundle bundle = PreferenceUtil.getObject("scheme_bundle", Bundle.class);
        if (!TextUtils.isEmpty(scheme)) {
            PreferenceUtil.remove("scheme_uri");
            AnalyticsUtils.handleScheme(scheme);
        } else if (bundle != null) {
            PreferenceUtil.remove("scheme_bundle");
            PushBundleHandler.handle(this, bundle);
        }
    }
}
