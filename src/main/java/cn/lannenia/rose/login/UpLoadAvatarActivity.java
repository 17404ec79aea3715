/*
 * Lets the user pick, crop and upload one avatar image, in either a login-onboarding mode or a
 * profile-edit mode chosen by the "from" intent extra. A picked file path is stored in avatarPath,
 * which enables the complete button. Completing uploads the file through UploadApi, then posts the
 * returned URL to the user-info endpoint. On success the cached user is updated, a
 * ProfileRefreshEvent is posted and the flow closes. The uploading flag blocks picking and
 * resubmitting until a request succeeds or fails. In login mode, system back is ignored and
 * leaving goes to MainActivity.
 */
package cn.lannenia.rose.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lib.core.annotation.RouteAnnotation;
import app.core.common.toast.ToastUtil;
import core.app.common.ParamsBuilder;
import core.app.common.ViewUtils;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiError;
import app.core.main.account.AccountUtils;
import lib.core.app.event.ProfileRefreshEvent;
import lib.picker.PhotoPicker;
import app.core.main.api.ApiUrls;
import app.core.main.api.CommonParams;
import base.common.app.api.upload.UploadApi;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.bean.UserInfoBean;
import cn.lannenia.rose.db.UploadCache;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description： 用户头像上传
 */

@RouteAnnotation()
@Route(path = "/me/info/upload_avatar")
public class UpLoadAvatarActivity extends BaseLoginAutoTracker {


    public View mViewCircleBg;

    public NetImageView mImageView;

    public View mViewProgress;

    public LoadingView mLoadingView;

    public TextView mTvComplete;

    /**
     * Created in onCreate, limited to one cropped image, and fed activity results by
     * onActivityResult.
     */
    public PhotoPicker photoPicker;

    /**
     * True from the start of uploadImage until onUploadFailed or a successful submitAvatar clears
     * it.
     */
    public boolean uploading = false;

    //从哪来
    public String fromSource = "from_upload_avatar";
    //头像Path
    public String avatarPath = null;


    /**
     * Static, so it holds the mode of the most recently created instance, not of each screen.
     */
    public static boolean fromLogin = false;

