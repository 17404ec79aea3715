/*
 * Edits the signed-in user's dating profile and saves each change to the server as soon as it is
 * confirmed. The screen first shows the cached account profile, then replaces it with a fresh copy
 * fetched from the server, and that copy is the baseline every edit is compared with. Each edit
 * either puts a key plus a matching "_flag" entry into the shared changedParams map, or removes
 * both when the value is back to the baseline. Nearly every edit then calls submitIfChanged, which
 * posts the whole map. On success the map is cleared, the profile is reloaded and a refresh event
 * is broadcast. Leaving the screen while the map is non-empty asks whether to save.
 */
package cn.lannenia.rose.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import core.app.common.ParamsBuilder;
import app.core.common.NetworkUtils;
import core.app.common.ViewUtils;
import app.core.common.json.JsonUtil;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.error.ApiError;
import app.core.common.stat.EventReporter;
import app.core.common.toast.ToastUtil;
import app.core.main.account.AccountUtils;
import app.core.rose.analytics.AnalyticsParams;
import app.core.main.api.ApiUrls;
import app.core.main.api.CommonParamsBuilder;
import core.app.feature.api.upload.ImageUploadCallback;
import app.core.main.dialog.ConfirmDialog;
import common.base.widget.dialog.ConfirmListener;
import common.base.widget.dialog.ItemFormatter;
import lib.core.app.event.ProfileRefreshEvent;
import core.app.feature.event.TagEditEvent;
import core.app.feature.profile.AvatarPicker;
import core.app.feature.profile.ImagePicker;
import core.app.feature.profile.QuestionPanel;
import core.app.feature.profile.TagChangeSaver;
import core.app.main.user.util.CityPickerData;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.common.view.LoadingView;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.DatingInfoBean;
import cn.lannenia.rose.bean.SelectBean;
import cn.lannenia.rose.bean.TagBean;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.bean.UserInfoBean;
import cn.lannenia.rose.dialog.CommonEditDialog;
import cn.lannenia.rose.dialog.CommonLinkedSelectDialog;
import cn.lannenia.rose.dialog.CommonSelectDialog;
import cn.lannenia.rose.dialog.TagsDialog;

import com.alibaba.android.arouter.facade.annotation.Route;

import thirdparty.json.model.JsonNullValue;
import thirdparty.json.model.JsonParamMap;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.zhihu.matisse.Matisse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Screen reached through the router path shown. Most fields are public views or helpers that the
 * methods below read directly, so they must be set before initViews and fillUserInfo run.
 */
@Route(path = "/me/info/edit")
public class ImproveUserInfoActivity extends BaseActivity {

    // 形象标识标签
    public ViewGroup mMyTags;
    /**
     * Each tag row container must hold the tv_tag_name, layout_tags, ll_tags_container and
     * tv_edit_content children, because setTitleText and renderTags look them up by id and quietly
     * skip a row whose children are missing.
     */
    public ViewGroup mActivityTags;
    public ViewGroup mCityTags;
    public ViewGroup mFoodTags;
    public ViewGroup mSportTags;
    public ViewGroup mIsomerismTags;
    public AvatarPicker avatarPicker;
    /**
     * A new dialog is built every time one is shown. The field keeps the latest one so the confirm
     * listener can read its selection.
     */
    public CommonEditDialog editDialog;
    public CommonSelectDialog selectDialog;
    public CommonLinkedSelectDialog<SelectBean> linkedSelectDialog;


    /**
     * These views show values and also identify fields: the dialog listeners compare the clicked
     * view by reference against them to pick which request keys to set.
     */
    public TextView tvEditSign; //签名
    public TextView tvEditNick; //昵称
    public TextView tvEditWechat; //微信
    public TextView tvEditAge; //年龄
    public TextView tvEditEducation; //教育程度
    public TextView tvEditMarriage; //婚姻状态
    public TextView tvEditHeight; //身高
    public TextView tvEditMonthlyIncome; //月收入 (ta)
    public TextView tvEditOccupation; //职业 (ta)
    public TextView tvEditFriendAge; //交友年龄 (ta)
    public TextView tvEditFriendLocation; //交友地区
    public TextView tvEditFriendHeight; //交友身高
    public TextView tvEditMinEducation; //最低学历
    public TextView tvEditMinIncome; //最低收入

    //图片背景
    public ImagePicker imageList;
    public RecyclerView mIvList;

    /**
     * Baseline profile that edits are compared with. It stays null until the cached account or the
     * network supplies it, and most edit handlers and the tag dialog depend on it.
     */
    public UserInfoBean userInfoBean;

    /**
     * Pending edits sent as the JSON body of the save request. A field counts as changed while its
     * key is present, normally alongside a "<key>_flag" entry. The same map object is handed to
     * AvatarPicker, and TagChangeSaver writes into it.
     */
    public JsonParamMap changedParams = new JsonParamMap();

    public NestedScrollView mNestedScrollView;
    public QuestionPanel questionPanel;

    public NetImageView mIvAvatar;
    public LoadingView mLoadingView;

