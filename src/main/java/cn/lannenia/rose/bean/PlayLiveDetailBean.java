/*
 * Row of a live-session history list with host, period, duration, time, income and rating counts.
 * itemType marks the row as HEADER or ITEM and defaults to ITEM.
 */
package cn.lannenia.rose.bean;

import android.text.TextUtils;

import app.core.common.time.TimeFormatter;

public class PlayLiveDetailBean {

    public static final int HEADER = 1;
    public static final int ITEM = 2;
    public int itemType = ITEM;

    public int getItemType() {
        return itemType;
    }

    /**
     * 主播id
     */
    public int host_id;

    /**
     * 直播时间
     */
    public String period;

    /**
     * 时长
     */
    public long duration;

    /**
     * 时间
     */
    public String time;

    /**
     * 收益
     */
    public float income;

    /**
     * Hands time to TimeFormatter.parse with an empty format string, so the result depends on how
     * that parser reads the raw time text.
     */
    public long getTimeMillis() {
        String mDateFormat = "";
        String mTimeStamp = time;
        if (time != null && time.length() == 6) {
            mTimeStamp = TextUtils.concat(time, "").toString();
        }
        return TimeFormatter.parse(mTimeStamp, mDateFormat);
    }

    /**
     * 点赞率
     */
    public String good_rate;

    /**
     * 点赞数
     */
    public int good;

    /**
     * 差评数
     */
    public int bad;

    /**
     * 红包
     */
    public int total;
}