    /**
     * All five bound views route here, and the view id picks the action.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            //选择头像
            case R.id.cnv_circle_bg_view:
            case R.id.imv_head:
                openPicker();
                break;
            //完成上传
            case R.id.tv_sure:
                // A click gets here only after a pick, because updateCompleteButton keeps the
                // button disabled while avatarPath is empty.
                if (uploading) {
                    ToastUtil.showToast(mContext, "图片上传中，请稍后");
                    return;
                }
                uploadImage(avatarPath);
                break;
            case R.id.upload_btn_finish:
            case R.id.upload_btn_back:
                // Both exit buttons share finishAvatarFlow; only one of them is visible per mode.
                finishAvatarFlow();
                break;
        }
    }

    @Override
    public boolean isTrackingEnabled() {
        // Tracking is on only in login mode.
        if (TextUtils.equals(fromSource, "from_login")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getTrackPageId() {
        return -304;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_avatar);
        photoPicker = new PhotoPicker(this);
        photoPicker.setMaxCount(1);
        photoPicker.setCropEnabled(true);
        photoPicker.setOnPicSelectListener(new PhotoPicker.OnPicSelectListener() {
            @Override
            public void onPicSelected(String picPath) {
                avatarPath = picPath;
                updateCompleteButton();
                loadAvatarImage();
            }
        });

        ViewUtils.setRoundBackground(mViewCircleBg, 100.0F, ContextCompat.getColor(this, R.color.basic_opacity_30));
        fromSource = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(fromSource)) {
            fromSource = "from_upload_avatar";
        }
        // Login mode shows the progress view and the back button. Profile mode shows the finish
        // button and previews the account's current avatar.
        if (TextUtils.equals(fromSource, "from_login")) {
            mViewProgress.setVisibility(View.VISIBLE);
            fromLogin = true;
        } else {
            fromLogin = false;
            mViewProgress.setVisibility(View.GONE);
        }
        updateCompleteButton();
        String avatarImage = "";
        if (TextUtils.equals(fromSource, "from_login")) {
            findViewById(R.id.upload_btn_back).setVisibility(View.VISIBLE);
            findViewById(R.id.upload_btn_finish).setVisibility(View.GONE);
        } else {
            findViewById(R.id.upload_btn_back).setVisibility(View.GONE);
            findViewById(R.id.upload_btn_finish).setVisibility(View.VISIBLE);
            avatarImage = AccountUtils.getAvatar();
        }
        mImageView.load(avatarImage);
    }

    public final void updateCompleteButton() {
        // Worked value: a null or empty avatarPath gives a disabled button at alpha 0.2, and any
        // picked path gives an enabled button at alpha 1.
        final boolean enable = !TextUtils.isEmpty(avatarPath);
        mTvComplete.setEnabled(enable);
        mTvComplete.setAlpha(enable ? 1f : 0.2f);
    }

    public final void loadAvatarImage() {
        // R.mipmap.ic_launcher is passed to load together with the picked path.
        mImageView.load(avatarPath, R.mipmap.ic_launcher);
    }

    public final void submitAvatar(String key) {
        Map<String, Object> params = new CommonParams.CommonParamsBuilder().build(mContext);
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("avatar", key);
        // Sends the uploaded URL as "avatar" with "avatar_flag" set to "1".
        builder.put("avatar_flag", "1");
        String body = builder.build().toString();
        HttpClient.getInstance().enqueue(
                ApiUrls.UPDATE_USER_INFO,
                body, params, new JsonRequestType(UserInfoBean.class),
                new ApiCallback<UserInfoBean>() {
                    @Override
                    public void onError(ApiError error) {
                        onUploadFailed(error.getMessage());
                    }

                    @Override
                    public void onSuccess(UserInfoBean data) {
                        ToastUtil.showToast(mContext, "头像上传成功");
                        UserInfo userInfo = AccountUtils.getUserInfo();
                        if (userInfo != null) {
                            // The returned profile replaces user_info on the cached account before
                            // it is saved.
                            userInfo.user_info = data;
                        }
                        AccountUtils.saveUserInfo(userInfo);
                        EventBus.getDefault().post(new ProfileRefreshEvent());
                        uploading = false;
                        mLoadingView.hide();
                        // If the screen is already closing, the delayed finish is skipped.
                        if (isFinishing()) {
                            return;
                        }
                        // Closes the flow 500 ms after success.
                        new Handler().postDelayed(() -> finishAvatarFlow(), 500);
                    }
                });
    }

    public void finishAvatarFlow() {
        // Login mode continues to MainActivity. Profile mode just returns to the previous screen.
        if (TextUtils.equals(fromSource, "from_login")) {
            startActivity(new Intent().setClassName(mContext, "cn.lannenia.rose.main.MainActivity"));
            finish();
        } else {
            finish();
        }
    }

    public final void openPicker() {
        if (uploading) {
            ToastUtil.showToast(mContext, "图片上传中，请稍后");
            return;
        }
        photoPicker.show();
    }

    /**
     * Shared failure path. It clears uploading and hides the loader so the user can pick or submit
     * again.
     */
    public void onUploadFailed(String msg) {
        uploading = false;
        mLoadingView.hide();
        ToastUtil.showToast(mContext, msg);
    }

    public final void uploadImage(final String imagePath) {
        uploading = true;
        mLoadingView.show();
        //图片上传
        UploadApi.upload(this, imagePath, new ApiCallback<UploadCache>() {
            @Override
            public void onSuccess(UploadCache data) {
                // A success without a non-empty URL is treated as a failure, and the avatar is not
                // submitted.
                if (data != null && !TextUtils.isEmpty(data.getUrl())) {
                    //图片上传成功,调接口设置头像
                    submitAvatar(data.getUrl());
                } else {
                    onUploadFailed("图片上传失败");
                }
            }

            @Override
            public void onError(ApiError error) {
                // Worked value: an error message "timeout" becomes "上传失败 timeout".
                String errorMsg = TextUtils.concat("上传失败 ", error.getMessage()).toString();
                onUploadFailed(errorMsg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the picker receives the image chosen in the activity it launched.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In login mode, back does nothing, so leaving goes through upload_btn_back and on to
        // MainActivity.
        if (!TextUtils.equals(fromSource, "from_login")) {
            super.onBackPressed();
        }
    }

}