    @Override
    public JSONObject getPageParams() {
        ParamsBuilder paramsBuilder = ParamsBuilder.getInstance();
        paramsBuilder.put("content_id", -10600);
        paramsBuilder.put("module", 4);
        paramsBuilder.put("args", AnalyticsParams.getInstance().getParams());
        return paramsBuilder.build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        avatarPicker.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 && data != null) { //选择图片回调
                List<String> list = Matisse.obtainPathResult(data);
                // An empty or missing selection adds nothing.
                if (imageList != null && list != null && list.size() != 0) {
                    imageList.addImages(list);
                }
            } else if (requestCode == 1) {//编辑标签回调
                // updateTags writes into dating_info, so the result is ignored until the profile
                // has loaded.
                if (data != null && userInfoBean != null && userInfoBean.dating_info != null) {
                    int type = data.getIntExtra("type", 0); //0 自我标签  1 活动标签 2 城市标签 3 运动标签 4 美食标签 5 异性标签
                    Serializable serializable = data.getSerializableExtra("tag_list");
                    if (null == serializable) {
                        return;
                    }
                    // A payload that is not an ArrayList skips the tag update, but submitIfChanged
                    // below still runs and sends any edits already pending.
                    if (serializable instanceof ArrayList) {
                        @SuppressWarnings("unchecked")
                        ArrayList<TagBean> list = (ArrayList<TagBean>) serializable;
                        updateTags(type, list);
                    }
                    submitIfChanged();
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        if (hasChangedParams()) {
            showSaveConfirm();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps each clickable row to its editor. The TextView passed to a dialog both shows the chosen
     * value and tells the dialog's listener which profile field it belongs to.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_back://返回
                if (hasChangedParams()) {
                    showSaveConfirm();
                } else {
                    finish();
                }
                break;
            case R.id.iv_tag_header://艺术照上传
                avatarPicker.openAlbum();
                EventReporter.report(mContext, -10601L, 4, "", AnalyticsParams.getInstance().getParams().toString(), "");
                break;
            case R.id.ll_content_edit_sign://自我介绍
                // Self-introduction: 140-character limit and a taller input area.
                showEditDialog(tvEditSign, getString(R.string.take_selfContent), 140, 120);
                break;
            case R.id.ll_content_edit_nick://昵称
                // The nickname limit of 8 is also what hides the letter counter in showEditDialog,
                // which shows the counter for every other length.
                showEditDialog(tvEditNick, getString(R.string.base_info_nick_hint), 8, 50);
                break;
            case R.id.ll_content_edit_wechat://微信
                // A limit of 0 is passed through to the edit dialog unchanged for the WeChat id.
                showEditDialog(tvEditWechat, getString(R.string.text_friend_circles), 0, 50);
                break;
            case R.id.tv_content_edit_age://年龄
                // Single-value picker over the age range from CityPickerData. In single mode only
                // the left initial value matters, so the right value is 0.
                showRangeDialog(tvEditAge, getString(R.string.base_info_age), false, CityPickerData.getAgeStart(), CityPickerData.getAgeEnd(),
                        CityPickerData.getDefaultAge(), 0);
                break;
            case R.id.ll_content_edit_education://受教育程度
                showOptionDialog(tvEditEducation, getString(R.string.base_info_education),
                        false, CityPickerData.getEducationList(), CityPickerData.getDefaultEducation(), null);
                break;
            case R.id.ll_content_edit_marriage://婚姻状况
                showOptionDialog(tvEditMarriage, getString(R.string.status_info_marriage), false, CityPickerData.getMarriageList(), CityPickerData.getDefaultMarriage(), null);
                break;
            case R.id.ll_content_edit_height://身高
                showRangeDialog(tvEditHeight, getString(R.string.height), false, CityPickerData.getHeightStart(),
                        CityPickerData.getHeightEnd(), CityPickerData.getDefaultHeight(), 0);
                break;
            case R.id.ll_content_edit_salary://薪资
                showOptionDialog(tvEditMonthlyIncome, getString(R.string.status_info_monthly), false, CityPickerData.getSalaryList(), CityPickerData.getDefaultSalary(), null);
                break;
            case R.id.ll_content_edit_occupation://职业
                // Occupation uses the two-level linked picker; only the second-level choice is
                // saved.
                showLinkedOptionDialog(tvEditOccupation, getString(R.string.status_info_job), CityPickerData.getJobList());
                break;
            case R.id.ll_content_edit_content://自我标签
                // Tag types 0 to 5 follow the same numbering as the "type" extra handled in
                // onActivityResult and OnTagEdit.
                showTagsDialog(0);
                break;
            case R.id.ll_content_edit_entertainment://娱乐
                showTagsDialog(1);
                break;
            case R.id.ll_content_edit_cities://城市
                showTagsDialog(2);
                break;
            case R.id.ll_content_edit_sports://运动
                showTagsDialog(3);
                break;
            case R.id.ll_content_edit_food://美食
                showTagsDialog(4);
                break;
            case R.id.ll_content_edit_barter_label://异性标签
                showTagsDialog(5);
                break;
            case R.id.ll_content_edit_friend_age://择友年龄
                // Range mode shows two wheels whose initial values come from the current condition
                // defaults.
                showRangeDialog(tvEditFriendAge, getString(R.string.target_info_age), true, CityPickerData.getAgeStart(), CityPickerData.getAgeEnd(),
                        CityPickerData.getConditionAgeMin(), CityPickerData.getConditionAgeMax());
                break;
            case R.id.ll_content_edit_location://期望城市
                showOptionDialog(tvEditFriendLocation, getString(R.string.target_info_location), false, CityPickerData.getProvinceList(), CityPickerData.getDefaultProvince(), null);
                break;
            case R.id.ll_content_edit_friend_height://期望身高
                showRangeDialog(tvEditFriendHeight, getString(R.string.target_info_height), true, CityPickerData.getHeightStart(),
                        CityPickerData.getHeightEnd(), CityPickerData.getConditionHeightMin(), CityPickerData.getConditionHeightMax());
                break;
            case R.id.ll_content_edit_min_salary://最低薪资
                showOptionDialog(tvEditMinIncome, getString(R.string.target_info_salary), false, CityPickerData.getSalaryList(), CityPickerData.getDefaultSalary(), null);
                break;
            case R.id.ll_content_edit_min_education://期望的最低学历
                showOptionDialog(tvEditMinEducation, getString(R.string.target_info_education), false, CityPickerData.getEducationList(), CityPickerData.getDefaultEducation(), null);
                break;
            case R.id.ll_content_live_time://直播开播提醒
                showEditDialog(mTvLiveTime, getString(R.string.hint_your_time_live_tips), 15, 50);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_improve_user);

        // Must run before fillUserInfo, because that method uses avatarPicker, imageList and
        // questionPanel, which are created here.
        initViews();

        UserInfo userInfo = AccountUtils.getUserInfo();
        if (userInfo != null) {
            userInfoBean = userInfo.user_info;
        }
        if (userInfoBean != null) {
            fillUserInfo();
        }
        loadUserInfo();
        // Sends a request only if the map is already non-empty at this point; otherwise it does
        // nothing.
        submitIfChanged();

        scrollToPosition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The live-reminder label and value are made visible only when live streaming is enabled for
     * the account.
     */
    public TextView mTvTitle, mTvLive, mTvLiveTime;

    /**
     * Sets the tag row titles and creates the avatar, image and question helpers. The avatar and
     * image helpers report back through callbacks that end in submitIfChanged.
     */
    public final void initViews() {
        mTvTitle.setText(R.string.my_information);
        setTitleText(mMyTags, R.string.main_tag);
        setTitleText(mActivityTags, R.string.like_activity);
        setTitleText(mCityTags, R.string.need_see_city);
        setTitleText(mFoodTags, R.string.like_food);
        setTitleText(mSportTags, R.string.like_sport);
        setTitleText(mIsomerismTags, R.string.ta_tag);

        boolean ret = AccountUtils.isLiveEnabled();
        if (ret) {
            mTvLive.setVisibility(View.VISIBLE);
            mTvLiveTime.setVisibility(View.VISIBLE);
        }

        // The picker gets the same changedParams instance, so whatever it records is sent by the
        // next submitIfChanged.
        avatarPicker = new AvatarPicker(this, changedParams);
        avatarPicker.setListener(new AvatarPicker.Listener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onUploaded(String message) {
                hideLoading();
                // The message is used as the new avatar URL; an empty message keeps the current
                // image but still hides the loader and submits.
                if (!TextUtils.isEmpty(message)) {
                    mIvAvatar.setImageUrl(message);
                }
                submitIfChanged();
            }
        });

        imageList = new ImagePicker(this, mIvList, true, 8,
                new ImageUploadCallback() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    // Selection and removal both go through onImagesChanged, which stores the
                    // collection it receives as the images value and saves at once.
                    @Override
                    public void onSelected(Collection<String> url) {
                        onImagesChanged(url);
                    }

                    @Override
                    public void onRemoved(Collection<String> url) {
                        onImagesChanged(url);
                    }

                    @Override
                    public void onFailed() {
                        // Qualified with the outer class because the call is made from inside the
                        // anonymous callback.
                        ImproveUserInfoActivity.this.onUploadFailed();
                    }
                });

        imageList.setOnAddClickListener(() -> EventReporter.report(mContext, -10602L, 4, "", AnalyticsParams.getInstance().getParams().toString(), ""));
        questionPanel = new QuestionPanel(getSupportFragmentManager(), findViewById(R.id.questions), true, false);
    }

