/*
 * Collects sex, nickname, age and location on a profile-completion screen, then posts only the
 * changed fields to the user-info update endpoint. onCreate seeds nickname and age from the cached
 * account and location from LocationCache; if any part of the cached location is missing, it
 * registers a location listener. That listener, the permission path and the city picker all write
 * locationText and adCode. Label text doubles as state: setTextOrPlaceholder shows the placeholder
 * string for empty values, and getNickName and getSelectedAge map that placeholder back to the
 * originals. Submission happens only from the back-arrow confirm dialog when the screen was not
 * opened from registration; success updates the cached account and opens the main screen.
 */
package cn.lannenia.rose.login;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lib.core.annotation.RouteAnnotation;
import core.app.common.ParamsBuilder;
import lib.core.common.PermissionHelper;
import core.app.common.ViewUtils;
import app.core.common.toast.ToastUtil;
import app.core.common.net.client.HttpClient;
import app.core.common.net.client.JsonRequestType;
import app.core.common.net.callback.ApiCallback;
import app.core.common.net.error.ApiError;
import app.core.common.permission.PermissionCallback;
import app.core.main.account.AccountUtils;
import lib.app.business.account.LocationCache;
import app.chat.dialog.ConfirmDialog;
import common.base.widget.dialog.ConfirmListener;
import core.app.main.user.util.CityPickerData;
import app.core.main.api.ApiUrls;
import app.core.main.api.CommonParamsBuilder;
import lib.core.app.util.AnalyticsUtils;
import lib.app.business.util.LinkedSelection;
import lib.core.app.util.LocationManager;

import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.CityListBean;
import cn.lannenia.rose.bean.UserInfo;
import cn.lannenia.rose.bean.UserInfoBean;
import cn.lannenia.rose.dialog.CommonEditDialog;
import cn.lannenia.rose.dialog.CommonLinkedSelectDialog;
import cn.lannenia.rose.dialog.CommonSelectDialog;

import java.util.List;
import java.util.Locale;
import java.util.Map;

@RouteAnnotation
public class CompleteUserInfoActivity extends BaseLoginAutoTracker {
    public View mViewMan;
    public View mViewWoman;
    public TextView mTvMan;
    public TextView mTvWoman;
    public TextView mTvEditName;
    public TextView mTvSelectAge;
    public TextView mTvSelectLocation;

    /**
     * Both colors stay 0 until onCreate loads them, which it does before the first selectSex call
     * that reads them.
     */
    private int colorSelected = 0;
    private int colorUnselected = 0;
    private int sex = 1; //1代表男性 2代表女性
    /**
     * Stays 0 when the cached account has no schema; 0 is shown as the placeholder and compared
     * against in submitUserInfo.
     */
    private int originalAge; //用户资料中的原始age
    private String originalNickName; //账号缓存的原始nickName
    private String locationText;
    /**
     * Set from the location cache, a location fix or the city picker.
     */
    private String adCode;
    /**
     * Loaded lazily by showCityPicker from local data and then reused; it stays null if loading
     * fails, and then the picker never opens.
     */
    private List<CityListBean.Province> provinces = null;
    /**
     * Read from the boolean "type" extra; it decides whether system back works and whether the
     * back-arrow dialog finishes or submits.
     */
    private boolean isFromRegister = false;

    @Override
    public int getTrackPageId() {
        return -303;
    }

