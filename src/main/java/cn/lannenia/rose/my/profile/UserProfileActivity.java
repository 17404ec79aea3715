/*
 * Shows a user's profile. initData reads a uid from the intent, ProfilePresenter loads the profile
 * and returns it through the ProfileView callbacks, and bindProfile stores it, styles the greet
 * and help buttons, and creates the fragment that renders the body. Clicks from the bound views
 * reach one onClick dispatcher keyed by view id. Photos picked for one's own profile go through
 * ImageUploader, then to the fragment, and are merged with the account's existing images before
 * being sent to the presenter. Guard events over EventBus trigger a guard-only reload, and a
 * publish button is attached only for a host viewing their own page.
 */
package cn.lannenia.rose.my.profile;

import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import lib.core.common.ColorUtil;
import core.app.common.ParamsBuilder;
import lib.picker.PhotoPickerUtil;
import app.core.common.PreferenceUtils;
import app.core.common.DensityUtil;
import app.core.common.stat.EventReporter;
import app.core.common.toast.ToastUtil;
import app.core.common.json.JsonUtil;
import lib.core.im.helper.ImHelper;
import app.core.main.account.AccountUtils;
import app.chat.dialog.ConfirmDialog;
import common.base.widget.dialog.ConfirmListener;
import lib.core.app.event.ProfileRefreshEvent;
import lib.core.app.event.UserGuardEvent;
import lib.app.feature.greet.GreetCallback;
import lib.app.feature.greet.GreetHelper;
import core.app.feature.api.upload.ImageUploadCallback;
import core.app.feature.api.upload.ImageUploader;
import app.core.rose.analytics.AnalyticsParams;
import lib.core.app.util.AnalyticsUtils;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.base.view.IconButtonTextView;
import cn.lannenia.im.custom.command.RoomUserInfoAttachment;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.BasePerson;
import cn.lannenia.rose.bean.DatingInfoBean;
import cn.lannenia.rose.bean.GreetHistory;
import cn.lannenia.rose.bean.GreetResult;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.bean.UserInfoBean;
import cn.lannenia.rose.bean.UserProfileBean;
import cn.lannenia.rose.dialog.blind.UploadAvatarDialog;
import cn.lannenia.rose.main.view.PublishButton;

import com.alibaba.android.arouter.facade.annotation.Route;