    public void onUploadFailed() {
        hideLoading();
        ToastUtil.show(this, "照片上传失败，请重试");
    }

    /**
     * Copies the baseline profile into the views. Age and height go through getFormattedRange with
     * an end of 0, so a stored 0 shows as blank instead of "0".
     */
    public final void fillUserInfo() {
        if (userInfoBean != null && userInfoBean.dating_info != null) {
            tvEditSign.setText(userInfoBean.dating_info.sign);
            tvEditNick.setText(userInfoBean.dating_info.nick_name);
            tvEditWechat.setText(userInfoBean.dating_info.weixin);
            tvEditAge.setText(getFormattedRange(userInfoBean.dating_info.age, 0));
            tvEditEducation.setText(userInfoBean.dating_info.education_desc);
            tvEditMarriage.setText(userInfoBean.dating_info.marry_status_desc);
            tvEditHeight.setText(getFormattedRange(userInfoBean.dating_info.height, 0));
            tvEditMonthlyIncome.setText(userInfoBean.dating_info.salary_desc);
            tvEditOccupation.setText(userInfoBean.dating_info.job_desc);
            mTvLiveTime.setText(userInfoBean.dating_info.live_start_remind);
            tvEditFriendLocation.setText(userInfoBean.dating_condition.condition_province_desc);
            tvEditFriendAge.setText(getFormattedRange(userInfoBean.dating_condition.condition_age_min,
                    userInfoBean.dating_condition.condition_age_max));
            tvEditFriendHeight.setText(getFormattedRange(userInfoBean.dating_condition.condition_height_min,
                    userInfoBean.dating_condition.condition_height_max));
            tvEditMinEducation.setText(userInfoBean.dating_condition.condition_education_desc);
            tvEditMinIncome.setText(userInfoBean.dating_condition.condition_salary_desc);

            // Tag rendering is posted so it runs after layout. renderTags sizes tags against the
            // measured width of layout_tags, and a width of 0 would make the first tag overflow
            // and leave only the "more" icon.
            mActivityTags.post(new Runnable() {
                @Override
                public void run() {
                    renderMyTags(userInfoBean.dating_info.self_tag);
                    renderActivityTags(userInfoBean.dating_info.favorite_active_tag);
                    renderCityTags(userInfoBean.dating_info.city_visit_tag);
                    renderSportTags(userInfoBean.dating_info.favorite_sport_tag);
                    renderFoodTags(userInfoBean.dating_info.favorite_food_tag);
                    renderIsomerismTags(userInfoBean.dating_info.other_tag);
                }
            });
            if (imageList != null) {
                imageList.setImages(userInfoBean.dating_info.images);
            }

            // The avatar comes from the account store, not from the dating profile bean.
            mIvAvatar.setImageUrl(AccountUtils.getAvatar());
            if (userInfoBean.dating_info != null) {
                questionPanel.setQuestions(userInfoBean.dating_info.question);
            } else {
                questionPanel.setQuestions((List) null);
            }
        }
    }

