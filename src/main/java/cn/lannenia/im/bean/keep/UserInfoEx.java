/*
 * Extra profile data for a user, with helpers for online state, city matching, distance and
 * voice-room presence.
 */
package cn.lannenia.im.bean.keep;

import android.text.TextUtils;

import app.core.common.UrlHelper;
import app.core.common.location.LocationUtil;

/**
 * 经纬度，年龄等信息
 */
public class UserInfoEx {
    public int age;
    public String address = "";
    public String ol = "";
    public String lat;
    public String lon;
    public int official;
    public int psl;
    public int vip;
    public String rap = "";
    public String city;
    public String city_code;
    public long uid;
    public String hd = "";
    public String nick_color;
    public String weal = "";
    public long vm_id; // 音视频房间的ID, 0表示没有在房间里

    public boolean isInVoiceRoom() {
        return vm_id > 0;
    }

    public boolean canShowSameCity(String cityCode) {
        // Unlike isSameCity, this also requires psl to be 1; an empty or null city_code never
        // matches.
        return psl == 1 && !TextUtils.isEmpty(city_code) && city_code.equals(cityCode);
    }

    public String getDistance() {
        // Formats the distance between the user's stored lat/lon strings and the device's current
        // location.
        return LocationUtil.formatDistance(lat, lon, LocationUtil.getLatitude(), LocationUtil.getLongitude(), UrlHelper.getContext());
    }

    public boolean getOl() {
        // TextUtils.equals accepts null, so a null ol gives false instead of throwing.
        return TextUtils.equals("ONLINE", ol) || TextUtils.equals("LIVING", ol);
    }

    public boolean isOfficial() {
        return official == 1;
    }

    public boolean isVip() {
        return vip == 1;
    }

    public boolean isSameCity(String cityCode) {
        return !TextUtils.isEmpty(city_code) && city_code.equals(cityCode);
    }
}