import d.g.a.a.ChatParamsBuilder;
import com.google.gson.JsonObject;
import lib.picker.PhotoPicker;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/me/info")
public class UserProfileActivity extends BaseActivity implements ProfileView {
    public TextView mBtGreet;
    public IconButtonTextView mButtonBackView;
    public View mButtonUploadImage;
    public FrameLayout mFlPublish;
    public TextView mIvHelpFreeHint;
    public View mViewGreet;
    public View mViewHelp;
    public ViewGroup mViewTitleBar;
    public ImageUploader imagePicker;
    /**
     * Set by bindProfile on a full load. The greet, help and greet-message flows read it, and
     * requestRedHelp assumes it is already set.
     */
    public UserProfileBean profile;
    public ProfileBaseFragment profileFragment;
    public ProfilePresenter profilePresenter;
    public PublishButton publishButton;
    /**
     * The profile owner's id, taken from the intent extra uid and 0 when that extra is absent.
     * isSelf compares it with the signed-in uid.
     */
    public long uid;
    /**
     * Used to post the fragment bind to the main thread after the fragment transaction has been
     * committed.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * On a failed publish, the red fragment's list is refreshed. Other fragment types and
     * successful publishes need no action here.
     */
    public PublishButton.PublishListener publishListener = new PublishButton.PublishListener() {
        @Override
        public void onFailed() {
            if (UserProfileActivity.this.profileFragment instanceof RedUserProfileFragment) {
                ((RedUserProfileFragment) UserProfileActivity.this.profileFragment).refreshList();
            }
        }

        @Override
        public void onPublished() {
        }
    };
    /**
     * The last title-bar progress, from 0 to 1, as computed by onScrollOffset. A value of 1 means
     * the scroll reached the full threshold and the back button switched to type 1.
     */
    public float scrollProgress = 0.0f;
    public ImageUploadCallback imagePickCallback = new ImageUploadCallback() {
        @Override
        public void onComplete(Collection<String> collection) {
            // Nothing is shown or sent when the upload produced no paths.
            if (collection == null || collection.size() <= 0) {
                return;
            }
            if (UserProfileActivity.this.profileFragment != null) {
                UserProfileActivity.this.profileFragment.appendImages(collection);
            }
            JsonObject jsonParamMap = new JsonObject();
            UserInfo userInfo = AccountUtils.getUserInfo();
            UserInfoBean userInfoBean = userInfo != null ? userInfo.user_info : null;
            DatingInfoBean datingInfoBean = userInfoBean != null ? userInfoBean.dating_info : null;
            Collection<String> collection2 = datingInfoBean != null ? datingInfoBean.images : null;
            // Newly uploaded images are appended to the ones already on the profile
            if (collection2 != null) {
                collection2.addAll(collection);
                // If the account has no image list, only the new paths are sent. For example, 3
                // stored images plus 2 uploaded ones send a list of 5.
                collection = collection2;
            }
            jsonParamMap.addProperty("images", JsonUtil.getInstance().toJson(collection));
            jsonParamMap.addProperty("images_flag", Integer.valueOf(1));
            UserProfileActivity.this.uploadDatingInfo(jsonParamMap);
        }

        @Override
        public void onProgress(Collection<String> collection) {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onStart() {
        }
    };

    @Override
    public boolean isTitleBarFloating() {
        return false;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK and 100 is the request code that openImagePicker passes to the
        // picker, so only a confirmed pick from that call starts an upload.
        if (i2 == -1 && i == 100 && intent != null) {
            List<String> paths = PhotoPicker.obtainResult(intent);
            // The uploader is created once and then reused, and it always reports to
            // imagePickCallback.
            if (this.imagePicker == null) {
                this.imagePicker = new ImageUploader(this, this.imagePickCallback);
            }
            this.imagePicker.setImagePaths(paths);
            this.imagePicker.upload();
        }
    }

    /**
     * Dispatches by view id: back finishes, upload-avatar opens the picker, greet starts a greet,
     * and help requests help. Upload-avatar and greet report an event with their own code after
     * acting, while help reports inside requestRedHelp. Unknown ids are ignored.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.btn_back) {
            if (id != R.id.btn_upload_avatar) {
                if (id != R.id.view_greet) {
                    if (id == R.id.view_help) {
                        requestRedHelp();
                        return;
                    }
                    return;
                }
                onGreetClick(view);
                EventReporter.report(this, -202L, 4, "", AnalyticsParams.create().build().toString(), "");
                return;
            }
            openImagePicker();
            EventReporter.report(this, -207L, 4, "", AnalyticsParams.create().build().toString(), "");
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_profile);
        // Registered before the first load and unregistered in onDestroy, so updateGuard receives
        // events only while the activity exists.
        EventBus.getDefault().register(this);
        // initData must run before loadProfile and isSelf, because it sets uid and creates
        // profilePresenter. It also reads mViewTitleBar, which must already be bound to the
        // inflated layout.
        initData();
        loadProfile(false);
        // The publish button and its listener are held only for a host on their own page. The
        // lifecycle methods below skip the button when it is null.
        if (AccountUtils.isHost() && isSelf()) {
            this.publishButton = PublishButton.getInstance(this.mActivity);
            this.publishButton.addOnPublishListener(this.publishListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call and the listener added in onCreate.
        EventBus.getDefault().unregister(this);
        PublishButton publishButton = this.publishButton;
        if (publishButton != null) {
            publishButton.removeListener(this.publishListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PublishButton publishButton = this.publishButton;
        // Detached while paused and reattached to mFlPublish in onResume, so the button from
        // PublishButton.getInstance is attached only while this screen is resumed.
        if (publishButton != null) {
            publishButton.detachRootView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PublishButton publishButton = this.publishButton;
        if (publishButton != null) {
            publishButton.attachTo(this.mFlPublish);
        }
    }

    @Override
    public JSONObject getStatParams() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("content_id", -2);
        jSONObject.put("module", 4);
        boolean isHost = AccountUtils.isHost();
        boolean isMale = AccountUtils.isMale();
        // The role is the host flag crossed with the sex flag. For example, a host who is not male
        // gives femalehost, and a non-host male gives male.
        String str = isHost ? isMale ? "malehost" : "femalehost" : isMale ? "male" : "female";
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("role", str);
        jSONObject.put("args", builder.build());
        return jSONObject;
    }

    public final void initData() {
        this.uid = getIntent().getLongExtra("uid", 0L);
        // On SDK versions above 19 with a non-floating title bar, the avatar container inside the
        // bar is sized to the status bar height.
        if (Build.VERSION.SDK_INT > 19 && !isTitleBarFloating()) {
            this.mViewTitleBar.findViewById(R.id.iv_avatar_container).getLayoutParams().height = DensityUtil.getStatusBarHeight(this);
        }
        this.profilePresenter = new ProfilePresenter(this, this);
    }

    public final boolean isSelf() {
        return this.uid == AccountUtils.getUid();
    }

    /**
     * A guard change reloads with the flag set to true, which onProfileLoaded routes to bindGuards
     * only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGuard(UserGuardEvent userGuardEvent) {
        loadProfile(true);
    }

    public final void updateGreetButton(UserProfileBean userProfileBean) {
        // On one's own profile, the greet view keeps whatever state the layout gave it.
        if (isSelf()) {
            return;
        }
        this.mViewGreet.setVisibility(0);
        this.mViewGreet.setEnabled(true);
        // like == 1 is the state onGreetClick sets after a successful greet. The button then
        // switches to the say-hello-again text and drawables, and a further click opens the chat
        // instead of greeting.
        if (userProfileBean.like == 1) {
            this.mBtGreet.setText(R.string.btn_text_say_hello_again);
            this.mViewGreet.setBackgroundResource(R.drawable.bg_btn_greet_again);
            this.mBtGreet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_greet_again, 0, 0, 0);
            return;
        }
        this.mBtGreet.setText(R.string.text_greet);
        this.mViewGreet.setBackgroundResource(R.drawable.bg_btn_greet);
        this.mBtGreet.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_greet, 0, 0, 0);
    }

    /**
     * The flag travels through the presenter back into onProfileLoaded: false means a full bind,
     * and true means a guard-only refresh.
     */
    public void loadProfile(boolean z) {
        this.profilePresenter.loadProfile(this, this.uid, z);
    }

    public void onScrollOffset(int i) {
        // Progress is the absolute offset divided by five space_100 dimensions. With D pixels per
        // space_100, an offset of 2.5·D gives 0.5, and an offset of 6·D gives 1.2, which is
        // clamped to 1.
        float abs = (Math.abs(i) * 1.0f) / (getResources().getDimensionPixelSize(R.dimen.space_100) * 5);
        float f = this.scrollProgress;
        // An unchanged value skips the view updates below.
        if (abs == f) {
            return;
        }
        this.scrollProgress = Math.min(1.0f, abs);
        this.mButtonBackView.setButtonType(this.scrollProgress == 1.0f ? 1 : 3);
        // 0 is a transparent ARGB int and -1 is opaque white; the current progress is passed along
        // with them.
        this.mViewTitleBar.setBackgroundColor(ColorUtil.blend(this.scrollProgress, 0, -1));
    }

    @Override
    public void postRefreshEvent() {
        EventBus.getDefault().post(new ProfileRefreshEvent());
    }

    public final void requestRedHelp() {
        ParamsBuilder builder = AnalyticsParams.create();
        // The click is reported before the enabled check, so taps on a disabled button are still
        // counted, with the value unclicked under the key as written.
        builder.put("islicked", this.profile.enableRedHelp() ? "isclicked" : "unclicked");
        EventReporter.report(this, -208L, 4, "", builder.build().toString(), "");
        if (!this.profile.enableRedHelp()) {
            return;
        }
        // A red profile gets only a toast, and no request is made.
        if (this.profile.isRed()) {
            ToastUtil.show(this, "对方是红娘，不是相亲对象哦");
        } else if (PreferenceUtils.getBoolean("red_help_tip", true)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setContent("免费发起请求后，红娘会牵线介绍你们认识。次数有限，确定发起吗？");
            confirmDialog.setConfirmText(getString(R.string.comfirm_text));
            confirmDialog.setCancelText(getString(R.string.cancel));
            confirmDialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm() {
                    PreferenceUtils.putBoolean("red_help_tip", false);
                    UserProfileActivity.this.profilePresenter.requestRedHelp(UserProfileActivity.this.getApplicationContext(), UserProfileActivity.this.profile.uid);
                }
            });
            confirmDialog.showDialog();
        } else {
            this.profilePresenter.requestRedHelp(this, this.profile.uid);
        }
    }

    public final void updateHelpButton(UserProfileBean userProfileBean) {
        // The help view stays as the layout left it on one's own page and for host accounts.
        // Otherwise the background reflects whether help is enabled, and the hint shows
        // red_introduce_tip.
        if (isSelf() || AccountUtils.isHost()) {
            return;
        }
        this.mViewHelp.setVisibility(0);
        this.mViewHelp.setBackgroundResource(userProfileBean.enableRedHelp() ? R.drawable.icon_btn_red_help : R.drawable.icon_btn_red_help_disable);
        this.mIvHelpFreeHint.setVisibility(0);
        this.mIvHelpFreeHint.setText(userProfileBean.red_introduce_tip);
    }

    public final void openImagePicker() {
        try {
            int i = 0;
            Collection<String> collection = null;
            UserInfo userInfo = AccountUtils.getUserInfo();
            // Each level is null-checked, so a missing account or missing dating info counts as
            // zero images.
            if (userInfo != null && userInfo.user_info != null && userInfo.user_info.dating_info != null) {
                collection = userInfo.user_info.dating_info.images;
            }
            if (collection != null) {
                i = collection.size();
            }
            // At most 8 images are allowed in all. With 5 already stored, the picker allows 3; at
            // 8 or more, only a toast is shown. Request code 100 matches the check in
            // onActivityResult.
            if (i >= 8) {
                ToastUtil.show(this, "最多只能上传8张照片");
            } else {
                PhotoPickerUtil.pick(this, 8 - i, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProfileLoaded(UserProfileBean userProfileBean, boolean z) {
        // A full load binds everything. A reload binds only the guards, using the freshly loaded
        // profile.
        if (!z) {
            bindProfile(userProfileBean);
            return;
        }
        // Before the fragment exists, a guard-only reload has nothing to update and is dropped.
        ProfileBaseFragment profileBaseFragment = this.profileFragment;
        if (profileBaseFragment != null) {
            profileBaseFragment.bindGuards(userProfileBean);
        }
    }

    @Override
    public void sendGreetMessage(BasePerson basePerson) {
        // The help view is disabled first, so it ends up disabled whether or not a message is
        // sent.
        this.mViewHelp.setEnabled(false);
        if (basePerson == null || this.profile == null) {
            return;
        }
        // The same greeting goes to basePerson's IM id twice: first as plain text, then with a
        // HOST_INTRODUCE attachment carrying the viewed profile's name, avatar, ids, age, sex and
        // address.
        ImHelper.sendTextMessage(basePerson.nim_id, "你好，我想认识下ta，方便给我介绍下吗？");
        RoomUserInfoAttachment roomUserInfoAttachment = new RoomUserInfoAttachment();
        roomUserInfoAttachment.setType("HOST_INTRODUCE");
        UserProfileBean userProfileBean = this.profile;
        roomUserInfoAttachment.nick_name = userProfileBean.nick_name;
        roomUserInfoAttachment.avatar = userProfileBean.avatar;
        roomUserInfoAttachment.uid = userProfileBean.uid;
        roomUserInfoAttachment.nim_id = userProfileBean.nim_id;
        roomUserInfoAttachment.age = userProfileBean.age;
        roomUserInfoAttachment.sex = userProfileBean.sex;
        roomUserInfoAttachment.location = userProfileBean.address;
        ImHelper.sendCustomMessage(basePerson.nim_id, "你好，我想认识下ta，方便给我介绍下吗？", roomUserInfoAttachment, true);
        // Navigation to the single chat with basePerson is delayed 200 ms on the help view's
        // queue, after both sends have been issued.
        this.mViewHelp.postDelayed(() -> AnalyticsUtils.navigate("/chat/single",
                ChatParamsBuilder.build(basePerson.nick_name, basePerson.avatar, basePerson.nim_id, basePerson.uid)), 200L);
    }

    public final void onGreetClick(View view) {
        UserProfileBean userProfileBean = this.profile;
        if (userProfileBean == null) {
            return;
        }
        // If a greet was already sent, the user goes straight to the greet chat instead of
        // greeting again.
        if (userProfileBean.like == 1) {
            AnalyticsUtils.navigate("/chat/greet", ChatParamsBuilder.build(userProfileBean.nick_name, userProfileBean.avatar, userProfileBean.nim_id, userProfileBean.uid));
            return;
        }
        String string = getString(R.string.is_send_greet);
        UserProfileBean userProfileBean2 = this.profile;
        GreetHelper.sendGreet(this, string, view, userProfileBean2.uid, userProfileBean2.nim_id, false, this, new GreetCallback() {
            @Override
            public void onSuccess(GreetResult greetResult, GreetHistory greetHistory) {
                // A result with pop set also shows the upload-avatar dialog. In every successful
                // case, like becomes 1 and the button switches to its again state.
                if (greetResult != null && greetResult.pop) {
                    new UploadAvatarDialog(UserProfileActivity.this.mActivity).show();
                }
                UserProfileActivity.this.profile.like = 1;
                UserProfileActivity userProfileActivity = UserProfileActivity.this;
                UserProfileActivity.this.updateGreetButton(userProfileActivity.profile);
            }

            @Override
            public void onFailed(String str) {
                ToastUtil.show(UserProfileActivity.this, str);
            }
        });
    }

    public final void bindProfile(UserProfileBean userProfileBean) {
        if (userProfileBean == null) {
            return;
        }
        this.profile = userProfileBean;
        // Resets the title bar to no background and the back button to type 3, the state
        // onScrollOffset uses below full progress.
        this.mViewTitleBar.setBackgroundResource(0);
        this.mButtonBackView.setButtonType(3);
        // The upload button is made visible only on one's own page.
        if (isSelf()) {
            this.mButtonUploadImage.setVisibility(0);
        }
        updateGreetButton(userProfileBean);
        updateHelpButton(userProfileBean);
        showProfileFragment(userProfileBean);
    }

    public final void showProfileFragment(final UserProfileBean userProfileBean) {
        // The fragment type is chosen once, on the first bind, from isRed, and the fragment is
        // given the intent extras. Later binds reuse that fragment whatever the new profile says.
        if (this.profileFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (userProfileBean.isRed()) {
                this.profileFragment = new RedUserProfileFragment();
            } else {
                this.profileFragment = new UserProfileFragment();
            }
            this.profileFragment.setArguments(getIntent().getExtras());
            transaction.replace(R.id.fragment_container, this.profileFragment, ProfileBaseFragment.class.getName());
            transaction.commit();
        }
        if (this.profileFragment != null) {
            // The bind is posted to the main looper instead of called directly, so it runs in a
            // later message than the commit above.
            this.mainHandler.post(() -> this.profileFragment.bindProfile(userProfileBean));
        }
    }

    /**
     * Sends dating-info changes, here the merged image list, through the presenter.
     */
    public void uploadDatingInfo(JsonObject jsonParamMap) {
        this.profilePresenter.updateDatingInfo(this, jsonParamMap);
    }
}