    /**
     * Disabled while a load or save is in progress so the screen takes no input.
     */
    public View mRootView;

    /**
     * 显示"进度条"
     */
    public void showLoading() {
        if (mLoadingView != null) {
            mRootView.setEnabled(false);
            mLoadingView.show();
        }
    }

    public void hideLoading() {
        if (mLoadingView != null) {
            mRootView.setEnabled(true);
            mLoadingView.hide();
        }
    }

    /**
     * A null collection is sent as an explicit JSON null, so the server still sees the images key.
     * The list is stored as a JSON string, and images_flag marks it changed. The save is sent
     * straight away.
     */
    public void onImagesChanged(Collection<String> list) {
        if (list != null) {
            changedParams.put("images", JsonUtil.getInstance().toJson(list));
        } else {
            changedParams.put("images", new JsonNullValue());
        }
        changedParams.put("images_flag", 1);
        submitIfChanged();
    }

    /**
     * Fetches the profile with the common parameters. Success replaces the baseline and refreshes
     * every view; errors are ignored, so the cached profile stays in place. This runs at start-up
     * and again after each successful save.
     */
    public final void loadUserInfo() {
        Map<String, Object> params = new CommonParamsBuilder().build(this);
        String url = ApiUrls.USER_INFO;
        HttpClient.getInstance().get(url, params, new JsonRequestType(UserInfoBean.class), new ApiCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                ImproveUserInfoActivity.this.userInfoBean = userInfoBean;
                fillUserInfo();
            }

            @Override
            public void onError(ApiError apiError) {
            }
        });
    }

    /**
     * Lays out tags in one row that must fit the measured width of layout_tags. Tags are added
     * until one would overflow; then a "more" icon is appended, dropping the last placed tag if
     * the icon does not fit after it. color is the text colour, background the rounded fill and
     * icon the arrow image.
     */
    public final void renderTags(ViewGroup item, ArrayList<TagBean> list, int color, int background, int icon) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the row keeps whatever it showed before.
        if (inflater == null) {
            return;
        }
        View layout = item.findViewById(R.id.layout_tags);
        ViewGroup tagsContainer = item.findViewById(R.id.ll_tags_container);
        TextView tvDefaultHint = item.findViewById(R.id.tv_edit_content);
        if (null == tagsContainer) {
            return;
        }
        if (tvDefaultHint != null) {
            // The "no tags" hint appears only for a null or empty list; otherwise the hint is
            // cleared.
            tvDefaultHint.setHint(list == null || list.size() == 0 ? getString(R.string.no_tag_hint) : "");
        }
        // Clearing first means repeated renders of the same row never pile up duplicate tags.
        tagsContainer.removeAllViews();
        int width = layout.getMeasuredWidth();

        int margin = getResources().getDimensionPixelSize(R.dimen.dimen_6dp);

        // UNSPECIFIED lets each tag report its natural width, independent of the container.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        boolean showMore = false;
        int current = 0;
        if (list != null && list.size() != 0) {
            for (int i = 0, size = list.size(); i < size; i++) {
                TagBean tagBean = list.get(i);
                View contentView = inflater.inflate(R.layout.item_tag, tagsContainer, false);
                TextView textView = contentView.findViewById(R.id.tag_name);

                textView.setText(tagBean.name);
                textView.setText(tagBean.name);
                contentView.measure(w, h);

                // Running width: each tag after the first adds the margin before it. Example with
                // width 300 and margin 12: tags of 100 and 90 reach 100 + 12 + 90 = 202; a 120 px
                // third tag would reach 334 ≥ 300, so its width is taken back out, current returns
                // to 202 and showMore is set.
                current += contentView.getMeasuredWidth() + (i != 0 ? margin : 0);
                if (current >= width) {
                    current -= contentView.getMeasuredWidth() + (i != 0 ? margin : 0);
                    showMore = true;
                    break;
                }
                // Styling happens only after the fit check, so the rejected tag is never styled or
                // added.
                ViewUtils.setRoundBackground(contentView, 6.0F, getResources().getColor(background));
                textView.setTextColor(ContextCompat.getColor(this, color));
                // The gap is put on the previous tag's right side, so the last tag has no trailing
                // margin. Index i - 1 exists because every earlier tag was added; the loop stops
                // at the first overflow.
                if (i != 0) {
                    View lastView = tagsContainer.getChildAt(i - 1);
                    ViewGroup.LayoutParams params = lastView.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).rightMargin = margin;
                    }
                }
                tagsContainer.addView(contentView);
            }
        }
        // The "more" icon appears only when some tag did not fit.
        if (showMore) {
            View contentView = inflater.inflate(R.layout.item_more, tagsContainer, false);
            ImageView imageView = contentView.findViewById(R.id.logo);
            imageView.setImageResource(icon);
            contentView.measure(w, h);
            // current covers only the placed tags, so the last placed tag is removed only when the
            // icon does not fit after it. In the example above: 202 + 40 + 12 < 300, so the icon
            // is added after the 90 px tag.
            int count = tagsContainer.getChildCount();
            if (count > 0 && current + contentView.getMeasuredWidth() + margin >= width) {
                tagsContainer.removeViewAt(count - 1);
            } else if (count > 0) {
                View lastView = tagsContainer.getChildAt(tagsContainer.getChildCount() - 1);
                ViewGroup.LayoutParams params = lastView.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).rightMargin = margin;
                }
            }
            // With no tags placed, the icon is the row's only child.
            tagsContainer.addView(contentView);
        }
    }

    /**
     * Sets a tag row's title; a row without tv_tag_name is left as it is.
     */
    public final void setTitleText(ViewGroup item, int resId) {
        TextView textView = item.findViewById(R.id.tv_tag_name);
        if (null != textView) {
            textView.setText(resId);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnTagEdit(TagEditEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        Intent data = event.intent;
        if (data == null) {
            return;
        }
        int type = data.getIntExtra("type", 0); //0 自我标签  1 活动标签 2 城市标签 3 运动标签 4 美食标签 5 异性标签
        Serializable serializable = data.getSerializableExtra("tag_list");
        if (null == serializable) {
            return;
        }
        if (serializable instanceof ArrayList) {
            @SuppressWarnings("unchecked")
            ArrayList<TagBean> list = (ArrayList<TagBean>) serializable;
            updateTags(type, list);
        }
    }

    /**
     * Swaps the edited list into the baseline bean for the given type and re-renders that row. It
     * records and saves only when the JSON of the old and new lists differs, so the same tags in a
     * new order still count as a change.
     */
    public final void updateTags(int type, ArrayList<TagBean> list) {
        if (null == userInfoBean || null == userInfoBean.dating_info) {
            return;
        }
        DatingInfoBean infoBean = userInfoBean.dating_info;
        ArrayList<TagBean> edited = list;
        ArrayList<TagBean> origin;
        switch (type) {
            case 0: {//0自我标签
                origin = infoBean.self_tag;
                infoBean.self_tag = edited;
                renderMyTags(edited);
                break;
            }
            case 1: {//1 活动标签
                origin = infoBean.favorite_active_tag;
                infoBean.favorite_active_tag = edited;
                renderActivityTags(edited);
                break;
            }
            case 2: {//2 城市标签
                origin = infoBean.city_visit_tag;
                infoBean.city_visit_tag = edited;
                renderCityTags(edited);
                break;
            }
            case 3: {//3 运动标签
                origin = infoBean.favorite_sport_tag;
                infoBean.favorite_sport_tag = edited;
                renderSportTags(edited);
                break;
            }
            case 4: {//4 美食标签
                origin = infoBean.favorite_food_tag;
                infoBean.favorite_food_tag = edited;
                renderFoodTags(edited);
                break;
            }
            case 5: {//5 异性标签
                origin = infoBean.other_tag;
                infoBean.other_tag = edited;
                renderIsomerismTags(edited);
                break;
            }
            // Any type other than 0 to 5 is handled as the opposite-sex tags (type 5).
            default: {
                origin = infoBean.other_tag;
                infoBean.other_tag = edited;
                renderIsomerismTags(edited);
                break;
            }
        }
        if (TextUtils.equals(JsonUtil.toJsonString(origin), JsonUtil.toJsonString(edited))) {
            return;
        }
        // TagChangeSaver records the new list for this type in changedParams, and the submit right
        // after sends it.
        TagChangeSaver.save(type, list, changedParams);
        submitIfChanged();
    }

    //render 自我标签
    public final void renderMyTags(ArrayList<TagBean> tags) {
        // The colours and arrow depend on the account's gender; renderIsomerismTags uses the same
        // two sets swapped.
        boolean ret = AccountUtils.isMale();
        renderTags(mMyTags, tags, ret ? R.color.color_cc5bda : R.color.color_00cec4, ret ? R.color.color_f9dff8 : R.color.color_d1f9f8, ret ? R.mipmap.ic_arrow_purple : R.mipmap.ic_arrow_blue);
    }

    //render 异性标签
    public final void renderIsomerismTags(ArrayList<TagBean> tags) {
        boolean ret = AccountUtils.isMale();
        renderTags(mIsomerismTags, tags, ret ? R.color.color_00cec4 : R.color.color_cc5bda, ret ? R.color.color_d1f9f8 : R.color.color_f9dff8, ret ? R.mipmap.ic_arrow_blue : R.mipmap.ic_arrow_purple);
    }

    //render 活动标签
    public final void renderActivityTags(ArrayList<TagBean> tags) {
        renderTags(mActivityTags, tags, R.color.color_548DFF, R.color.color_EBF0FF, R.mipmap.ic_arrow_puple_light);
    }

    //render 城市标签
    public final void renderCityTags(ArrayList<TagBean> tags) {
        renderTags(mCityTags, tags, R.color.color_50BE70, R.color.color_EBFFF2, R.mipmap.ic_arrow_green);
    }

    //render 运动标签
    public final void renderSportTags(ArrayList<TagBean> tags) {
        renderTags(mSportTags, tags, R.color.color_FF4F6E, R.color.color_FFEBEF, R.mipmap.ic_arrow_red);
    }

    //render 美食标签
    public final void renderFoodTags(ArrayList<TagBean> tags) {
        renderTags(mFoodTags, tags, R.color.color_FFB216, R.color.color_FFF5E3, R.mipmap.ic_arrow_orange);
    }

    /**
     * Builds a text editor pre-filled from the clicked view. On confirm the view shows the new
     * text. For the signature, nickname, WeChat id and live reminder, the value and its flag are
     * recorded when they differ from the baseline and removed when they match, so reverting an
     * edit cancels it. Any other view only changes its text before the submit.
     */
    public final void showEditDialog(TextView clickItem, String title, int maxLength, int height) {
        editDialog = new CommonEditDialog(this);
        editDialog.setMaxLength(maxLength);
        editDialog.setContentHeight(height);
        editDialog.setShowLetterCount(maxLength != 8);
        editDialog.setInitialText(clickItem.getText().toString());
        editDialog.setTitleText(title);
        editDialog.setConfirmText("确定");
        editDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                String content = editDialog.getText();
                clickItem.setText(editDialog.getText());
                if (clickItem == tvEditSign) {//签名
                    // The baseline is read from userInfoBean.dating_info here, so the confirm
                    // handler depends on the profile having loaded.
                    if (TextUtils.equals(content, userInfoBean.dating_info.sign)) {
                        changedParams.remove("sign");
                        changedParams.remove("sign_flag");
                    } else {
                        changedParams.put("sign", content);
                        changedParams.put("sign_flag", "1");
                    }
                } else if (clickItem == tvEditNick) { //昵称
                    if (TextUtils.equals(content, userInfoBean.dating_info.nick_name)) {
                        changedParams.remove("nick_name");
                        changedParams.remove("nick_name_flag");
                    } else {
                        changedParams.put("nick_name", content);
                        changedParams.put("nick_name_flag", "1");
                    }
                } else if (clickItem == tvEditWechat) { // 微信
                    if (TextUtils.equals(content, userInfoBean.dating_info.weixin)) {
                        changedParams.remove("weixin");
                        changedParams.remove("weixin_flag");
                    } else {
                        changedParams.put("weixin", content);
                        changedParams.put("weixin_flag", "1");
                    }
                } else if (clickItem == mTvLiveTime) {//直播开播提醒

                    if (TextUtils.equals(content, userInfoBean.dating_info.live_start_remind)) {
                        changedParams.remove("live_start_remind");
                        changedParams.remove("live_start_remind_flag");
                    } else {
                        changedParams.put("live_start_remind", content);
                        changedParams.put("live_start_remind_flag", "1");
                    }
                }

                submitIfChanged();
            }
        });
        editDialog.show();
    }


    /**
     * 添加显示范围的对话框
     * range: 表示是否展示 范例 4-5岁
     * start: 从哪个数值开始
     * end: 到哪个数值结束
     * min：默认左侧显示的数值
     * max: 默认右侧显示的数值
     */
    public final void showRangeDialog(TextView clickItem, String title, boolean range, int start, int end, int min, int max) {
        // Number picker in single or double mode. start and end bound the wheels; min and max are
        // the initial left and right values. On confirm the chosen numbers are compared with the
        // baseline, recorded, and shown through getFormattedRange.
        selectDialog = new CommonSelectDialog(this);
        selectDialog.setMode(range ? CommonSelectDialog.MODE_DOUBLE : CommonSelectDialog.MODE_SINGLE);
        selectDialog.setRangeDefault(start, end);
        selectDialog.setLeftInitial(min);
        selectDialog.setRightInitial(max);
        selectDialog.setTitleText(title);
        selectDialog.setShowCancel(false);
        selectDialog.setConfirmText("确定");
        selectDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                int leftNum, rightNum;
                if (range) {
                    // Picks may come back reversed, so they are reordered: a left of 30 and a
                    // right of 22 become 22 and 30, and the view shows "22 - 30".
                    int left = (Integer) selectDialog.getMinSelection();
                    int right = (Integer) selectDialog.getMaxSelection();
                    leftNum = Math.min(left, right);
                    rightNum = Math.max(left, right);
                    if (tvEditFriendAge == clickItem) { //交友年龄
                        // Each bound is tracked on its own, so changing only the maximum sends
                        // only condition_age_max and its flag.
                        if (leftNum == userInfoBean.dating_condition.condition_age_min) {
                            changedParams.remove("condition_age_min");
                            changedParams.remove("condition_age_min_flag");
                        } else {
                            changedParams.put("condition_age_min", leftNum);
                            changedParams.put("condition_age_min_flag", "1");
                        }

                        if (rightNum == userInfoBean.dating_condition.condition_age_max) {
                            changedParams.remove("condition_age_max");
                            changedParams.remove("condition_age_max_flag");
                        } else {
                            changedParams.put("condition_age_max", rightNum);
                            changedParams.put("condition_age_max_flag", "1");
                        }
                    } else if (tvEditFriendHeight == clickItem) {//期望身高
                        if (leftNum == userInfoBean.dating_condition.condition_height_min) {
                            changedParams.remove("condition_height_min");
                            changedParams.remove("condition_height_min_flag");
                        } else {
                            changedParams.put("condition_height_min", leftNum);
                            changedParams.put("condition_height_min_flag", "1");
                        }

                        if (rightNum == userInfoBean.dating_condition.condition_height_max) {
                            changedParams.remove("condition_height_max");
                            changedParams.remove("condition_height_max_flag");
                        } else {
                            changedParams.put("condition_height_max", rightNum);
                            changedParams.put("condition_height_max_flag", "1");
                        }
                    }
                    clickItem.setText(getFormattedRange(leftNum, rightNum));
                } else {
                    leftNum = (Integer) selectDialog.getMinSelection();
                    if (tvEditAge == clickItem) {//年龄
                        if (leftNum == userInfoBean.dating_info.age) {
                            changedParams.remove("age");
                            changedParams.remove("age_flag");
                        } else {
                            changedParams.put("age", leftNum);
                            changedParams.put("age_flag", "1");
                        }
                    } else if (tvEditHeight == clickItem) //身高
                    {
                        if (leftNum == userInfoBean.dating_info.height) {
                            changedParams.remove("height");
                            changedParams.remove("height_flag");
                        } else {
                            // Height is sent as a string, while age and the condition bounds are
                            // sent as ints.
                            changedParams.put("height", leftNum + "");
                            changedParams.put("height_flag", "1");
                        }
                    }

                    // With an end of 0, getFormattedRange gives the number alone, for example
                    // "170", or blank for 0.
                    clickItem.setText(getFormattedRange(leftNum, 0));
                }
                submitIfChanged();
            }

            @Override
            public void onSelected(Object value) {
                super.onSelected(value);
            }
        });
        selectDialog.show();
    }

    /**
     * 添加选项弹出框
     */
    public final void showOptionDialog(TextView clickItem, String title, boolean range, List items, Object min, Object max) {
        // Picker over SelectBean items, labelled by value and saved by key. The view's text is
        // updated live in onSelected, but the key is compared with the profile's code field (for
        // example education, not education_desc) only on confirm. The range branch does nothing,
        // and every caller passes range as false.
        selectDialog = new CommonSelectDialog(this);
        selectDialog.setMode(range ? CommonSelectDialog.MODE_DOUBLE : CommonSelectDialog.MODE_SINGLE);

        selectDialog.setItems(items, (ItemFormatter) o -> {
            if (o instanceof SelectBean) {
                return ((SelectBean) o).value;
            }
            return "";
        });
        selectDialog.setLeftInitial(min);
        selectDialog.setRightInitial(max);
        selectDialog.setTitleText(title);
        selectDialog.setShowCancel(false);
        selectDialog.setConfirmText("确定");

        selectDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                SelectBean selectBean;
                String resultKey;
                if (!range) {
                    selectBean = (SelectBean) selectDialog.getMinSelection();
                    resultKey = selectBean.key;
                    if (tvEditEducation == clickItem) { //受教育程度
                        if (TextUtils.equals(resultKey, userInfoBean.dating_info.education)) {
                            changedParams.remove("education");
                            changedParams.remove("education_flag");
                        } else {
                            changedParams.put("education", resultKey);
                            changedParams.put("education_flag", "1");
                        }
                    } else if (tvEditMarriage == clickItem) {//婚恋状态
                        if (TextUtils.equals(resultKey, userInfoBean.dating_info.marry_status)) {
                            // The marriage code is compared with marry_status but sent under the
                            // key "marry".
                            changedParams.remove("marry");
                            changedParams.remove("marry_flag");
                        } else {
                            changedParams.put("marry", resultKey);
                            changedParams.put("marry_flag", "1");
                        }
                    } else if (tvEditMonthlyIncome == clickItem) {//月收入
                        if (TextUtils.equals(resultKey, userInfoBean.dating_info.salary)) {
                            changedParams.remove("salary");
                            changedParams.remove("salary_flag");
                        } else {
                            changedParams.put("salary", resultKey);
                            changedParams.put("salary_flag", "1");
                        }
                    } else if (tvEditMinIncome == clickItem) {//期望最低收入
                        if (TextUtils.equals(resultKey, userInfoBean.dating_condition.condition_salary)) {
                            changedParams.remove("condition_salary");
                            changedParams.remove("condition_salary_flag");
                        } else {
                            changedParams.put("condition_salary", resultKey);
                            changedParams.put("condition_salary_flag", "1");
                        }
                    } else if (tvEditMinEducation == clickItem) {//期望最低学历
                        if (TextUtils.equals(resultKey, userInfoBean.dating_condition.condition_education)) {
                            changedParams.remove("condition_education");
                            changedParams.remove("condition_education_flag");
                        } else {
                            changedParams.put("condition_education", resultKey);
                            changedParams.put("condition_education_flag", "1");
                        }
                    } else if (tvEditFriendLocation == clickItem) {//期望城市
                        if (TextUtils.equals(resultKey, userInfoBean.dating_condition.condition_province)) {
                            changedParams.remove("condition_province");
                            changedParams.remove("condition_province_flag");
                        } else {
                            changedParams.put("condition_province", resultKey);
                            changedParams.put("condition_province_flag", "1");
                        }
                    }
                }
                submitIfChanged();
            }

            @Override
            public void onSelected(Object value) {
                super.onSelected(value);
                // The label changes as soon as an item is picked, before confirm and before any
                // save.
                clickItem.setText(value.toString());
            }
        });

        selectDialog.show();
    }

    /**
     * Turns a number pair into display text. Examples: (0, 0) → "", (170, 0) → "170", (22, 30) →
     * "22 - 30", (22, -1) → "22", and any pair whose start is not positive → "".
     */
    public final String getFormattedRange(int start, int end) {
        if (start == 0 && end == 0) {
            return "";
        } else if (start > 0 && end <= 0) {
            return start + "";
        } else if (start > 0) {
            return start + " - " + end;
        } else {
            return "";
        }
    }

    /**
     * Called after each edit; it does nothing while the map is empty.
     */
    public void submitIfChanged() {
        if (hasChangedParams()) {
            submitChanges();
        }
    }

    /**
     * Posts changedParams as JSON with the common parameters. The request is tied to the
     * activity's DESTROY event, so its callbacks stop once the screen is destroyed. On success the
     * map is cleared, the baseline reloaded and ProfileRefreshEvent posted. On error the map is
     * kept, so the next save resends every pending field. With nothing pending it closes the
     * screen, which is what the save prompt relies on.
     */
    public final void submitChanges() {
        if (hasChangedParams()) {
            showLoading();
            mRootView.setEnabled(false);
            Map<String, Object> params = new CommonParamsBuilder().build(this);
            String url = ApiUrls.SUBMIT_USER_INFO;
            HttpClient httpClient = HttpClient.getInstance();
            /**
             * 通知个人资料编辑成功，刷新个人资料界面
             */

            httpClient.request(httpClient.post(url, changedParams.toString(), params, new JsonRequestType(String.class))
                    .compose(bindUntilEvent(ActivityEvent.DESTROY)), new ApiCallback<String>() {
                @Override
                public void onError(ApiError apiError) {
                    mRootView.setEnabled(true);
                    hideLoading();
                    if (apiError != null) {
                        ToastUtil.show(ImproveUserInfoActivity.this, apiError.getMessage());
                    }
                }

                @Override
                public void onSuccess(String baseBean) {
                    mRootView.setEnabled(true);
                    clearChangedParams();
                    hideLoading();
                    loadUserInfo();
                    EventBus.getDefault().post(new ProfileRefreshEvent());
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Pending edits exist exactly when the map has at least one key; a null map or key set counts
     * as none.
     */
    public final boolean hasChangedParams() {
        return changedParams != null && changedParams.keySet() != null && !changedParams.keySet().isEmpty();
    }

    /**
     * Empties the map in place through its key-set iterator. That keeps the same object that was
     * handed to AvatarPicker, which a new map would not. Any exception is printed and swallowed.
     */
    public final void clearChangedParams() {
        try {
            Set<String> set;
            if (changedParams != null) {
                set = changedParams.keySet();
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    iterator.next();
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancel throws the pending edits away and closes the screen. Confirm saves; after a
     * successful save the screen stays open, because submitChanges closes it only when nothing was
     * pending.
     */
    public final void showSaveConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessageText("你填写的资料还未保存，\n是否保存？");
        dialog.setConfirmText("保存");
        dialog.setCancelText("取消");
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onCancel() {
                super.onCancel();
                finish();
            }

            @Override
            public void onConfirm() {
                submitChanges();
            }
        });
        dialog.show();
    }

    /**
     * Opens the tag editor pre-filled with the current list of that type, and does nothing until
     * the profile has loaded. Type 5 and any unknown type use the opposite-sex list.
     */
    public final void showTagsDialog(int type) {
        if (userInfoBean == null || userInfoBean.dating_info == null) {
            return;
        }
        DatingInfoBean info = userInfoBean.dating_info;
        ArrayList<TagBean> tags = null;
        switch (type) {
            case 0: {
                tags = info.self_tag;
                break;
            }
            case 1: {
                tags = info.favorite_active_tag;
                break;
            }
            case 2: {
                tags = info.city_visit_tag;
                break;
            }
            case 3: {
                tags = info.favorite_sport_tag;
                break;
            }
            case 4: {
                tags = info.favorite_food_tag;
                break;
            }
            default: {
                tags = info.other_tag;
                break;
            }
        }
        TagsDialog.newInstance(getSupportFragmentManager(), type, tags);
    }

    /**
     * Two-level picker whose labels come from SelectBean.value. The view's text follows each
     * selection. On confirm, only the occupation view is handled: the right-hand item's key is
     * compared with the baseline job code and recorded or removed.
     */
    public final void showLinkedOptionDialog(TextView clickItem, String name, List<SelectBean> data) {
        linkedSelectDialog = new CommonLinkedSelectDialog<>(this);
        linkedSelectDialog.setItems(data, o -> {
            if (o instanceof SelectBean) {
                return ((SelectBean) o).value;
            }
            return "";
        });

        linkedSelectDialog.setTitleText(name);
        linkedSelectDialog.setConfirmText("确定");

        linkedSelectDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                if (tvEditOccupation == clickItem) { //职业
                    SelectBean selectBean = (SelectBean) linkedSelectDialog.getSelectedRightItem();
                    String resultKey = selectBean.key;
                    if (TextUtils.equals(resultKey, userInfoBean.dating_info.job)) {
                        changedParams.remove("job");
                        changedParams.remove("job_flag");
                    } else {
                        changedParams.put("job", resultKey);
                        changedParams.put("job_flag", "1");
                    }
                }
                submitIfChanged();
            }

            @Override
            public void onSelected(Object value) {
                super.onSelected(value);
                clickItem.setText(value.toString());
            }

        });
        linkedSelectDialog.show();

    }


    /**
     * Scrolls to the section named by the "position" extra; unknown or empty values do nothing.
     * The 500 ms delay lets the layout settle before screen coordinates are read.
     */
    public final void scrollToPosition() {
        String postion = getIntent().getStringExtra("position");
        if (TextUtils.isEmpty(postion)) {
            return;
        }
        View view = null;
        switch (postion) {
            case "friend_condition": {//交友条件
                view = findViewById(R.id.ll_friend_condition);
                break;
            }
            case "entertainments": {//娱乐标签
                view = findViewById(R.id.ll_content_edit_entertainment);
                break;
            }
            case "sports": {//运动标签
                view = findViewById(R.id.ll_content_edit_sports);
                break;
            }
            case "food": {//美食标签
                view = findViewById(R.id.ll_content_edit_food);
                break;
            }
            case "cities": {//城市标签
                view = findViewById(R.id.ll_content_edit_cities);
                break;
            }
        }
        if (view != null) {
            View finalView = view;
            view.postDelayed(() -> {
                int[] location = new int[2];
                finalView.getLocationOnScreen(location);
                int ho = getResources().getDimensionPixelSize(R.dimen.dimen_40dp);
                // Target offset: the view's screen y minus 40dp and the status bar height.
                // Example: y 1500, 40dp as 120 px and a 72 px status bar give 1308.
                int h = location[1] - ho - NetworkUtils.getStatusBarHeight(this);
                mNestedScrollView.smoothScrollTo(0, h);
            }, 500L);
        }
    }

}
