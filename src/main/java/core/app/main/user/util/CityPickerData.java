/*
 * Supplies the values of the profile pickers: fixed age bounds, a sex icon, the ranges, option
 * lists and presets of a JSON asset, and provinces from the city list. The asset is parsed lazily
 * by the first getter that needs it and then kept in a static field, so later calls read the same
 * object. A missing or unreadable asset surfaces as an IllegalStateException from that call. The
 * option getters return the parsed lists themselves, so a caller that changes one changes it for
 * every later caller.
 */
package core.app.main.user.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.core.common.AppContext;
import app.core.common.json.JsonUtil;
import cn.lannenia.rose.R;
import cn.lannenia.rose.bean.CityListBean;
import cn.lannenia.rose.bean.InitUserInfoBean;
import cn.lannenia.rose.bean.ListSelectBean;
import cn.lannenia.rose.bean.SelectBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The age picker's range (adults) and the age it starts on. */
public class CityPickerData {
    /**
     * These are fixed values, not read from the asset: the picker runs from 18 to 70 and starts on
     * 25.
     */
    public static int getLeftItems() {
        return 18;
    }

    public static int getRightItems() {
        return 70;
    }

    public static Integer getDefaultAge() {
        return 25;
    }

    /** The sex icon (1 male, else female), sized to its bounds for setCompoundDrawables. */
    public static Drawable getSexIcon(Context context, int sex) {
        Drawable icon = ContextCompat.getDrawable(context, sex == 1 ? R.drawable.ic_sex_male : R.drawable.ic_sex_female);
        if (icon != null) {
            // The fallback is used only when the drawable reports no intrinsic size (0 or less, as
            // a plain color drawable does). At density 3 it is 36 px, so the icon gets a 36×36 box
            // instead of an empty one that would draw nothing.
            int fallback = (int) (12 * context.getResources().getDisplayMetrics().density);
            icon.setBounds(0, 0, icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : fallback,
                    icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : fallback);
        }
        return icon;
    }

    // ---- the profile editor's pickers: ranges and options of assets/user_config.json
    // (InitUserInfoBean), provinces of assets/city_list.json. An option's key is what is saved.

    private static InitUserInfoBean config;

    /**
     * The method is synchronized so that concurrent first calls parse the asset only once, and
     * after a success the cached bean is returned without reading the asset again. On IOException
     * the field stays null, so the next call tries again.
     */
    private static synchronized InitUserInfoBean config() {
        if (config == null) {
            try (Reader in = new InputStreamReader(AppContext.getContext().getAssets().open("user_config.json"),
                    StandardCharsets.UTF_8)) {
                config = JsonUtil.getInstance().fromJson(in, InitUserInfoBean.class);
            } catch (IOException e) {
                throw new IllegalStateException("assets/user_config.json", e);
            }
        }
        return config;
    }

    /** The option of the list whose key is its preset (null: none). */
    private static SelectBean preset(ListSelectBean options) {
        // Scans in list order and returns the first option whose key equals the preset. It returns
        // null when none matches, for example when the preset is absent from the list.
        for (SelectBean option : options.list) {
            if (option.key.equals(options.preset)) {
                return option;
            }
        }
        return null;
    }

    /**
     * Unlike getLeftItems and getRightItems, the getters from here on read their bounds and
     * presets from the asset's blocks.
     */
    public static int getAgeStart() {
        return config().age.min;
    }

    public static int getAgeEnd() {
        return config().age.max;
    }

    public static int getConditionAgeMin() {
        return config().age.condition_min_preset;
    }

    public static int getConditionAgeMax() {
        return config().age.condition_max_preset;
    }

    public static int getHeightStart() {
        return config().height.min;
    }

    public static int getHeightEnd() {
        return config().height.max;
    }

    public static int getDefaultHeight() {
        return config().height.preset;
    }

    public static int getConditionHeightMin() {
        return config().height.condition_min_preset;
    }

    public static int getConditionHeightMax() {
        return config().height.condition_max_preset;
    }

    public static List<SelectBean> getEducationList() {
        return config().education.list;
    }

    public static SelectBean getDefaultEducation() {
        return preset(config().education);
    }

    public static List<SelectBean> getMarriageList() {
        return config().marry.list;
    }

    public static SelectBean getDefaultMarriage() {
        return preset(config().marry);
    }

    public static List<SelectBean> getSalaryList() {
        return config().salary.list;
    }

    public static SelectBean getDefaultSalary() {
        return preset(config().salary);
    }

    /** Job categories, each with its jobs (the linked picker's two wheels). */
    public static List<SelectBean> getJobList() {
        return config().job;
    }

    /** The provinces by name. */
    public static List<SelectBean> getProvinceList() {
        List<SelectBean> list = new ArrayList<>();
        // Key and value are both the province name, so the name is what gets saved; a new list is
        // built on every call.
        for (CityListBean.Province province : CityListBean.createFromLocal(AppContext.getContext()).provinceList) {
            SelectBean option = new SelectBean();
            option.key = province.name;
            option.value = province.name;
            list.add(option);
        }
        return list;
    }

    /** No province preset: the picker starts on the first. */
    public static SelectBean getDefaultProvince() {
        return null;
    }
}