    @Override
    public String getTrackParamsText() {
        // A true "from" extra gives "weixin"; false or absent gives "phonenum".
        boolean isFromWeixin = getIntent().getBooleanExtra("from", false);
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("from", isFromWeixin ? "weixin" : "phonenum");
        return builder.build().toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_user_info);
        isFromRegister = getIntent().getBooleanExtra("type", false);
        UserInfo info = AccountUtils.getUserInfo();
        // Each link in the chain is null-checked, so a partial account leaves originalAge at 0 and
        // the age label at the placeholder.
        if (info != null && info.user_info != null && info.user_info.schema != null) {
            originalAge = info.user_info.schema.age;
        }
        originalNickName = AccountUtils.getNickName();
        colorSelected = ContextCompat.getColor(mContext, R.color.complete_info_selected);
        colorUnselected = ContextCompat.getColor(mContext, R.color.complete_info_unselected_text);
        int borderColor = ContextCompat.getColor(mContext, R.color.complete_info_border);
        ViewUtils.setRoundBackground(findViewById(R.id.cl_content), 20, borderColor, 1, borderColor);
        // Selects male by default to match the initial sex value of 1; it must run after the
        // colors above are loaded.
        selectSex(true);
        //设置原始昵称
        setTextOrPlaceholder(mTvEditName, originalNickName);
        //设置原始年龄
        setTextOrPlaceholder(mTvSelectAge, originalAge == 0 ? "" : String.valueOf(originalAge));
        //获取城市信息
        String province = LocationCache.getProvince();
        String city = LocationCache.getCity();
        String ad_code = LocationCache.getAdCode();
        // All three values must be non-empty; for example, a cached province and city without an
        // area code still take the else branch, so a label is never shown without a code to
        // submit.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(ad_code)) {
            locationText = String.format(Locale.getDefault(), "%s-%s", province, city);
            adCode = ad_code;
            setTextOrPlaceholder(mTvSelectLocation, locationText);
        } else {
            // The listener registered below is removed in onDestroy; the location row starts a fix
            // only after permission is granted.
            setTextOrPlaceholder(mTvSelectLocation, "");
            //获取城市信息失败，注册定位监听
            LocationManager.getInstance(this).registerListener(locationListener);
        }
    }

    /**
     * Only onLocationSuccess acts; changed and failed callbacks are ignored, so after a failed fix
     * the label keeps whatever text the permission path set.
     */
    private LocationManager.LocationListener locationListener = new LocationManager.LocationListener() {
        @Override
        public void onLocationChanged(String province, String province_id, String city, String city_id, String district, String district_id, String street, String street_id, String address, String adCode) {

        }

        @Override
        public void onLocationSuccess(String province, String province_id, String city, String city_id, String district, String district_id, String street, String street_id, String address, String adCode) {
            // The label and the area code are both updated here.
            locationText = String.format(Locale.getDefault(), "%s-%s", province, city);
            // The outer field must be named explicitly because the callback parameter of the same
            // name shadows it.
            CompleteUserInfoActivity.this.adCode = adCode;
            setTextOrPlaceholder(mTvSelectLocation, locationText);
        }

        @Override
        public void onLocationFailed() {

        }
    };

    @Override
    public void onBackPressed() {
        // When not opened from registration, system back does nothing, which leaves the back-arrow
        // dialog as the only way out.
        if (isFromRegister) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs whether or not onCreate registered the listener.
        LocationManager.getInstance(this).unRegisterListener(locationListener);
    }

    /**
     * Single click handler that the view binding wires to all six clickable views; it dispatches
     * on view id.
     */
    public void OnclickItem(View view) {
        switch (view.getId()) {
            case R.id.view_man:
                selectSex(true);
                break;
            case R.id.view_woman:
                selectSex(false);
                break;
            case R.id.tv_edit_name:
                CommonEditDialog editDialog = new CommonEditDialog(mContext);
                // The dialog is prefilled with the original nickname, not with the current label,
                // and input is capped at 8 characters.
                editDialog.setInitialText(originalNickName);
                editDialog.setMaxLength(8);
                editDialog.setTitleText(getString(R.string.complete_info_nickname_title));
                editDialog.setConfirmText(getString(R.string.complete_info_confirm));
                editDialog.setListener(new ConfirmListener() {
                    @Override
                    public void onResult(Object result) {
                        // Empty input resets the label to the placeholder, which getNickName then
                        // reads as keeping the original nickname.
                        String inputText = (String) result;
                        setTextOrPlaceholder(mTvEditName, inputText);
                    }

                    @Override
                    public void onConfirm() {

                    }
                });
                editDialog.show();
                break;
            case R.id.tv_select_age:
                CommonSelectDialog selectDialog = new CommonSelectDialog(this);
                selectDialog.setMode(CommonSelectDialog.MODE_SINGLE);
                // The left and right ranges come from CityPickerData; the chosen string goes
                // straight into the label and is parsed only at submit time.
                selectDialog.setRangeDefault(CityPickerData.getLeftItems(), CityPickerData.getRightItems());
                selectDialog.setLeftInitial(CityPickerData.getDefaultAge());
                selectDialog.setTitleText(getString(R.string.complete_info_age_title));
                selectDialog.setConfirmText("确定");
                selectDialog.setListener(new ConfirmListener() {
                    @Override
                    public void onResult(Object result) {
                        String inputText = (String) result;
                        setTextOrPlaceholder(mTvSelectAge, inputText);
                    }

                    @Override
                    public void onConfirm() {

                    }
                });
                selectDialog.show();
                break;
            case R.id.tv_select_location:
                // With no location yet, permission is requested first: granted shows an
                // in-progress label and starts a fix, denied falls back to the manual picker. With
                // a location already set, the picker opens directly.
                if (TextUtils.isEmpty(locationText)) {
                    PermissionHelper.requestPermission(this, new PermissionCallback() {
                        @Override
                        public void onPermissionResult(boolean granted) {
                            super.onPermissionResult(granted);
                            if (granted) {
                                setTextOrPlaceholder(mTvSelectLocation, "定位中..");
                                LocationManager.getInstance(CompleteUserInfoActivity.this).startLocation();
                            } else {
                                showCityPicker();
                            }
                        }
                    }, Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    showCityPicker();
                }
                break;
            case R.id.iv_back:
                // Only the confirm action does anything; the cancel button just closes the dialog.
                ConfirmDialog dialog = new ConfirmDialog(mContext);
                dialog.setMessageText("性别选择后不可修改");
                dialog.setCancelText("再想想");
                dialog.setListener(new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (isFromRegister) {
                            finish();
                        } else {
                            submitUserInfo();
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Sex is sent on every call with its flag. The area code is sent only when non-empty, and
     * nickname and age only when they differ from the originals, each paired with a "_flag" of
     * "1". For example, with original age 25 and the age label still on the placeholder,
     * getSelectedAge returns 25 and no age field is sent.
     */
    private void submitUserInfo() {
        Map<String, Object> header = new CommonParamsBuilder().build(mContext);
        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("sex", String.valueOf(sex));
        builder.put("sex_flag", "1");
        if (!TextUtils.isEmpty(adCode)) {
            builder.put("current_ad_code", adCode);
            builder.put("current_ad_code_flag", "1");
        }
        String nickName = getNickName();
        if (!TextUtils.equals(originalNickName, nickName)) {
            builder.put("nick_name", nickName);
            builder.put("nick_name_flag", "1");
        }
        int age = getSelectedAge();
        if (age != originalAge) {
            builder.put("age", String.valueOf(age));
            builder.put("age_flag", "1");
        }

        // Posts the JSON body with the shared header params and parses the reply as UserInfoBean.
        HttpClient
                .getInstance()
                .post(ApiUrls.UPDATE_USER_INFO,
                        builder.build().toString(),
                        header,
                        new JsonRequestType(UserInfoBean.class),
                        new ApiCallback<UserInfoBean>() {
                            @Override
                            public void onError(ApiError apiError) {
                                ToastUtil.show(mContext, apiError.getMessage());
                            }

                            @Override
                            public void onSuccess(UserInfoBean response) {
                                ToastUtil.show(mContext, "资料填写成功");
                                // The response replaces user_info and need_sex is cleared before
                                // saving; without a cached account, only the navigation below
                                // runs.
                                UserInfo info = AccountUtils.getUserInfo();
                                if (info != null) {
                                    info.user_info = response;
                                    info.need_sex = false;
                                    AccountUtils.saveUserInfo(info);
                                }
                                AnalyticsUtils.openMain("from_login");
                                finish();
                            }
                        });
    }

    /**
     * Returns originalAge for the placeholder and the parsed number otherwise. Text that fails to
     * parse is caught and yields 0: "30" gives 30, while a non-numeric string gives 0.
     */
    private int getSelectedAge() {
        int age = 0;
        String ageString = mTvSelectAge.getText().toString();
        if (TextUtils.equals(ageString, getString(R.string.complete_info_placeholder))) {
            //未选择时沿用原始年龄
            age = originalAge;
        } else {
            try {
                age = Integer.parseInt(ageString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return age;
    }

    private String getNickName() {
        String text = mTvEditName.getText().toString();
        // The placeholder maps back to the original nickname, so an untouched field is never sent
        // as a change.
        return TextUtils.equals(text, getString(R.string.complete_info_placeholder)) ? originalNickName : text;
    }

    /**
     * The province list is loaded once and cached in provinces; if the local data cannot be read,
     * the method returns without showing anything. The label function names Province and City
     * items and returns an empty string for anything else.
     */
    private void showCityPicker() {
        if (provinces == null) {
            //获取本地数据
            CityListBean bean = CityListBean.createFromLocal(mContext);
            if (bean != null) {
                provinces = bean.provinceList;
            }
        }
        if (provinces == null) {
            return;
        }
        CommonLinkedSelectDialog dialog = new CommonLinkedSelectDialog(mContext);
        dialog.setItems(provinces, item -> {
            if (item instanceof CityListBean.Province) {
                return ((CityListBean.Province) item).name;
            } else if (item instanceof CityListBean.City) {
                return ((CityListBean.City) item).name;
            }
            return "";
        });
        dialog.setShowCancel(false);
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                // firstIndex picks the province and secondIndex picks the city within that
                // province's cityList. For example, (2, 0) is the first city of the third
                // province, and its numeric code becomes adCode as a string.
                LinkedSelection selection = dialog.getSelectedPosition();
                String pName = provinces.get(selection.firstIndex).name;
                CityListBean.City city = provinces.get(selection.firstIndex).cityList.get(selection.secondIndex);
                locationText = String.format(Locale.getDefault(), "%s-%s", pName, city.name);
                adCode = String.valueOf(city.code);
                setTextOrPlaceholder(mTvSelectLocation, locationText);
            }
        });
        dialog.show();
    }

    /**
     * The chosen side gets its selected drawable. The other side gets a round transparent
     * background with a colorSelected border, plus the unselected text color and icon.
     */
    private void selectSex(boolean man) {
        sex = man ? 1 : 2;
        if (man) {
            mViewMan.setBackgroundResource(R.drawable.bg_sex_male_selected);
            ViewUtils.setRoundBackground(mViewWoman, 50, Color.TRANSPARENT, 1, colorSelected);
        } else {
            mViewWoman.setBackgroundResource(R.drawable.bg_sex_female_selected);
            ViewUtils.setRoundBackground(mViewMan, 50, Color.TRANSPARENT, 1, colorSelected);
        }

        mTvMan.setTextColor(man ? Color.WHITE : colorUnselected);
        int icMan = man ? R.drawable.ic_sex_male_selected : R.drawable.ic_sex_male;
        mTvMan.setCompoundDrawablesWithIntrinsicBounds(icMan, 0, 0, 0);
        mTvWoman.setTextColor(man ? colorUnselected : Color.WHITE);
        int icWoman = man ? R.drawable.ic_sex_female : R.drawable.ic_sex_female_selected;
        mTvWoman.setCompoundDrawablesWithIntrinsicBounds(icWoman, 0, 0, 0);
    }

    /**
     * Empty or null text shows the placeholder string in the placeholder color; because that
     * string is real label text, code that reads a label must compare it against the placeholder.
     */
    public void setTextOrPlaceholder(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setTextColor(ContextCompat.getColor(mContext, R.color.complete_info_placeholder));
            view.setText(getString(R.string.complete_info_placeholder));
        } else {
            view.setTextColor(ContextCompat.getColor(mContext, R.color.complete_info_text));
            view.setText(text);
        }
    }
}
